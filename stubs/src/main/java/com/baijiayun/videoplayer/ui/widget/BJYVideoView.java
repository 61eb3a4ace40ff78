// Stand-in for Baijiayun's BJYVideoView (com.baijiayun.videoplayer.ui.widget, video player UI SDK): the video view with its controls.
// No video is fetched or decoded; it keeps what it is given and reports the player's state changes.
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.listener.IComponentEventListener;
import com.baijiayun.videoplayer.player.PlayerStatus;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class BJYVideoView extends FrameLayout {
    private final BehaviorSubject<PlayerStatus> status = BehaviorSubject.createDefault(PlayerStatus.STATE_IDLE);
    private IBJYVideoPlayer player;
    private IComponentEventListener componentEventListener;
    private String customTitle;
    private boolean playWithMobileNetwork;
    private long videoId;
    private String token;
    private DownloadModel downloadModel;

    public BJYVideoView(Context context) {
        super(context);
    }

    public BJYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPlayer(IBJYVideoPlayer player) {
        this.player = player;
    }

    public Observable<PlayerStatus> getObservableVideoStatus() {
        return status;
    }

    public void setComponentEventListener(IComponentEventListener listener) {
        this.componentEventListener = listener;
    }

    public void setCustomTitle(String title) {
        this.customTitle = title;
    }

    public void setEnablePlayWithMobileNetwork(boolean enable) {
        this.playWithMobileNetwork = enable;
    }

    public void setupOnlineVideoWithId(long videoId, String token) {
        this.videoId = videoId;
        this.token = token;
        // This reports prepared at once, even with no token, and never hands the id to the player
        // given to initPlayer, where the SDK's view loads the video through that player.
        status.onNext(PlayerStatus.STATE_PREPARED);
    }

    public void setupLocalVideoWithDownloadModel(DownloadModel model) {
        this.downloadModel = model;
        status.onNext(PlayerStatus.STATE_PREPARED);
    }

    public void sendCustomEvent(int eventCode, Bundle bundle) {
        if (componentEventListener != null) {
            componentEventListener.onReceiverEvent(eventCode, bundle);
        }
    }

    public boolean isLockStateMethod() {
        return false;
    }

    public boolean isDisableMarquee() {
        return false;
    }

    public int getVideoMarqueeInterval() {
        return 40;
    }

    public int getVideoMarqueeDuration() {
        return 30;
    }

    public void onDestroy() {
        status.onNext(PlayerStatus.STATE_STOPPED);
        player = null;
    }
}
