/*
 * Shared base activity for the question, paper and mock-paper screens: it binds a ViewPager with
 * one page per question, plus a bottom bar for comments, notes and favorites. Subclasses react
 * through the listener lists and the empty presenter callbacks. Every bar action finds its
 * question with viewPager.getCurrentItem() and reads that question's stats from examMap, keyed by
 * question id. Favorites and notes update the local ExamDatabase and the in-memory entity first,
 * then go to the presenter. A comment with photos runs loadOssConfig, then onOssLoaded, one async
 * upload per photo, then submitImageUrls and addComment, sharing requestParams, selectedPhotos,
 * uploadedUrls and uploadCount across those steps.
 */
package com.lorvono.ydapp.question_exam;

import api.ExamDatabase;
import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.entitys.QuestionMap;
import com.lorvono.module_base.entity.SubmitPaperEntity;
import com.lorvono.ydapp.main.CommentListActivity;

import app.util.NetworkUtils;
import app.util.OssConstants;
import app.util.PrefsUtils;
import util.StringUtils;
import app.util.MiscUtils;
import app.dialog2.ConfirmDialog;
import app.dialog2.CommentDialog;
import lib.common.base.listener.ExamView;
import common.app.core.data.local.LocalDataManager;
import lib.common.base.presenter.question.QuestionContract;
import lib.common.base.presenter.question.QuestionPresenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * (题目，试卷，摸拟卷)界面的公共基类
 */

public class BaseQuestionActivity extends BaseActivity<QuestionPresenter> implements QuestionContract.View,
    ExamView, CommentDialog.CommentPhotoListener, EasyPermissions.PermissionCallbacks,
    BGASortableNinePhotoLayout.Delegate {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.right_image)
    public ImageView rightImage;
    @BindView(R.id.top_layout)
    public LinearLayout topLayout;
    @BindView(R.id.currentNumber)
    public TextView currentNumber;

    @BindView(R.id.allNumber)
    public TextView allNumber;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.comment_text)
    public TextView commentText;
    @BindView(R.id.all_comment_number)
    public TextView allCommentNumber;
    @BindView(R.id.comment_layout)
    public RelativeLayout commentLayout;
    @BindView(R.id.note_text)
    public TextView noteText;
    @BindView(R.id.note_image)
    public ImageView noteImage;
    @BindView(R.id.note_layout)
    public LinearLayout noteLayout;
    @BindView(R.id.collect_text)
    public TextView collectText;
    @BindView(R.id.collect_image)
    public ImageView collectImage;
    @BindView(R.id.collect_layout)
    public LinearLayout collectLayout;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.lock_image)
    public ImageView lockImage;
    @BindView(R.id.bottom_layout)
    public RelativeLayout bottomLayout;

    // 评论dialog
    public CommentDialog commentDialog;

    // 笔记dialog
    public CommentDialog noteDialog;
    /**
     * Questions shown by the pager, in page order. Every bar action reads
     * questions.get(viewPager.getCurrentItem()), so this list has to stay aligned with the pager's
     * pages.
     */
    public List<QuestionEntity> questions;
    public Bundle intentExtras;
    public QuestionPresenter presenter;
    public String subject;
    public String formId;
    public String formInfoId;
    /**
     * Read from the "examType" intent extra. It decides whether form ids are sent with favorite
     * and note requests, and what result the back action returns.
     */
    public int examType;
    /**
     * Per-question stats such as comment count and done and error counts, keyed by question id.
     * initData creates it empty, and onExamMapLoaded replaces it wholesale.
     */
    public Map<Long, ExamEntity> examMap;

    /**
     * Neither list is created in this class. The register and unregister methods skip quietly
     * while a list is null, so whoever owns the list must create it before listeners register.
     */
    public List<QuestionContentListener> questionContentListeners;
    public List<PaperQuestionContentListener> paperQuestionContentListeners;

    /**
     * Photo grid inside the comment dialog, supplied through onPhotoLayoutReady. The picker,
     * preview and delete callbacks all read or replace its data.
     */
    public BGASortableNinePhotoLayout photoLayout;

    /**
     * Shares the value 1 with REQUEST_PICK_PHOTO without clashing, because one goes through the
     * permission callbacks and the other through onActivityResult.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 1;
    public static final int REQUEST_PREVIEW_PHOTO = 2;
    public static final int REQUEST_PICK_PHOTO = 1;
    public final int maxCount = 5;
    /**
     * Snapshot of the photo grid, taken when a comment is submitted. Its size is the number of
     * upload callbacks that must arrive before the comment is posted.
     */
    public ArrayList<String> selectedPhotos;
    /**
     * Read from the "isNight" preference in getLayoutId. It picks the theme there and the
     * comment-count background colour in initData.
     */
    public boolean nightMode = false;

    public boolean isFirstExam = false;
    /**
     * Becomes true as soon as onExamMapLoaded runs, even when the loaded map is empty and examMap
     * is left unchanged.
     */
    public boolean examDataLoaded = false;

    /**
     * Each call builds a new presenter, attaches this view and stores it in the field. Every
     * presenter call in this class goes through that field.
     */
    @Override
    public QuestionPresenter getPresenter() {
        presenter = new QuestionPresenter();
        presenter.attachView(this);
        return presenter;
    }

    /**
     * 题目内容变化的监听
     */
    public interface QuestionContentListener {
        void onQuestionChanged();

        void onQuestionSubmitted();

        void onQuestionSelected();
    }

    /**
     * 设置监听
     */
    public void setQuestionContentListener(QuestionContentListener listener) {
        // A null listener, or a null list, is silently ignored. Adding the same listener twice
        // registers it twice.
        if (questionContentListeners != null && listener != null) {
            questionContentListeners.add(listener);
        }
    }

    public void unQuestionContentListener(QuestionContentListener listener) {
        if (questionContentListeners != null && listener != null && questionContentListeners.contains(listener)) {
            questionContentListeners.remove(listener);
        }
    }

    public void unPaperQuestionContentListener(PaperQuestionContentListener listener) {
        if (paperQuestionContentListeners != null && listener != null && paperQuestionContentListeners.contains(listener)) {
            paperQuestionContentListeners.remove(listener);
        }
    }

    public void setPaperQuestionContentListener(PaperQuestionContentListener listener) {
        if (paperQuestionContentListeners != null && listener != null) {
            paperQuestionContentListeners.add(listener);
        }
    }

    /**
     * 试卷题目内容变化的监听
     */
    public interface PaperQuestionContentListener {
        void onPaperPageChanged();
    }

    /**
     * 收藏或者取消收藏这道题
     */
    public void updateFavorite(QuestionEntity questionEntity, long id, boolean isFavorite) {

        // The same body is sent for adding and for removing a favorite. The isFavorite flag passed
        // to collectQuestion is what tells them apart.
        Map<String, Object> parkey = new HashMap<>();
        parkey.put("userId", userId);
        parkey.put("questionId", id);
        // Only these three exam types also send the form ids. For every other type the request
        // carries just the user and question ids.
        if (examType == 30
            || examType == 32
            || examType == 31
        ) {
            parkey.put("formId", formId);
            parkey.put("formInfoId", formInfoId);
        }

        // 先进行本地数据库的状态更换，然后进行远程的更换
        ExamDatabase.getInstance().execSql("update question set is_favorite= " + (isFavorite ? 1 : 0) + " where id=" + id);

        // The entity and star icon are updated right away, before the remote call, so the UI shows
        // the new state whatever the network result.
        if (isFavorite) {
            // 修改数据源状态
            questionEntity.setIsFavorite(1);
            // 修改本身UI
            collectImage.setImageResource(R.drawable.s_star_s);
        } else {
            // 修改数据源状态
            questionEntity.setIsFavorite(0);
            // 修改本身UI
            collectImage.setImageResource(R.drawable.s_star);
        }

        // 最后远程状态更换
        presenter.collectQuestion(parkey, isFavorite);
    }

    /**
     * Returns null when there is no stats entry for this id. It throws if called before initData
     * has created the map.
     */
    public ExamEntity getExamEntity(Long examId) {
        return examMap.get(examId);
    }

    public String getFormId() {
        return formId;
    }

    public String getFormInfoId() {
        return formInfoId;
    }

    public List<QuestionEntity> getQuestions() {
        return questions;
    }

    /**
     * 当前题目选中以后
     */
    public void refreshQuestionState(int position) {
        // position must be a valid index into questions. The checks here only cover an empty list
        // and a null entry.
        if (questions != null && questions.size() > 0) {
            QuestionEntity question = questions.get(position);
            if (question != null) {
                // 检测评论
                if (examMap != null && examMap.get(question.getId()) != null) {
                    // Label rule: an entity with id > 0 and commentNum > 0 shows the count
                    // (commentNum 3 gives "3评论"); otherwise it shows "抢沙发". With no entry in
                    // examMap the label keeps its previous text.
                    ExamEntity examEntity = examMap.get(question.getId());
                    if (examEntity.getId() > 0) {
                        if (examEntity.getCommentNum() > 0) {
                            commentText.setText(examEntity.getCommentNum() + "评论");
                        } else {
                            commentText.setText("抢沙发");
                        }
                    } else {
                        commentText.setText("抢沙发");
                    }
                }
                // 检验收藏状态
                if (question.getIsFavorite() == 1) {
                    collectImage.setImageResource(R.drawable.s_star_s);
                } else {
                    collectImage.setImageResource(R.drawable.s_star);
                }
                // 检验笔记状态
                if (TextUtils.isEmpty(question.getNote())) {
                    noteImage.setImageResource(R.drawable.note_bg);
                } else {
                    noteImage.setImageResource(R.drawable.note_s_bg);
                }
            }
        }
    }

    /**
     * 更新顶部栏的对号状态和展示格式
     */
    public void updateTopBarStyle(boolean isCurrentSubmit, boolean isCurrentCorrect) {
        // Three states: submitted and correct uses main colour on light blue, submitted and wrong
        // uses orange on light red, and not submitted uses the default grey.
        if (isCurrentSubmit) {
            //交卷时：
            // 答对展示
            if (isCurrentCorrect) {
                currentNumber.setTextColor(ContextCompat.getColor(this, R.color.color_main));
                topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_d6f7ff));
            } else {
                //答错展示
                currentNumber.setTextColor(ContextCompat.getColor(this, R.color.color_ff6633));
                topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffece6));
            }
        } else {
            //非交卷时     顶部栏使用默认颜色
            currentNumber.setTextColor(ContextCompat.getColor(this, R.color.color_28));
            topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f8));
        }
    }

    /**
     * 展示退出选项
     */
    public void showExitDialog(String msg) {
        // Cancel keeps the screen open, and confirm finishes the activity without setting any
        // result.
        ConfirmDialog confirmDialog = new ConfirmDialog() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                finish();
            }
        };
        // Not cancelable, so back or an outside tap cannot dismiss the dialog. The user has to
        // choose one of the two buttons.
        confirmDialog.setCancelable(false);
        confirmDialog.showDialog(this,
            "提示信息", msg, "取消", "退出");
    }

    @Override
    public int getLayoutId() {
        // The theme is chosen together with the layout, so night mode follows the "isNight"
        // preference as it stands when the screen is built.
        nightMode = (boolean) PrefsUtils.getPreference(this, "isNight", false);
        if (nightMode) {
            this.setTheme(R.style.NightTheme);
        }
        return R.layout.activity_begin_question;
    }

    @Override
    public void initView() {
        // One onClick handles every view here, dispatching on the view id. The page listener lets
        // the activity follow page changes.
        leftLayout.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        commentLayout.setOnClickListener(this);
        allCommentNumber.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // Created before the extras check, so examMap is non-null even when the screen exits early
        // with "暂无试题".
        examMap = new HashMap<>();

        // The cast requires the comment-count view's background to be a GradientDrawable. Its
        // border is cleared and its fill follows night mode.
        GradientDrawable drawable = (GradientDrawable) allCommentNumber.getBackground();
        //设置边框颜色
        drawable.setStroke(0, Color.TRANSPARENT);
        if (nightMode) {
            drawable.setColor(getResources().getColor(R.color.color_232226));
        } else {
            drawable.setColor(getResources().getColor(R.color.color_f0f5f7));
        }

        // 获取传递的参数
        intentExtras = getIntent().getExtras();
        // Without extras the exit dialog is shown and examType stays 0, which matches no case in
        // handleBackAction.
        if (intentExtras == null) {
            showExitDialog("暂无试题");
            return;
        }
        examType = intentExtras.getInt("examType");


        // A fresh drawable is built for commentText, rather than changing its existing one, giving
        // it an orange fill with 5-pixel corners.
        GradientDrawable grad = new GradientDrawable();
        grad.setShape(GradientDrawable.RECTANGLE);
        grad.setCornerRadius(5);
        //设置颜色
        grad.setColor(ContextCompat.getColor(this, R.color.color_ff6633));
        commentText.setBackground(grad);

        // The "firstExam" preference defaults to true, so a missing key counts as a first exam.
        isFirstExam = (boolean) PrefsUtils.getPreference(this, "firstExam", true);

        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Request body for the pending comment. It is cleared and refilled on each submit, later gets
     * "imgUrl" after photo uploads, and is sent by addComment.
     */
    public Map<String, Object> requestParams = new HashMap<>();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case acts on the question at the pager's current item. Each one checks for a
        // non-empty questions list first.
        switch (v.getId()) {
            case R.id.left_layout:
                handleBackAction();
                break;

            case R.id.collect_layout:
                // 取消收藏和添加收藏的请求
                if (questions != null && questions.size() > 0) {
                    // The star toggles from the entity's stored flag: 1 removes the favorite, and
                    // any other value adds it.
                    QuestionEntity questionEntity = questions.get(viewPager.getCurrentItem());
                    Long id = questionEntity.getId();
                    if (questionEntity.getIsFavorite() == 1) {
                        // 取消收藏
                        updateFavorite(questionEntity, id, false);
                    } else {
                        // 添加收藏
                        updateFavorite(questionEntity, id, true);
                    }
                }
                break;
            // 查看评论列表
            case R.id.comment_layout:
                if (questions != null && questions.size() > 0) {
                    // Offline, a toast is shown and the comment list is not opened. The return
                    // leaves onClick at once.
                    if (!NetworkUtils.isNetworkConnected(this)) {
                        showToast("请联网查看评论");
                        return;
                    }
                    intentExtras = new Bundle();
                    intentExtras.putString("type", "question");
                    intentExtras.putParcelable("entity", questions.get(viewPager.getCurrentItem()));
                    // Request code 5 is matched in onActivityResult, which reads "commentCount"
                    // from the result and refreshes the label.
                    openActivityForResult(CommentListActivity.class, intentExtras, 5);
                }
                break;
            // 发表评论
            case R.id.all_comment_number:
                // 评论框
                if (questions != null && questions.size() > 0) {
                    // A new dialog is built on every tap, and this activity is its photo listener
                    // and grid delegate, so photoLayout comes from the latest dialog.
                    commentDialog = new CommentDialog(this);
                    commentDialog.setSetPhotoListener(this);
                    commentDialog.setPhotoDelegate(this);
                    commentDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
                        public void onCancel() {
                            commentDialog.cancel();
                        }

                        @Override
                        public void onSubmit(String content, ArrayList<String> photos) {
                            if (TextUtils.isEmpty(content)) {
                                showToast("请输入评论内容");
                            } else {
                                if (checkNetwork()) {
                                    // 发送评论请求
                                    requestParams.clear();
                                    // The type combines "question" with appType, and otherId is
                                    // the question on screen at submit time, which can differ from
                                    // when the dialog opened.
                                    requestParams.put("userId", userId);
                                    requestParams.put("type", "question" + appType);
                                    requestParams.put("otherId", questions.get(viewPager.getCurrentItem()).getId());
                                    requestParams.put("content", content);

                                    // With photos, the comment is posted only after loadOssConfig
                                    // returns through onOssLoaded and every upload has finished.
                                    // Without photos it is posted at once.
                                    selectedPhotos = photoLayout.getData();
                                    //如果有图片
                                    if (selectedPhotos != null && selectedPhotos.size() > 0) {
                                        presenter.loadOssConfig();
                                    } else {
                                        // 没有图片
                                        presenter.addComment(requestParams);

                                    }
                                }
                            }
                        }
                    });
                    commentDialog.show();
                }
                break;
            case R.id.note_layout:
                // 做笔记
                if (questions != null && questions.size() > 0) {
                    // 默认的笔记内容
                    String noteContent = StringUtils.valueOf(questions.get(viewPager.getCurrentItem()).getNote());
                    // The dialog is prefilled with the current note, so saving empty text clears
                    // the note both locally and remotely.
                    noteDialog = new CommentDialog(this);
                    noteDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
                        public void onCancel() {
                            noteDialog.cancel();
                        }

                        @Override
                        public void onSubmit(String content, ArrayList<String> photos) {
                            // 可见的题目 ID
                            QuestionEntity questionEntity = questions.get(viewPager.getCurrentItem());
                            Long id = questionEntity.getId();
                            // 更新本地，单引号需转义
                            String escapedContent = content == null ? null : content.replace("'", "''");
                            // Quotes are doubled because the content is placed inside a SQL string
                            // literal, for example it's becomes it''s.
                            ExamDatabase.getInstance().execSql("update question set note='" + escapedContent + "' where id=" + id);
                            // 更新数据源
                            questions.get(viewPager.getCurrentItem()).setNote(content);
                            // 更新UI
                            if (TextUtils.isEmpty(content)) {
                                noteImage.setImageResource(R.drawable.note_bg);
                            } else {
                                noteImage.setImageResource(R.drawable.note_s_bg);
                            }
                            // 给远程请求数据
                            Map<String, Object> parkey = new HashMap<>();
                            parkey.put("userId", userId);
                            parkey.put("questionId", id);
                            parkey.put("content", content);
                            // Same rule as updateFavorite: only types 30, 31 and 32 add the form
                            // ids to the note request.
                            if (examType == 30
                                || examType == 32
                                || examType == 31
                            ) {
                                parkey.put("formId", formId);
                                parkey.put("formInfoId", formInfoId);
                            }
                            presenter.saveNote(parkey);
                            // 取消Dialog
                            noteDialog.cancel();
                        }
                    });
                    noteDialog.setContent(noteContent);
                    noteDialog.setHint("在这里记录你的笔记");
                    noteDialog.setConfirmText("保存");
                    noteDialog.show();
                }
                break;
        }
    }

    /**
     * Back behaviour by examType. 25 and 26 return RESULT_OK with no data. 13, 16, 17, 18, 22, 23
     * and 31 just finish. Any unlisted type matches no case, so back does nothing.
     */
    private void handleBackAction() {
        switch (examType) {
            case 25:
            case 26:
                setResult(RESULT_OK);
                finish();
                break;
            case 13:
            case 16:
            case 17:
            case 18:
            case 22:
            case 23:
            case 31:
                finish();
                break;
            case 14:
            case 15:
            case 29:
            case 32:
                // 将做题数据记录下来给上一个页面
                QuestionMap questionMap = new QuestionMap();
                // For 14, 15, 29 and 32, the whole examMap is wrapped in a parcelable QuestionMap,
                // so the caller gets the stats gathered on this screen.
                questionMap.setMap(examMap);
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("questionMap", questionMap);
                mIntent.putExtras(mBundle);
                setResult(RESULT_OK, mIntent);
                finish();
                break;
            case 20:
            case 21:
            case 30:
                // For 20, 21 and 30 the result is the number of submitted questions, for example 2
                // of 3 gives count 2. With no questions no result is set before finishing.
                int count = 0;
                // 统计已提交的题目数
                if (questions != null && questions.size() > 0) {
                    for (QuestionEntity question : questions) {
                        if (question.isSubmit()) {
                            ++count;
                        }
                    }
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("count", count);
                    setResult(RESULT_OK, resultIntent);
                }
                finish();
                break;

        }
    }

    /**
     * The system back key and the top-left back area share handleBackAction, so both return the
     * same result.
     */
    @Override
    public void onBackPressed() {
        handleBackAction();
    }

    /**
     * Only the photo-permission request gets a toast; other request codes are ignored.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            showToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * 选择一道题之后
     */
    @Override
    public void onExamIndexChanged(int position) {
    }

    /**
     * Number of upload callbacks received so far, successful or failed. It is reset in onOssLoaded
     * and compared with selectedPhotos.size().
     */
    public int uploadCount;

    @Override
    public void onExamMapLoaded(Map<Long, ExamEntity> map) {
        // Local personal counts are added onto the remote entries, for example remote doNum 100
        // plus a local personDoNum of 2 gives 102. Error counts are merged only when the personal
        // done count is positive.
        examDataLoaded = true;
        if (map != null && map.size() > 0) {
            // 将我们做这道题的人数重新设置进去
            for (Map.Entry<Long, ExamEntity> entry : map.entrySet()) {
                ExamEntity value = entry.getValue();
                // 合并本地记录的本人做题数和错题数
                ExamEntity localExam = examMap.get(entry.getKey());
                if (localExam != null) {
                    int personDoNum = localExam.getPersonDoNum();
                    if (personDoNum > 0) {
                        value.setDoNum(value.getDoNum() + personDoNum);
                        value.setPersonDoNum(value.getPersonDoNum() + personDoNum);
                        int personErrorNum = localExam.getPersonErrorNum();
                        if (personErrorNum > 0) {
                            value.setErrorNum(value.getErrorNum() + personErrorNum);
                            value.setPersonErrorNum(value.getPersonErrorNum() + personErrorNum);
                        }
                    }
                }
            }
            // An empty or null map leaves examMap and its local counts untouched, and
            // onExamMapChanged is not called.
            examMap = map;
            onExamMapChanged(examMap);
        }
    }

    @Override
    public void onQuestionsLoaded(List<ExamEntity> list) {
    }

    /**
     * 当有加载完成需要的资源需要加载了，子类进行自己的操作
     */
    @Override
    public void onLoadComplete() {

    }

    /**
     * A null layout is ignored, so the previous grid stays in use.
     */
    @Override
    public void onPhotoLayoutReady(BGASortableNinePhotoLayout photoLayout) {
        if (photoLayout != null) {
            this.photoLayout = photoLayout;
        }
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
    }

    /**
     * The preview returns under REQUEST_PREVIEW_PHOTO, and its selection replaces the grid data in
     * onActivityResult.
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
            .previewPhotos(models)
            .selectedPhotos(models)
            .maxChooseCount(photoLayout.getMaxItemCount())
            .currentPosition(position)
            .isFromTakePhoto(false)
            .build(), REQUEST_PREVIEW_PHOTO);
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Deleting removes the item from the grid only; the picker is not involved.
        photoLayout.removeItem(position);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        //点击了添加图片按钮
        choicePhotoWrapper();
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker, preview or comment list leaves
     * everything as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Replaces the grid contents with the full picker selection, which began with the
            // grid's current data.
            if (requestCode == REQUEST_PICK_PHOTO) {
                //选中照片的回调
                photoLayout.setData(BGAPhotoPickerActivity.getSelectedPhotos(data));
            } else if (requestCode == REQUEST_PREVIEW_PHOTO) {
                photoLayout.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
            } else if (requestCode == 5) {
                // 评论页面过来的Intent
                int commentCount = data.getIntExtra("commentCount", 0);
                // The count is kept only when examMap has an entry for the current question.
                ExamEntity entity = examMap.get(questions.get(viewPager.getCurrentItem()).getId());
                if (entity != null) {
                    entity.setCommentNum(commentCount);
                }
                refreshQuestionState(viewPager.getCurrentItem());
            }
        }
    }

    /**
     * EasyPermissions calls this method again after the permissions are granted, so a first denial
     * followed by a grant still opens the picker.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERMISSION)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Camera shots are saved in the external DCIM directory. The picker allows 9 photos
            // and starts from the grid's current selection.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), File.separator + Environment.DIRECTORY_DCIM + File.separator);
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                .cameraFileDir(takePhotoDir)
                .maxChooseCount(9)
                .selectedPhotos(photoLayout.getData())
                .pauseOnScroll(true)
                .build(), REQUEST_PICK_PHOTO);
        } else {
            // Requests both permissions under REQUEST_CAMERA_PERMISSION. The outcome arrives
            // through onRequestPermissionsResult, which forwards to EasyPermissions.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CAMERA_PERMISSION, perms);
        }
    }

    /**
     * Offline, no uploads start and no comment is posted, so nothing is sent.
     */
    @Override
    public void onOssLoaded(OSSEntity ossData) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast("请先连接网络");
            return;
        }
        // 先上传图片
        // 先复制一份选中的图片路径，上传后替换为远程地址
        uploadedUrls.clear();
        // Filling the list with local paths first gives it one slot per photo, so each callback
        // can set(index) its own slot whatever order the uploads finish in.
        uploadedUrls.addAll(selectedPhotos);
        // Uploads start together, and completion is detected by counting callbacks, not by waiting
        // on any one upload.
        uploadCount = 0;
        for (int i = 0; i < selectedPhotos.size(); i++) {
            uploadPhoto(selectedPhotos.get(i), i, ossData);
        }
    }

    /**
     * After uploads each slot holds "/" + object name on success or "" on failure. submitImageUrls
     * keeps only entries starting with "/".
     */
    public ArrayList<String> uploadedUrls = new ArrayList<>();

    /**
     * 上传图片
     *
     * @param updatePhoto 上传图片本地地址
     * @param index       当前图片的索引
     */
    private void uploadPhoto(String updatePhoto, int index, OSSEntity ossData) {

        // The object key is a yyyyMMdd date, a random string, a dot and the last three characters
        // of the local path, so a path ending ".png" gives extension "png".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String photoName = sdf.format(new Date()) + MiscUtils.randomString() + "." + updatePhoto.substring(updatePhoto.length() - 3);
        // 文件key
        String uploadFilePath = photoName;

        PutObjectRequest put = new PutObjectRequest(OssConstants.BUCKET_NAME, uploadFilePath, updatePhoto);

        // An OSS client is created from the loaded config and the upload runs asynchronously. Both
        // callbacks move to the UI thread before touching the shared list and counter.
        MyApplication.getInstance().createOssClient(ossData).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i("lala", "成功了/...");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success stores the remote key with a leading slash, which is the marker
                        // submitImageUrls looks for.
                        uploadedUrls.set(index, "/" + photoName);
                        // Increments run on the main thread via runOnUiThread, so parallel uploads
                        // can't interleave their updates. The last callback is the one that posts
                        // the comment.
                        uploadCount++;
                        if (uploadCount == selectedPhotos.size()) {
                            dismissLoading();
                            //所有照片上传完成
                            //拼凑好字符串，然后发布
                            submitImageUrls();
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure still counts toward completion, so one failed photo does not
                        // block the comment. Its empty slot is skipped when the URLs are joined.
                        uploadedUrls.set(index, "");
                        uploadCount++;
                        if (uploadCount == selectedPhotos.size()) {
                            dismissLoading();
                            //所有照片处理完成
                            //拼凑好字符串，然后发布
                            submitImageUrls();
                        }
                    }
                });
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                // Service errors are only logged; the user sees nothing beyond the comment
                // arriving without that image.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /***
     * 所有图片上传结束后进行评论
     */
    private void submitImageUrls() {
        // Joins successful keys with commas, for example ["/a.jpg", "", "/b.png"] gives
        // "/a.jpg,/b.png". If every upload failed, imgUrl is an empty string and the comment is
        // still posted.
        if (uploadedUrls != null && uploadedUrls.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < uploadedUrls.size(); i++) {
                if (!TextUtils.isEmpty(uploadedUrls.get(i))) {
                    // Checking the leading slash keeps only remote keys. Entries still holding a
                    // local path or an empty failure are skipped.
                    if (uploadedUrls.get(i).substring(0, 1).equals("/")) {
                        stringBuffer.append(uploadedUrls.get(i) + ",");
                    }
                }
            }
            //删除最后一个逗号
            if (stringBuffer.toString().contains(",")) {
                // A comma is found only when at least one URL was appended, so removing the last
                // character always removes the trailing separator.
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            // 添加
            requestParams.put("imgUrl", stringBuffer.toString());
            // 发送评论请求
            presenter.addComment(requestParams);
        }
    }

    /**
     * Applies to the question on screen now, which may differ from the one commented on if the
     * page changed during uploads.
     */
    @Override
    public void onCommentAdded(CommentEntity commentEntity) {

        // 更改自身的UI状态等
        ExamEntity examEntity = examMap.get(questions.get(viewPager.getCurrentItem()).getId());
        // 记录评论数
        if (examEntity != null) {
            // The stored count goes up by one locally, not refetched, so the label and a later
            // refreshQuestionState agree.
            examEntity.setCommentNum(examEntity.getCommentNum() + 1);
        }
        // Closing the dialog only on success keeps the typed text and photos for a retry when the
        // request fails.
        if (commentDialog != null) {
            commentDialog.cancel();
        }
        if (examEntity != null) {
            commentText.setText(examEntity.getCommentNum() + "评论");
        }
    }

    @Override
    public void onRequestFinished() {
    }

    @Override
    public void onPaperSubmitted(SubmitPaperEntity submitPaperEntity) {

    }

    @Override
    public void onSubmitFinished() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
