/*
 * Wraps an RtcEngineListener and delivers each callback again on the thread of the supplied
 * Handler, by posting a Runnable that logs the event and then calls the wrapped listener with the
 * same arguments. The handler and listener are checked when each event arrives. If either is null
 * the event is dropped silently, except in onFirstVideoFrame and onRemoteUserLeaveRoom, which log
 * an error instead. Each call returns at once, and events reach the listener later, in the order
 * they were posted. Arguments are captured by reference, so arrays and lists reflect any change
 * the caller makes before the Runnable runs.
 */
package app.rtc;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;

import stats.RtcStats;

import sdk.RtcEngineListener;
import sdk.RtcTypes.StreamConnectionState;
import sdk.RtcTypes.VolumeInfo;

public class MainThreadEventProxy implements RtcEngineListener {

    /**
     * The shared tag used for every log line this proxy writes.
     */
    public static String logTag = "MainThreadProxyEventHan";
    /**
     * Public and mutable. Clearing it stops later events at the arrival check, but Runnables
     * already queued read the field again when they run, and only onUserVideoAvailable tests it
     * for null at that point.
     */
    public RtcEngineListener listener;
    /**
     * The looper of this handler decides which thread runs the listener callbacks.
     */
    public Handler mainHandler;

    /**
     * Either argument may be null, in which case the proxy drops events instead of failing.
     */
    public MainThreadEventProxy(Handler handler, RtcEngineListener rtcEngineListener) {
        mainHandler = handler;
        listener = rtcEngineListener;
    }

    @Override
    public void onConnectionLost() {
        if (null != mainHandler && null != listener) {
            // post only queues the Runnable, so onConnectionLost returns before the listener has
            // been told.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onConnectionLost");
                    listener.onConnectionLost();
                }
            });
        }
    }

    @Override
    public void onConnectionRecovery() {
        if (null != mainHandler && null != listener) {
            // A recovery event is queued behind any earlier onConnectionLost on the same handler,
            // so the listener receives them in call order.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onConnectionRecovery");
                    listener.onConnectionRecovery();
                }
            });
        }
    }

    @Override
    public void onEnterRoom(final long result) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onEnterRoom: result-" + result);
                    listener.onEnterRoom(result);
                }
            });
        }
    }

    @Override
    public void onError(final int error, final String msg, final Bundle extraInfo) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Errors are logged at error level; only the code appears in the log, while
                    // msg and extraInfo are passed on unchanged.
                    LogUtil.e(logTag, "onError: errorCode-" + error);
                    listener.onError(error, msg, extraInfo);
                }
            });
        }
    }

    @Override
    public void onExitRoom(final int reason) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i(logTag, "onLeaveRoom: reason-" + reason);
                    listener.onExitRoom(reason);
                }
            });
        }
    }

    @Override
    public void onFirstAudioFrame(final String uid) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onFirstAudioFrame: uid-" + uid);
                    listener.onFirstAudioFrame(uid);
                }
            });
        }
    }

    @Override
    public void onFirstVideoFrame(final String uid, final int streamType, final int width, final int height) {
        // Unlike most callbacks here, a missing handler or listener is logged rather than dropped
        // silently.
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onFirstVideoFrame: uid-" + uid + ", width-" + width + ", height-" + height);
                    listener.onFirstVideoFrame(uid, streamType, width, height);
                }
            });
        } else {
            // Prints both references so the log shows which one was null.
            LogUtil.e(logTag, "onFirstVideoFrame mainHandler: " + mainHandler + " listener: " + listener);
        }
    }

    @Override
    public void onMissCustomCmdMsg(final String userId, final int cmdID, final int errCode, final int missed) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // All four values are logged and forwarded exactly as received.
                    LogUtil.d(logTag, "onMissCustomCmdMsg: userId-" + userId + ", cmdID-" + cmdID + ", errCode-" + errCode + ", missed-" + missed);
                    listener.onMissCustomCmdMsg(userId, cmdID, errCode, missed);
                }
            });
        }
    }

    @Override
    public void onRecvCustomCmdMsg(final String userId, final int cmdID, final int seq, final byte[] msg) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The whole payload is logged through Arrays.toString, so large messages
                    // produce long log lines.
                    LogUtil.d(logTag, "onRecvSEIMsg: userId-" + userId + ", data-" + Arrays.toString(msg));
                    listener.onRecvCustomCmdMsg(userId, cmdID, seq, msg);
                }
            });
        }
    }

    @Override
    public void onRecvSEIMsg(final String userId, final byte[] data) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener receives the same array object that was logged, after the post
                    // runs.
                    LogUtil.d(logTag, "onRecvSEIMsg: userId-" + userId + ", data-" + Arrays.toString(data));
                    listener.onRecvSEIMsg(userId, data);
                }
            });
        }
    }

    @Override
    public void onRemoteUserEnterRoom(final String uid) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onRemoteUserEnterRoom: uid-" + uid);
                    listener.onRemoteUserEnterRoom(uid);
                }
            });
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(final String uid, final int reason) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onUserLeave: userId-" + uid + ", reason-" + reason);
                    listener.onRemoteUserLeaveRoom(uid, reason);
                }
            });
        } else {
            // The second of the two callbacks that log a dropped event.
            LogUtil.e(logTag, "onRemoteUserLeaveRoom mainHandler: " + mainHandler + " listener: " + listener);
        }
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onSendFirstLocalAudioFrame");
                    listener.onSendFirstLocalAudioFrame();
                }
            });
        }
    }

    @Override
    public void onSendFirstLocalVideoFrame(final int streamType) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // streamType is forwarded without any interpretation.
                    LogUtil.d(logTag, "onSendFirstLocalVideoFrame: streamType-" + streamType);
                    listener.onSendFirstLocalVideoFrame(streamType);
                }
            });
        }
    }

    @Override
    public void onStatistics(final RtcStats stats) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Logs at verbose level through android.util.Log instead of LogUtil, using the
                    // stats object's toString.
                    Log.v(logTag, stats.toString());
                    listener.onStatistics(stats);
                }
            });
        }
    }

    @Override
    public void onStreamConnectionChange(final String uid, final StreamConnectionState streamConnectionState) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The connection state appears in the log through its toString.
                    LogUtil.d(logTag, "onStreamConnectionChange: userId-" + uid + ", state-" + streamConnectionState);
                    listener.onStreamConnectionChange(uid, streamConnectionState);
                }
            });
        }
    }

    @Override
    public void onTryToReconnect() {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onTryToReconnect");
                    listener.onTryToReconnect();
                }
            });
        }
    }

    @Override
    public void onUserAudioAvailable(final String uid, final boolean available) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onUserAudioAvailable: uid-" + uid + ", available-" + available);
                    listener.onUserAudioAvailable(uid, available);
                }
            });
        }
    }

    @Override
    public void onUserSubStreamAvailable(final String uid, final boolean available) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onUserSubStreamAvailable: uid-" + uid + ", available-" + available);
                    listener.onUserSubStreamAvailable(uid, available);
                }
            });
        }
    }

    @Override
    public void onUserVideoAvailable(final String uid, final boolean available) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only this callback checks listener for null again inside the Runnable, so
                    // clearing the field after the post skips delivery here.
                    if (listener != null) {
                        LogUtil.d(logTag, "onUserVideoAvailable, uid:" + uid + ", available:" + available);
                        listener.onUserVideoAvailable(uid, available);
                    }
                }
            });
        }
    }

    @Override
    public void onUserVoiceVolume(final ArrayList<VolumeInfo> userVolumes, final int totalVolume) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onUserVoiceVolume: totalVolume-" + totalVolume);
                    // The list is passed on as it is, and only totalVolume is logged.
                    listener.onUserVoiceVolume(userVolumes, totalVolume);
                }
            });
        }
    }

    @Override
    public void onScreenCapturePaused() {
        // The screen-capture callbacks carry no data except the reason in onScreenCaptureStoped.
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onScreenCapturePaused()");
                    listener.onScreenCapturePaused();
                }
            });
        }
    }

    @Override
    public void onScreenCaptureResumed() {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onScreenCaptureResumed()");
                    listener.onScreenCaptureResumed();
                }
            });
        }
    }

    @Override
    public void onScreenCaptureStarted() {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onScreenCaptureStarted()");
                    listener.onScreenCaptureStarted();
                }
            });
        }
    }

    @Override
    public void onScreenCaptureStoped(final int reason) {
        if (null != mainHandler && null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(logTag, "onScreenCaptureStopped: reason-" + reason);
                    listener.onScreenCaptureStoped(reason);
                }
            });
        }
    }

}
