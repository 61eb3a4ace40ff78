package com.baijiayun.network;

import androidx.annotation.NonNull;

import com.baijiayun.network.model.ProgressModel;

import io.reactivex.b0_2;
import io.reactivex.subjects.b_2;
import io.reactivex.subjects.i_2;

import java.io.IOException;

import og.a0_2;
import og.m0_2;
import og.m_2;
import og.n_2;
import og.r_2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Wraps another body and reports upload progress through a subject as bytes are written.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private ProgressModel progressModel = new ProgressModel();
    /**
     * Progress items are sent only while writeTo runs; subscribe before the request is executed.
     */
    private final i_2<ProgressModel> subject;

    public ProgressRequestBody(RequestBody delegate) {
        this.delegate = delegate;
        subject = b_2.create();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    public b0_2<ProgressModel> getProgressObservable() {
        return subject;
    }

    @Override
    public void writeTo(@NonNull n_2 sink) throws IOException {
        // Counting sits below the buffer, so progress advances with each buffered chunk handed to
        // the real sink.
        CountingSink countingSink = new CountingSink(sink);
        n_2 bufferedSink = a0_2.c(countingSink);
        delegate.writeTo(bufferedSink);
        // Flushing is needed so the buffered tail reaches the counting sink before writeTo
        // returns.
        bufferedSink.flush();
    }

    public class CountingSink extends r_2 {
        public CountingSink(m0_2 delegate) {
            super(delegate);
        }

        @Override
        public void write(@NonNull m_2 source, long byteCount) throws IOException {
            // The same ProgressModel object is sent on every emission; subscribers see it change
            // afterwards.
            progressModel.bytesWritten += byteCount;
            super.write(source, byteCount);

            // totalBytes is read once; if contentLength is -1 (unknown), bytesWritten never equals
            // it and the subject never completes.
            if (progressModel.totalBytes == 0) {
                //避免重复调用contentLength()
                try {
                    progressModel.totalBytes = contentLength();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            subject.onNext(progressModel);

            // A retried write adds to the same counter, so bytesWritten can pass totalBytes and
            // skip completion.
            if (progressModel.bytesWritten == progressModel.totalBytes) {
                subject.onComplete();
            }
        }
    }
}
