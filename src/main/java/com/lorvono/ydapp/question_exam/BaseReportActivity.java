/*
 * Base activity for report screens. It creates the report presenter and reads the exam type from
 * the intent. It also declares the media-player, seek-bar and report-view callbacks as empty
 * defaults that subclasses override. getLayoutId returns 0, so a subclass has to return its own
 * layout.
 */
package com.lorvono.ydapp.question_exam;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.SeekBar;

import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.PaperReportEntity;

import java.util.Timer;
import java.util.TimerTask;

import app.report.PaperReportContract;
import app.report.PaperReportPresenter;

public class BaseReportActivity extends BaseMvpActivity<PaperReportPresenter>
        implements PaperReportContract.PaperReportView,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        SeekBar.OnSeekBarChangeListener {
    public MediaPlayer mediaPlayer;
    public Bundle extras;

    // 自定义参数
    public int examType;
    /**
     * Playback state shared with subclasses; seeking, finished and isPrepared start false, and
     * autoPlay starts true.
     */
    public boolean seeking = false;
    public Timer progressTimer;
    public TimerTask progressTask;
    public int duration;
    public boolean finished = false;

    public boolean isPrepared;
    public boolean autoPlay = true;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initPresenter() {
        presenter = new PaperReportPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
    }

    /**
     * Read here, as the report screens call super.initData() and read the extras after it (they
     * set their own views up in initView without the base's).
     */
    @Override
    public void initData() {
        extras = getIntent().getExtras();
        // Defaults to 0 when the extra is absent; getExtras() has to be non-null at this point.
        examType = extras.getInt("examType", 0);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onModuleUnlocked() {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call
        // onCompletion.
        return false;
    }

    @Override
    public void showPaperReport(PaperReportEntity result) {

    }

    @Override
    public void showWeekReport(PaperReportEntity result) {

    }

    @Override
    public void showAnalysis(PaperReportEntity reportData) {

    }

    @Override
    public void onSmsSent() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
