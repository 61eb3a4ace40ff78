/*
 * Base screen for a single exam question. initView reads the night-mode preference, examType and
 * currentPosition, and sets up the web view and the horizontal tag list. questionEntity and
 * examEntity must be set before bindQuestionBasics or bindQuestionDetails fills the stem text and
 * userAnswer. For a submitted question, showAnalysisDetails opens the analysis panel, fills the
 * answer, accuracy and count figures from an ExamEntity, and loads the analysis HTML into a web
 * view whose link taps open an image preview. Tags come from loadQuestionLabels and are edited
 * through showLabelDialog, which posts each chosen tag via submitQuestionLabel, while a non-null
 * mediaPlayer is paused on pause and released with the view.
 */
package com.lorvono.ydapp.question_exam.fragments;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.ydapp.views.MyCircle;
import com.lorvono.ydapp.views.NoScrollListView;
import com.lorvono.module_base.base.BaseFragment;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.module_base.entity.ImageViewInfo;
import com.lorvono.module_base.entity.QuestionLabelEntity;
import com.lorvono.module_base.preview.ImagePreview;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.adapter.QuestionLabelAdapter;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.question_exam.ErrorCorrectionActivity;
import com.lorvono.ydapp.question_exam.PhotoActivity;
import com.lorvono.ydapp.question_exam.VideoAnalysisDetailsActivity;

import app.util.PrefsUtils;
import util.StringUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialogs.QuestionLabelDialog;

import app.download4.DisplayOptions;

import api2.ApiConfig;
import api2.ApiObserver;
import api2.LoggingApiClient;

import com.uber.autodispose.AutoDispose;

/**
 * The MediaPlayer callbacks and onItemClick have empty bodies here, so any playback or
 * option-click behaviour must be supplied by overriding them.
 */
public class BaseQuestionFragment extends BaseFragment implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, AdapterView.OnItemClickListener {
    /**
     * Shows the question stem, optionally prefixed by the year/number text or the show-type text
     * chosen in the bind methods.
     */
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.listView)
    public NoScrollListView listView;
    /**
     * Renders the analysis HTML; initView turns off password saving and file access for it before
     * anything is loaded.
     */
    @BindView(com.umeng.R.id.webView)
    public WebView webView;
    /**
     * Hidden by bindQuestionBasics and by showAnalysisDetails.
     */
    @BindView(R.id.look_parser_layout)
    public LinearLayout lookParserLayout;
    @BindView(R.id.video_layout)
    public LinearLayout videoLayout;
    @BindView(R.id.error_correction_layout)
    public LinearLayout errorCorrectionLayout;
    /**
     * Analysis panel, made visible only by showAnalysisDetails.
     */
    @BindView(R.id.parser_layout)
    public LinearLayout parserLayout;
    @BindView(R.id.correct_answer_text)
    public TextView correctAnswerText;
    /**
     * Shown together with myAnswerText only when userAnswer is non-empty, and never hidden again
     * in this class.
     */
    @BindView(R.id.my_answer_title)
    public TextView myAnswerTitle;
    @BindView(R.id.my_answer_text)
    public TextView myAnswerText;
    @BindView(R.id.typeImage)
    public ImageView typeImage;
    @BindView(R.id.video_image)
    public SimpleDraweeView videoImage;
    /**
     * Progress ring fed the same formatted personal accuracy that accuracyText shows.
     */
    @BindView(R.id.myCircle)
    public MyCircle myCircle;
    @BindView(R.id.accuracy_text)
    public TextView accuracyText;
    @BindView(R.id.my_all_number_text)
    public TextView myAllNumberText;
    @BindView(R.id.my_correct_number_text)
    public TextView myCorrectNumberText;
    @BindView(R.id.collect_number_text)
    public TextView collectNumberText;
    @BindView(R.id.all_number_text)
    public TextView allNumberText;
    @BindView(R.id.correct_number_text)
    public TextView correctNumberText;
    @BindView(R.id.all_accuracy_text)
    public TextView allAccuracyText;
    @BindView(R.id.subjectivity_answer_layout)
    public LinearLayout subjectivityAnswerLayout;
    @BindView(R.id.edit_subjectivity)
    public TextView editSubjectivity;
    @BindView(R.id.subjectivity_content_layout)
    public LinearLayout subjectivityContentLayout;
    @BindView(R.id.subjectivity_content)
    public TextView subjectivityContent;

    /*****************************************************************************
     * 标签
     */
    @BindView(R.id.label_layout)
    public RelativeLayout labelLayout;
    @BindView(R.id.labelRecyclerView)
    public RecyclerView labelRecyclerView;
    @BindView(R.id.more_button)
    public ImageButton moreButton;

    /**
     * Created on the first showLabelDialog call and reused afterwards with refreshed labels.
     */
    public QuestionLabelDialog labelDialog;
    /**
     * Full tag list from the last successful loadQuestionLabels, including zero-count tags; while
     * it is null, showLabelDialog does nothing.
     */
    public List<QuestionLabelEntity> labelEntities;
    /**
     * Adapter over only the tags with a positive count, or a single placeholder; rebuilt on each
     * successful load and handed to the dialog only when the dialog is first created.
     */
    public QuestionLabelAdapter labelAdapter;

    /*****************************************************************************
     * 语音播放
     */
    @BindView(R.id.audio_anim_image)
    public ImageView audioAnimImage;
    @BindView(R.id.audio_time)
    public TextView audioTime;
    @BindView(R.id.audio_content_layout)
    public LinearLayout audioContentLayout;
    @BindView(R.id.play_pause_image)
    public ImageView playPauseImage;
    /**
     * Not created in this class; when non-null it is paused by stopAudio and released in
     * onDestroyView.
     */
    public MediaPlayer mediaPlayer;// 媒体播放器
    /*****************************************************************************/

    @BindView(R.id.submit_paper)
    public TextView submitPaper;//交卷

    @BindView(R.id.imageRecyclerView)
    public RecyclerView imageRecyclerView;

    /**
     * Must be non-null before either bind method, showAnalysisDetails, loadQuestionLabels, or a
     * click on the correction entry or type image, since all of these dereference it.
     */
    public QuestionEntity questionEntity;
    public int currentPosition;//游标
    /**
     * Copied from the entity by the bind methods; the value 2 triggers refreshSelectedOptions.
     */
    public int questionType;// 题目类型
    public int examType;
    /**
     * The video entry that reads it on click is made visible only inside showAnalysisDetails after
     * a null check on an ExamEntity.
     */
    public ExamEntity examEntity;

    /**
     * Set from questionEntity in bindQuestionDetails; a true value opens the analysis at once.
     */
    public boolean submitted;//是否已经提交
    /**
     * Parallel to the option list: index i holds option i's letter when userAnswer contains it and
     * an empty string otherwise, so after refreshSelectedOptions its size equals the option count.
     */
    public List<String> selectedOptions;

    /**
     * A fresh Bundle is made for each launch in onClick, so extras from one target never carry
     * over to another.
     */
    public Bundle mBundle;

    public final int defaultColumns = 2;

    /**
     * Loaded in initView; switches the HTML header and the bold-title markup used for the
     * analysis.
     */
    public boolean isNight = false;
    /**
     * Starts empty rather than null, and the bind methods assign it only through nullToEmpty, so
     * the isEmpty and contains checks need no null guard.
     */
    public String userAnswer = "";

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @Override
    public void initView() {
        // The preference helper returns an Object, hence the cast; FALSE is passed as the default
        // value.
        isNight = (boolean) PrefsUtils.getValue(getContext(), "isNight", Boolean.FALSE);
        // getArguments must be non-null; Bundle.getInt yields 0 for a missing key.
        examType = getArguments().getInt("examType");
        currentPosition = getArguments().getInt("currentPosition");

        /**
         * 禁止密码
         * 禁止本地文件权限
         */
        //不储存密码
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);

        labelRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);//关闭越界滑动效果
        labelRecyclerView.setHasFixedSize(true);
        // Tags scroll horizontally in one row, with spacing added by the divider decoration below.
        LinearLayoutManager cateLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        labelRecyclerView.setLayoutManager(cateLayoutManager);
        LinearDividerDecoration cateDecoration = new LinearDividerDecoration(false, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp750_10), true, getContext().getResources().getDimensionPixelSize(R.dimen.dp750_10), 0);
        labelRecyclerView.addItemDecoration(cateDecoration);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; the cases below then launch activities, each
        // with its own fresh Bundle.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.error_correction_layout://纠错
                mBundle = new Bundle();
                mBundle.putLong("questionId", questionEntity.getId());
                startActivity2(ErrorCorrectionActivity.class, mBundle);
                break;

            case R.id.typeImage://类型图片
                mBundle = new Bundle();
                mBundle.putString("url", questionEntity.getExtendContent());
                startActivity2(PhotoActivity.class, mBundle);
                break;

            case R.id.video_layout:
                mBundle = new Bundle();
                // The analyze section id is passed under the key courseId.
                mBundle.putString("courseId", examEntity.getAnalyzeSectionId());
                startActivity2(VideoAnalysisDetailsActivity.class, mBundle);
                break;

            case R.id.more_button:
                showLabelDialog();
                break;
        }
    }

    @Override
    public void initListener() {
        // Every view registered here sends its clicks to onClick; editSubjectivity and
        // playPauseImage have no case there, so they reach only super.onClick and any override.
        listView.setOnItemClickListener(this);
        lookParserLayout.setOnClickListener(this);
        errorCorrectionLayout.setOnClickListener(this);
        typeImage.setOnClickListener(this);
        videoLayout.setOnClickListener(this);

        editSubjectivity.setOnClickListener(this);

        playPauseImage.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Lighter binding that hides the look-analysis entry, shows the extend image, sets the stem
     * and takes userAnswer from questionEntity only; unlike bindQuestionDetails, it never opens
     * the analysis.
     */
    public void bindQuestionBasics() {
        lookParserLayout.setVisibility(View.GONE);
        // Only extendType 1 shows the image; for other types typeImage is not touched here and
        // keeps its layout visibility.
        if (questionEntity.getExtendType() == 1) {
            typeImage.setVisibility(View.VISIBLE);
            String imageUrl = questionEntity.getExtendContent();
            ImageLoader.getInstance().displayImage(ApiConfig.IMAGE_BASE_URL + imageUrl, typeImage, DisplayOptions.defaultOptions());
        }

        questionType = questionEntity.getType();
        // For these three exam types the stem is shown without any prefix.
        if (examType == 11 || examType == 28 || examType == 30) {
            name.setText(StringUtils.nullToEmpty(questionEntity.getContent()));
        } else {
            String explainType = StringUtils.nullToEmpty(questionEntity.getShowType());//说明
            // With an empty show type the bare stem is used; otherwise getReal() == 0 selects the
            // year/number prefix and any other value selects the show-type prefix, each followed
            // by one space.
            if (TextUtils.isEmpty(explainType)) {
                name.setText(StringUtils.nullToEmpty(questionEntity.getContent()));
            } else {
                if (questionEntity.getReal() == 0) {//判断是否是模考
                    String yearNumberType = questionEntity.getYearNumberType();
                    name.setText(yearNumberType + " " + StringUtils.nullToEmpty(questionEntity.getContent()));
                } else {
                    name.setText(explainType + " " + StringUtils.nullToEmpty(questionEntity.getContent()));
                }
            }
        }

        userAnswer = StringUtils.nullToEmpty(questionEntity.getUserAnswer());
        // Runs after userAnswer is assigned, because the option marks are derived from it.
        if (questionType == 2) {//多选
            refreshSelectedOptions();
        }
    }

    /**
     * Full binding: same image and stem rules as bindQuestionBasics but with a different set of
     * unprefixed exam types, userAnswer taken from examEntity for the listed types, and the
     * analysis opened when the question is already submitted.
     */
    public void bindQuestionDetails() {
        if (questionEntity.getExtendType() == 1) {
            typeImage.setVisibility(View.VISIBLE);
            String imageUrl = questionEntity.getExtendContent();
            ImageLoader.getInstance().displayImage(ApiConfig.IMAGE_BASE_URL + imageUrl, typeImage, DisplayOptions.defaultOptions());
        }

        questionType = questionEntity.getType();
        if (examType == 15 ||
                examType == 29 ||
                examType == 32) {
            name.setText(StringUtils.nullToEmpty(questionEntity.getContent()));
        } else {
            String explainType = StringUtils.nullToEmpty(questionEntity.getShowType());//说明
            if (TextUtils.isEmpty(explainType)) {
                name.setText(StringUtils.nullToEmpty(questionEntity.getContent()));
            } else {
                if (questionEntity.getReal() == 0) {//判断是否是模考
                    String yearNumberType = questionEntity.getYearNumberType();
                    name.setText(yearNumberType + " " + StringUtils.nullToEmpty(questionEntity.getContent()));
                } else {
                    name.setText(explainType + " " + StringUtils.nullToEmpty(questionEntity.getContent()));
                }
            }
        }

        // 这些试卷类型的作答记录保存在examEntity中
        if (examType == 25 ||
                examType == 26 ||
                examType == 14 ||
                examType == 29 ||
                examType == 15 ||
                examType == 13 ||
                examType == 32) {
            userAnswer = StringUtils.nullToEmpty(examEntity.getUserAnswer());
        } else {
            userAnswer = StringUtils.nullToEmpty(questionEntity.getUserAnswer());
        }

        // userAnswer is assigned before this point so that showAnalysisDetails displays the right
        // answer.
        submitted = questionEntity.isSubmit();
        if (submitted) {//判断是否已经做过
            showAnalysisDetails(examEntity);
        }
        if (questionType == 2) {//多选
            refreshSelectedOptions();
        }
    }

    /**
     * Clears and reuses the existing list rather than replacing it. Example: options A, B, C, D
     * with userAnswer "AC" give ["A", "", "C", ""]; an empty userAnswer gives four empty strings.
     */
    public void refreshSelectedOptions() {
        if (selectedOptions == null) {
            selectedOptions = new ArrayList<>();
        } else {
            selectedOptions.clear();
        }
        if (!TextUtils.isEmpty(userAnswer)) {
            // Marking uses substring containment, so it works on any answer string that
            // concatenates the option letters.
            for (int i = 0; i < questionEntity.getOptionList().size(); i++) {
                String optionChar = questionEntity.getOptionList().get(i).getOptionChar();
                if (userAnswer.contains(optionChar)) {
                    selectedOptions.add(optionChar);
                } else {
                    selectedOptions.add("");
                }
            }
        } else {
            for (int i = 0; i < questionEntity.getOptionList().size(); i++) {
                selectedOptions.add("");
            }
        }
    }

    /**
     * The parameter shadows the examEntity field; bindQuestionDetails passes the field itself, and
     * null is accepted.
     */
    public void showAnalysisDetails(ExamEntity examEntity) {
        lookParserLayout.setVisibility(View.GONE);
        parserLayout.setVisibility(View.VISIBLE);
        // Sends a new tag request every time the analysis is shown.
        loadQuestionLabels();

        String correctAnswer = questionEntity.getAnswer();
        correctAnswerText.setText(correctAnswer);

        if (!TextUtils.isEmpty(userAnswer)) {
            myAnswerTitle.setVisibility(View.VISIBLE);
            myAnswerText.setVisibility(View.VISIBLE);
            myAnswerText.setText(userAnswer);
        }
        // Without an exam entity only the answer lines are shown; statistics, the video entry and
        // the analysis HTML are all skipped.
        if (examEntity == null) {
            return;
        }

        int doNum = examEntity.getDoNum();
        int errorNum = examEntity.getErrorNum();
        // Correct counts are derived as attempts minus errors, for everyone and for the user
        // separately.
        int correctNum = doNum - errorNum;

        int personDoNum = examEntity.getPersonDoNum();
        int personErrorNum = examEntity.getPersonErrorNum();
        int personCorrectNum = personDoNum - personErrorNum;

        int favoriteNum = examEntity.getFavoriteNum();

        BigDecimal accuracyBigDecimal = null;
        if (doNum > 0) {//正确率
            // Integer division truncates before the BigDecimal step, so 7 correct out of 9 gives
            // 700 / 9 = 77, held as 77.0; with scale 1 and a whole number, NumberFormat later
            // prints "77".
            int accuracy = correctNum * 100 / doNum;
            float floatAccuracy = accuracy;
            accuracyBigDecimal = new BigDecimal(floatAccuracy).setScale(1, BigDecimal.ROUND_HALF_UP);// 保留1位小数，并四舍五入
        }

        BigDecimal myAccuracyBigDecimal = null;
        if (personDoNum > 0) {//我的正确率
            int accuracy = personCorrectNum * 100 / personDoNum;
            float floatAccuracy = accuracy;
            myAccuracyBigDecimal = new BigDecimal(floatAccuracy).setScale(1, BigDecimal.ROUND_HALF_UP);
        }

        // A positive id shows the real figures; otherwise the community figures become "?" and the
        // personal ones appear only when the user has attempts.
        if (examEntity.getId() > 0) {
            if (myAccuracyBigDecimal == null) {
                myCircle.setProgress(0);
                accuracyText.setText("0");
            } else {
                // The formatted text is parsed back to a float so the ring and the label agree;
                // for example 77.0 formats to "77" and the ring gets 77.
                String x = NumberFormat.getInstance().format(myAccuracyBigDecimal);
                myCircle.setProgress(Float.parseFloat(x));
                accuracyText.setText(x);
            }
            myAllNumberText.setText(personDoNum + "");
            myCorrectNumberText.setText(personCorrectNum + "");

            collectNumberText.setText(favoriteNum + "人");
            allNumberText.setText(doNum + "人");
            correctNumberText.setText(correctNum + "人");
            if (accuracyBigDecimal == null) {
                allAccuracyText.setText("0%");
            } else {
                String j = NumberFormat.getInstance().format(accuracyBigDecimal);
                allAccuracyText.setText(j + "%");
            }
        } else {
            collectNumberText.setText( "?人");
            allNumberText.setText("?人");
            correctNumberText.setText("?人");
            allAccuracyText.setText("?%");


            if (personDoNum > 0) {
                // myAccuracyBigDecimal is always non-null when personDoNum > 0, so this check
                // always passes here.
                if (myAccuracyBigDecimal != null) {
                    String x = NumberFormat.getInstance().format(myAccuracyBigDecimal);
                    myCircle.setProgress(Float.parseFloat(x));
                    accuracyText.setText(x);
                }
                myAllNumberText.setText(personDoNum + "");
                myCorrectNumberText.setText(personCorrectNum + "");
            } else {
                myCircle.setProgress(0);
                accuracyText.setText("?");

                myAllNumberText.setText("?");
                myCorrectNumberText.setText("?");
            }
        }

        String courseId = examEntity.getAnalyzeSectionId();//判断有没有视频解析
        String img = StringUtils.nullToEmpty(examEntity.getVideoImg());
        // The video entry appears only for a non-empty id that parses to a positive number; a null
        // cover image becomes an empty URI.
        if (!TextUtils.isEmpty(courseId) && Long.parseLong(courseId) > 0) {
            videoLayout.setVisibility(View.VISIBLE);
            videoImage.setImageURI(Uri.parse(img));
        }

        String content = StringUtils.nullToEmpty(questionEntity.getAnalyze());

        // A transparent background lets the page sit over the fragment's own background in both
        // themes.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new PreviewWebViewClient());

        if (!TextUtils.isEmpty(content)) {
            // Drops empty trailing paragraphs so the analysis has no blank lines.
            if (content.contains("</p><p><br></p>")) {
                content = content.replace("</p><p><br></p>", "");
            }
            if (isNight) {
                // In night mode, bold bracketed titles get the p_title class before the night-mode
                // header is prepended.
                content = content.replace("<b>[", "<b class=\"p_title\">[");
            }
            content = StringUtils.getHtmlHeader(isNight) + content;
            // A null base URL loads the string as an inline document in UTF-8.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            // With no analysis text, the header plus the fixed text "暂无解析" is shown instead.
            content = StringUtils.getHtmlHeader(isNight) + "暂无解析";
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    /**
     * 加载解析，点击链接时预览图片
     */
    public class PreviewWebViewClient extends WebViewClient {
        public PreviewWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on only after a page finishes loading, so the first load runs
            // with the WebView default setting.
            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any non-empty URL is opened as a single-image preview, and returning true stops the
            // web view from leaving the analysis page.
            if (!TextUtils.isEmpty(url)) {
                ImageViewInfo imageViewInfo = new ImageViewInfo(url);
                ImagePreview.from(getActivity())
                        .setSingleImage(imageViewInfo)
                        .setColor(R.color.color_main)
                        .setStyle(ImagePreview.PreviewStyle.Dot).start();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * 设置选项图片
     */
    public void setOptionIcon(ImageView imageView, boolean checked) {
        // Swaps between the checked and unchecked option drawables.
        if (checked) {
            imageView.setImageResource(R.drawable.option_d_checked);
        } else {
            imageView.setImageResource(R.drawable.option_d_unchecked);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops any playback before releasing, then clears the field so later stopAudio calls skip
        // the released player; all of this happens before super tears down the view.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Audio is paused whenever the fragment leaves the foreground.
        stopAudio();
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false reports the error as unhandled, so MediaPlayer goes on to call its
        // completion listener.
        return false;
    }

    /**
     * Pausing and seeking to 0 ends playback while keeping the player prepared for a replay; the
     * speaker animation is stopped and reset to its static drawable. It acts only while audio is
     * playing, and it is final, so onPause always behaves this way.
     */
    public final void stopAudio() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                AnimationDrawable animationDrawable = (AnimationDrawable) audioAnimImage.getDrawable();
                animationDrawable.stop();
                audioAnimImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.anim_audio_bg));
            }
        }
    }

    /**
     * Posts the question id and tag id; both results are ignored, and the request is disposed when
     * the fragment reaches ON_DESTROY.
     */
    public void submitQuestionLabel(QuestionLabelEntity questionLabelEntity) {
        Map<String, Object> params = new HashMap<>();
        params.put("questionId", questionLabelEntity.getQuestionId());
        params.put("questionTagId", questionLabelEntity.getId());
        LoggingApiClient.getApiService().modifyQuestionTagCount(params)
                .compose(RxScheduler.Obs_io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(String result) {

                    }

                    @Override
                    public void onSuccess(String result, String msg) {

                    }
                });
    }

    public void loadQuestionLabels() {
        Map<String, Object> params = new HashMap<>();
        params.put("questionId", questionEntity.getId());
        LoggingApiClient.getApiService().getQuestionTagList(params)
                .compose(RxScheduler.Obs_io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<QuestionLabelEntity>>() {
                    @Override
                    public void onSuccess(List<QuestionLabelEntity> questionLabelEntities, String msg) {
                        // The full list is kept for the dialog, while the row shows only tags with
                        // a positive count; a null or empty result leaves the tag row as it was.
                        labelEntities = questionLabelEntities;
                        if (labelEntities != null && labelEntities.size() > 0) {
                            labelLayout.setVisibility(View.VISIBLE);
                            List<QuestionLabelEntity> sourceLabelEntities = new ArrayList<>();
                            for (QuestionLabelEntity questionLabelEntity : labelEntities) {
                                if (questionLabelEntity.getCount() > 0) {
                                    sourceLabelEntities.add(questionLabelEntity);
                                }
                            }
                            if (sourceLabelEntities.size() <= 0) {
                                // The placeholder carries only a name, inviting the user to add a
                                // tag; tapping it opens the dialog like any other item.
                                QuestionLabelEntity questionLabelEntity = new QuestionLabelEntity();
                                questionLabelEntity.setName("点击为本题添加标签");
                                sourceLabelEntities.add(questionLabelEntity);
                            }

                            labelAdapter = new QuestionLabelAdapter(getContext(), sourceLabelEntities, false);
                            labelRecyclerView.setAdapter(labelAdapter);
                            // Any tag tap opens the dialog rather than acting on that single tag.
                            labelAdapter.setOnItemClickListener((adapter, view, position) -> {
                                showLabelDialog();
                            });
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    public final void showLabelDialog() {
        // Nothing happens until a tag list has loaded. The first dialog is bound to the adapter
        // current at that time; later calls only refresh its labels and reset the listener.
        if (labelEntities != null) {
            if (labelDialog == null) {
                labelDialog = new QuestionLabelDialog(getContext(), labelEntities, labelAdapter);
            } else {
                labelDialog.setLabels(labelEntities);
            }

            labelDialog.setQuestionLabelListener(questionLabelEntity -> {
                submitQuestionLabel(questionLabelEntity);
            });
            labelDialog.show();
        }
    }
}
