/*
 * Plays one video with the BJY player, either from a downloaded file or online by a numeric video
 * id and a token. initView must find the views before initData builds the player. The "isOffline"
 * extra picks the source, and the player's own back event or the title bar's back area closes the
 * page. The player is destroyed together with the activity.
 */
package com.lorvono.ydapp.courses;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
 * 百家云点播页: isOffline时entity为已下载视频(DownloadModel), 标题为customTitle;
 * 否则entity为播放校验结果(PlayVerifyEntity), 按百家云视频id和token在线播放
 */
@Route(path = RoutePaths.CourseRoutes.PLAY_BJ_DETAILS_ACTIVITY)
public class CoursePlayBJDetailsActivity extends BaseActivity {

    /**
     * Found in initView. These fields are null until then.
     */
    public TextView title;
    public BJYVideoView bjyvideoview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_play_bj_details;
    }

    /**
     * Also registers the title bar's back area, which onClick handles.
     */
    @Override
    public void initView() {
        title = findViewById(R.id.title);
        bjyvideoview = findViewById(R.id.bjyvideoview);
        findViewById(R.id.left_layout).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Built with breakpoint play on and looping and background audio off. It is tied to this
        // activity's lifecycle and to the stored nickname and the inherited userId, before any
        // source is set.
        bjyvideoview.initPlayer(new VideoPlayerFactory.Builder()
                .setSupportBackgroundAudio(false)
                .setSupportLooping(false)
                .setSupportBreakPointPlay(true)
                .setContext(this)
                .setUserInfo((String) PrefsUtils.getPreference(this, "nickName", ""), userId)
                .setLifecycle(getLifecycle())
                .build());
        // The listener is attached before a video is set up, so events raised during setup also
        // reach onComponentEvent.
        bjyvideoview.setComponentEventListener(this::onComponentEvent);

        Bundle bundle = getIntent().getExtras();
        // Without extras the player stays initialized but nothing is loaded.
        if (bundle == null) {
            return;
        }
        // Offline is the default only when the flag is true. A missing flag plays online.
        if (bundle.getBoolean("isOffline", false)) {
            String customTitle = bundle.getString("customTitle");
            title.setText(customTitle);
            bjyvideoview.setCustomTitle(customTitle);
            bjyvideoview.setupLocalVideoWithDownloadModel((DownloadModel) bundle.getSerializable("entity"));
        } else {
            PlayVerifyEntity entity = (PlayVerifyEntity) bundle.getSerializable("entity");
            // Any missing piece stops here with a toast, so the player never receives a null or
            // empty id or token.
            if (entity == null || TextUtils.isEmpty(entity.getVideoId()) || TextUtils.isEmpty(entity.getToken())) {
                showToast("视频地址为空");
                return;
            }
            title.setText(entity.getName());
            bjyvideoview.setCustomTitle(entity.getName());
            // 非WIFI 是否可以播放视频
            bjyvideoview.setEnablePlayWithMobileNetwork((boolean) PrefsUtils.getPreference(this, "netWork", false));
            // The id string must parse as a long, for example "1024" becomes 1024L. A value such
            // as "v1024" throws, and the toast replaces playback.
            try {
                bjyvideoview.setupOnlineVideoWithId(Long.parseLong(entity.getVideoId()), entity.getToken());
            } catch (NumberFormatException e) {
                showToast("视频地址错误");
            }
        }
    }

    /**
     * 播放器自带的返回按钮(-80007)关闭本页
     */
    private void onComponentEvent(int code, Bundle bundle) {
        // Any other component event code is ignored here.
        if (code == -80007) {
            finishPage();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_layout) {
            finishPage();
        }
    }

    /**
     * The player is released before the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        bjyvideoview.onDestroy();
        super.onDestroy();
    }
}
