/*
 * Hosts a VloudViewRenderer inside a FrameLayout container and applies mirror, fill mode, rotation
 * and overlay z-order to it. init builds the renderer and ties rendering to its window attachment,
 * and setContainer places it in the layout. Each change to the renderer view or the container is
 * posted to the inherited handler rather than made on the calling thread.
 */
package app.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.RendererCommon;

import org.dalsano.webrtc.sdk.VloudViewRenderer;

import rtc.RtcEngineApi.RenderParams;
import rtc.RtcEngineApi.StreamConfig;
import rtc.RtcStream;

public class VideoRenderView extends RtcStream {

    public FrameLayout container;

    /**
     * Set as soon as a start or stop is posted, not when the posted work runs, so repeated calls
     * between attach and detach are ignored.
     */
    public boolean rendering = false;

    public boolean mirror;
    public boolean mirrorVertically;

    public VideoRenderView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        final VloudViewRenderer renderer = new VloudViewRenderer(context);
        renderer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Attach and detach of the renderer view drive startRendering and stopRendering,
                // so rendering follows the view's presence in a window.
                startRendering();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopRendering();
            }
        });
        this.renderView = renderer;
        // Reapplies the stored settings to the new renderer; fill mode and rotation are skipped
        // here if no container has been set yet, since both return early without one.
        setMirror(mirror, mirrorVertically);
        setFillMode(fillMode);
        setRotation(rotation);
    }

    @Override
    public void setMirror(boolean mirror, boolean mirrorVertically) {
        final VloudViewRenderer renderer = (VloudViewRenderer)renderView;
        handler.post(new Runnable() {
            @Override
            public void run() {
                renderer.setMirror(mirror);
                renderer.setMirrorVertically(mirrorVertically);
                renderer.requestLayout();
            }
        });
    }

    @Override
    public void setFillMode(final StreamConfig fillMode) {
        if (container == null) return;

        final VloudViewRenderer renderer = (VloudViewRenderer)renderView;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only Fill maps to SCALE_ASPECT_FILL; every other fill mode, including Fit, falls
                // back to SCALE_ASPECT_FIT.
                switch (fillMode) {
                    case BRTCVideoFillMode_Fill:
                        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                        break;
                    default:
                        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                        break;
                }
                renderer.requestLayout();
            }
        });
    }

    @Override
    public void setRotation(int rotation) {
        if (container == null) return;

        final VloudViewRenderer renderer = (VloudViewRenderer)renderView;
        // rotation is used as an ordinal into RenderParams on the calling thread, so a value
        // outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException before anything
        // is posted.
        final RenderParams renderParams = RenderParams.values()[rotation];
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (renderParams) {
                    case BRTCVideoRotation_90:
                        renderer.setRotation(90);
                        break;
                    case BRTCVideoRotation_180:
                        renderer.setRotation(180);
                        break;
                    case BRTCVideoRotation_270:
                        renderer.setRotation(270);
                        break;
                    // Any constant other than the 90, 180 and 270 rotations renders at 0 degrees.
                    default:
                        renderer.setRotation(0);
                        break;
                }
                renderer.requestLayout();

            }
        });
    }

    public final void startRendering() {
        if (!rendering) {
            final VloudViewRenderer renderer = (VloudViewRenderer)renderView;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Set up the renderer with no-op render events
                    renderer.b(new RendererCommon.RendererEvents() {
                        @Override
                        public void onFirstFrameRendered() {
                        }

                        @Override
                        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

                        }
                    });
                }
            });
            rendering = true;
        }
    }

    public final void stopRendering() {
        if (rendering) {
            final VloudViewRenderer renderer = (VloudViewRenderer)renderView;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // release runs on the handler after the flag is already cleared, so a
                    // startRendering issued meanwhile posts its setup after this release.
                    renderer.release();
                }
            });
            rendering = false;
        }
    }

    public void setContainer(View container) {
        // Views that are not a FrameLayout are ignored, leaving container null and fill mode and
        // rotation calls without effect.
        if (container instanceof FrameLayout) {
            this.container = (FrameLayout)container;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The renderer fills the container, centred.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    VideoRenderView.this.container.addView(renderView, params);
                }
            });
        }
    }

    @Override
    public void setOverlayZOrder(final boolean onTop) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                VloudViewRenderer view = (VloudViewRenderer) renderView;
                view.setZOrderMediaOverlay(onTop);
                // Clearing the container removes every child, not only the renderer, before the
                // renderer is re-added with its existing layout params; if the container is in a
                // window, this detach and attach fires the listener, running stopRendering then
                // startRendering.
                container.removeAllViews();
                container.addView(view, view.getLayoutParams());
            }
        });
    }
}
