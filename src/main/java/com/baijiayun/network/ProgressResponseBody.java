/*
 * A response body wrapper that forwards length and type to the wrapped body and counts bytes as
 * the caller reads them through source(). The counting source is created lazily, only once.
 * Creating it records the total length and adds each read's byte count to a shared ProgressModel.
 * getProgressObservable exposes a BehaviorSubject over that model type.
 */
package com.baijiayun.network;

import androidx.annotation.NonNull;

import com.baijiayun.network.model.ProgressModel;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;

    private final Subject<ProgressModel> subject;
    private ProgressModel progressModel = new ProgressModel();

    public ProgressResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
        subject = BehaviorSubject.create();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    public Observable<ProgressModel> getProgressObservable() {
        return subject;
    }

    private BufferedSource bufferedSource;

    @NonNull
    @Override
    public BufferedSource source() {
        // The buffered source is cached so that repeated calls return the same stream and bytes
        // already buffered are not lost.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        // contentLength is -1 when the length is unknown, in which case totalBytes is -1.
        progressModel.totalBytes = contentLength();
        return new ForwardingSource(source) {
            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read returns -1 at end of stream; that is counted as 0, so bytesWritten stays
                // the real number of bytes read.
                progressModel.bytesWritten += bytesRead != -1 ? bytesRead : 0;

                return bytesRead;
            }
        };
    }

}
