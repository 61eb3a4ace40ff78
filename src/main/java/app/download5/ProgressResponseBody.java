/*
 * Wraps an OkHttp response so that reading its body reports download progress. Length and content
 * type come straight from the wrapped response's body. Only source() adds behaviour: each read
 * posts a DownloadBean with the content length and the running byte count to the shared RxBus.
 */
package app.download5;

import com.lorvono.module_base.entity.DownloadBean;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {
    //实际的待包装响应体
    public Response response;

    /**
     * 构造函数,赋值
     *
     * @param response 待包装的真实的响应
     */
    public ProgressResponseBody(Response response) {
        this.response = response;
    }

    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return
     */
    @Override
    public long contentLength() {
        return response.body().contentLength();
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return
     */
    @Override
    public MediaType contentType() {
        return response.body().contentType();
    }

    /**
     * 重写进行包装source
     *
     * @return BufferedSource
     */
    @Override
    public BufferedSource source() {
        //包装完成的BufferedSource
        BufferedSource bufferedSource;

        // The running total lives in this anonymous source, so each call to source() starts
        // counting from zero.
        ForwardingSource source = new ForwardingSource(response.body().source()) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // An event is posted on every read, including the final -1 read, so the last event
                // repeats the full total. OkHttp reports a content length of -1 when the length is
                // unknown.
                RxBus.getInstance().post(new DownloadBean(contentLength(), totalBytesRead));

                return bytesRead;
            }
        };
        bufferedSource = Okio.buffer(source);

        return bufferedSource;
    }

}
