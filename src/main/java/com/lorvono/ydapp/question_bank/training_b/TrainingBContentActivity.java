/*
 * Plays a sequence of audio lessons grouped into sections, shows each lesson's page in a WebView
 * next to a playback bar, and lets the user favourite or download the current lesson. The list
 * comes either from intent extras (favourites or downloads) or is requested through
 * presenter.fetchTextBooks and received in showTextBooks. groupPosition and childPosition index
 * into groupList to pick the current lesson, and that lesson's platform value picks a backend: 0
 * drives PolyvVideoView by vid, with a self-rescheduling Handler tick for progress; 1 drives
 * IBJYVideoPlayer, which needs a finished local download or an online token before it can play.
 * playNext, playPrevious and switchAudio each reload the page, swap the player source and refresh
 * the download and favourite indicators, and the completion callbacks of both players chain into
 * playNext. Downloads are recorded as DownloadEntity rows through greenDAO and found again by
 * user, app type, course, section and vid.
 */
package com.lorvono.ydapp.question_bank.training_b;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadListener;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.error.PlayerError;
import com.baijiayun.videoplayer.ui.utils.Utils;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.my.SystemActivity;

import app.util.NetworkUtils;
import app.util.PrefsUtils;

import app.util4.DateUtils;
import app.util4.DownloadErrorMessages;

import app.dialog2.ConfirmDialog;

import api2.ApiConfig;

import database.session.DaoSession;

import dialogs.TextBookListDialog;

import textbook.ContentContract;
import textbook.ContentPresenter;

import database.DaoManager;
import schedulers.RxSchedulers;
import io.reactivex.disposables.Disposable;
import video.polyv.GetVideoInfoTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the ContentView callbacks (showTextBooks, showSearchResults, showVideoToken,
 * showAudio, onOrderSuccess) that the presenter attached in initPresenter delivers results to.
 */
public class TrainingBContentActivity extends BaseMvpActivity<ContentPresenter> implements ContentContract.ContentView {
    /**
     * The only message tickHandler reacts to; onDestroy removes pending messages by this value so
     * the progress loop stops.
     */
    public static final int MSG_TICK = 13;
    @BindView(R.id.cache_image)
    public ImageView cacheImage;
    @BindView(R.id.cache_layout)
    public LinearLayout cacheLayout;
    @BindView(R.id.cache_text)
    public TextView cacheText;
    @BindView(R.id.collect_image)
    public ImageView collectImage;
    @BindView(R.id.collect_layout)
    public LinearLayout collectLayout;
    @BindView(R.id.collect_text)
    public TextView collectText;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.next_image)
    public ImageView nextImage;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.up_image)
    public ImageView upImage;
    @BindView(com.umeng.R.id.webView)
    public WebView webView;
    @BindView(R.id.list_layout)
    public LinearLayout listLayout;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.loop_image)
    public ImageView loopImage;
    @BindView(R.id.tv_speed)
    public TextView tvSpeed;
    @BindView(R.id.iv_play_land)
    public ImageView ivPlayLand;
    @BindView(R.id.seek_bar)
    public SeekBar seekBar;
    @BindView(R.id.tv_curtime_land)
    public TextView tvCurtimeLand;
    @BindView(R.id.tv_tottime_land)
    public TextView tvTottimeLand;
    /**
     * Top-level sections, each holding its playable lessons in getVipList(). It must be set and
     * the two positions must be valid indices before any click, navigation or state update reads
     * the current lesson.
     */
    public List<TextBookEntity> groupList;
    public int groupPosition;
    public int childPosition;
    /**
     * Set by loadAudio when the platform-1 lesson has a finished local download; while true, the
     * play button toggles bjyPlayer without needing a token.
     */
    public boolean isLocalVideo;
    /**
     * Source id of the current lesson: a Polyv vid for platform 0, and a value parsed with
     * Long.parseLong as a video id for platform 1.
     */
    public String audioUrl;
    /**
     * Which extras list the page was opened with; isCache also makes every navigation show the
     * lesson as downloaded without querying the database.
     */
    public boolean isCollect = false;
    public boolean isCache = false;
    public TextBookListDialog listDialog;
    public PolyvVideoView polyvPlayer;
    /**
     * Playback rate in tenths, divided by 10 before it reaches a player, so 12 gives 1.2f. The
     * speed button cycles it through 8, 10, 12, 15 and 20.
     */
    public int speed = 10; //默认为1
    /**
     * True while the user drags the seek bar; both progress updaters skip the bar and time label
     * then, so the drag is not overwritten.
     */
    public boolean seeking;
    public int platform = 0; //设置播放平台
    /**
     * Polyv completion re-sets the same vid while this is true; for the BJY player it is forwarded
     * through supportLooping.
     */
    public boolean isLooping = false;
    /**
     * Read by the Polyv onPlay gate and passed to listDialog.setSelectable. playOrPause and the
     * BJY STARTED status set it; switchAudio and the BJY paused, stopped and completed statuses
     * clear it.
     */
    public boolean playingState = false;
    public IBJYVideoPlayer bjyPlayer;
    public TextBookEntity currentEntity;
    /**
     * Empty means the BJY player has not been set up online for the current lesson; navigation
     * clears it, and a play tap then calls loadAudio(true) to fetch one.
     */
    public String videoToken;
    /**
     * Subscription to a pending BJY download-task creation, disposed in onDestroy.
     */
    public Disposable downloadDisposable;
    public DownloadManager downloadManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_training_b_content;
    }

    @Override
    public void initPresenter() {
        presenter = new ContentPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        // Stored here because loadAudio, updateCacheState, the cache click and downloadAudio all
        // look up BJY download tasks through it.
        downloadManager = DownloadManager.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        // If both flags are true, the collect branch wins because the list extras are read with
        // if/else-if.
        isCollect = bundle.getBoolean("isCollect", false);
        isCache = bundle.getBoolean("isCache", false);
        // Saved passwords and file access are off. Pinch zoom is enabled while the on-screen zoom
        // buttons are hidden.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//设置显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        // The Polyv player is created in code rather than taken from the layout. No preload, no
        // auto-continue and no autoplay mean setVid only prepares a lesson; playback starts from
        // playOrPause or the seek-bar restart.
        polyvPlayer = new PolyvVideoView(this);
        polyvPlayer.setPriorityMode("audio", false); //设置优先保持视频或音频
        polyvPlayer.setOpenPreload(false, 0); //关闭预加载
        polyvPlayer.setAutoContinue(false);  //关闭自动续播
        polyvPlayer.setAutoPlay(false); //播放器是否自动播放
        polyvPlayer.setLoadTimeoutSecond(25); //播放器加载流超时时间
        polyvPlayer.setBufferTimeoutSecond(15); //播放器卡顿时重连时间
        // The BJY player prefers the Audio definition and has looping and breakpoint resume off.
        // Its lifecycle is tied to this activity, and looping is switched later through
        // supportLooping.
        VideoPlayerFactory.Builder builder = new VideoPlayerFactory.Builder().setSupportBackgroundAudio(false) //是否支持后台播放
                .setSupportLooping(false)  //是否支持循环播放
                .setSupportBreakPointPlay(false) //是否支持断点播放
                .setContext(this)
                .setPreferredDefinitions(new ArrayList<>(Arrays.asList(new VideoDefinition[]{VideoDefinition.Audio})))
                .setLifecycle(getLifecycle());
        bjyPlayer = builder.build();
        // The player is bound to a new BJYPlayerView that this class does not add to the layout;
        // only the audio and the custom bar here are used.
        bjyPlayer.bindPlayerView(new BJYPlayerView(this));
        bjyPlayer.setAutoPlay(false);
        if (isCollect || isCache) {
            if (isCollect) {
                groupList = bundle.getParcelableArrayList("collectList");
                collectText.setText(getResources().getString(R.string.collect_s));
                collectText.setSelected(true);
                collectImage.setSelected(true);
            } else if (isCache) {
                // Opened from cache: favourite flags are not in the passed list, so they are
                // fetched and merged in showSearchResults.
                presenter.loadPurchasedTextBooks(userId);
                groupList = bundle.getParcelableArrayList("cacheList");
                cacheText.setText("已下载");
                cacheText.setSelected(true);
                cacheImage.setSelected(true);
            }
            groupPosition = bundle.getInt("groupPosition");
            childPosition = bundle.getInt("childPosition");
            // The starting lesson comes from positions passed with the parcelled list, so they
            // must index into that same list.
            TextBookEntity entity = groupList.get(groupPosition).getVipList().get(childPosition);
            name.setText(entity.getName());
            // The page URL is the base plus parent subject id, lesson id and userId, and
            // String.format then fills any format specifier in the combined string with appType.
            // Every navigation path builds it the same way.
            webView.loadUrl(String.format(ApiConfig.TRAINING_B_CONTENT_URL + entity.getParentSubjectId() + "/" + entity.getId() + "/" + userId, appType));
            this.audioUrl = entity.getAudioUrl();
            platform = entity.getPlatform();
            // Polyv lessons are positioned at 0 and loaded by vid. Because autoplay is off,
            // onPolyvPrepared only shows the duration and starts the tick loop.
            if (platform == 0) {
                //设置播放内容id，即vid
                polyvPlayer.seekTo(0);
                polyvPlayer.setVid(audioUrl);
            } else if (platform == 1) {
                //视频时长
                tvTottimeLand.setText(entity.getDuration());
                loadAudio(false);
            }
            // For the favourites list the download state is looked up; the cache branch already
            // marked the button as downloaded above.
            if (isCollect) updateCacheState(entity);
        } else {
            // Without a list extra, a single entity is expected. Its name becomes the title and
            // its id is used to fetch the lesson tree, which arrives in showTextBooks.
            currentEntity = (TextBookEntity) getIntent().getExtras().getSerializable("entity");
            if (currentEntity == null) {
                finishPage();
                return;
            }
            title.setText(currentEntity.getName());
            presenter.fetchTextBooks(userId, currentEntity.getId());
        }
    }

    @Override
    public void initData() {
        // All the bar buttons route to onClick, which dispatches on the view id.
        leftLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        loopImage.setOnClickListener(this);
        upImage.setOnClickListener(this);
        nextImage.setOnClickListener(this);
        ivPlayLand.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        //设置监听
        ((PolyvVideoViewListenerEvent) polyvPlayer).setOnPreparedListener(this::onPolyvPrepared);
        // The speed is re-applied whenever Polyv playback begins. While playingState is false, any
        // start is undone: the position goes back to 0, playback pauses and the play icon is
        // cleared.
        polyvPlayer.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPlay() {
                polyvPlayer.setSpeed(((float) speed / 10));
                if (!playingState) {
                    polyvPlayer.seekTo(0);
                    polyvPlayer.pause();
                    ivPlayLand.setSelected(false);
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onCompletion() {

            }
        });
        ((PolyvVideoViewListenerEvent) polyvPlayer).setOnCompletionListener(this::onPolyvCompletion);
        polyvPlayer.setOnVideoPlayErrorListener((IPolyvOnVideoPlayErrorListener2) this::onPolyvError);
        bjyPlayer.addOnPlayingTimeChangeListener(this::onBjyPlayingTime);
        bjyPlayer.addOnPlayerStatusChangeListener(this::onBjyPlayerStatus);
        bjyPlayer.addOnPlayerErrorListener(this::onBjyError);
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK with no data to the caller before finishing.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The base activity gets the click first; the switch then handles this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                onBackPressed();
                break;
            case R.id.cache_layout:
                // With no download record for the current lesson, platform 0 starts a Polyv
                // download at once. Platform 1 first asks the presenter for a token;
                // downloadAudio, reached through showAudio, creates the task with
                // entity.getVideoToken().
                TextBookEntity entity = groupList.get(groupPosition).getVipList().get(childPosition);
                DownloadEntity downloadEntity = queryCacheEntity(entity);
                if (downloadEntity == null) {
                    int p = entity.getPlatform();
                    if (p == 0) {
                        startPolyvDownload(entity);
                    } else if (p == 1) {
                        presenter.fetchAudioToken(entity, userId);
                    }
                } else {
                    // With an existing record, a platform-0 download counts as done when percent
                    // equals total, which PolyvDownloadProgressListener writes on success.
                    // Platform 1 asks DownloadManager for the task status instead.
                    int type = downloadEntity.getPlatform();
                    if (type == 0) {
                        if (downloadEntity.getPercent() == downloadEntity.getTotal()) {
                            showToast("音频已下载");
                            cacheText.setText("已下载");
                            cacheImage.setSelected(true);
                            cacheText.setSelected(true);
                        } else {
                            showToast("已在下载队列,请去" + getResources().getString(R.string.cache_folder) + "中查看!");
                        }
                    } else if (type == 1) {
                        String vid = downloadEntity.getVid();
                        if (!TextUtils.isEmpty(vid)) {
                            // A vid that is not a number, or a vid with no task, leaves the button
                            // unchanged and shows no toast, because the exception is caught
                            // silently.
                            try {
                                DownloadTask downloadTask = downloadManager.getTaskByVideoId(Long.parseLong(vid));
                                if (downloadTask != null) {
                                    if (downloadTask.getTaskStatus() == TaskStatus.Finish) {
                                        showToast("音频已下载");
                                        cacheText.setText("已下载");
                                        cacheImage.setSelected(true);
                                        cacheText.setSelected(true);
                                    } else {
                                        showToast("已在下载队列,请去" + getResources().getString(R.string.cache_folder) + "中查看!");
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                break;
            case R.id.collect_layout:
                entity = groupList.get(groupPosition).getVipList().get(childPosition);
                // Toggles the server favourite with "del" or "add" depending on the entity's
                // current flag. onOrderSuccess reacts to these same two strings.
                if (entity.isIsFavorite()) presenter.buyAudioVip(userId, entity.getId(), "del");
                else presenter.buyAudioVip(userId, entity.getId(), "add");
                break;
            case R.id.list_layout:
                // The dialog is created once and reused; later taps only refresh its data. Picking
                // an item goes through switchAudio, and items are selectable only while
                // playingState is true.
                if (listDialog == null) {
                    listDialog = new TextBookListDialog(this, groupList, groupPosition, childPosition);
                    listDialog.setSelectAudioListener((groupPosition, childPosition) -> switchAudio(groupPosition, childPosition));
                } else listDialog.setData(groupList, groupPosition, childPosition);
                listDialog.setSelectable(playingState);
                listDialog.show();
                break;
            case R.id.loop_image:
                // The state flips after the icon is chosen, so play_single is shown while looping
                // is on and play_loop while it is off.
                if (isLooping)
                    loopImage.setBackgroundResource(R.mipmap.play_loop);
                else
                    loopImage.setBackgroundResource(R.mipmap.play_single);
                isLooping = !isLooping;
                if (bjyPlayer != null) {
                    bjyPlayer.supportLooping(isLooping);
                }
                break;
            case R.id.up_image:
                playPrevious();
                break;
            case R.id.iv_play_land:
                // Polyv toggles through playOrPause. For BJY, a local download toggles directly,
                // and an online lesson without a token calls loadAudio(true), so playback starts
                // once the token arrives in showVideoToken.
                if (platform == 0) {
                    playOrPause();
                } else if (platform == 1) {
                    if (isLocalVideo) {
                        if (bjyPlayer.isPlaying()) bjyPlayer.pause();
                        else bjyPlayer.play();
                    } else {
                        if (TextUtils.isEmpty(videoToken)) loadAudio(true);
                        else {
                            if (bjyPlayer.isPlaying()) bjyPlayer.pause();
                            else bjyPlayer.play();
                        }
                    }
                }
                break;
            case R.id.next_image:
                playNext();
                break;
            case R.id.tv_speed:
                // Walks the fixed cycle 0.8 → 1.0 → 1.2 → 1.5 → 2.0 → 0.8. For example, 15 becomes
                // 20 and the active player gets 2.0f.
                if (speed == 8) {
                    speed = 10;
                    tvSpeed.setText("1.0x");
                } else if (speed == 10) {
                    speed = 12;
                    tvSpeed.setText("1.2x");
                } else if (speed == 12) {
                    speed = 15;
                    tvSpeed.setText("1.5x");
                } else if (speed == 15) {
                    speed = 20;
                    tvSpeed.setText("2.0x");
                } else if (speed == 20) {
                    speed = 8;
                    tvSpeed.setText("0.8x");
                }
                if (platform == 0) {
                    if (polyvPlayer != null) polyvPlayer.setSpeed(((float) speed / 10));
                } else if (platform == 1) {
                    if (bjyPlayer != null) bjyPlayer.setPlayRate(((float) speed / 10));
                }
                break;
        }
    }

    @Override
    public void onOrderSuccess(String type) {
        // state stays false for any type other than add, so only add sets the favourite flag.
        boolean state = false;
        if ("add".equals(type)) {
            collectText.setText(getResources().getString(R.string.collect_s));
            collectText.setSelected(true);
            collectImage.setSelected(true);
            state = true;
        } else if ("del".equals(type)) {
            collectText.setText(getResources().getString(R.string.collect));
            collectText.setSelected(false);
            collectImage.setSelected(false);
            state = false;
        }
        // The flag is written back into the list entity, because updateCollectState and the
        // collect click read it from there later.
        groupList.get(groupPosition).getVipList().get(childPosition).setIsFavorite(state);
    }

    /**
     * 初始化handler机制，实现轮循播放器状态
     */
    public Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    startProgressTimer();
                    break;
            }
        }
    };

    /**
     * 拖动进度条时更新播放时间，松开后跳转到对应位置
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Programmatic setProgress calls from the tick and the BJY time callback are ignored
            // here, so they never set seeking.
            if (!fromUser) return;
            seeking = true;
            if (platform == 0) {
                if (polyvPlayer != null) {
                    // For Polyv the progress is read on a fixed 0–1000 scale of the millisecond
                    // duration. With 180000 ms and progress 500 the label shows 90000 ms; the long
                    // cast keeps a 3-hour 10800000 × 1000 product from overflowing int.
                    int position = (int) ((long) polyvPlayer.getDuration() * progress / 1000L);
                    tvCurtimeLand.setText(DateUtils.formatDurationShort(position));
                }
            } else if (platform == 1) {
                if (bjyPlayer != null) {
                    // For BJY the progress is already a time value, since onBjyPlayingTime sets
                    // the bar max to the total. The hour format is used from a duration of 3600
                    // upward, the same threshold the time callback uses.
                    tvCurtimeLand.setText(Utils.formatDuration(progress, bjyPlayer.getDuration() >= 3600));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // The selected state changes the bar's look while it is being dragged.
            if (!bar.isSelected()) bar.setSelected(true);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (bar.isSelected()) bar.setSelected(false);
            if (platform == 0) {
                if (polyvPlayer != null) {
                    // The target is scaled by the bar's real max. Before completion it just seeks.
                    // After completion it seeks and restarts only if the target, floored to whole
                    // seconds, is before the floored end: with 180400 ms duration and a 180200
                    // target, both floor to 180000 and nothing happens.
                    int position = (int) ((long) polyvPlayer.getDuration() * bar.getProgress() / bar.getMax());
                    if (!polyvPlayer.isCompletedState()) {
                        polyvPlayer.seekTo(position);
                    } else if (polyvPlayer.isCompletedState() && position / 1000 * 1000 < polyvPlayer.getDuration() / 1000 * 1000) {
                        polyvPlayer.seekTo(position);
                        polyvPlayer.start();
                    }
                }
            } else if (platform == 1) {
                if (bjyPlayer != null) {
                    int position = (int) ((long) bjyPlayer.getDuration() * bar.getProgress() / bar.getMax());
                    bjyPlayer.seek(position);
                }
            }
            // Clearing seeking lets the tick and time callbacks update the bar again.
            seeking = false;
        }
    };

    /**
     * 同步播放状态，设置进度条进度与播放时间
     */
    public final void startProgressTimer() {
        // The loop stops here for BJY lessons and resumes only when the next Polyv lesson is
        // prepared and sends a new MSG_TICK. It also stops if polyvPlayer is null.
        if (platform == 1) return;
        if (polyvPlayer != null) {
            int currentPosition = currentPlaybackPosition();
            // The duration is floored to whole seconds, matching currentPlaybackPosition's clamp,
            // so a finished lesson fills the bar.
            int duration = polyvPlayer.getDuration() / 1000 * 1000;
            if (!seeking) {
                tvCurtimeLand.setText(DateUtils.formatDurationShort(currentPosition));
                if (duration > 0) {
                    //进度条
                    seekBar.setProgress((int) (1L * seekBar.getMax() * currentPosition / duration));
                } else {
                    seekBar.setProgress(0);
                }
            }
            if (polyvPlayer.isPlaying()) {
                ivPlayLand.setSelected(true);
            } else {
                ivPlayLand.setSelected(false);
            }
            // The delay aligns the next tick with the next whole second: at 90350 ms it waits 650
            // ms.
            Message timerMsg = tickHandler.obtainMessage(MSG_TICK);
            tickHandler.sendMessageDelayed(timerMsg, 1000 - (currentPosition % 1000));
        }
    }

    /**
     * 播放与暂停
     */
    public final void playOrPause() {
        // The icon changes immediately and the next tick confirms it. Setting playingState on
        // start is what lets the onPlay gate keep playback running.
        if (polyvPlayer != null) {
            if (polyvPlayer.isPlaying()) {
                polyvPlayer.pause();
                ivPlayLand.setSelected(false);
            } else {
                polyvPlayer.start();
                ivPlayLand.setSelected(true);
                playingState = true;
            }
        }
    }

    /**
     * Reports the floored duration when the lesson completed normally or the position runs past
     * it, so the label stops at the end. After an abnormal completion, the raw position is
     * returned.
     */
    public final int currentPlaybackPosition() {
        if (polyvPlayer != null) {
            int currentPosition = polyvPlayer.getCurrentPosition();
            int duration = polyvPlayer.getDuration() / 1000 * 1000;
            if (!polyvPlayer.isExceptionCompleted() && (polyvPlayer.isCompletedState() || currentPosition > duration)) {
                return duration;
            }
            return currentPosition;
        }
        return 0;
    }

    /**
     * 播放下一条
     */
    public final void playNext() {
        // Moves within the current section first. From the last child it jumps to the first child
        // of the next section with lessons; the empty-section scan stops at the last index, which
        // is then checked separately.
        List<TextBookEntity> list = groupList.get(groupPosition).getVipList();
        if (childPosition < list.size() - 1) {
            childPosition++;
            TextBookEntity entity = list.get(childPosition);
            name.setText(entity.getName());
            webView.loadUrl(String.format(ApiConfig.TRAINING_B_CONTENT_URL + entity.getParentSubjectId() + "/" + entity.getId() + "/" + userId, appType));
            this.platform = entity.getPlatform();
            this.audioUrl = entity.getAudioUrl();
            if (platform == 1) {
                // Clearing the token means a play tap before the new token arrives goes through
                // loadAudio(true) instead of playing the previous lesson's source.
                videoToken = "";
                //视频时长
                tvTottimeLand.setText(entity.getDuration());
            }
        } else if (childPosition == list.size() - 1) {
            if (groupPosition < groupList.size() - 1) {
                int next = groupPosition + 1;
                while (next < groupList.size() - 1 && (groupList.get(next).getVipList() == null || groupList.get(next).getVipList().isEmpty())) next++;
                list = groupList.get(next).getVipList();
                if (list != null && list.size() > 0) {
                    groupPosition = next;
                    childPosition = 0;
                    TextBookEntity entity = list.get(childPosition);
                    name.setText(entity.getName());
                    webView.loadUrl(String.format(ApiConfig.TRAINING_B_CONTENT_URL + entity.getParentSubjectId() + "/" + entity.getId() + "/" + userId, appType));
                    this.platform = entity.getPlatform();
                    this.audioUrl = entity.getAudioUrl();
                    if (platform == 1) {
                        videoToken = "";
                        //视频时长
                        tvTottimeLand.setText(entity.getDuration());
                    }
                } else {
                    showToast("当前是最后一个音频");
                    return;
                }
            } else if (groupPosition == groupList.size() - 1) {
                showToast("当前是最后一个音频");
                return;
            }
        }
        // After the new lesson is chosen, the other backend is silenced: Polyv lessons stop the
        // BJY player, and BJY lessons pause Polyv and reset the bar to zero before loading without
        // autoplay.
        if (platform == 0) {
            if (polyvPlayer != null) {
                polyvPlayer.setVid(audioUrl);
            }
            if (bjyPlayer != null) {
                bjyPlayer.stop();
            }
        } else if (platform == 1) {
            if (polyvPlayer != null) {
                polyvPlayer.pause();
            }
            seekBar.setProgress(0);
            tvCurtimeLand.setText("00:00");
            loadAudio(false);
        }
        // A list opened from downloads contains only downloaded lessons, so no lookup is made;
        // otherwise the database decides.
        if (isCache) {
            cacheText.setText("已下载");
            cacheText.setSelected(true);
            cacheImage.setSelected(true);
        } else {
            updateCacheState(groupList.get(groupPosition).getVipList().get(childPosition));
        }
        updateCollectState();
    }

    /**
     * 播放上一条
     */
    public final void playPrevious() {
        // Mirrors playNext: it steps back within the section, or moves to the last child of the
        // nearest earlier section with lessons. That scan stops at index 0, which is checked after
        // it.
        List<TextBookEntity> list = groupList.get(groupPosition).getVipList();
        if (childPosition != 0) {
            childPosition--;
            TextBookEntity entity = list.get(childPosition);
            name.setText(entity.getName());
            webView.loadUrl(String.format(ApiConfig.TRAINING_B_CONTENT_URL + entity.getParentSubjectId() + "/" + entity.getId() + "/" + userId, appType));
            this.platform = entity.getPlatform();
            this.audioUrl = entity.getAudioUrl();
            if (platform == 1) {
                videoToken = "";
                //视频时长
                tvTottimeLand.setText(entity.getDuration());
            }
        } else if (childPosition == 0) {
            if (groupPosition != 0) {
                int previous = groupPosition - 1;
                while (previous > 0 && (groupList.get(previous).getVipList() == null || groupList.get(previous).getVipList().isEmpty())) previous--;
                list = groupList.get(previous).getVipList();
                if (list != null && list.size() > 0) {
                    groupPosition = previous;
                    childPosition = list.size() - 1;
                    TextBookEntity entity = list.get(childPosition);
                    name.setText(entity.getName());
                    webView.loadUrl(String.format(ApiConfig.TRAINING_B_CONTENT_URL + entity.getParentSubjectId() + "/" + entity.getId() + "/" + userId, appType));
                    this.platform = entity.getPlatform();
                    this.audioUrl = entity.getAudioUrl();
                    if (platform == 1) {
                        videoToken = "";
                        //视频时长
                        tvTottimeLand.setText(entity.getDuration());
                    }
                } else {
                    showToast("当前是第一个音频");
                    return;
                }
            } else if (groupPosition == 0) {
                showToast("当前是第一个音频");
                return;
            }
        }
        if (platform == 0) {
            if (polyvPlayer != null) {
                polyvPlayer.setVid(audioUrl);
            }
            if (bjyPlayer != null) {
                bjyPlayer.stop();
            }
        } else if (platform == 1) {
            if (polyvPlayer != null) {
                polyvPlayer.pause();
            }
            seekBar.setProgress(0);
            tvCurtimeLand.setText("00:00");
            loadAudio(false);
        }
        if (isCache) {
            cacheText.setText("已下载");
            cacheText.setSelected(true);
            cacheImage.setSelected(true);
        } else {
            updateCacheState(groupList.get(groupPosition).getVipList().get(childPosition));
        }
        updateCollectState();
    }

    @Override
    public void onDestroy() {
        polyvPlayer.destroy();
        tickHandler.removeMessages(MSG_TICK);
        downloadManager.unregisterNetReceiver();
        LPRxUtils.dispose(downloadDisposable);
        bjyPlayer.release();
        super.onDestroy();
    }

    @Override
    public void showTextBooks(List<TextBookEntity> list) {
        groupList = list;
        if (list != null && list.size() > 0) {
            // A positive numeric otherId selects the lesson with that id. The scan writes both
            // positions as it goes, so with no match they keep the last values visited. A
            // non-numeric otherId makes parseDouble throw; an empty or non-positive one keeps the
            // first lesson (0, 0).
            String otherId = currentEntity.getOtherId();
            if (!TextUtils.isEmpty(otherId) && Double.parseDouble(otherId) > 0) {
                for (int i = 0; i < groupList.size(); i++) {
                    groupPosition = i;
                    List<TextBookEntity> vipList = groupList.get(i).getVipList();
                    if (vipList != null && vipList.size() > 0) {
                        boolean result = false;
                        for (int j = 0; j < vipList.size(); j++) {
                            childPosition = j;
                            if (otherId.equals(vipList.get(j).getId())) {
                                result = true;
                                break;
                            }
                        }
                        if (result) break;
                    }
                }
            }
            TextBookEntity entity = groupList.get(groupPosition).getVipList().get(childPosition);
            name.setText(entity.getName());
            webView.loadUrl(String.format(ApiConfig.TRAINING_B_CONTENT_URL + entity.getParentSubjectId() + "/" + entity.getId() + "/" + userId, appType));
            this.audioUrl = entity.getAudioUrl();
            this.platform = entity.getPlatform();
            if (platform == 0) {
                //设置播放内容id，即vid
                polyvPlayer.seekTo(0);
                polyvPlayer.setVid(audioUrl);
            } else if (platform == 1) {
                //视频时长
                tvTottimeLand.setText(entity.getDuration());
                loadAudio(false);
            }
            updateCollectState();
            updateCacheState(entity);
        } else {
            // An empty or null tree leaves nothing to play, so the page closes after the toast.
            showToast("暂无数据");
            finishPage();
        }
    }

    @Override
    public void showSearchResults(List<TextBookEntity> list) {
        // Collects every child id from the returned list and marks matching lessons in groupList
        // as favourites. It only sets flags to true and never clears them. In cache mode this is
        // the merge requested in initView.
        if (list != null && list.size() > 0) {
            List<String> results = new ArrayList<>();
            for (TextBookEntity entity : list) {
                List<TextBookEntity> vipList = entity.getVipList();
                if (vipList != null && vipList.size() > 0) {
                    for (TextBookEntity child : vipList) {
                        results.add(child.getId());
                    }
                }
            }
            if (groupList != null && groupList.size() > 0) {
                for (TextBookEntity entity : groupList) {
                    List<TextBookEntity> vipList = entity.getVipList();
                    if (vipList != null && vipList.size() > 0) {
                        for (TextBookEntity child : vipList) {
                            String id = child.getId();
                            if (results.contains(id)) {
                                child.setIsFavorite(true);
                            }
                        }
                    }
                }
            }
            updateCollectState();
        }
    }

    @Override
    public void showVideoToken(TextBookEntity entity, boolean autoPlay) {
        // The id comes from the activity's current audioUrl, not from entity. A non-numeric id or
        // a setup failure is swallowed, leaving the player unconfigured. autoPlay is true when the
        // request came from a play tap.
        videoToken = entity.getVideoToken();
        if (!TextUtils.isEmpty(audioUrl) && !TextUtils.isEmpty(videoToken)) {
            try {
                bjyPlayer.setupOnlineVideoWithId(Long.parseLong(audioUrl), videoToken);
                if (autoPlay) bjyPlayer.play();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void showAudio(TextBookEntity entity) {
        downloadAudio(entity);
    }

    public final void startPolyvDownload(TextBookEntity entity) {
        //判断是否为WIFI或允许非WIFI下载
        if (!NetworkUtils.isWifiConnected(this) && !(Boolean) PrefsUtils.getPreference(this, "netWork", false)) {
            //没有wifi连接
            showWifiWarning();
        } else {
            //请求数据
            GetVideoInfoTask getVideoInfoTask = new GetVideoInfoTask(polyvVO -> {
                // Bitrate 2 is the fallback; the first entry of the bitrate list derived from
                // getDfNum replaces it. total is set to the file size at that bitrate and is later
                // overwritten when the download succeeds.
                int bitrate = 2;
                if (polyvVO == null) {
                    showToast("获取下载信息失败，请重试");
                    return;
                }
                List<PolyvBitRate> bitRates = PolyvBitRate.getBitRateList(polyvVO.getDfNum());
                if (bitRates != null && bitRates.size() > 0) bitrate = bitRates.get(0).getNum();
                DownloadEntity downloadEntity = new DownloadEntity();
                downloadEntity.setVid(polyvVO.getVid());
                downloadEntity.setUserId(userId);
                downloadEntity.setSpeed(Video.HlsSpeedType.SPEED_1X.getName());
                downloadEntity.setCourseId(entity.getSubjectId());
                downloadEntity.setCourseName(entity.getSubjectName());
                downloadEntity.setSectionId(entity.getId());
                downloadEntity.setTitle(entity.getName());
                downloadEntity.setAppType(appType);
                downloadEntity.setType("trainingB");
                downloadEntity.setDuration(polyvVO.getDuration());
                downloadEntity.setTotal(polyvVO.getFileSize(bitrate));
                downloadEntity.setSectionSort(entity.getSort());
                downloadEntity.setFileSize(polyvVO.getFileSizeMatchVideoType(bitrate, 1));
                downloadEntity.setBitrate(bitrate);
                downloadEntity.setFileType(1);
                downloadEntity.setAudioType("trainingB");
                DownloadEntityDao downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
                // Duplicate check on user, vid, app type, type, course, file type and audio type.
                // greenDAO's unique() throws if more than one row matches.
                DownloadEntity downloadEntity1 = downloadEntityDao.queryBuilder().where(DownloadEntityDao.Properties.UserId.eq(downloadEntity.getUserId()),
                        DownloadEntityDao.Properties.Vid.eq(downloadEntity.getVid()),
                        DownloadEntityDao.Properties.AppType.eq(downloadEntity.getAppType()),
                        DownloadEntityDao.Properties.Type.eq(downloadEntity.getType()),
                        DownloadEntityDao.Properties.CourseId.eq(downloadEntity.getCourseId()),
                        DownloadEntityDao.Properties.FileType.eq(downloadEntity.getFileType()),
                        DownloadEntityDao.Properties.AudioType.eq(downloadEntity.getAudioType())).build().unique();
                PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(polyvVO.getVid(), bitrate, downloadEntity.getFileType());
                // The listener is attached before the duplicate check, so the downloader for this
                // vid and bitrate gets it even when no new download starts.
                polyvDownloader.setPolyvDownloadProressListener2(new PolyvDownloadProgressListener(TrainingBContentActivity.this, downloadEntity));
                if (downloadEntity1 == null) {
                    //不在队列中
                    downloadEntityDao.insertWithoutSettingPk(downloadEntity);
                    polyvDownloader.start(this);
                    showToast("下载任务开始,快去" + getResources().getString(R.string.cache_folder) + "中查看吧!");
                } else {
                    showToast("已在下载队列,请去" + getResources().getString(R.string.cache_folder) + "中查看!");
                }
            });
            getVideoInfoTask.execute(entity.getAudioUrl());
        }
    }

    /**
     * BJY download path: the same network gate applies, and the record stores the platform and
     * uses audioUrl, a numeric video id, as the vid, so later lookups can match it.
     */
    public final void downloadAudio(TextBookEntity entity) {
        //判断是否为WIFI或允许非WIFI下载
        if (!NetworkUtils.isWifiConnected(this) && !(Boolean) PrefsUtils.getPreference(this, "netWork", false)) {
            //没有wifi连接
            showWifiWarning();
        } else {
            DownloadEntity downloadEntity = new DownloadEntity();
            downloadEntity.setPlatform(entity.getPlatform());
            downloadEntity.setVid(entity.getAudioUrl());
            downloadEntity.setUserId(userId);
            downloadEntity.setCourseId(entity.getSubjectId());
            downloadEntity.setCourseName(entity.getSubjectName());
            downloadEntity.setSectionId(entity.getId());
            downloadEntity.setTitle(entity.getName());
            downloadEntity.setAppType(appType);
            downloadEntity.setType("trainingB");
            downloadEntity.setDuration(entity.getDuration());
            downloadEntity.setSectionSort(entity.getSort());
            downloadEntity.setFileType(1);
            downloadEntity.setAudioType("trainingB");
            DownloadEntityDao downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
            DownloadEntity downloadEntity1 = downloadEntityDao.queryBuilder().where(DownloadEntityDao.Properties.UserId.eq(downloadEntity.getUserId()),
                    DownloadEntityDao.Properties.Vid.eq(downloadEntity.getVid()),
                    DownloadEntityDao.Properties.AppType.eq(downloadEntity.getAppType()),
                    DownloadEntityDao.Properties.Type.eq(downloadEntity.getType()),
                    DownloadEntityDao.Properties.CourseId.eq(downloadEntity.getCourseId()),
                    DownloadEntityDao.Properties.FileType.eq(downloadEntity.getFileType()),
                    DownloadEntityDao.Properties.AudioType.eq(downloadEntity.getAudioType())).build().unique();
            // Only a lesson without a matching row gets a new task. A non-numeric audioUrl makes
            // Long.parseLong throw here before any task exists. Task creation is observed on the
            // main thread, so the callbacks can touch views.
            if (downloadEntity1 == null) {
                //不在队列中
                downloadDisposable = downloadManager.newVideoDownloadTask(entity.getName(), Long.parseLong(entity.getAudioUrl()),
                        entity.getVideoToken(), "")
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(task -> onDownloadTaskReady(downloadEntityDao, downloadEntity, entity, task), e -> onDownloadError(e));
            } else {
                showToast("已在下载队列,请去" + getResources().getString(R.string.cache_folder) + "中查看!");
            }
        }
    }

    /**
     * Runs only after DownloadManager created the task. The row is inserted here rather than
     * before the request, so a failed creation leaves no row to block a retry through the
     * duplicate check.
     */
    private void onDownloadTaskReady(DownloadEntityDao downloadEntityDao, DownloadEntity downloadEntity, TextBookEntity entity, DownloadTask task)
            throws Exception {
        task.start();
        downloadEntityDao.insertWithoutSettingPk(downloadEntity);
        // The listener captures the lesson's audioUrl, so the finish callback can tell whether
        // that lesson is still on screen.
        task.setDownloadListener(new AudioDownloadListener(entity.getAudioUrl()));
        showToast("下载任务开始,快去" + getResources().getString(R.string.cache_folder) + "中查看吧!");
    }

    private void onDownloadError(Throwable e) throws Exception {
        // Task-creation failures are logged and the exception message is shown as a long toast; no
        // row has been written at this point.
        e.printStackTrace();
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
    }

    public final void showWifiWarning() {
        new ConfirmDialog() {
            @Override
            public void onConfirm() {
                // Confirming opens SystemActivity; cancelling just closes the dialog.
                Intent intent = new Intent(TrainingBContentActivity.this, SystemActivity.class);
                startActivity(intent);
            }
        }.showConfirm(this, "温馨提示", "未设置非WIFI状态下播放或下载课程,是否去设置?", "取消", "设置");
    }

    public final void updateCollectState() {
        // The button mirrors the current lesson's favourite flag, which onOrderSuccess and
        // showSearchResults keep in the list.
        TextBookEntity entity = groupList.get(groupPosition).getVipList().get(childPosition);
        if (entity.isIsFavorite()) {
            collectText.setText(getResources().getString(R.string.collect_s));
            collectText.setSelected(true);
            collectImage.setSelected(true);
        } else {
            collectText.setText(getResources().getString(R.string.collect));
            collectText.setSelected(false);
            collectImage.setSelected(false);
        }
    }

    public final boolean updateCacheState(TextBookEntity entity) {
        // Returns true only when the current lesson is fully downloaded and the button shows
        // "已下载".
        DownloadEntity downloadEntity = queryCacheEntity(entity);
        if (downloadEntity == null) {
            cacheText.setText("下载");
            cacheText.setSelected(false);
            cacheImage.setSelected(false);
        } else {
            int type = downloadEntity.getPlatform();
            if (type == 0) {
                // A zero total is treated as not downloaded, even though percent would equal it. A
                // successful Polyv download writes equal values of at least 1.
                if (downloadEntity.getTotal() != 0L && downloadEntity.getPercent() == downloadEntity.getTotal()) {
                    cacheText.setText("已下载");
                    cacheText.setSelected(true);
                    cacheImage.setSelected(true);
                    return true;
                } else {
                    cacheText.setText("下载");
                    cacheText.setSelected(false);
                    cacheImage.setSelected(false);
                }
            } else if (type == 1) {
                DownloadTask downloadTask = null;
                String vid = downloadEntity.getVid();
                // An empty or non-numeric vid, or no task for it, changes neither the label nor
                // the return value's false.
                if (!TextUtils.isEmpty(vid)) {
                    try {
                        downloadTask = downloadManager.getTaskByVideoId(Long.parseLong(vid));
                    } catch (Exception e) {
                    }
                    if (downloadTask != null) {
                        if (downloadTask.getTaskStatus() == TaskStatus.Finish) {
                            cacheText.setText("已下载");
                            cacheText.setSelected(true);
                            cacheImage.setSelected(true);
                            return true;
                        } else {
                            cacheText.setText("下载");
                            cacheText.setSelected(false);
                            cacheImage.setSelected(false);
                        }
                    }
                }
            }
        }
        return false;
    }

    public final DownloadEntity queryCacheEntity(TextBookEntity entity) {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        // Clearing the session drops greenDAO's cached entities, so the query returns current
        // rows, including percent and total written by the progress listener.
        daoSession.clear();
        // Matches user, app type, type, course, section, vid, file type 1 and audio type. This is
        // a stricter key than the duplicate checks in the two download methods, which leave out
        // the section.
        return daoSession.getDownloadEntityDao().queryBuilder().where(DownloadEntityDao.Properties.UserId.eq(userId),
                DownloadEntityDao.Properties.AppType.eq(appType),
                DownloadEntityDao.Properties.Type.eq("trainingB"),
                DownloadEntityDao.Properties.CourseId.eq(entity.getSubjectId()),
                DownloadEntityDao.Properties.SectionId.eq(entity.getId()),
                DownloadEntityDao.Properties.Vid.eq(entity.getAudioUrl()),
                DownloadEntityDao.Properties.FileType.eq(1),
                DownloadEntityDao.Properties.AudioType.eq("trainingB")).build().unique();
    }

    /**
     * Platform-1 loader. It prefers a finished local download; otherwise it asks the presenter for
     * an online token, which arrives in showVideoToken. audioUrl holds a numeric video id here, so a
     * non-numeric value is swallowed by the catch and nothing loads.
     */
    public final void loadAudio(boolean result) {
        // result means autoplay: it is forwarded to bjyPlayer.play or to fetchVideoToken.
        // isLocalVideo is reset first so only a finished local task sets it.
        isLocalVideo = false;
        if (!TextUtils.isEmpty(audioUrl)) {
            try {
                DownloadTask task = downloadManager.getTaskByVideoId(Long.parseLong(audioUrl));
                // Only a Finish status counts as local; a task still downloading falls back to
                // streaming with a token.
                if (task != null && task.getTaskStatus() == TaskStatus.Finish) {
                    isLocalVideo = true;
                    bjyPlayer.setupLocalVideoWithDownloadModel(task.getVideoDownloadInfo());
                    if (result) bjyPlayer.play();
                } else {
                    presenter.fetchVideoToken(userId, audioUrl, result);
                }
            } catch (Exception e) {
            }
        }
    }

    private void switchAudio(int groupPosition, int childPosition) {
        // Re-selecting the current lesson does nothing. For a new lesson, clearing playingState
        // makes the Polyv onPlay gate hold playback until the user presses play.
        if (this.groupPosition != groupPosition || this.childPosition != childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            TextBookEntity entity = groupList.get(groupPosition).getVipList().get(childPosition);
            name.setText(entity.getName());
            webView.loadUrl(String.format(ApiConfig.TRAINING_B_CONTENT_URL + entity.getParentSubjectId() + "/" + entity.getId() + "/" + userId, appType));
            playingState = false;
            this.audioUrl = entity.getAudioUrl();
            platform = entity.getPlatform();
            if (platform == 0) {
                //设置播放内容id，即vid
                polyvPlayer.seekTo(0);
                polyvPlayer.setVid(audioUrl);
                if (bjyPlayer != null) {
                    bjyPlayer.stop();
                }
            } else if (platform == 1) {
                if (polyvPlayer != null) polyvPlayer.pause();
                seekBar.setProgress(0);
                tvCurtimeLand.setText("00:00");
                // The token is cleared before loadAudio(false), so a play tap during the fetch
                // fetches again with autoplay.
                videoToken = "";
                //视频时长
                tvTottimeLand.setText(entity.getDuration());
                loadAudio(false);
            }
            if (isCache) {
                cacheText.setText("已下载");
                cacheText.setSelected(true);
                cacheImage.setSelected(true);
            } else {
                updateCacheState(entity);
            }
            updateCollectState();
        }
    }

    private boolean onPolyvError(int what) {
        // Any Polyv play error shows one generic toast; the listener returns true after showing
        // it.
        showToast("播放视频失败");
        return true;
    }

    private void onBjyError(PlayerError error) {
        // Appends the BJY error message to the generic failure toast.
        showToast("播放视频失败" + error.getMessage());
    }

    private void onBjyPlayerStatus(PlayerStatus status) {
        switch (status) {
            case STATE_STARTED:
                ivPlayLand.setSelected(true);
                playingState = true;
                break;
            case STATE_PAUSED:
                ivPlayLand.setSelected(false);
                playingState = false;
                break;
            case STATE_STOPPED:
                playingState = false;
                break;
            // Finishing a BJY lesson advances with playNext. An open list dialog is refreshed to
            // the new positions and, with playingState now false, becomes non-selectable.
            case STATE_PLAYBACK_COMPLETED:
                ivPlayLand.setSelected(false);
                playingState = false;
                playNext();
                if (listDialog != null && listDialog.isShowing()) {
                    listDialog.setData(groupList, groupPosition, childPosition);
                    listDialog.setSelectable(playingState);
                }
                break;
        }
    }

    private void onBjyPlayingTime(int curTimeInt, int totTimeInt) {
        if (!seeking) {
            //进度条
            seekBar.setMax(totTimeInt);
            seekBar.setProgress(curTimeInt);
            //视频开始播放的时间
            tvCurtimeLand.setText(Utils.formatDuration(curTimeInt, totTimeInt >= 3600 ? true : false));
        }
    }

    private void onPolyvCompletion() {
        // Looping re-sets the current lesson's vid instead of seeking; otherwise playback advances
        // and an open list dialog follows the new positions.
        if (isLooping) polyvPlayer.setVid(groupList.get(groupPosition).getVipList().get(childPosition).getAudioUrl());
        else {
            playNext();
            if (listDialog != null && listDialog.isShowing()) {
                listDialog.setData(groupList, groupPosition, childPosition);
                listDialog.setSelectable(playingState);
            }
        }
    }

    private void onPolyvPrepared() {
        //设置视频相关信息
        int duration = polyvPlayer.getDuration(); //视频时长
        //设置时长更新
        tvTottimeLand.setText(DateUtils.formatDurationShort(duration));
        tickHandler.sendEmptyMessage(MSG_TICK);
    }

    /**
     * BJY task listener in which only onFinish acts. It holds its own audioUrl, which shadows the
     * activity's field.
     */
    public class AudioDownloadListener implements DownloadListener {
        public String audioUrl;

        public AudioDownloadListener(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        @Override
        public void onPaused(DownloadTask downloadTask) {

        }

        @Override
        public void onError(DownloadTask downloadTask, HttpException e) {

        }

        @Override
        public void onProgress(DownloadTask downloadTask) {

        }

        @Override
        public void onStarted(DownloadTask downloadTask) {

        }

        @Override
        public void onFinish(DownloadTask downloadTask) {
            // Compares the activity's current lesson id with the one this task was created for, so
            // finishing a download of another lesson leaves the current button alone.
            if (!TextUtils.equals(TrainingBContentActivity.this.audioUrl, audioUrl)) return;
            if (cacheText != null && cacheImage != null) {
                cacheText.setText("已下载");
                cacheText.setSelected(true);
                cacheImage.setSelected(true);
            }
        }

        @Override
        public void onDeleted(DownloadTask downloadTask) {

        }
    }


    /**
     * Polyv progress listener that records completion in the download row. onDownload keeps the
     * latest reported total, and onDownloadSuccess writes that value as both percent and total, so
     * percent == total marks the row as done.
     */
    public class PolyvDownloadProgressListener implements IPolyvDownloaderProgressListener2 {
        /**
         * The matching row, looked up lazily on the first success and cached for later calls.
         */
        public DownloadEntity queriedEntity;
        public DownloadEntity entity;
        public DownloadEntityDao dao;
        /**
         * Holds the last total reported by onDownload, not a percentage.
         */
        public long percent;
        /**
         * The weak reference lets the failure toast be skipped once the context has been
         * collected.
         */
        public WeakReference<Context> contextRef;

        public PolyvDownloadProgressListener(Context context, DownloadEntity entity) {
            this.contextRef = new WeakReference<>(context);
            this.entity = entity;
            this.dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason polyvDownloaderErrorReason) {
            // The message is chosen from the failure reason's type and the file type.
            String msg = DownloadErrorMessages.getMessage(polyvDownloaderErrorReason.getType(), entity.getFileType());
            if (contextRef.get() != null) Toast.makeText(contextRef.get(), msg, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onDownloadSuccess(int weight) {
            // With no progress reported, 1 is written so the row gets a nonzero total and passes
            // the total != 0 check in updateCacheState.
            if (percent == 0) percent = 1;
            if (queriedEntity == null)
                queriedEntity = dao.queryBuilder().where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                        DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                        DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                        DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()),
                        DownloadEntityDao.Properties.FileType.eq(entity.getFileType()),
                        DownloadEntityDao.Properties.AudioType.eq(entity.getAudioType())).build().unique();
            // Nothing is recorded if the row was not inserted or no longer matches this lookup,
            // which omits the type and section.
            if (queriedEntity == null) return;
            queriedEntity.setPercent(percent);
            queriedEntity.setTotal(percent);
            dao.update(queriedEntity);
            // audioUrl here is the activity's field, because this class declares none, so the
            // button changes only if the finished vid is the lesson now shown.
            if (!TextUtils.equals(audioUrl, entity.getVid())) return;
            if (cacheText != null && cacheImage != null) {
                cacheText.setText("已下载");
                cacheText.setSelected(true);
                cacheImage.setSelected(true);
            }
        }

        @Override
        public void onDownload(long current, long total) {
            // Only the total is kept; current is not used.
            percent = total;
        }
    }
}
