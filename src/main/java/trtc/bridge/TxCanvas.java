/*
 * Renders one video stream into a SurfaceView wrapped by a TXCloudVideoView and hosted in a
 * caller-supplied FrameLayout. Mirror, fill mode and rotation are kept by the base stream and
 * replayed in init. All view changes are posted to the base handler; in fit mode the surface is
 * sized to the largest rectangle with the video's aspect ratio inside the container and centred,
 * and in other modes it matches the parent. Layout is redone when fill mode, rotation, video size
 * or container bounds change.
 */
package trtc.bridge;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.utils.LogUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import engine.RtcEngineApi;
import engine.RtcStream;

public class TxCanvas extends RtcStream {

    public SurfaceView surfaceView;
    public FrameLayout container;
    public int videoWidth;
    public int videoHeight;
    public static final String TAG = "BRTCTXCanvas";

    @Override
    public void init() {
        // The SurfaceView must exist before the TXCloudVideoView wraps it; the setters then push
        // the stored values onto the new view.
        surfaceView = new SurfaceView(context);
        view = new TXCloudVideoView(surfaceView);
        setMirror(mirrorHorizontal, mirrorVertical);
        setFillMode(fillMode);
        setRotation(rotation);
    }

    @Override
    public void setMirror(boolean horizontal, boolean vertical) {

        TXCloudVideoView v = (TXCloudVideoView) view;
        LogUtil.i(TAG, "setMirror: " + horizontal);
        v.setMirror(horizontal);
    }

    @Override
    public void setFillMode(RtcEngineApi.StreamConfig type) {
        fillMode = type;
        TXCloudVideoView v = (TXCloudVideoView) view;
        switch (type) {
            case BRTCVideoFillMode_Fill:
                v.setRenderMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                break;
            default:
                v.setRenderMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                break;
        }
        applyLayoutParams();
    }

    @Override
    public void setRotation(int degree) {
        rotation = degree;
        TXCloudVideoView v = (TXCloudVideoView) view;
        v.setRenderRotation(rotation);
        applyLayoutParams();
    }

    /**
     * Example: a 1080x1920 container and 640x360 video give scale min(1.6875, 5.33) = 1.6875 and a
     * 1080x607 surface. An unknown video size uses the whole container.
     */
    public final Pair<Integer, Integer> computeFitSize() {
        if (videoWidth == 0 || videoHeight == 0) {
            return new Pair<>(container.getWidth(), container.getHeight());
        }
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        //按比例缩放
        float scale = Math.min(containerWidth * 1.0f / videoWidth, containerHeight * 1.0f / videoHeight);

        int w = (int) (videoWidth * scale);
        int h = (int) (videoHeight * scale);
        return new Pair<>(w, h);
    }


    public void setVideoSize(int width, int height) {
        int pw = videoWidth;
        int ph = videoHeight;
        videoWidth = width;
        videoHeight = height;
        // Layout is only posted when the size actually changes, so repeated identical sizes cost
        // nothing.
        if (pw != videoWidth || ph != videoHeight) {
            applyLayoutParams();
        }
    }

    public void attachView(View container) {
        // The add is posted and first detaches the surface from any previous parent, since a view
        // may have only one parent; later container bounds changes relayout it.
        this.container = (FrameLayout) container;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (surfaceView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
                }
                TxCanvas.this.container.addView(surfaceView);
            }
        });

        this.container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    applyLayoutParams();
                }
            }
        });
    }

    public TxCanvas(Context context) {
        super(context);
    }

    @Override
    public void setOverlay(boolean overlay) {
        // Re-adds the surface with its current layout params after changing its z-order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                surfaceView.setZOrderMediaOverlay(overlay);
                container.removeAllViews();
                container.addView(surfaceView, surfaceView.getLayoutParams());
            }
        });
    }

    public final void applyLayoutParams() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                // Null until the surface has a parent, in which case there is nothing to lay out
                // yet.
                if (params == null) {
                    return;
                }
                if (fillMode == RtcEngineApi.StreamConfig.BRTCVideoFillMode_Fit) {
                    Pair<Integer, Integer> size = computeFitSize();
                    params.width = size.first;
                    params.height = size.second;
                    params.gravity = Gravity.CENTER;
                } else {
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }
                surfaceView.setLayoutParams(params);
            }
        });
    }
}
