/*
 * Shows the result of a finished exam paper: once the layout is bound it asks the presenter for
 * the report, and showAnalysis fills the score header, accuracy circle, remark area and
 * per-section question list from the reply. When the record's finish state is 2 and it has an
 * audio path, a MediaPlayer is prepared on a background thread and driven by the play button, by a
 * 10 ms Timer that mirrors its position onto the seek bar, and by the seek bar callbacks; the
 * paused and seeking flags coordinate these. The section list also feeds the answer-analysis
 * screen, whose returned comment counts are merged back, and the restart button. onDestroy stops
 * the timer and releases the player.
 */
package com.lorvono.ydapp.question_exam;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.UMShareAPI;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.module_base.entity.PaperMiddleEntity;
import com.lorvono.module_base.entity.PaperReportEntity;
import com.lorvono.ydapp.entitys.QuestionMap;
import com.lorvono.ydapp.question_bank.SubjectTestInfoActivity;
import com.lorvono.ydapp.question_bank.previous_paper_exam.PaperInfoActivity;
import com.lorvono.ydapp.views.MyCircle;
import com.lorvono.ydapp.views.NoScrollListView;

import app.util.PrefsUtils;
import util.StringUtils;
import app.util.DateUtils;
import app.dialog2.ConfirmDialog;
import com.lorvono.ydapp.http.ApiUrls;
import app.exam.adapter.PaperAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Relies on the base report class for extras, presenter, userId, examType, the media player, the
 * timer fields and the seeking flag, all used below without being declared here.
 */
public class ExamReportActivity extends BaseReportActivity  {
    @BindView(R.id.left_image)
    public ImageView leftImage;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.accuracy)
    public TextView accuracy;
    @BindView(R.id.current_score)
    public TextView currentScore;
    @BindView(R.id.tall_score)
    public TextView tallScore;
    @BindView(R.id.average_score)
    public TextView averageScore;
    @BindView(R.id.error_parser)
    public TextView errorParser;
    @BindView(R.id.all_parser)
    public TextView allParser;
    @BindView(R.id.anew_question)
    public TextView anewQuestion;
    @BindView(R.id.listView)
    public NoScrollListView listView;

    @BindView(R.id.myCircle)
    public MyCircle myCircle;

    public ConfirmDialog exitDialog;

    @BindView(R.id.audio_layout)
    public LinearLayout audioLayout;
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
    @BindView(R.id.remark_text)
    public TextView remarkText;
    @BindView(R.id.remark_layout)
    public LinearLayout remarkLayout;
    @BindView(R.id.view)
    public View view;
    @BindView(R.id.top_layout)
    public LinearLayout topLayout;


    public String videoUrl;

    public int finishState;

    public PaperEntity paperEntity;
    public PaperEntity paperRecord;
    /**
     * Final with a literal initializer, so it is a constant variable and can serve as the case
     * label in onActivityResult.
     */
    public final int requestCode = 1;
    public List<PaperMiddleEntity> paperMiddleList;
    public boolean isNight;
    /**
     * Starts empty, but initData overwrites it with the extra, which is null when the key is
     * absent.
     */
    public String paperRecordId = "";
    public String paperId;
    /** paused: the audio is not playing, so a tap on play starts it; seekPosition: where a drag ends. */
    public boolean paused = true;
    public int seekPosition;

    public ExamReportActivity() {
    }

    /**
     * The activity itself handles every click and seek-bar event; onClick and the tracking
     * callbacks below dispatch on them.
     */
    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        anewQuestion.setOnClickListener(this);
        errorParser.setOnClickListener(this);
        allParser.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        audioSeekBar.setOnSeekBarChangeListener(this);

    }

    @Override
    public int getLayoutId() {
        // Reads the stored night-mode flag, false when unset, and switches to the night theme as a
        // side effect of returning the layout id.
        isNight = (boolean) PrefsUtils.getPreference(this, "isNight", false);
        if (isNight) {
            setTheme(R.style.NightTheme);
        }
        return R.layout.activity_exam_report;
    }

    @Override
    public void initData() {
        super.initData();

        // Both ids go into the report request below; a missing key yields null.
        paperRecordId = extras.getString("paperRecordId");
        paperId = extras.getString("paperId");

        leftLayout.setVisibility(View.VISIBLE);
        leftImage.setBackgroundResource(R.mipmap.test_close);
        title.setText(getResources().getString(R.string.question_report));

        // Everything below the header is filled in later by showAnalysis, so the lists and
        // record are null until the report arrives.
        presenter.getAnalysisReportByPaper(userId, paperId, paperRecordId);
    }

    /**
     * Merges back only comment counts: for a RESULT_OK reply to requestCode, each loaded question
     * whose id appears in the returned QuestionMap takes that entry's comment number. Questions
     * absent from the map keep theirs, and nothing changes before the report has loaded.
     */
    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // The share SDK receives every result first, whatever the codes are.
        UMShareAPI.get(this).onActivityResult(request, result, data);

        switch (result) {
            case RESULT_OK:
                switch (request) {
                    case requestCode: //解析回调结果
                        Bundle extras = data.getExtras();
                        if (null != extras) {
                            QuestionMap map = extras.getParcelable("questionMap");
                            if (null != map) {
                                Map<Long, ExamEntity> map1 = map.getMap();
                                if (null != paperMiddleList && paperMiddleList.size() > 0) {
                                    for (PaperMiddleEntity entity : paperMiddleList) {
                                        List<ExamEntity> questionList = entity.getQuestionList();
                                        if (null != questionList && questionList.size() > 0) {
                                            for (ExamEntity entity1 : questionList) {
                                                ExamEntity entity2 = map1.get(entity1.getId());
                                                if (null != entity2) {
                                                    entity1.setCommentNum(entity2.getCommentNum());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The dialog is built on first use and reused afterwards; confirming closes the report,
     * cancelling leaves it open. Both the back key and the header's left button come here.
     */
    private void showExitDialog() {
        if (null == exitDialog) {
            exitDialog = new ConfirmDialog() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    ExamReportActivity.this.finish();
                }
            };
        }
        exitDialog.show(this, "关闭报告","确认关闭试题报告?", "确认", "稍后再说");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.left_layout:
                showExitDialog();
                break;
            case R.id.anew_question:
                // Ignored until showAnalysis has supplied a paper.
                if (null != paperEntity) {
                    bundle = new Bundle();
                    bundle.putInt("examType", examType);
                    bundle.putSerializable("entity", paperEntity);
                    if (null != paperMiddleList && paperMiddleList.size() > 0) {
                        ArrayList<PaperInfoEntity> paperInfoList = new ArrayList<>();
                        for (PaperMiddleEntity entity : paperMiddleList) {
                            PaperInfoEntity entity1 = new PaperInfoEntity();
                            // Section ids are held as strings and must parse as longs, or this
                            // throws NumberFormatException.
                            entity1.setId(Long.parseLong(entity.getId()));
                            entity1.setTitle(StringUtils.toDisplayText(entity.getTitle()));
                            entity1.setName(entity.getName());
                            entity1.setQuestion(entity.getQuestion());
                            paperInfoList.add(entity1);
                        }

                        bundle.putParcelableArrayList("listEntity", paperInfoList);
                    }
                    // Type 28 opens the subject test page without setting a result; any other type
                    // opens the paper page and reports RESULT_OK to the caller. Either way the
                    // report then finishes.
                    if (examType == 28) {
                        openActivity(SubjectTestInfoActivity.class, bundle);
                    } else {
                        openActivity(PaperInfoActivity.class, bundle);
                        setResult(RESULT_OK);
                    }

                    finish();
                }
                break;
            // Type 1 limits the analysis to the questions openParser keeps by their correct flag;
            // type 2 passes every question.
            case R.id.error_parser:
                openParser(1);
                break;
            case R.id.all_parser:
                openParser(2);
                break;
            case R.id.start_layout:
                // The URL is only set for records with finish state 2; even then, toggleAudio does
                // nothing until the background thread has assigned the player.
                if (!TextUtils.isEmpty(videoUrl)) {
                    toggleAudio();
                } else {
                    showToast("暂无音频解析");
                }
                break;
        }
    }

    /**
     * Flips paused and the button icon on each tap. The progress timer is created on the first
     * play only; afterwards it keeps running and relies on paused to skip updates.
     */
    private void toggleAudio() {
        if (null != mediaPlayer) {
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
        // Guarded so repeated plays never schedule a second timer.
        if (null == progressTimer) {
            progressTimer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // While the user drags, ticks are dropped so the timer does not pull the thumb
                    // back under the finger.
                    if (seeking) return;

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Checked again on the UI thread because a pause can happen between
                            // posting and running this update.
                            if (paused) return;

                            if (null != mediaPlayer) {
                                audioProgressText.setText(DateUtils.formatClock(mediaPlayer.getCurrentPosition()) + "/");
                                audioZongProgress.setText(DateUtils.formatClock(mediaPlayer.getDuration()));
                                // Float maths maps the position to bar units: with a max of 100,
                                // 30000 ms into a 120000 ms track gives 100 * 30000 / 120000 = 25.
                                float time1 = mediaPlayer.getCurrentPosition();
                                float time2 = mediaPlayer.getDuration();
                                float max = audioSeekBar.getMax();
                                audioSeekBar.setProgress((int) (max * time1 / time2));
                            }
                        }
                    });
                }
            };

            // Runs at once and then every 10 ms on the timer's own thread.
            progressTimer.schedule(progressTask, 0, 10);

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
        if (null != mediaPlayer) {
            // seekPosition was last set by onProgressChanged, so the player jumps to where the
            // drag ended.
            mediaPlayer.seekTo(seekPosition);
        }
        // Cleared only after the seek so the next tick reads the new position.
        seeking = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress,  fromUser);
        if (null != mediaPlayer) {
            // Integer maths in the reverse direction: progress 25 on a 100-step bar with a 120000
            // ms track gives 25 * 120000 / 100 = 30000 ms. fromUser is not checked, so
            // timer-driven updates also refresh this value.
            seekPosition = progress * mediaPlayer.getDuration() / seekBar.getMax();
        }
    }

    @Override
    public void showAnalysis(PaperReportEntity entity) {
        super.showAnalysis(entity);
        // The paper and section list are kept for the restart and analysis buttons; either may be
        // null, and those handlers check for it.
        paperEntity = entity.getPaper();
        if (null != paperEntity) {
            name.setText(StringUtils.toDisplayText(paperEntity.getName()));
        }
        paperRecord = entity.getPaperRecord();
        paperMiddleList = entity.getPaperMiddleList();

        if (null != paperRecord) {
            String accuracyNum = paperRecord.getAccuracy();
            if (!TextUtils.isEmpty(accuracyNum)) {
                // The accuracy string must parse as a float; the circle is set to it and then
                // animated up from 0.
                myCircle.setProgress(Float.parseFloat(accuracyNum));
                myCircle.animateProgress(0f, Float.parseFloat(accuracyNum));
                accuracy.setText(accuracyNum);
            }
            currentScore.setText(paperRecord.getUserScore() + "分");
            tallScore.setText(paperRecord.getMaxScore() + "分");
            averageScore.setText(paperRecord.getAverage() + "分");
            finishState = paperRecord.getFinish();
            // Remark text and audio are only handled when the record's finish state is 2; for
            // other states both areas are left untouched and videoUrl stays null.
            if (finishState == 2) {
                videoUrl = paperRecord.getVideoUrl();
                String content = StringUtils.toDisplayText(paperRecord.getContent());
                // The remark container is shown if either audio or text exists; each inner part is
                // then shown only for its own content.
                if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(content)) {
                    remarkLayout.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(videoUrl)) {
                    audioLayout.setVisibility(View.VISIBLE);
                    // The player is created off the UI thread; the labels are updated back on it
                    new Thread(() -> {
                        // MediaPlayer.create prepares synchronously and returns null on failure,
                        // in which case no player is set up.
                        mediaPlayer = MediaPlayer.create(ExamReportActivity.this, Uri.parse(ApiUrls.MEDIA_BASE_URL + videoUrl));
                        if (null == mediaPlayer) return;
                        // The report may have been closed while the audio loaded; onDestroy then
                        // found no player, so this one is released here.
                        if (isDestroyed()) {
                            mediaPlayer.release();
                            return;
                        }
                        // Shows position and total length as soon as the player exists, before any
                        // playback.
                        runOnUiThread(() -> {
                            audioProgressText.setText(DateUtils.formatClock(mediaPlayer.getCurrentPosition()) + "/");
                            audioZongProgress.setText(DateUtils.formatClock(mediaPlayer.getDuration()));
                        });
                        // Listeners are attached only after creation; onCompletion below is one of
                        // the callbacks they reach.
                        mediaPlayer.setOnPreparedListener(ExamReportActivity.this);
                        mediaPlayer.setOnBufferingUpdateListener(ExamReportActivity.this);
                        mediaPlayer.setOnCompletionListener(ExamReportActivity.this);
                        mediaPlayer.setOnErrorListener(ExamReportActivity.this);
                    }).start();
                }
                if (!TextUtils.isEmpty(content)) {
                    remarkText.setVisibility(View.VISIBLE);
                    remarkText.setText(content);
                }
            }
        }
        if (null != paperMiddleList && paperMiddleList.size() > 0) {
            // Numbers questions across all sections in order: sections of 3 and 2 questions get
            // positions 0-2 and 3-4. Sections with a null or empty list are skipped without using
            // a number.
            int index = -1;
            for (int i = 0; i < paperMiddleList.size(); i++) {
                List<ExamEntity> questionList = paperMiddleList.get(i).getQuestionList();
                if (null != questionList && questionList.size() > 0) {
                    for (int j = 0; j < questionList.size(); j++) {
                        index++;
                        questionList.get(j).setExamPosition(index);
                    }
                }
                paperMiddleList.get(i).setQuestionList(questionList);
            }
            // The adapter is only created when there is at least one section; an empty report
            // leaves the list without one.
            PaperAdapter middleAdapter = new PaperAdapter(this, paperMiddleList);
            listView.setAdapter(middleAdapter);
        }
    }

    /**
     * Builds the input for the analysis screen. Every section is listed, but a question enters the
     * id-keyed map, in section order, only if type is not 1 or its getCorrect() is non-zero; a
     * repeated id replaces the earlier question while keeping its first slot. With no sections
     * nothing happens, not even a toast.
     */
    public void openParser(int type) {
        Map<Long, ExamEntity> map = new LinkedHashMap<>();
        if (null != paperMiddleList && paperMiddleList.size() > 0) {
            ArrayList<PaperInfoEntity> list = new ArrayList<>();
            for (int j = 0; j < paperMiddleList.size(); j++) {
                PaperInfoEntity entity = new PaperInfoEntity();
                entity.setId(Long.parseLong(paperMiddleList.get(j).getId()));
                entity.setName(paperMiddleList.get(j).getName());
                entity.setQuestion(paperMiddleList.get(j).getQuestion());
                List<ExamEntity> questionList = paperMiddleList.get(j).getQuestionList();
                if (null != questionList && questionList.size() > 0) {
                    for (int i = 0; i < questionList.size(); i++) {
                        ExamEntity entity1 = questionList.get(i);
                        if (type == 1) { //错题解析
                            if (entity1.getCorrect() == 0) {
                                continue;
                            }
                        }
                        map.put(entity1.getId(), entity1);
                    }
                }
                list.add(entity);
            }
            // An empty map, for example type 1 with every question filtered out, shows a toast
            // instead of opening the screen.
            if (map.size() > 0) {
                Bundle bundle = new Bundle();
                // The report's exam type is translated for the analysis screen: 27 becomes 14 and
                // 28 becomes 29; other types send no examType.
                if (examType == 27) {
                    bundle.putInt("examType", 14);
                } else if (examType == 28) {
                    bundle.putInt("examType", 29);
                }
                // If the report included no paper, the paper name is sent as null.
                bundle.putString("paperName", null != paperEntity ? paperEntity.getName() : null);
                QuestionMap questionMap = new QuestionMap();
                questionMap.setMap(map);
                bundle.putParcelable("examEntityMap", questionMap);
                bundle.putParcelableArrayList("paperInfoList", list);
                // The reply returns through onActivityResult with requestCode, where comment
                // counts are merged.
                startPageForResult(LookParserQuestionActivity.class, bundle, requestCode);
            } else {
                showToast("无错题");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Set first so any UI update the timer has already posted returns without touching the
        // views.
        paused = true;
        if (null != progressTimer) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (null != progressTask) {
            progressTask.cancel();
            progressTask = null;
        }
        // Stopped only while playing, then released.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        // The share SDK is released before the base teardown runs.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Playback is paused when the screen leaves the foreground; paused also halts the timer's
        // UI updates, and the user must tap play to resume.
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            paused = true;
            mediaPlayer.pause();
            audioStartImage.setBackgroundResource(R.mipmap.audio_play);
        }
        super.onPause();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        super.onCompletion(mp);
        // Resets the bar, seekPosition and label to the start; with paused true, the next tap
        // calls start, which replays the track from the beginning.
        audioSeekBar.setProgress(seekPosition = 0);
        audioStartImage.setBackgroundResource(R.mipmap.audio_play);
        audioProgressText.setText("00:00" + "/");
        if (null != mediaPlayer) {
            paused = true;
        }
    }

}
