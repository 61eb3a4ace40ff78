/*
 * Encodes a VideoFrame as JPEG bytes by converting it to I420, interleaving the chroma into NV21
 * form, and compressing that through Android's YuvImage at the given quality.
 */
package video.beauty;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.baijiayun.VideoFrame;
import com.baijiayun.YuvHelper;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoFrameConverter {
    public static byte[] toJpeg(VideoFrame videoFrame, int quality) {
        VideoFrame.I420Buffer i420Buffer = videoFrame.getBuffer().toI420();
        // The buffer size sums the three planes using their strides; for 640x480 with strides 640,
        // 320 and 320 it is 307200 + 76800 + 76800 = 460800 bytes.
        int outSize = i420Buffer.getStrideY() * i420Buffer.getHeight() + i420Buffer.getStrideU() * i420Buffer.getHeight() / 2 +
                i420Buffer.getStrideV() * i420Buffer.getHeight() / 2;
        ByteBuffer nv21Buffer = ByteBuffer.allocateDirect(outSize);
        // U and V planes are passed swapped so the NV12 conversion yields NV21 data
        YuvHelper.I420ToNV12(i420Buffer.getDataY(),i420Buffer.getStrideY(), i420Buffer.getDataV(),i420Buffer.getStrideV(),
                i420Buffer.getDataU(),i420Buffer.getStrideU(), nv21Buffer, i420Buffer.getWidth(), i420Buffer.getHeight());
        byte[] data = new byte[outSize];
        ((Buffer) nv21Buffer).rewind();
        nv21Buffer.get(data);
        YuvImage yuvImage = new YuvImage(data, android.graphics.ImageFormat.NV21, i420Buffer.getWidth(),
                i420Buffer.getHeight(), null);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(outSize);
        yuvImage.compressToJpeg(new Rect(0, 0, i420Buffer.getWidth(), i420Buffer.getHeight()), quality,outStream);
        // The I420 buffer from toI420 is released once compression has finished reading the frame
        // data.
        i420Buffer.release();
        return outStream.toByteArray();
    }
}
