/*
 * A request body wrapper that forwards length, type and content to a delegate, counting bytes as
 * they are written and publishing progress through a BehaviorSubject. writeTo routes the
 * delegate's output through a CountingSink, which updates one shared ProgressModel and emits it
 * after each write. The subject completes once the written bytes equal the total length. A late
 * subscriber to getProgressObservable first receives the latest model.
 */
package com.baijiayun.network;

import androidx.annotation.NonNull;

import com.baijiayun.network.model.ProgressModel;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    /**
     * One mutable model is reused for every emission, so subscribers see the same object change.
     * It is never reset, so a second writeTo adds to bytesWritten.
     */
    private ProgressModel progressModel = new ProgressModel();
    private final Subject<ProgressModel> subject;

    public ProgressRequestBody(RequestBody delegate) {
        this.delegate = delegate;
        subject = BehaviorSubject.create();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    public Observable<ProgressModel> getProgressObservable() {
        return subject;
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        CountingSink countingSink = new CountingSink(sink);
        // Writing through a buffer means counts arrive in buffered chunks. The final flush pushes
        // the remaining bytes through, so the last progress event and completion are emitted.
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    public class CountingSink extends ForwardingSink {
        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(@NonNull Buffer source, long byteCount) throws IOException {
            progressModel.bytesWritten += byteCount;
            super.write(source, byteCount);

            // The total is fetched on the first write only. If the length is unknown (-1),
            // totalBytes becomes -1 and the completion check below never matches.
            if (progressModel.totalBytes == 0) {
                //避免重复调用contentLength()
                try {
                    progressModel.totalBytes = contentLength();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            subject.onNext(progressModel);

            // Example: a total of 1000 written as 600 then 400 emits 600/1000, then 1000/1000,
            // then completes.
            if (progressModel.bytesWritten == progressModel.totalBytes) {
                subject.onComplete();
            }
        }
    }
}
