package com.lorvono.ydapp.courses;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.ydapp.R;

import app.route.RoutePaths;
import app.util.PrefsUtils;

/**
 * 百家云视频播放: with "isOffline" the "entity" extra is the DownloadModel of a downloaded video,
 * played from its local file under "customTitle"; otherwise it is the PlayVerifyEntity whose
 * videoId and token play online (off Wi-Fi only when the "netWork" preference allows it).
 */
@Route(path = RoutePaths.CourseRoutes.PLAY_BJ_DETAILS_ACTIVITY)
public class CoursePlayBJDetailsActivity extends BaseActivity {

    public BJYVideoView videoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_play_bj_details;
    }

    @Override
    public void initView() {
        videoView = findViewById(R.id.bjyvideoview);
        videoView.initPlayer(new VideoPlayerFactory.Builder()
                .setSupportBackgroundAudio(false)
                .setSupportLooping(false)
                .setSupportBreakPointPlay(true)
                .setContext(this)
                .setUserInfo((String) PrefsUtils.getPreference(this, "nickName", ""), userId)
                .setLifecycle(getLifecycle())
                .build());
        if (getIntent().getBooleanExtra("isOffline", false)) {
            videoView.setCustomTitle(getIntent().getStringExtra("customTitle"));
            videoView.setupLocalVideoWithDownloadModel((DownloadModel) getIntent().getSerializableExtra("entity"));
        } else {
            PlayVerifyEntity entity = (PlayVerifyEntity) getIntent().getSerializableExtra("entity");
            // Online play needs both the video id and its token; without them the view stays idle.
            if (!TextUtils.isEmpty(entity.getVideoId()) && !TextUtils.isEmpty(entity.getToken())) {
                videoView.setCustomTitle(entity.getName());
                videoView.setEnablePlayWithMobileNetwork((boolean) PrefsUtils.getPreference(this, "netWork", false));
                videoView.setupOnlineVideoWithId(Long.parseLong(entity.getVideoId()), entity.getToken());
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            videoView.onDestroy();
        }
        super.onDestroy();
    }
}
