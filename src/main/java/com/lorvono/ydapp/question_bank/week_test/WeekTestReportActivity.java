/*
 * Shows the result of a finished week test: an accuracy circle, the tested points, the creation
 * time, an optional written comment and, when the entity's status is 2, an audio explanation with
 * play/pause and a seek bar. initData reads the entity, starts loading the audio on a worker
 * thread and asks the presenter for the report, which comes back in showWeekReport. Playback state
 * is shared between the UI thread and a 10 ms Timer through the inherited mediaPlayer,
 * progressTimer, progressTask and seeking fields, plus paused and seekPosition here. The player
 * and seek-bar callbacks update these fields, and onDestroy tears the timer down before it
 * releases the player.
 */
package com.lorvono.ydapp.question_bank.week_test;

import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.module_base.entity.PaperReportEntity;
import com.lorvono.ydapp.entitys.WeekTestEntity;
import com.lorvono.ydapp.question_exam.BaseReportActivity;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;
import com.lorvono.ydapp.views.MyCircle;

import util.LogUtils;
import app.util.DateUtils;
import app.util.PrefsUtils;
import util.StringUtils;
import com.lorvono.ydapp.http.ApiUrls;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WeekTestReportActivity extends BaseReportActivity {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.myCircle)
    public MyCircle myCircle;
    @BindView(R.id.accuracy)
    public TextView accuracy;
    @BindView(R.id.point_subject_text)
    public TextView pointSubjectText;
    @BindView(R.id.textView2)
    public TextView textView2;
    @BindView(R.id.evaluation_layout)
    public LinearLayout evaluationLayout;
    @BindView(R.id.audio_start_image)
    public ImageView audioStartImage;
    @BindView(R.id.start_layout)
    public LinearLayout startLayout;
    @BindView(R.id.audio_seekBar)
    public SeekBar audioSeekBar;
    @BindView(R.id.audio_progress_text)
    public TextView audioProgressText;
    @BindView(R.id.audio_zong_progress)
    public TextView audioZongProgress;
    @BindView(R.id.audio_layout)
    public LinearLayout audioLayout;
    @BindView(R.id.content_text)
    public TextView contentText;
    @BindView(R.id.week_test_time)
    public TextView weekTestTime;
    @BindView(R.id.error_analysis)
    public TextView errorAnalysis;
    @BindView(R.id.look_question)
    public TextView lookQuestion;
    @BindView(R.id.report_layout)
    public LinearLayout reportLayout;
    /**
     * Read from the extras in initData; later used for the report request, the point names and the
     * analysis screen.
     */
    public WeekTestEntity weekTest;
    public int status;
    public String audioUrl;
    /** The night look (pref "isNight"); paused: the audio is not playing, so a tap on play starts it; seekPosition: where a drag ends. */
    public boolean nightMode;
    public boolean paused = true;
    public int seekPosition;

    @Override
    public int getLayoutId() {
        // The theme has to be applied before the returned layout is inflated. The flag is also
        // kept for the button colours chosen in initData.
        nightMode = (boolean) PrefsUtils.getPreference(this, "isNight", false);
        if (nightMode) {
            setTheme(R.style.NightTheme);
        }
        return R.layout.activity_week_test_report;
    }

    @Override
    public void initData() {
        super.initData();
        weekTest = (WeekTestEntity) extras.getSerializable("entity");
        status = weekTest.getStatus();
        title.setText("智能组卷报告");
        if (status == 2) {
            audioUrl = StringUtils.toSafeString(weekTest.getVideoUrl());
            // An empty URL leaves the audio section hidden, and start_layout then only shows a
            // toast.
            if (!TextUtils.isEmpty(audioUrl)) {
                evaluationLayout.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.VISIBLE);
                // MediaPlayer.create prepares the source synchronously, which can block on the
                // network, so it runs off the UI thread. It returns null when the source cannot be
                // opened.
                new Thread(() -> {
                    mediaPlayer = MediaPlayer.create(this, Uri.parse(ApiUrls.MEDIA_BASE_URL + audioUrl));
                    if (mediaPlayer == null) {
                        return;
                    }
                    // The screen was left while the source was being prepared, and onDestroy found
                    // no player to release, so it is released here.
                    if (isDestroyed()) {
                        mediaPlayer.release();
                        return;
                    }
                    runOnUiThread(() -> {
                        audioProgressText.setText(DateUtils.formatClock(mediaPlayer.getCurrentPosition()) + "/");
                        audioZongProgress.setText(DateUtils.formatClock(mediaPlayer.getDuration()));
                    });
                    // The activity itself is registered for all four callbacks, so they arrive in
                    // this activity's listener methods.
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnBufferingUpdateListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnErrorListener(this);
                }).start();
            }
        }
        // Both buttons need a GradientDrawable background for these casts to succeed. A stroke
        // width of 0 drops any outline, and only the fill colour depends on nightMode.
        GradientDrawable bgLookQuestion = (GradientDrawable) lookQuestion.getBackground();
        bgLookQuestion.setStroke(0, 0);
        GradientDrawable bgErrorAnalysis = (GradientDrawable) errorAnalysis.getBackground();
        bgErrorAnalysis.setStroke(0, 0);
        if (nightMode) {
            bgLookQuestion.setColor(ContextCompat.getColor(WeekTestReportActivity.this, R.color.color_264d99));
            bgErrorAnalysis.setColor(ContextCompat.getColor(WeekTestReportActivity.this, R.color.color_264d99));
        } else {
            bgErrorAnalysis.setColor(ContextCompat.getColor(WeekTestReportActivity.this, R.color.color_main));
            bgLookQuestion.setColor(ContextCompat.getColor(WeekTestReportActivity.this, R.color.color_main));
        }
        // The report arrives later through showWeekReport.
        presenter.getWeekReport(weekTest.getId());
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        lookQuestion.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        audioSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.look_question://查看解析
                Bundle bundle = new Bundle();
                bundle.putInt("examType", 13);
                bundle.putSerializable("entity", weekTest);
                openActivity(LookParserQuestionActivity.class, bundle);
                break;
            case R.id.start_layout://开始播放
                // Even with a URL, the tap does nothing in toggleAudioPlayback while mediaPlayer
                // is still null, that is, not yet created or never created.
                if (TextUtils.isEmpty(audioUrl)) {
                    showToast("暂无音频解析");
                    return;
                }
                toggleAudioPlayback();
                break;
        }
    }

    /**
     * paused doubles as the toggle state: true means the next tap starts playback, false means it
     * pauses. The progress timer is started before start() so the labels follow playback at once.
     * A pause never stops the timer; only its ticks are skipped.
     */
    private void toggleAudioPlayback() {
        if (mediaPlayer != null) {
            if (paused) {
                paused = false;
                startProgressTimer();
                mediaPlayer.start();
                audioStartImage.setBackgroundResource(R.mipmap.audio_stop);
            } else {
                paused = true;
                mediaPlayer.pause();
                audioStartImage.setBackgroundResource(R.mipmap.audio_play);
            }
        }
    }

    private void startProgressTimer() {
        // The null check makes the timer a one-off: repeated play taps reuse the same timer until
        // onDestroy cancels it.
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // Checked on the timer thread so that playback position does not overwrite a
                    // drag in progress.
                    if (seeking) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checked on the UI thread because a pause or onDestroy can happen
                            // between posting and running this block.
                            if (paused) {
                                return;
                            }
                            if (mediaPlayer != null) {
                                audioProgressText.setText(DateUtils.formatClock(mediaPlayer.getCurrentPosition()) + "/");
                                audioZongProgress.setText(DateUtils.formatClock(mediaPlayer.getDuration()));
                                // Position is scaled to the seek bar range. For example, 30000 ms
                                // of 120000 ms on a bar with max 100 gives 100 * 30000 / 120000 =
                                // 25.
                                float pro = (float) mediaPlayer.getCurrentPosition();
                                float du = (float) mediaPlayer.getDuration();
                                float ss = (float) audioSeekBar.getMax();
                                audioSeekBar.setProgress((int) (ss * pro / du));
                            }
                        }
                    });
                }
            };
            // No initial delay and a 10 ms period, so the labels refresh up to a hundred times a
            // second while playing.
            progressTimer.schedule(progressTask, 0, 10);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        super.onCompletion(mp);
        // Resets the bar and the stored seek target. With paused set, the next tap calls start(),
        // which after completion replays from the beginning.
        audioSeekBar.setProgress(seekPosition = 0);
        audioStartImage.setBackgroundResource(R.mipmap.audio_play);
        audioProgressText.setText("00:00/");
        if (mediaPlayer != null) {
            paused = true;
        }
    }

    @Override
    public void onDestroy() {
        // Setting paused first makes any UI block the timer has already queued return before it
        // touches the player released below.
        paused = true;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses playback and restores the play icon. paused is kept in step so
        // the next tap resumes.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            paused = true;
            mediaPlayer.pause();
            audioStartImage.setBackgroundResource(R.mipmap.audio_play);
        }
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        LogUtils.log("onPrepared。。。。");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (mediaPlayer != null) {
            // Converts bar units back to milliseconds. For example, progress 50 of max 100 on a
            // 200000 ms track gives 50 * 200000 / 100 = 100000. This also runs for timer-driven
            // updates, but onStopTrackingTouch only uses the value left at the end of a drag.
            seekPosition = (progress * mediaPlayer.getDuration()) / seekBar.getMax();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        if (mediaPlayer != null) {
            // The seek happens once, on release, instead of on every progress change during the
            // drag.
            mediaPlayer.seekTo(seekPosition);
        }
        seeking = false;
    }

    @Override
    public void showWeekReport(PaperReportEntity paperReportEntity) {
        super.showWeekReport(paperReportEntity);
        // The comment block is shown only when the report carries text. Otherwise evaluationLayout
        // keeps whatever visibility the audio setup gave it.
        String content = StringUtils.toSafeString(paperReportEntity.getContent());
        if (!TextUtils.isEmpty(content)) {//点评
            evaluationLayout.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
        }
        PaperEntity paperEntity = paperReportEntity.getPaperRecord();
        // Accuracy arrives as a string and must parse as a float. The circle is set to that value
        // and then animated up from 0.
        String accuracy = paperEntity.getAccuracy();//正确率
        if (!TextUtils.isEmpty(accuracy)) {
            myCircle.setProgress(Float.parseFloat(accuracy));
            myCircle.animateProgress(0f, Float.parseFloat(accuracy));
            this.accuracy.setText(accuracy);
        }
        //考点
        StringBuffer sb = new StringBuffer();
        List<WeekTestEntity> list = weekTest.getParentPointList();
        if (list != null && list.size() > 0) {
            // Joins point names with commas and no trailing separator, so names A, B and C become
            // "A,B,C". An empty or missing list leaves the text empty.
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    sb.append(list.get(i).getName());
                } else {
                    sb.append(list.get(i).getName() + ",");
                }
            }
        }
        pointSubjectText.setText(sb.toString());
        //时间
        weekTestTime.setText(StringUtils.toSafeString(paperEntity.getCreateTime()));
    }
}
