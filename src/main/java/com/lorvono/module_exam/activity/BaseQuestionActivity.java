/*
 * Base screen for paging through exam questions in a ViewPager, with favorites, notes and photo
 * comments on the question on screen. Page selection keeps currentQuestion in sync with the
 * questions list, and every favorite, note and comment action works on that question. In EXERCISE
 * and RECITE modes, changes are applied to the question and the local ExamDatabase cache first and
 * the server call follows; in other modes the local state changes only in the success callbacks.
 * Comment photos are uploaded to OSS in parallel, collected into uploadedUrls, and submitted once
 * every upload has finished. Content listeners are told to redraw after any of these changes.
 */
package com.lorvono.module_exam.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lorvono.module_base.base.BaseApplication;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CommentsEntity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.PaperQuestionEntity;
import com.lorvono.module_base.entity.QuestionBusinessEntity;
import com.lorvono.module_base.entity.QuestionRecordEntity;
import com.lorvono.module_base.entity.QuestionsEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_base.entity.UserStatisticsEntity;
import com.lorvono.module_exam.R;


import base.BasePresenter;

import collection.ListUtils;

import app.util.ActivityType;
import app.util.MiscUtils;
import app.util.NetworkUtils;
import app.util.OssConstants;

import api.ExamDatabase;

import app.dialog2.CommentDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import exam.presenter.NotePresenterImpl;

import pub.devrel.easypermissions.AfterPermissionGranted;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 题目相关功能基类Activity
 */
public abstract class BaseQuestionActivity<T extends BasePresenter> extends BaseMvpActivity<T> implements ViewPager.OnPageChangeListener, CommentDialog.CommentPhotoListener, EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    public static final int REQUEST_PERMISSION_PHOTO = 1;
    public static final int REQUEST_PHOTO_PICKER = 1;
    public static final int REQUEST_PREVIEW_PHOTO = 2;
    public static final int REQUEST_COMPILE_NOTE = 666;

    /**
     * Bound in initToolbarViews; initData dereferences them, so initView must run before initData.
     */
    public ImageButton backButton;
    public TextView titleTextView;
    public AppCompatImageView rightImageView;
    // 集合
    public List<QuestionsEntity> questions = new ArrayList<>();
    // 当前题目
    public QuestionsEntity currentQuestion;

    // 模式
    public ActivityType mode;
    // 屏幕触摸监听
    public List<TouchListener> touchListeners = new ArrayList<>();

    // 初始化viewPager
    public ViewPager viewPager;

    // 时间相关
    public Map<String, QuestionRecordEntity> questionRecords;
    /**
     * Created only by initTimeViews; questionRecords stays null until a subclass calls it.
     */
    public LinearLayout timeLayout;
    public TextView timeText;

    // 试卷实体
    public TestPaperEntity testPaper;
    public List<PaperQuestionEntity> paperQuestions;

    /**
     * Supplied by the comment dialog through onPhotoLayoutReady; the photo picker and comment
     * submission read it, so it must be set before those run.
     */
    public BGASortableNinePhotoLayout photoLayout;
    /**
     * Snapshot of the photo paths taken when a comment is submitted; its size is the number of
     * uploads that must finish before the comment is sent.
     */
    public ArrayList<String> imagePaths;
    /**
     * One slot per entry of imagePaths, in the same order; each slot ends up as "/" plus the
     * object key on success, or "" on failure.
     */
    public ArrayList<String> uploadedUrls;
    /**
     * Counts finished uploads, failed ones included, so the comment is still sent after a failure.
     */
    public int uploadedCount;
    public CommentDialog noteDialog;
    /**
     * Reused for every comment; cleared at each submit so keys from an earlier comment don't leak
     * into the next.
     */
    public Map<String, Object> commentParams = new HashMap<String, Object>();
    public CommentDialog commentDialog;

    /**
     * 选择图片库
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_PHOTO)
    private void choicePhotoWrapper() {

        // EasyPermissions calls this method again through @AfterPermissionGranted once both
        // permissions are granted, so the picker opens without a second tap.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 拍照后照片的存放目录
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), File.separator + Environment.DIRECTORY_DCIM + File.separator);
            // Photos already in the layout are passed as preselected, and the 9-photo limit counts
            // them, so the picker result replaces the whole list in onActivityResult.
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this).cameraFileDir(takePhotoDir).maxChooseCount(9).selectedPhotos(photoLayout.getData()).pauseOnScroll(true).build();
            startActivityForResult(photoPickerIntent, REQUEST_PHOTO_PICKER);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_PERMISSION_PHOTO, perms);
        }
    }

    // 初始化ToolBar
    public void initToolbarViews() {
        // Needs a layout with these ids; any missing id gives null, and initData then fails on the
        // listener calls.
        backButton = (ImageButton) findViewById(R.id.backImageButton);
        titleTextView = (TextView) findViewById(R.id.titleText);
        rightImageView = findViewById(R.id.rightImage);
        viewPager = findViewById(R.id.viewPager);
    }

    // 初始化时间相关控件
    public void initTimeViews() {
        questionRecords = new HashMap<String, QuestionRecordEntity>();
        timeLayout = findViewById(R.id.timeLayout);
        timeText = findViewById(R.id.timeText);
    }

    public interface TouchListener {
        boolean onTouchEvent(MotionEvent event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered listener sees each touch before normal dispatch; their return values
        // are ignored, so a listener cannot consume the event.
        for (TouchListener listener : this.touchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * ArrayList allows duplicates: adding the same listener twice makes it run twice per event,
     * and remove drops only one copy.
     */
    public void addTouchListener(TouchListener touchListener) {
        this.touchListeners.add(touchListener);
    }

    public void removeTouchListener(TouchListener touchListener) {
        this.touchListeners.remove(touchListener);
    }

    public interface QuestionContentListener {
        void refreshContent();

        void onQuestionUpdated(String questionId);

        void onDataReset();
    }

    public List<QuestionContentListener> contentListeners = new ArrayList<QuestionContentListener>();

    public void setQuestionContentListener(QuestionContentListener listener) {
        // Null listeners are ignored. Duplicates are not filtered, so a listener added twice is
        // notified twice.
        if (contentListeners == null || listener == null) {
            return;
        }
        contentListeners.add(listener);
    }

    public void unQuestionContentListener(QuestionContentListener listener) {
        if (this.contentListeners == null || listener == null) {
            return;
        }
        this.contentListeners.remove(listener);
    }

    @Override
    public void initView() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.color_aad5ff), true);
        initToolbarViews();
    }

    @Override
    public void initData() {
        // This activity is the click handler; onClick handles the comment-count button and passes
        // every click to super first.
        backButton.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
        // Registers onPageSelected, which keeps currentQuestion in step with the visible page.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 显示用户统计
     */
    public void showUserStatistics(Map<String, UserStatisticsEntity> userStatistics) {
        // Matches statistics to questions by question id; questions with no entry keep their
        // previous counts. Listeners get a full refreshContent, not a per-question update.
        if (ListUtils.isNotEmpty(questions)) {
            for (QuestionsEntity question : questions) {
                UserStatisticsEntity statistics = userStatistics.get(question.getId());
                if (statistics != null) {
                    question.setDoneNum(statistics.getDoneNum());
                    question.setErrorNum(statistics.getErrorNum());
                    question.setCorrectNum(statistics.getCorrectNum());
                    question.setAccuracy(statistics.getAccuracy());
                    question.setCommentNum(statistics.getCommentNum());
                    UserStatisticsEntity statisticsEntity = statistics.getUserStatistics();
                    if (statisticsEntity != null) {
                        question.setUserStatistics(statisticsEntity);
                    }
                }
            }
            if (contentListeners != null && contentListeners.size() > 0) {
                for (QuestionContentListener contentListener : contentListeners) {
                    contentListener.refreshContent();
                }
            }
        }
    }

    /*********收藏的数据****/
    // 收藏、笔记的参数
    public Map<String, Object> noteParams = new HashMap<String, Object>();
    // 标识试卷收藏笔记评论是否成功加载
    public boolean businessLoaded = false;

    /**
     * 刷新收藏、笔记、评论
     */
    public void showPaperCollection(Map<String, QuestionBusinessEntity> businessEntityMap) {
        // Set before the empty check, so even an empty or null result counts as loaded and
        // openNote will not ask for the collection again.
        businessLoaded = true;
        if (businessEntityMap == null || businessEntityMap.size() <= 0) {
            return;
        }
        // Copies favorite flag, note and comment count onto each question with a matching id, then
        // asks all listeners to redraw.
        if (ListUtils.isNotEmpty(questions)) {
            for (QuestionsEntity question : questions) {
                QuestionBusinessEntity businessEntity = businessEntityMap.get(question.getId());
                if (businessEntity != null) {
                    question.setIsFavorite(businessEntity.isFavorite());
                    question.setNoteContent(businessEntity.getNote());
                    question.setCommentNum(businessEntity.getCommentNum());
                }
            }
            if (contentListeners != null && contentListeners.size() > 0) {
                for (QuestionContentListener contentListener : contentListeners) {
                    contentListener.refreshContent();
                }
            }
        }
    }

    /**
     * 收藏数据加载后打开笔记编辑页
     */
    public void showCollectionState(boolean isFavorite) {
        // The note editor opens only for a favorited question; with false nothing happens.
        if (isFavorite) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("paperEntity", testPaper);
            bundle.putSerializable("entity", currentQuestion);
            startPageForResult(CompileNoteActivity.class, bundle, REQUEST_COMPILE_NOTE);
        }
    }

    // 收藏时，更改本地显示、缓存，并发起收藏请求
    public void saveFavorite() {
        String questionId = currentQuestion.getId();
        // noteParams is shared with the note dialog, so any leftover note text is removed before a
        // favorite request is sent.
        noteParams.remove("content");
        noteParams.put("entityId", questionId);

        // Optimistic path: the flag is flipped and cached first, and the action follows the new
        // state. For example, a question that was a favorite becomes false and "remove" is sent.
        if (mode == ActivityType.EXERCISE || mode == ActivityType.RECITE) {
            // 更新本地收藏
            if (currentQuestion.isIsFavorite()) {
                currentQuestion.setIsFavorite(false);
            } else {
                currentQuestion.setIsFavorite(true);
            }
            notifyContentListeners();
            // 存缓存
            ExamDatabase.Companion.getInstance().updateFavorite(userId, currentQuestion);
            // 收藏接口
            if (currentQuestion.isIsFavorite()) {
                ((NotePresenterImpl) presenter).toggleFavorite(mode, "save", noteParams);
            } else {
                ((NotePresenterImpl) presenter).toggleFavorite(mode, "remove", noteParams);
            }
        } else {
            // Server-first path: the action comes from the current, unchanged flag, and
            // onFavoriteSuccess flips it only after the request succeeds.
            if (currentQuestion.isIsFavorite()) {
                ((NotePresenterImpl) presenter).toggleFavorite(mode, "remove", noteParams);
            } else {
                ((NotePresenterImpl) presenter).toggleFavorite(mode, "save", noteParams);
            }
        }

    }

    /**
     * 收藏成功
     */
    public void onFavoriteSuccess() {
        if (mode == ActivityType.EXERCISE || mode == ActivityType.RECITE) {
            // The flag already holds the new state here, so 1 is passed when the question is now a
            // favorite and 2 otherwise, along with the question id.
            ExamDatabase.Companion.getInstance().deleteFailedData(userId, currentQuestion.isIsFavorite() ? 1 : 2, currentQuestion.getId());
        } else {
            // Completes the server-first toggle that saveFavorite started for the
            // non-EXERCISE/RECITE modes.
            currentQuestion.setIsFavorite(!currentQuestion.isIsFavorite());
            notifyContentListeners();
        }
    }

    public void onFavoriteChanged(Map<String, Object> params) {
        if (mode == ActivityType.EXERCISE || mode == ActivityType.RECITE) {
            // Uses the same 1/2 selection as onFavoriteSuccess, but removes the cached entry that
            // matches the given params.
            ExamDatabase.Companion.getInstance().deleteFailedDataWithParams(userId, currentQuestion.isIsFavorite() ? 1 : 2, currentQuestion.getId(), params);
        }
    }

    /**
     * 笔记相关
     */
    // 笔记对话框
    public final void showNoteDialog() {
        // A new dialog is made on each call, replacing any earlier reference in noteDialog;
        // onNoteAdded closes whichever one this field holds.
        noteDialog = new CommentDialog(this);
        noteDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
            @Override
            public void onSubmit(String content, ArrayList<String> path) {
                if (mode == ActivityType.EXERCISE || mode == ActivityType.RECITE) {
                    currentQuestion.setNoteContent(content);
                    ExamDatabase.Companion.getInstance().updateNote(userId, currentQuestion);
                }
                String questionId = currentQuestion.getId();
                noteParams.put("entityId", questionId);
                noteParams.put("content", content);
                // An empty note chooses the remove action instead of saving an empty string.
                String type = TextUtils.isEmpty(content) ? "removeUserNote" : "saveUserNoteModel";
                ((NotePresenterImpl) presenter).addNote(mode, noteParams, type);
            }

            @Override
            public void onPhotosChanged(ArrayList<String> imgPaths) {

            }

            @Override
            public void onPhotoRemoved(ArrayList<String> imgPaths, int position) {

            }
        });
        // Prefills the dialog with the current note, so saving unchanged text sends the same
        // content again.
        noteDialog.setContent(currentQuestion.getNoteContent());
        noteDialog.setHint("在这里记录你的笔记");
        noteDialog.setConfirmText("保存");
        noteDialog.show();
    }

    // 打开笔记
    public void openNote() {
        if (ListUtils.isEmpty(questions))
            return;
        Bundle bundle = new Bundle();
        // In EXERCISE and RECITE modes the editor opens straight away, with no paper entity in the
        // bundle.
        if (mode == ActivityType.EXERCISE || mode == ActivityType.RECITE) {
            bundle.putSerializable("entity", currentQuestion);
            startPageForResult(CompileNoteActivity.class, bundle, REQUEST_COMPILE_NOTE);
            return;
        }
        // Paper modes need the collection data first; if it is not loaded yet, loadPaperCollection
        // is requested with true as its first argument, and showCollectionState opens the editor
        // if the question turns out to be a favorite.
        if (businessLoaded) {
            // 已经加载过试卷收藏
            bundle.putSerializable("paperEntity", testPaper);
            bundle.putSerializable("entity", currentQuestion);
            startPageForResult(CompileNoteActivity.class, bundle, REQUEST_COMPILE_NOTE);
        } else {
            // 未加载过试卷收藏
            ((NotePresenterImpl) presenter).loadPaperCollection(true, testPaper.getId(), testPaper.getPaperCollectionId());
        }
    }

    /**
     * 写笔记成功
     */
    public void onNoteAdded() {
        // Closes the note dialog if it is still open.
        if (noteDialog != null && noteDialog.isShowing()) {
            noteDialog.cancel();
        }
        if (mode == ActivityType.EXERCISE || mode == ActivityType.RECITE) {
            ExamDatabase.Companion.getInstance().deleteFailedData(userId, 3, currentQuestion.getId());
        } else {
            // Server-first modes copy the note that showNoteDialog stored in noteParams, then
            // remove it so a later favorite request does not carry it.
            currentQuestion.setNoteContent((String) noteParams.get("content"));
            noteParams.remove("content");
        }

        notifyContentListeners();
    }

    public void onNoteChanged(Map<String, Object> params) {
        // Closes the note dialog if it is still open, then drops the matching cached note entry in
        // EXERCISE and RECITE modes.
        if (noteDialog != null && noteDialog.isShowing()) {
            noteDialog.cancel();
        }
        if (mode == ActivityType.EXERCISE || mode == ActivityType.RECITE) {
            ExamDatabase.Companion.getInstance().deleteFailedDataWithParams(userId, 3, currentQuestion.getId(), params);
        }
    }

    /**
     * 评论相关
     */

    public void showNewComment(CommentsEntity comment) {
        // Only the local count is raised by one; it is not reloaded from the server.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.cancel();
        }
        currentQuestion.setCommentNum(currentQuestion.getCommentNum() + 1);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // An empty question list means currentQuestion may be unset, so the dialog is not opened.
        if (view.getId() == R.id.all_comment_number) {
            if (ListUtils.isEmpty(questions))
                return;
            commentDialog = new CommentDialog(this);
            commentDialog.setSetPhotoListener(this);
            commentDialog.setPhotoDelegate(this);
            commentDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
                @Override
                public void onSubmit(String content, ArrayList<String> imgPaths) {
                    if (TextUtils.isEmpty(content)) {
                        showToast("请输入评论内容");
                        return;
                    }
                    if (!checkNetwork()) {
                        return;
                    }

                    // Type 0, the question id and the text form the comment request; imgUrl is
                    // added later only when there are photos.
                    commentParams.clear();
                    commentParams.put("type", 0);
                    commentParams.put("entityId", currentQuestion.getId());
                    commentParams.put("content", content);
                    imagePaths = photoLayout.getData();
                    // With photos, OSS credentials are fetched first and the comment goes out from
                    // submitUploadedImages after the uploads; without photos it is sent at once.
                    if (imagePaths != null && imagePaths.size() > 0) {
                        ((NotePresenterImpl) presenter).loadOssInfo();
                    } else {
                        ((NotePresenterImpl) presenter).addComment(commentParams);
                    }
                }

                @Override
                public void onPhotosChanged(ArrayList<String> imgPaths) {

                }

                @Override
                public void onPhotoRemoved(ArrayList<String> imgPaths, int position) {

                }
            });
            commentDialog.show();
        }
    }

    /**
     * 获取oss信息后，上传图片
     */
    public void showOssInfo(OSSEntity ossEntity) {
        // Returns before uploadedUrls and uploadedCount are reset.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast("请先连接网络");
            return;
        }
        // The list is prefilled with the local paths so each upload can set() its own index,
        // whatever order the uploads finish in.
        uploadedUrls = new ArrayList<String>();
        uploadedUrls.addAll(imagePaths);
        uploadedCount = 0;
        // All uploads start at once and run in parallel; the count in the callbacks decides when
        // they are all done.
        for (int i = 0; i < imagePaths.size(); i++) {
            uploadImage(imagePaths.get(i), i, ossEntity);
        }
    }

    private void uploadImage(String path, final int position, OSSEntity ossEntity) {
        // Object name is a yyyyMMdd date, a random string and the extension from the last dot; for
        // example "/DCIM/a.jpg" keeps ".jpg" under "user/img/". The path must contain a dot.
        String format = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String randomString = MiscUtils.randomString();
        String uuidFileName = format + randomString + path.substring(path.lastIndexOf("."));
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(OssConstants.BUCKET_NAME, "user/img/" + uuidFileName, path);
        // An OSS client is built from the fetched credentials for each image.
        BaseApplication.getInstance().createOssClient(ossEntity).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                Log.i("lala", "成功了/...");
                // OSS callbacks arrive off the main thread; moving them to the UI thread keeps
                // uploadedUrls and uploadedCount changed on one thread only.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onUploadSucceeded(position, request);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failure still reports to the counter, so one bad image does not block the
                // comment from being sent.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onUploadFailed(position);
                    }
                });
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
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

    private void onUploadSucceeded(int position, PutObjectRequest request) {
        // Stores the object key with a leading slash, for example "/user/img/…jpg"; the slash is
        // how submitUploadedImages tells successes apart from failures.
        uploadedUrls.set(position, "/" + request.getObjectKey());
        uploadedCount++;
        // Only the last upload to finish, whether it succeeded or failed, triggers submission, so
        // the comment is sent once.
        if (uploadedCount == imagePaths.size()) {
            dismissLoadingDialog();
            submitUploadedImages();
        }
    }

    private void onUploadFailed(int position) {
        // An empty slot is skipped when the URLs are joined.
        uploadedUrls.set(position, "");
        uploadedCount++;
        if (uploadedCount == imagePaths.size()) {
            dismissLoadingDialog();
            submitUploadedImages();
        }
    }

    private void submitUploadedImages() {
        if (uploadedUrls == null || uploadedUrls.size() <= 0)
            return;
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < uploadedUrls.size(); j++) {
            // Keeps only entries that start with "/". For example, ["/user/img/a.jpg", "",
            // "/user/img/b.png"] gives "/user/img/a.jpg,/user/img/b.png".
            if (!TextUtils.isEmpty(uploadedUrls.get(j)) && uploadedUrls.get(j).substring(0, 1).equals("/")) {
                sb.append(uploadedUrls.get(j) + ",");
            }
        }
        // Removes the trailing comma. If every upload failed, imgUrl is "" and the comment is
        // still sent without images.
        if (sb.toString().contains(",")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        commentParams.put("imgUrl", sb.toString());
        ((NotePresenterImpl) presenter).addComment(commentParams);
    }

    /**
     * 选择照片、编辑笔记返回回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, so the note and the photo list stay unchanged.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COMPILE_NOTE:
                    String noteContent = data.getStringExtra("noteContent");
                    // Takes the edited note from the editor result and sends a per-question update
                    // to listeners.
                    currentQuestion.setNoteContent(noteContent);
                    notifyContentListeners();
                    break;
                case REQUEST_PHOTO_PICKER:// 选择照片添加
                    // The picker result replaces the layout's whole list, since the existing
                    // photos were passed in as preselected.
                    photoLayout.setData(BGAPhotoPickerActivity.getSelectedPhotos(data));
                    break;
                case REQUEST_PREVIEW_PHOTO:// 预览照片返回
                    photoLayout.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
                    break;
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding to EasyPermissions lets it run the @AfterPermissionGranted method or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // permission request success
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // permission request fail
        if (requestCode == REQUEST_PERMISSION_PHOTO) {
            showToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }
    // region 照片

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Every shown photo is passed as both previewed and selected, so deselecting in the
        // preview removes it once the result replaces the list.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                // 当前预览的图片路径集合
                .previewPhotos(models)
                // 当前已选中的图片路径集合
                .selectedPhotos(models)
                // 图片选择张数的最大值
                .maxChooseCount(photoLayout.getMaxItemCount())
                // 当前预览图片的索引
                .currentPosition(position)
                // 是否是拍完照后跳转过来
                .isFromTakePhoto(false).build();
        startActivityForResult(photoPickerPreviewIntent, REQUEST_PREVIEW_PHOTO);
    }

    @Override
    public void onPhotoLayoutReady(BGASortableNinePhotoLayout photoLayout) {
        // A null layout is ignored and the previous reference is kept.
        if (photoLayout != null) {
            this.photoLayout = photoLayout;
        }
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout photoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes the item from the stored layout, not from the layout passed in.
        this.photoLayout.removeItem(position);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout photoLayout, View view, int position, ArrayList<String> models) {
        this.choicePhotoWrapper();
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout photoLayout, int newPosition, int oldPosition, ArrayList<String> models) {

    }
    // endregion 照片

    // ViewPager 页面滑动状态
    public boolean pageScrolling = false;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Relies on questions being in the same order as the pager's pages.
        currentQuestion = questions.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // A drag clears the flag, and settling sets it. If a drag on the last page ends
                // without settling, the pager did not move, which is what the idle case checks
                // for.
                pageScrolling = false;
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
                pageScrolling = true;
                break;

            case ViewPager.SCROLL_STATE_IDLE:

                // For example, dragging past the final question gives DRAGGING then IDLE with the
                // flag still false, so the toast shows. Swiping onto the final question goes
                // through SETTLING, so it does not.
                if (viewPager.getCurrentItem() == questions.size() - 1 && !pageScrolling) {
                    showToast("已经是最后一题");
                }
                // Set after the check so a later idle event with no new drag does not show the
                // toast again.
                pageScrolling = true;
                break;

        }
    }

    /**
     * Sends only the current question's id, unlike the full refreshContent used after bulk data
     * loads.
     */
    public final void notifyContentListeners() {
        if (contentListeners != null && contentListeners.size() > 0) {
            for (QuestionContentListener contentListener : contentListeners) {
                contentListener.onQuestionUpdated(currentQuestion.getId());
            }
        }
    }
}
