/*
 * Shows the report for one finished mock paper record. initData asks the presenter for the report
 * by the paperRecordId extra. showAnalysis then fills one of two layouts: the unregistered one
 * (accuracy ring, scores, teacher voice and text remark, expandable type report) or the registered
 * one (scores, teacher remark, exam info, phone booking). It may then block the page with a
 * share-to-unlock dialog. Clicks lead to sharing, ranking, the answer analysis screen, a redo, or
 * the data form, and the analysis screen and form report back through onActivityResult. The voice
 * remark plays on the shared mediaPlayer, where isPaused, seeking and seekPosition tie the play
 * button, seek bar and a 10 ms progress timer together until onDestroy releases them.
 */
package com.lorvono.ydapp.question_exam;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.ApplyExamInfoEntity;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.module_base.entity.MockReportSubjectEntity;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.module_base.entity.PaperMiddleEntity;
import com.lorvono.module_base.entity.PaperReportEntity;
import com.lorvono.ydapp.entitys.QuestionMap;
import com.lorvono.ydapp.question_bank.previous_paper_exam.PaperInfoActivity;
import com.lorvono.ydapp.question_exam.adapters.MockRecommendAdapter;
import com.lorvono.ydapp.views.MyCircle;
import com.lorvono.library_widget.NoScrollExpandableListView;

import app.util.DateUtils;
import util.StringUtils;
import app.util.PhoneUtils;
import app.dialog2.ConfirmDialog;
import dialogs.BaseActionDialog;
import dialogs.ShareBoardStyle;
import com.lorvono.ydapp.http.ApiUrls;
import shared.app.core.exam.adapters.ParserExpandAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 模考报告
 */
public class MockReportActivity extends BaseReportActivity implements ExpandableListView.OnGroupClickListener {
    /**
     * Views of activity_mock_report bound by ButterKnife; initView and initData use them directly,
     * so each id listed here must exist in that layout.
     */
    @BindView(R.id.left_image)
    public ImageView leftImage;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_image)
    public ImageView rightImage;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.myCircle)
    public MyCircle myCircle;
    @BindView(R.id.accuracy)
    public TextView accuracy;
    @BindView(R.id.current_score)
    public TextView currentScore;
    @BindView(R.id.average_score)
    public TextView averageScore;
    @BindView(R.id.ranking_layout)
    public LinearLayout rankingLayout;
    @BindView(R.id.open_close_image)
    public ImageView openCloseImage;
    @BindView(R.id.content_analyze)
    public TextView contentAnalyze;
    @BindView(R.id.open_close_layout)
    public LinearLayout openCloseLayout;
    @BindView(R.id.expandableList)
    public NoScrollExpandableListView expandableList;
    @BindView(R.id.error_parser)
    public TextView errorParser;
    @BindView(R.id.all_parser)
    public TextView allParser;
    @BindView(R.id.anew_question)
    public TextView anewQuestion;
    @BindView(R.id.audio_start_image)
    public ImageView audioStartImage;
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
    @BindView(R.id.bottom_view)
    public View bottomView;
    @BindView(R.id.audio_layout)
    public LinearLayout audioLayout;
    @BindView(R.id.perfect_button)
    public Button perfectButton;
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;
    @BindView(R.id.start_layout)
    public LinearLayout startLayout;
    @BindView(R.id.change_perfect_button)
    public Button changePerfectButton;
    @BindView(R.id.no_apply_scroll_layout)
    public NestedScrollView noApplyScrollLayout;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.consultImage)
    public ImageView consultImage;
    @BindView(R.id.total_score_text)
    public TextView totalScoreText;
    @BindView(R.id.politics_score_text)
    public TextView politicsScoreText;
    @BindView(R.id.english_score_text)
    public TextView englishScoreText;
    @BindView(R.id.west_score_text)
    public TextView westScoreText;
    @BindView(R.id.school_layout)
    public LinearLayout schoolLayout;
    @BindView(R.id.target_subject_text)
    public TextView targetSubjectText;
    @BindView(R.id.area_text)
    public TextView areaText;
    @BindView(R.id.subscribe_layout)
    public LinearLayout subscribeLayout;
    @BindView(R.id.perfect_data_layout)
    public LinearLayout perfectDataLayout;
    @BindView(R.id.apply_scroll_layout)
    public NestedScrollView applyScrollLayout;
    @BindView(R.id.paper_name_text)
    public TextView paperNameText;
    @BindView(R.id.accuracy_text)
    public TextView accuracyText;
    @BindView(R.id.current_score_text)
    public TextView currentScoreText;
    @BindView(R.id.average_score_text)
    public TextView averageScoreText;
    @BindView(R.id.mobile_edit)
    public EditText mobileEdit;
    @BindView(R.id.make_button)
    public Button makeButton;
    @BindView(R.id.make_success_text)
    public TextView makeSuccessText;
    @BindView(R.id.apply_info_text)
    public TextView applyInfoText;

    /**
     * Paper of the current report, replaced on every showAnalysis; ranking, redo, lock unlocking
     * and the analysis screen read it, and ranking does nothing while it is null.
     */
    public PaperEntity paper;
    /**
     * The user's record for this paper: scores, accuracy, voice remark, mobile and form ids; the
     * share link, the booking button and the form-based redo and analysis paths read it.
     */
    public PaperEntity paperRecord;
    /**
     * Sections of the paper with their questions; redo and the analysis screen build their lists
     * from it, and comment counts returned from the analysis screen are written back into its
     * questions.
     */
    public List<PaperMiddleEntity> paperMiddleList;
    // 语音点评
    public String videoUrl;
    /**
     * Finish value of the record; the voice and text remark are considered only when it is 2.
     */
    public int finishStatus;
    public ParserExpandAdapter expandAdapter;
    /**
     * Built on the first close request and reused for every later one.
     */
    public ConfirmDialog confirmDialog;
    /**
     * Share-to-unlock dialog, created only when the report's lock still needs more than zero
     * shares.
     */
    public BaseActionDialog lockDialog;
    /**
     * Lock from the last report; its num is the count of shares still needed and drops by one per
     * unlock handled in onModuleUnlocked.
     */
    public LockEntity lock;
    /**
     * Picks share platform and button wording: "weChatGroup", "weChatCircle" or "tentGroup"; any
     * other value leaves the button text unset and makes the dialog's action do nothing.
     */
    public String lockType;
    /**
     * Kept across reloads so a later report only swaps new data into the same adapter.
     */
    public MockRecommendAdapter recommendAdapter;
    /**
     * Type report groups from the last report; each group with advice text gets an advice entry
     * prepended before it is shown.
     */
    public List<MockReportSubjectEntity> questionTypeList;

    //查看解析
    public final int requestLookParser = 0x01;
    //完善信息
    public final int requestPerfectData = 0x02;
    /**
     * Advice text from the report after StringUtils.toText; the unregistered layout shows it in
     * the foldable analysis text, the registered one behind a bold label.
     */
    public String info;
    /**
     * Read once from the launch extras; both the first load and the reload after the data form use
     * it.
     */
    public String paperRecordId;
    /** isPaused: the audio is not playing, so a tap on play starts it; seekPosition: where a drag ends. */
    public boolean isPaused = true;
    public int seekPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mock_report;
    }

    /**
     * Registers this activity as click handler for every tappable view and as the seek bar
     * listener; onClick dispatches by view id, so a new button needs both a line here and a case
     * there.
     */
    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        rankingLayout.setOnClickListener(this);
        perfectButton.setOnClickListener(this);
        changePerfectButton.setOnClickListener(this);
        errorParser.setOnClickListener(this);
        allParser.setOnClickListener(this);
        anewQuestion.setOnClickListener(this);
        openCloseLayout.setOnClickListener(this);
        expandableList.setOnGroupClickListener(this);
        startLayout.setOnClickListener(this);
        audioSeekBar.setOnSeekBarChangeListener(this);
        perfectButton.setOnClickListener(this);
        consultImage.setOnClickListener(this);
        makeButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Read after super.initData, since extras is used here; the report request at the end of
        // this method depends on it.
        paperRecordId = extras.getString("paperRecordId");

        rightLayout.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setBackgroundResource(R.mipmap.course_share);
        title.setText(getResources().getString(R.string.question_report));

        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The recommendation list can't scroll vertically by itself, so its rows move only with
        // whatever contains it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The loaded report is drawn by showAnalysis; the same request is sent again when the data
        // form returns OK.
        presenter.getAnalysisReport(userId, paperRecordId);
    }

    @Override
    public void showAnalysis(PaperReportEntity entity) {
        // Redraws the page from one report: the bottom bar by recordType, one of two layouts by
        // examType, then the lock dialog.
        super.showAnalysis(entity);
        int recordType = entity.getRecordType();
        // Record type 0 shows the bottom bar and its divider; any other type hides both.
        if (recordType == 0) {
            bottomView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        paper = entity.getPaper();
        paperRecord = entity.getPaperRecord();
        paperMiddleList = entity.getPaperMiddleList();
        info = StringUtils.toText(entity.getInfo());
        // All three containers are hidden first, so a reload never leaves the previous layout
        // showing and an examType other than 0 or 1 shows neither.
        name.setVisibility(View.GONE);
        noApplyScrollLayout.setVisibility(View.GONE);
        applyScrollLayout.setVisibility(View.GONE);
        int examType = entity.getExamType();
        if (examType == 0) {  //未报名
            name.setVisibility(View.VISIBLE);
            noApplyScrollLayout.setVisibility(View.VISIBLE);
            //试卷名称
            if (paper != null) {
                name.setText(StringUtils.toText(paper.getName()));
            }

            if (paperRecord != null) {
                //正确率
                String accuracy = paperRecord.getAccuracy();
                // Accuracy is a numeric string such as "85.5"; the ring is set to it and animated
                // up from 0, and an empty value leaves ring and label untouched.
                if (!TextUtils.isEmpty(accuracy)) {
                    myCircle.setProgress(Float.parseFloat(accuracy));
                    myCircle.animateProgress(0, Float.parseFloat(accuracy));
                    this.accuracy.setText(accuracy);
                }
                //本次成绩
                currentScore.setText(StringUtils.toText(paperRecord.getUserScore()));
                //平均成绩
                averageScore.setText(StringUtils.toText(paperRecord.getAverage()));
                finishStatus = paperRecord.getFinish();
                if (finishStatus == 2) {
                    videoUrl = paperRecord.getVideoUrl();
                    String remarkString = StringUtils.toText(paperRecord.getContent());
                    // The remark block appears when either a voice file or a text remark exists;
                    // each part inside is shown only when its own value is present.
                    if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(remarkString)) {
                        remarkLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(videoUrl)) {
                            audioLayout.setVisibility(View.VISIBLE);
                            // MediaPlayer.create prepares the audio synchronously, here from a
                            // network address, so it runs off the main thread; only the label
                            // updates go back through runOnUiThread.
                            new Thread(() -> {
                                mediaPlayer = MediaPlayer.create(this, Uri.parse(ApiUrls.AUDIO_BASE_URL + videoUrl));
                                // create() returns null when the audio can't be loaded
                                if (mediaPlayer == null) {
                                    return;
                                }
                                // The report may have been closed while the audio loaded;
                                // onDestroy then found no player, so this one is released here.
                                if (isDestroyed()) {
                                    mediaPlayer.release();
                                    return;
                                }
                                runOnUiThread(() -> {
                                    // Shows the start position and total length as soon as the
                                    // audio is loaded, before any tap starts the progress timer.
                                    audioProgressText.setText(DateUtils.formatClock(mediaPlayer.getCurrentPosition()) + "/");
                                    audioZongProgress.setText(DateUtils.formatClock(mediaPlayer.getDuration()));
                                });
                                mediaPlayer.setOnPreparedListener(MockReportActivity.this);
                                mediaPlayer.setOnBufferingUpdateListener(MockReportActivity.this);
                                mediaPlayer.setOnCompletionListener(MockReportActivity.this);
                                mediaPlayer.setOnErrorListener(MockReportActivity.this);
                            }).start();
                        }
                        if (!TextUtils.isEmpty(remarkString)) {
                            remarkText.setVisibility(View.VISIBLE);
                            remarkText.setText(remarkString);
                        }
                    }
                }
            }
            //题型报告
            questionTypeList = entity.getQuestionTypeMap();
            // Each type with advice text gets a new first child named after the type plus "学习方法建议"
            // that carries the advice, so the advice leads its group; types without advice stay as
            // they are.
            if (questionTypeList != null && !questionTypeList.isEmpty()) {
                for (int i = 0; i < questionTypeList.size(); i++) {
                    MockReportSubjectEntity subjectEntity = questionTypeList.get(i);
                    //学习建议
                    String learnAdvice = subjectEntity.getInfo();
                    if (!TextUtils.isEmpty(learnAdvice)) {
                        String name = subjectEntity.getName();
                        MockReportSubjectEntity subject = new MockReportSubjectEntity();
                        subject.setName(name + "学习方法建议");
                        subject.setInfo(learnAdvice);
                        subjectEntity.getSubjectList().add(0, subject);
                    }
                }
            }
            //学习建议
            contentAnalyze.setText(info);
            if (questionTypeList != null && !questionTypeList.isEmpty()) {
                // Every group is expanded once here, for example groups 0, 1 and 2 for three
                // types, and onGroupClick keeps them open, so the whole type report stays visible.
                expandAdapter = new ParserExpandAdapter(this, questionTypeList);
                expandableList.setAdapter(expandAdapter);
                for (int i = 0; i < questionTypeList.size(); i++) {
                    expandableList.expandGroup(i);
                }
            }
        } else if (examType == 1) {  //已报名
            applyScrollLayout.setVisibility(View.VISIBLE);
            if (paper != null) {
                //试卷名称
                paperNameText.setText(StringUtils.toText(paper.getName()));
            }
            // The registered layout adds the "%" and "分" units itself, while the ring layout shows
            // the raw values.
            if (paperRecord != null) {
                //正确率
                String accuracy = paperRecord.getAccuracy();
                if (!TextUtils.isEmpty(accuracy)) {
                    accuracyText.setText(accuracy + "%");
                }
                //本次成绩
                currentScoreText.setText(paperRecord.getUserScore() + "分");
                //平均成绩
                averageScoreText.setText(paperRecord.getAverage() + "分");
            }
            if (TextUtils.isEmpty(info)) {
                applyInfoText.setVisibility(View.GONE);
            } else {
                applyInfoText.setVisibility(View.VISIBLE);
                applyInfoText.setText("老师评语: " + info);
                SpannableStringBuilder style = new SpannableStringBuilder(applyInfoText.getText().toString());
                // Characters 0 to 5 cover the label "老师评语:", four characters plus the colon,
                // making it bold and main-colored while the advice after it stays plain.
                style.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置指定位置文字的颜色
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_main)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                applyInfoText.setText(style);
            }
            //是否完善
            if (entity.isUserExam()) {
                // When isUserExam() is true only the perfect-data prompt shows; otherwise the
                // school, score and booking parts show, and the recommendation list stays hidden
                // unless the info has a non-empty applyExamList.
                perfectDataLayout.setVisibility(View.VISIBLE);
                schoolLayout.setVisibility(View.GONE);
                subscribeLayout.setVisibility(View.GONE);
            } else {
                perfectDataLayout.setVisibility(View.GONE);
                schoolLayout.setVisibility(View.VISIBLE);
                subscribeLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                ApplyExamInfoEntity userInfo = entity.getApplyExamInfo();
                if (userInfo != null) {
                    totalScoreText.setText(StringUtils.toText(userInfo.getSumScore()));
                    politicsScoreText.setText(StringUtils.toText(userInfo.getPoliticsScore()));
                    englishScoreText.setText(StringUtils.toText(userInfo.getEnglishScore()));
                    westScoreText.setText(StringUtils.toText(userInfo.getPaperScore()));
                    targetSubjectText.setText(StringUtils.toText(userInfo.getExamMajorName()));
                    areaText.setText(StringUtils.toText(userInfo.getExamAreaName()));

                    List<ApplyExamInfoEntity> applyExamList = userInfo.getApplyExamList();
                    if (applyExamList != null && applyExamList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        if (recommendAdapter == null) {
                            recommendAdapter = new MockRecommendAdapter(this, applyExamList);
                            recyclerView.setAdapter(recommendAdapter);
                        } else {
                            recommendAdapter.setNewData(applyExamList);
                        }
                    }
                }

                if (paperRecord != null) {
                    // An empty mobile on the record shows the phone field and booking button; a
                    // stored mobile shows the success text instead, the same state onSmsSent
                    // switches to.
                    if (TextUtils.isEmpty(paperRecord.getMobile())) {
                        mobileEdit.setVisibility(View.VISIBLE);
                        makeButton.setVisibility(View.VISIBLE);
                        makeSuccessText.setVisibility(View.GONE);
                    } else {
                        mobileEdit.setVisibility(View.GONE);
                        makeButton.setVisibility(View.GONE);
                        makeSuccessText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        //分享
        lock = entity.getLock();
        // A lock with num above 0 puts up a dialog whose action shares to the platform picked by
        // lockType; closing the dialog finishes the whole activity.
        if (lock != null) {
            lockType = lock.getLockType();
            int num = lock.getNum();
            if (num > 0) {
                lockDialog = new BaseActionDialog(this) {
                    @Override
                    public void onAction() {
                        if ("weChatGroup".equals(lockType)) {
                            shareLock(lock, SHARE_MEDIA.WEIXIN);
                        } else if ("weChatCircle".equals(lockType)) {
                            shareLock(lock, SHARE_MEDIA.WEIXIN_CIRCLE);
                        } else if ("tentGroup".equals(lockType)) {
                            shareLock(lock, SHARE_MEDIA.QQ);
                        }
                    }

                    @Override
                    public void onClose() {
                        MockReportActivity.this.finish();
                    }
                };
                lockDialog.show();
                // The text names the remaining share count, e.g. num 3 with "weChatGroup" reads
                // "分享 3 个微信班级群解锁".
                if ("weChatGroup".equals(lockType)) {
                    lockDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
                } else if ("weChatCircle".equals(lockType)) {
                    lockDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
                } else if ("tentGroup".equals(lockType)) {
                    lockDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
                }
            }
        }
    }

    @Override
    public void onModuleUnlocked() {
        // Each unlock handled here lowers the needed count by one: num 2 becomes 1 and the button
        // text is updated; the next unlock brings it to 0 and the dialog is cancelled, leaving the
        // report open.
        super.onModuleUnlocked();
        if (lock != null) {
            lock.setNum(lock.getNum() - 1);
            int num = lock.getNum();
            if (num > 0) {
                if (lockDialog != null) {
                    if ("weChatGroup".equals(lockType)) {
                        lockDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
                    } else if ("weChatCircle".equals(lockType)) {
                        lockDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
                    } else if ("tentGroup".equals(lockType)) {
                        lockDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
                    }
                }
            } else {
                if (lockDialog != null) {
                    lockDialog.cancel();
                }
            }
        }
    }

    @Override
    public void onSmsSent() {
        // Once the booking SMS is sent, swaps the phone field and button for the success text,
        // matching the layout of a record that already has a mobile.
        super.onSmsSent();
        mobileEdit.setVisibility(View.GONE);
        makeButton.setVisibility(View.GONE);
        makeSuccessText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*监听分享或登录*/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only OK results are acted on; a cancelled analysis screen or form leaves the report as
        // it was, though the share SDK above still gets every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestLookParser:   //查看解析
                    // The analysis screen returns its question map; comment counts in it are
                    // copied onto the questions of paperMiddleList with the same id, so the next
                    // opening of the analysis screen starts from the new counts. Questions absent
                    // from the map keep their old count.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        QuestionMap questionMap = bundle.getParcelable("questionMap");
                        if (questionMap != null) {
                            Map<Long, ExamEntity> questionMapNew = questionMap.getMap();
                            if (paperMiddleList != null && paperMiddleList.size() > 0) {
                                for (PaperMiddleEntity paperMiddleEntity : paperMiddleList) {
                                    List<ExamEntity> questionList = paperMiddleEntity.getQuestionList();
                                    if (questionList != null && questionList.size() > 0) {
                                        for (ExamEntity questionEntity : questionList) {
                                            long examId = questionEntity.getId();
                                            ExamEntity examEntity = questionMapNew.get(examId);
                                            if (examEntity != null) {
                                                questionEntity.setCommentNum(examEntity.getCommentNum());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case requestPerfectData:  //完善信息
                    // Reloads the report so showAnalysis redraws with the completed data.
                    presenter.getAnalysisReport(userId, paperRecordId);
                    break;
            }
        }
    }

    /**
     * The type groups stay open: a tap on a group header is taken here and does not fold it.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the same dialog as the left title button instead of
        // closing at once.
        showCloseDialog();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view, then the report's own ids are handled; an id
        // not listed does nothing more here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                showCloseDialog();
                break;
            case R.id.right_layout:    //分享
                if (paperRecord != null) {
                    // The link fills SHARE_PAPER_URL with appType, userId and the paper id in that
                    // order, so its placeholders must match; the board offers QQ, Qzone, WeChat
                    // and WeChat Moments, and success lands in onResult.
                    UMWeb web = new UMWeb(String.format(ApiUrls.SHARE_PAPER_URL, appType, userId, paperRecord.getPaperId()));
                    UMImage image = new UMImage(this, R.drawable.share_logo);
                    web.setThumb(image);  //缩略图
                    web.setTitle("我正在参加" + paperRecord.getPaperName() + "~");//标题
                    web.setDescription("本次得分" + paperRecord.getUserScore() + "分," + "正确率" + paperRecord.getAccuracy() + "%");//描述
                    new ShareAction(this).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(this)
                            .open(new ShareBoardStyle());
                }
                break;
            case R.id.ranking_layout:   //排名
                if (paper == null) {
                    return;
                }
                Bundle rankingBundle = new Bundle();
                rankingBundle.putSerializable("paperEntity", paper);
                openActivity(MockRankingActivity.class, rankingBundle);
                break;
            case R.id.open_close_layout:   //展开收起
                // Toggles the advice text: the arrow turns down when it is hidden and up when it
                // shows; any state other than VISIBLE or GONE is left unchanged.
                if (contentAnalyze.getVisibility() == View.VISIBLE) {
                    contentAnalyze.setVisibility(View.GONE);
                    openCloseImage.setBackgroundResource(R.mipmap.course_down);
                } else if (contentAnalyze.getVisibility() == View.GONE) {
                    contentAnalyze.setVisibility(View.VISIBLE);
                    openCloseImage.setBackgroundResource(R.mipmap.course_up);
                }
                break;
            case R.id.error_parser:   //错题解析
                // Type 1 passes only questions whose correct value is not 0; type 2 passes all
                // questions.
                openParserQuestions(1);
                break;
            case R.id.all_parser:     //全部解析
                openParserQuestions(2);
                break;
            case R.id.anew_question:   //重做
                // Redo needs at least one section; each becomes a PaperInfoEntity whose id is
                // parsed from the section's string id.
                if (paperMiddleList != null && paperMiddleList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("examType", examType);
                    bundle.putSerializable("entity", paper);
                    if (paperMiddleList != null && paperMiddleList.size() > 0) {
                        ArrayList<PaperInfoEntity> paperInfoList = new ArrayList<>();
                        for (PaperMiddleEntity entity : paperMiddleList) {
                            PaperInfoEntity paperInfoEntity = new PaperInfoEntity();
                            paperInfoEntity.setId(Long.parseLong(entity.getId()));
                            paperInfoEntity.setTitle(StringUtils.toText(entity.getTitle()));
                            paperInfoEntity.setName(entity.getName());
                            paperInfoEntity.setQuestion(entity.getQuestion());
                            paperInfoList.add(paperInfoEntity);
                        }
                        bundle.putParcelableArrayList("listEntity", paperInfoList);
                    }
                    // examType 30 restarts through BeginPaperActivity with the record's form ids;
                    // any other type goes to PaperInfoActivity.
                    if (examType == 30) {
                        bundle.putString("formId", paperRecord.getFormId());
                        bundle.putString("formInfoId", paperRecord.getFormInfoId());
                        openActivity(BeginPaperActivity.class, bundle);
                    } else {
                        openActivity(PaperInfoActivity.class, bundle);
                    }
                    // The report sets OK and closes once the redo screen is opened, so going back
                    // from the redo does not return here.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.start_layout:
                // Without a voice URL the play button only shows a hint; with one, taps go to
                // toggleAudioPlay, which ignores them while mediaPlayer is null.
                if (TextUtils.isEmpty(videoUrl)) {
                    showToast("暂无音频解析");
                    return;
                }
                toggleAudioPlay();
                break;
            case R.id.perfect_button:  // 完善信息
            // Both buttons open the same data form, and its OK result reloads the report.
            case R.id.change_perfect_button:
                openActivityForResult(MockPerfectDataActivity.class, requestPerfectData);
                break;
            case R.id.consultImage:  //咨询
                openCustomerService();
                break;
            case R.id.make_button:  //预约提交
                String makeText = mobileEdit.getText().toString();
                // The number must be non-empty and pass PhoneUtils.isMobileNumber before the
                // booking SMS is requested with the record id.
                if (TextUtils.isEmpty(makeText) || !PhoneUtils.isMobileNumber(makeText)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                presenter.sendPaperSms(makeText, paperRecord.getId());
                break;
        }
    }

    /**
     * Builds one ConfirmDialog on first use and shows it on each call; confirming sets RESULT_OK
     * and finishes, cancelling keeps the report open.
     */
    private void showCloseDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog() {
                @Override
                public void onConfirm() {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            };
        }
        confirmDialog.show(MockReportActivity.this, "关闭报告", "确认关闭试题报告?", "确认", "稍后再说");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end of the audio, resets position, seek bar and label to the start and marks it
        // paused, so the next tap plays from the beginning.
        super.onCompletion(mp);
        seekPosition = 0;
        audioSeekBar.setProgress(0);
        audioStartImage.setBackgroundResource(R.mipmap.audio_play);
        audioProgressText.setText("00:00/");
        if (mediaPlayer != null) {
            isPaused = true;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts the bar position to milliseconds: progress 50 of max 100 on a 120000 ms clip
        // gives seekPosition 60000. It runs on every change, including the timer's own updates,
        // but is applied only in onStopTrackingTouch.
        super.onProgressChanged(seekBar, progress, fromUser);
        if (mediaPlayer != null) {
            seekPosition = progress * mediaPlayer.getDuration() / seekBar.getMax();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        // While seeking is true the timer skips its updates, so it does not pull the thumb away
        // from the user's finger.
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        if (mediaPlayer != null) {
            // The seek is applied once, on release, to the last position worked out in
            // onProgressChanged.
            mediaPlayer.seekTo(seekPosition);
        }
        seeking = false;
    }

    /**
     * 音频播放和暂停
     */
    private void toggleAudioPlay() {
        // isPaused picks the action: true starts the timer if none exists, then plays and shows
        // the stop icon; false pauses and shows the play icon.
        if (mediaPlayer != null) {
            if (isPaused) {
                isPaused = false;
                startAudioTimer();
                mediaPlayer.start();
                audioStartImage.setBackgroundResource(R.mipmap.audio_stop);
            } else {
                isPaused = true;
                mediaPlayer.pause();
                audioStartImage.setBackgroundResource(R.mipmap.audio_play);
            }
        }
    }

    /**
     * 开始计时
     */
    private void startAudioTimer() {
        // The timer is created only once; it keeps ticking through pauses until onDestroy, and
        // each tick skips its UI work while paused or seeking.
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // This check runs on the timer thread and the isPaused check on the main
                    // thread, so an update posted just before a pause or destroy still returns
                    // without touching the player.
                    if (seeking) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isPaused) {
                                return;
                            }
                            if (mediaPlayer != null) {
                                audioProgressText.setText(DateUtils.formatClock(mediaPlayer.getCurrentPosition()) + "/");
                                audioZongProgress.setText(DateUtils.formatClock(mediaPlayer.getDuration()));
                                float current = mediaPlayer.getCurrentPosition();
                                float duration = mediaPlayer.getDuration();
                                float maxProgress = audioSeekBar.getMax();
                                // Maps milliseconds to bar units in float: 30000 ms of a 120000 ms
                                // clip on a bar with max 100 gives progress 25.
                                audioSeekBar.setProgress((int) (current * maxProgress / duration));
                            }
                        }
                    });
                }
            };
            // Ticks every 10 ms starting at once, posting one UI update per tick.
            progressTimer.schedule(progressTask, 0, 10);
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses audio that is playing and marks it paused, so the icon shows
        // play and a later tap resumes from the same spot.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            isPaused = true;
            mediaPlayer.pause();
            audioStartImage.setBackgroundResource(R.mipmap.audio_play);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // isPaused is set first so updates already posted return early; then the timer and task
        // are cancelled, the player is stopped if playing and released, and the share SDK is
        // released.
        isPaused = true;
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
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // A successful share asks the presenter to unlock the lock's module for this paper; the
        // report share also uses this callback, and nothing is sent while paper or lock is
        // missing.
        super.onResult(share_media);
        if (paper != null && lock != null) {
            presenter.unlockModule(userId, paper.getId(), lock.getType());
        }
    }

    /**
     * 分享解锁
     *
     * @param lock       锁实体
     * @param share_type 分享类型
     */
    public void shareLock(LockEntity lock, SHARE_MEDIA share_type) {
        // Shares straight to the given platform without the share board; the link fills
        // SHARE_LOCK_URL with appType, the lock's otherId, its type and appType again, and the
        // result comes back through onResult.
        UMWeb web = new UMWeb(String.format(ApiUrls.SHARE_LOCK_URL, appType, lock.getOtherId(), lock.getType(), appType));
        web.setTitle(lock.getShareTitle());
        web.setDescription(lock.getShareDescribe());
        web.setThumb(new UMImage(this, R.drawable.share_logo));
        new ShareAction(this).withMedia(web).setPlatform(share_type).setCallback(this).share();
    }

    /**
     * 打开题目解析
     *
     * @param type 1错题
     */
    public void openParserQuestions(int type) {
        // Questions from all sections go into a LinkedHashMap keyed by question id, so the
        // analysis screen gets them in paper order; a repeated id keeps its first position but
        // holds the later question.
        Map<Long, ExamEntity> map = new LinkedHashMap<>();
        if (paperMiddleList != null && paperMiddleList.size() > 0) {
            ArrayList<PaperInfoEntity> paperInfoList = new ArrayList<>();
            for (int i = 0; i < paperMiddleList.size(); i++) {
                PaperInfoEntity entity = new PaperInfoEntity();
                entity.setId(Long.parseLong(paperMiddleList.get(i).getId()));
                entity.setName(paperMiddleList.get(i).getName());
                entity.setQuestion(paperMiddleList.get(i).getQuestion());

                List<ExamEntity> questionList = paperMiddleList.get(i).getQuestionList();
                if (questionList != null && questionList.size() > 0) {
                    for (int j = 0; j < questionList.size(); j++) {
                        ExamEntity questionEntity = questionList.get(j);
                        if (type == 1) {
                            int correct = questionEntity.getCorrect();
                            if (correct == 0) {
                                continue;
                            }
                        }
                        map.put(questionEntity.getId(), questionEntity);
                    }
                }
                // Every section is listed even when none of its questions passed the filter.
                paperInfoList.add(entity);
            }
            // An empty map shows the "无错题" toast instead of opening the screen; with no sections
            // at all nothing happens.
            if (map.size() > 0) {
                Bundle bundle = new Bundle();
                // examType 11 is passed on as 15, and 30 as 32 together with the record's form
                // ids; any other examType puts no examType in the bundle.
                if (examType == 11) {
                    bundle.putInt("examType", 15);
                } else if (examType == 30) {
                    bundle.putInt("examType", 32);
                    bundle.putString("formId", paperRecord.getFormId());
                    bundle.putString("formInfoId", paperRecord.getFormInfoId());
                }
                bundle.putString("paperName", paper != null ? paper.getName() : null);
                QuestionMap questionMap = new QuestionMap();
                questionMap.setMap(map);
                bundle.putParcelable("examEntityMap", questionMap);
                bundle.putParcelableArrayList("paperInfoList", paperInfoList);
                startPageForResult(LookParserQuestionActivity.class, bundle, requestLookParser);
            } else {
                showToast("无错题");
            }
        }
    }
}
