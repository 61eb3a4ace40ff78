/*
 * Converts video frames between the imported RTC library's VideoFrame, the app's VideoFrame2
 * bridge type and TRTCCloudDef frames, and turns an I420 buffer into NV12, NV21, RGB-texture or
 * OES-texture buffers. The copy methods carry size, rotation, timestamp and payload references
 * across field by field. fromVideoFrame picks the numeric buffer and pixel codes from the buffer's
 * runtime class. Each texture path starts its own HandlerThread and blocks the caller until the GL
 * work on that thread finishes, drawing the pixels through drawI420Frame. The RGB path keeps its
 * EGL context, framebuffer and thread alive until the returned buffer is released.
 */
package app.video.frame;

import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Nullable;

import com.baijiayun.EglBase;
import com.baijiayun.GlRectDrawer;
import com.baijiayun.GlTextureFrameBuffer;
import com.baijiayun.JavaI420Buffer;
import com.baijiayun.NV12Buffer;
import com.baijiayun.NV21Buffer;
import com.baijiayun.SurfaceTextureHelper;
import com.baijiayun.TextureBufferImpl;
import com.baijiayun.ThreadUtils;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoFrameDrawer;
import com.baijiayun.VideoSink;
import com.baijiayun.YuvConverter;
import com.baijiayun.g_2;
import com.tencent.trtc.TRTCCloudDef;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

import app.rtc.bridge.TextureInfo;
import app.rtc.bridge.VideoFrame2;

public class FrameConverter
{
	/**
	 * Target formats accepted by convertBuffer; each constant selects one conversion method there.
	 */
	public enum BufferType
	{
		I420,
		RGB_TEXTURE,
		OES_TEXTURE,
		NV21,
		NV12
	}
	
	/**
	 * Wraps a texture frame (buffer type 3) into a VideoFrame; other frames give null.
	 */
	public static VideoFrame toVideoFrame(VideoFrame2 frame, Handler handler, YuvConverter converter){
		
		// Only buffer type 3 is wrapped, and TextureBufferImpl needs both the handler and the
		// converter, so a missing one yields null instead of a half-built buffer.
		if(frame.bufferType != 3 || handler == null || converter == null)
		{
			return null;
		}
		// textureType maps code 2 to RGB and every other code to OES.
		TextureBufferImpl buffer = new TextureBufferImpl(frame.width, frame.height, 
				textureType(frame.texture.textureType), frame.texture.textureId, frame.texture.transformMatrix, handler, 
				converter, null);
		return new VideoFrame(buffer, frame.rotation, frame.timestamp);
	}
	
	/**
	 * Shallow copy: the data array and ByteBuffer references are shared with the TRTC frame, not
	 * duplicated. frame.texture must be non-null, since fromTrtcTexture reads its fields even for
	 * byte-buffer frames.
	 */
	public static VideoFrame2 fromTrtcFrame(TRTCCloudDef.TRTCVideoFrame frame) {
		
		VideoFrame2 frame2 = new VideoFrame2();
		frame2.pixelFormat = frame.pixelFormat;
		frame2.bufferType = frame.bufferType;
		frame2.texture = fromTrtcTexture(frame.texture);
		frame2.data = frame.data;
		frame2.buffer = frame.buffer;
		frame2.width = frame.width;
		frame2.height = frame.height;
		frame2.rotation = frame.rotation;
		frame2.timestamp = frame.timestamp;        
		return frame2;
	}
	
	/**
	 * Copies only the two EGL contexts and the texture id; textureType and transformMatrix keep
	 * TextureInfo's defaults.
	 */
	public static TextureInfo fromTrtcTexture(TRTCCloudDef.TRTCTexture texture){
		TextureInfo textureInfo = new TextureInfo();
		textureInfo.eglContext10 = texture.eglContext10;
		textureInfo.eglContext14 = texture.eglContext14;
		textureInfo.textureId = texture.textureId;
		return textureInfo;
	}
	
	public static VideoFrame2 fromVideoFrame(VideoFrame bappFrame) {
		
		VideoFrame.Buffer buffer = bappFrame.getBuffer();
		VideoFrame2 frame2 = new VideoFrame2();
		frame2.width = buffer.getWidth();
		frame2.height = buffer.getHeight();
		frame2.timestamp = bappFrame.getTimestampNs();
		frame2.rotation = bappFrame.getRotation();
		
		// Texture buffers are described by reference (id, type, matrix) with pixel format 2 and
		// buffer type 3, the buffer type that toVideoFrame later accepts.
		if(buffer instanceof VideoFrame.TextureBuffer)
		{
			frame2.pixelFormat = 2;
			frame2.bufferType = 3;
			frame2.texture = new TextureInfo();
			frame2.texture.textureId = ((VideoFrame.TextureBuffer)buffer).getTextureId();
			// Only RGB sets textureType 2; for OES the field keeps its default, and textureType()
			// maps any value other than 2 back to OES.
			if (((VideoFrame.TextureBuffer)buffer).getType() == VideoFrame.TextureBuffer.Type.RGB)
			{
				frame2.texture.textureType = 2;
			}
			frame2.texture.transformMatrix = ((VideoFrame.TextureBuffer)buffer).getTransformMatrix();
            return frame2;
		}
		else if (buffer instanceof JavaI420Buffer) 
		{
			// I420 data is packed into one buffer, Y then U then V, by toDirectByteBuffer.
			frame2.pixelFormat = 1;
			frame2.bufferType = 1;
			frame2.buffer = toDirectByteBuffer((JavaI420Buffer)buffer);
			frame2.data = frame2.buffer.array();        
			return frame2;
		}
        // Any other buffer class yields null, so callers must handle a missing result.
        return null;
	}
	
	/**
	 * Reverse of fromTrtcFrame, but it writes into an existing TRTC frame. Both to.texture and
	 * from.texture must already exist. Only the texture id is copied, not the EGL contexts, and
	 * the data and buffer references are shared.
	 */
	public static void copyToTrtcFrame(VideoFrame2 from, TRTCCloudDef.TRTCVideoFrame to) {
		
		to.pixelFormat = from.pixelFormat;
		to.bufferType = from.bufferType;
		to.texture.textureId = from.texture.textureId;
		to.width = from.width;
		to.height = from.height;
		to.rotation = from.rotation;
		to.timestamp = from.timestamp;
		to.data = from.data;
		to.buffer = from.buffer;
	}
	
	/**
	 * The RGB and OES paths pass null for the EGL context; I420 defers to the buffer's own toI420.
	 */
	public static VideoFrame.Buffer convertBuffer
		(BufferType bufferType, VideoFrame.I420Buffer i420Buffer) 
    {
		switch (bufferType) 
		{
		case I420:
			return i420Buffer.toI420();
		case RGB_TEXTURE:
			return toRgbTextureBuffer(null, i420Buffer);
		case OES_TEXTURE:
			return toOesTextureBuffer(null, i420Buffer);
		case NV21:
			return toNv21Buffer(i420Buffer);
		case NV12:
			return toNv12Buffer(i420Buffer);
		default:
			throw new IllegalArgumentException("Unknown buffer type: " + bufferType);
		}
    }

    /**
     * Writes the full Y plane row by row with stride padding dropped, then one interleaved U,V
     * plane of chromaHeight rows, each width bytes long. Example: 4x2 gives chromaWidth 2,
     * chromaHeight 1, ySize 8 and uvSize 4, a 12-byte buffer.
     */
    public static NV12Buffer toNv12Buffer(VideoFrame.I420Buffer i420Buffer)
    {
    	int width = i420Buffer.getWidth();
    	int height = i420Buffer.getHeight();
    	
    	int chromaWidth = (width + 1) / 2;
    	int chromaHeight = (height + 1) / 2;
    	
    	int ySize = width * height;
    	int uvSize = width * chromaHeight;
    	ByteBuffer byteBuffer = ByteBuffer.allocateDirect(ySize + uvSize);
    	
    	for (int y = 0; y < height; y++) 
    	{
    		for (int x = 0; x < width; x++)
    		{
    			// Absolute get and put move neither buffer's position; the source index skips each
    			// row's stride padding.
    			byteBuffer.put(y * width + x, i420Buffer.getDataY().get(
    					y * i420Buffer.getStrideY() + x));
    		}
    	}
    	
    	// Copy UV-values.
        for (int y = 0; y < chromaHeight; y++)
        {
        	for (int x = 0; x < chromaWidth; x++) 
        	{
        		byte u = i420Buffer.getDataU().get(y * i420Buffer.getStrideU() + x);
        		byte v = i420Buffer.getDataV().get(y * i420Buffer.getStrideV() + x);

        		// Each chroma row takes width bytes after the Y plane; the pair for x sits at 2*x,
        		// with U first.
        		int offset = y * width + ySize + 2 * x;
        		byteBuffer.put(offset + 0, u);
        		byteBuffer.put(offset + 1, v);
        	}
        }
        // Stride and slice height equal width and height because the planes were packed without
        // padding.
        return new NV12Buffer(width, height, width, height, byteBuffer, null);
    }
    
    public static NV21Buffer toNv21Buffer(VideoFrame.I420Buffer i420Buffer) 
    {
    	int width = i420Buffer.getWidth();
    	int height = i420Buffer.getHeight();
    	byte[] data = toNv21Bytes(i420Buffer);
    	return new NV21Buffer(data, width, height, null);
    }
    
    /**
     * Same packing as toNv12Buffer, but into a byte array.
     */
    public static byte[] toNv21Bytes(VideoFrame.I420Buffer i420Buffer) 
    {
    	int width = i420Buffer.getWidth();
    	int height = i420Buffer.getHeight();

    	int chromaWidth = (width + 1) / 2;
    	int chromaHeight = (height + 1) / 2;
    	
    	int ySize = width * height;
    	int uvSize = width * chromaHeight;
    	byte[] data = ByteBuffer.allocateDirect(ySize + uvSize).array();
    	
    	// Copy Y-values.
    	for (int y = 0; y < height; y++) 
    	{
    		for (int x = 0; x < width; x++) 
    		{
    			data[y * width + x] = i420Buffer.getDataY().get(y * i420Buffer.getStrideY() + x);
    		}
    	}

    	// Copy VU-values.
    	for (int y = 0; y < chromaHeight; y++)
    	{
    		for (int x = 0; x < chromaWidth; x++) 
    		{
    			byte u = i420Buffer.getDataU().get(y * i420Buffer.getStrideU() + x);
    			byte v = i420Buffer.getDataV().get(y * i420Buffer.getStrideV() + x);

    			// Same layout as NV12, except each pair is written V then U.
    			int offset = y*width + ySize + 2*x;
    			data[offset + 0] = v;
    			data[offset + 1] = u;
    		}
    	}
        return data;
    }

    /**
     * Renders the I420 frame onto a SurfaceTexture and captures what it produces as an OES texture
     * buffer. invokeAtFrontUninterruptibly blocks the caller until the callable returns on the new
     * thread, and that thread is quit afterwards.
     */
    public static VideoFrame.TextureBuffer toOesTextureBuffer
    	(EglBase.Context eglContext,VideoFrame.I420Buffer i420Buffer)
    {
    	int width = i420Buffer.getWidth();
    	int height = i420Buffer.getHeight();
    	final SurfaceTextureHelper surfaceTextureHelper =
    			SurfaceTextureHelper.create("SurfaceTextureHelper test", eglContext);
    	
    	surfaceTextureHelper.setTextureSize(width, height);
    	HandlerThread surfaceThread = new HandlerThread("OES texture thread");
    	surfaceThread.start();
    	VideoFrame.TextureBuffer textureBuffer =
    			ThreadUtils.invokeAtFrontUninterruptibly
    			(new Handler(surfaceThread.getLooper()), new Callable<VideoFrame.TextureBuffer>() {
    				@Override
    				public VideoFrame.TextureBuffer call() throws Exception {
    					EglBase eglBase = g_2.d(eglContext, EglBase.CONFIG_PLAIN);
    					eglBase.createSurface(surfaceTextureHelper.getSurfaceTexture());
    					eglBase.makeCurrent();
    					// If the window surface size differs from the frame size, it releases the
    					// EGL base and returns null.
    					if (width != eglBase.surfaceWidth() || height != eglBase.surfaceHeight()) 
    					{
    						eglBase.release();
    						return null;
    					}

    					TextureBufferSink textureBufferSink = new TextureBufferSink();
    					// Listening starts before swapBuffers so that the frame produced by the
    					// swap reaches the sink; awaitTextureBuffer then blocks until onFrame
    					// delivers it.
    					surfaceTextureHelper.startListening(textureBufferSink);
    					renderI420(i420Buffer);
    					eglBase.swapBuffers();

    					VideoFrame.TextureBuffer textureBuffer = textureBufferSink.awaitTextureBuffer();
    					// The returned buffer was retained in onFrame, so the caller holds a
    					// reference and must release it.
    					surfaceTextureHelper.stopListening();
    					eglBase.release();
    					surfaceTextureHelper.dispose();
    					return textureBuffer;
    				}
    			});
    	surfaceThread.quit();
    	return textureBuffer;
    }

    /**
     * Runs createRgbTexture on its own HandlerThread and blocks until it returns. That thread is
     * not quit here: it keeps serving the returned buffer, and releaseResources quits it once the
     * buffer's release callback fires.
     */
    public static VideoFrame.TextureBuffer toRgbTextureBuffer
    	(EglBase.Context eglContext, VideoFrame.I420Buffer i420Buffer) 
    {
    	int width = i420Buffer.getWidth();
    	int height = i420Buffer.getHeight();
    	HandlerThread rgbThread = new HandlerThread("RGB texture thread");
        rgbThread.start();
    	final Handler rgbHandler = new Handler(rgbThread.getLooper());
        return ThreadUtils.invokeAtFrontUninterruptibly(rgbHandler, () -> 
        	createRgbTexture(eglContext, width, height, i420Buffer, 
        			rgbHandler, rgbThread));
    }
    
    /**
     * Draws into whatever surface or framebuffer is bound in the current EGL context, so it must
     * run on a thread with a current context. A new drawer pair is made and released on each call,
     * and rotation and timestamp are both 0.
     */
    public static void drawI420Frame(VideoFrame.I420Buffer i420Buffer) {
		GlRectDrawer drawer = new GlRectDrawer();
		VideoFrameDrawer frameDrawer = new VideoFrameDrawer();
		frameDrawer.drawFrame(new VideoFrame(i420Buffer, 0,0), drawer);
		frameDrawer.release();
		drawer.release();        
    }
    
    /**
     * VideoSink that hands a single texture buffer from the delivering thread to a waiting thread
     * through lock. A non-null thread makes onFrame reject calls from any other thread; the
     * no-argument constructor skips that check.
     */
    public static final class TextureBufferSink implements VideoSink 
    {
    	public final Object lock = new Object();
    	@Nullable public final Thread thread;
    	@Nullable public VideoFrame.TextureBuffer pendingBuffer;
    	
    	public TextureBufferSink() 
    	{
          thread = null;
        }
    	
    	public TextureBufferSink(Thread thread) 
    	{
          this.thread = thread;
        }
    	
		@Override
        public void onFrame(VideoFrame videoFrame) {
			
		  if (thread != null && Thread.currentThread() != thread) 
		  {
			throw new IllegalStateException("onTextureFrameAvailable called on wrong thread.");
		  }
		  
		  synchronized (lock) 
		  {
			// The cast assumes a texture frame. retain keeps the buffer alive past the delivered
			// frame, and notifyAll wakes awaitTextureBuffer.
			this.pendingBuffer = (VideoFrame.TextureBuffer)videoFrame.getBuffer();
			this.pendingBuffer.retain();
			lock.notifyAll();
		  }
        }
    	
		public VideoFrame.TextureBuffer awaitTextureBuffer() throws InterruptedException 
		{
		  synchronized (lock) 
		  {
			// The loop handles spurious wakeups. Taking the buffer clears pendingBuffer so the
			// next call waits for a new frame. A second onFrame before the wait ends overwrites
			// the first buffer.
			while (pendingBuffer == null) 
			{
			  lock.wait();
			}
			VideoFrame.TextureBuffer textureBuffer = this.pendingBuffer;
			this.pendingBuffer = null;
			return textureBuffer;
		  }
		}
    }
    
	public static VideoFrame.TextureBuffer.Type textureType(int textureType) {
		
		if( 2 ==  textureType)
		{
			return VideoFrame.TextureBuffer.Type.RGB;
		}
		return  VideoFrame.TextureBuffer.Type.OES;
	}
	
	/**
	 * Bulk relative puts append each plane from its current position, leaving the returned
	 * buffer's position after the last byte written. The allocation is width*height plus
	 * width*chromaHeight, so 4x2 gives 8+4=12 bytes.
	 */
	public static ByteBuffer toDirectByteBuffer(JavaI420Buffer i420Buffer) {
		
		int width = i420Buffer.getWidth();
		int height = i420Buffer.getHeight();
        
		int chromaWidth = (width + 1) / 2;
		int chromaHeight = (height + 1) / 2;
        int ysize = width * height;
        int vusize = width * chromaHeight;
        
        ByteBuffer byteBuffer = ByteBuffer
        		.allocateDirect(ysize + vusize);
        byteBuffer.put(i420Buffer.getDataY());
        byteBuffer.put(i420Buffer.getDataU());
        byteBuffer.put(i420Buffer.getDataV());
        return byteBuffer;
	}

    /**
     * Clamps each value to 0..255 before narrowing, so 300 becomes (byte)255 and -5 becomes 0. A
     * plain cast would wrap 300 to 44.
     */
    public static byte[] intsToBytes(int[] data) {
    	byte[] ret = new byte[data.length];
    	for (int i = 0; i < data.length; ++i) 
    	{
    		int v = data[i];
    		v = Math.max(v, 0);
    		v = Math.min(v, 255);
    		ret[i] = (byte)v;
    	}
        return ret;
    }

    public static ByteBuffer intsToByteBuffer(int[] data) {
    	ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
    	byte[] bytes = intsToBytes(data);
    	buffer.put(bytes);
    	// Rewinds to position 0 after the bulk put so that readers start at the first byte.
    	buffer.rewind();
        return buffer;
    }

    public static void renderI420(VideoFrame.I420Buffer i420Buffer) {
    	drawI420Frame(i420Buffer);
    }
    
    /**
     * Posts the cleanup to the RGB thread so the GL objects are released on the thread that
     * created them.
     */
    public static void scheduleRelease
    	(Handler rgbHandler, GlTextureFrameBuffer rgbTextureFrameBuffer,
    			YuvConverter rgbYuvConverter, EglBase eglBase, HandlerThread rgbThread) {
    	
    	rgbHandler.post(() -> {
    		releaseResources
    			(rgbTextureFrameBuffer, rgbYuvConverter, eglBase, rgbThread);
    	});
    }
    
    public static void releaseResources
		(GlTextureFrameBuffer rgbTextureFrameBuffer,YuvConverter rgbYuvConverter,
				EglBase eglBase,HandlerThread rgbThread) 
    {
    	// GL objects go first while the EGL context still exists, then the context; the thread is
    	// quit last because this code runs on it.
    	rgbTextureFrameBuffer.release();
    	rgbYuvConverter.release();
    	eglBase.release();
    	rgbThread.quit();
    }

    /**
     * Must run on rgbHandler's thread. It makes a pbuffer EGL context current, renders the I420
     * frame into an RGBA framebuffer texture, and wraps that texture with an identity Matrix. The
     * buffer's release callback calls scheduleRelease, which then owns the context, framebuffer,
     * converter and thread.
     */
    public static TextureBufferImpl createRgbTexture
    	(EglBase.Context eglContext, int width, int height,
    			VideoFrame.I420Buffer i420Buffer, Handler rgbHandler,
    			HandlerThread rgbThread) throws Exception
	{
		EglBase eglBase = g_2.d(eglContext, EglBase.CONFIG_PIXEL_BUFFER);
		eglBase.createDummyPbufferSurface();
		eglBase.makeCurrent();
		GlTextureFrameBuffer rgbTextureFrameBuffer = new GlTextureFrameBuffer(GLES20.GL_RGBA);
		rgbTextureFrameBuffer.setSize(width, height);

		// Binding the framebuffer sends drawI420Frame's output into the texture; rebinding 0
		// afterwards restores the default target.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, rgbTextureFrameBuffer.getFrameBufferId());
		drawI420Frame(i420Buffer);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

		YuvConverter rgbYuvConverter = new YuvConverter();
		TextureBufferImpl rgbTextureBuffer = new TextureBufferImpl(width, height, VideoFrame.TextureBuffer.Type.RGB,
				rgbTextureFrameBuffer.getTextureId(), new Matrix(), rgbHandler, rgbYuvConverter, () -> {
			scheduleRelease(rgbHandler, rgbTextureFrameBuffer, rgbYuvConverter,eglBase, rgbThread);
		});
		return rgbTextureBuffer;
	}
}
