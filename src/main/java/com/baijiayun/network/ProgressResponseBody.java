package com.baijiayun.network;

import androidx.annotation.NonNull;

import com.baijiayun.network.model.ProgressModel;

import io.reactivex.b0_2;
import io.reactivex.subjects.b_2;
import io.reactivex.subjects.i_2;

import java.io.IOException;

import og.a0_2;
import og.m_2;
import og.o0_2;
import og.o_2;
import og.s_2;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * Wraps a response body and counts bytes as they are read from its source.
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;

    /**
     * Progress values are counted but never sent on this subject.
     */
    private final i_2<ProgressModel> subject;
    private ProgressModel progressModel = new ProgressModel();

    public ProgressResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
        subject = b_2.create();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    public b0_2<ProgressModel> getProgressObservable() {
        return subject;
    }

    private o_2 bufferedSource;

    @NonNull
    @Override
    public o_2 source() {
        // The wrapped source is built once, so repeated calls share one buffer and one count.
        if (bufferedSource == null) {
            bufferedSource = a0_2.d(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private o0_2 source(o0_2 source) {
        // contentLength may be -1 when the length is unknown.
        progressModel.totalBytes = contentLength();
        return new s_2(source) {
            @Override
            public long read(@NonNull m_2 sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The end-of-stream read returns -1, which is counted as zero.
                progressModel.bytesWritten += bytesRead != -1 ? bytesRead : 0;

                return bytesRead;
            }
        };
    }

}
