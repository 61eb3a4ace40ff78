/*
 * Lets the user edit a subjective answer for the question passed in the "entity" extra, made of
 * typed text, up to nine picked photos and one recorded audio clip. Saving calls
 * presenter.loadOssEntity, and submitAnswer, the view callback that receives an OSS entity, starts
 * the uploads. A newly recorded audio file goes first through UploadCallback, whose success task
 * chains into uploadImages. uploadImages uploads only images not already mapped in uploadedUrls
 * and counts completions in uploadCount. Once every image is accounted for, finishWithResult
 * writes the local and remote image lists back into the question and returns it as the activity
 * result. The upload callbacks read and change these fields only inside runOnUiThread.
 */
package com.lorvono.ydapp.question_exam;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.dialogs.RecordDialogFragment;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.question_exam.adapters.SubjectivityImageAdapter;
import com.lorvono.library_widget.LinearDividerDecoration;

import com.afollestad.materialdialogs.MaterialDialog;
import shared.app.core.mvp.subjectivity.AnswerContract;
import shared.app.core.mvp.subjectivity.AnswerPresenter;
import app.util.OssConstants;
import app.util.NetworkUtils;
import app.util.MiscUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class CompileSubjectivityActivity extends BaseActivity<AnswerPresenter> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, EasyPermissions.PermissionCallbacks, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, AnswerContract.AnswerView {

    public static final int PHOTO_PERMISSION_REQUEST = 1;
    public static final int PICK_PHOTO_REQUEST = 2; // 选择照片的请求码
    public static final int PREVIEW_PHOTO_REQUEST = 3; // 图片预览的请求码
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.editText)
    public EditText editText;
    @BindView(R.id.record_layout)
    public LinearLayout recordLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.image_layout)
    public LinearLayout imageLayout;
    @BindView(R.id.play_pause_image)
    public ImageView playPauseImage;
    @BindView(R.id.audio_time)
    public TextView audioTime;
    @BindView(R.id.audio_anim_image)
    public ImageView audioAnimImage;
    @BindView(R.id.delete_audio_layout)
    public LinearLayout deleteAudioLayout;
    @BindView(R.id.audio_content_layout)
    public RelativeLayout audioContentLayout;
    /**
     * Built and attached in getPresenter; the save button uses it to load the OSS entity.
     */
    public AnswerPresenter presenter;
    public SubjectivityImageAdapter imageAdapter;
    public QuestionEntity question;
    /**
     * Local file paths of the chosen images, in display order. Picker and preview results replace
     * the whole list, and its size is the total that uploadCount must reach.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * During an upload round, holds one entry per imagePaths index. Each entry is either
     * "localPath#remoteKey" or an empty string for an image with no successful upload yet.
     * finishWithResult splits each entry on '#'.
     */
    public ArrayList<String> imageUrlPairs = new ArrayList<>();
    /**
     * Maps a local image path to its remote key so already uploaded images are skipped. It is
     * filled from the question in initData.
     */
    public Map<String, String> uploadedUrls = new LinkedHashMap<>();
    public static final int RECORD_AUDIO_REQUEST = 4;
    /**
     * True while the record dialog is open, so a second tap on record is ignored.
     */
    public boolean recording = false;
    public MediaPlayer mediaPlayer;
    /**
     * Set only in onPrepared and cleared before re-preparing, so toggleAudioPlayback never starts
     * an unprepared player.
     */
    public boolean audioPrepared = false;
    /**
     * Path of the current audio file; null or empty means there is no audio. submitAnswer compares
     * it with the question's stored local path to decide whether it must be uploaded.
     */
    public String audioPath;
    /**
     * Counts images finished in the current round, whether skipped, uploaded or failed;
     * uploadImages resets it to zero.
     */
    public int uploadCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_compile_subjectivity;
    }

    @Override
    public AnswerPresenter getPresenter() {
        presenter = new AnswerPresenter();
        // The view is attached before returning so presenter results reach this activity's
        // AnswerView methods.
        presenter.attachView((AnswerContract.AnswerView) this);
        return presenter;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        playPauseImage.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        imageLayout.setOnClickListener(this);
        deleteAudioLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The question is read under "entity" and returned under the same key by finishWithResult.
        question = getIntent().getParcelableExtra("entity");
        title.setText("编辑答案");
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        name.setText(question.getContent());
        // One player is reused for every clip; it is reset before each new data source is set.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // 图片列表
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        LinearDividerDecoration itemDecoration = new LinearDividerDecoration(40);
        recyclerView.addItemDecoration(itemDecoration);
        if (question != null) {
            String text = question.getUserAnswer();
            if (!TextUtils.isEmpty(text)) {
                editText.setText(text);
            }
            // Restores an earlier recording. Preparation is asynchronous, so the duration text is
            // filled in later by onPrepared.
            String audioPath = question.getLocalVideoUrl();
            if (!TextUtils.isEmpty(audioPath)) {
                this.audioPath = audioPath;
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(this.audioPath);
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                audioContentLayout.setVisibility(View.VISIBLE);
            }
            String localImageUrl = question.getLocalImgUrl();
            String imageUrl = question.getImgUrl();
            // The local and remote image lists are comma-joined strings that line up by index.
            // Pairing them marks those images as already uploaded. For example, local
            // "a.jpg,b.jpg" with remote "/x.jpg,/y.jpg" gives a.jpg→/x.jpg and b.jpg→/y.jpg.
            if (!TextUtils.isEmpty(localImageUrl)) {
                //本地图片地址
                for (String lurl : localImageUrl.split(",")) {
                    imagePaths.add(lurl);
                }
                //服务器图片地址
                String[] urls = imageUrl.split(",");
                for (int i = 0; i < urls.length; i++) {
                    String url = urls[i];
                    uploadedUrls.put(imagePaths.get(i), url);
                }
            }
        }
        imageAdapter = new SubjectivityImageAdapter(this);
        imageAdapter.setOnItemClickListener(this);
        imageAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(imageAdapter);
        // The adapter is given the imagePaths list itself, so later removals from that list are
        // reflected when setNewData is called again.
        imageAdapter.setNewData(imagePaths);
    }

    @Override
    public void submitAnswer(OSSEntity ossEntity) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast("请先连接网络");
            return;
        }
        // 上传语音
        if (!TextUtils.isEmpty(audioPath) && !TextUtils.equals(audioPath, question.getLocalVideoUrl())) {
            uploadVideo(audioPath, ossEntity);
        } else {
            // 上传图片
            if (imagePaths != null && imagePaths.size() > 0) {
                uploadImages(ossEntity);
            } else {
                // With no new audio and no images there is nothing to upload, so the result is
                // returned straight away.
                dismissLoading();
                finishWithResult();
            }
        }
    }

    /**
     * 上传视频音频
     */
    private void uploadVideo(String path, OSSEntity ossEntity) {
        // The object key is the date as yyyyMMdd, then a random string, then "." and the last
        // three characters of the path as the extension. For example, "rec.mp3" ends in ".mp3".
        String objectKey = new SimpleDateFormat("yyyyMMdd").format(new Date()) + MiscUtils.randomString() + "." + path.substring(path.length() - 3);
        PutObjectRequest put = new PutObjectRequest(OssConstants.BUCKET_NAME,
                objectKey, path);
        // A client is created from the supplied entity for this upload. Completion goes to
        // UploadCallback, which posts its work back to the UI thread.
        MyApplication.getInstance().createOssClient(ossEntity).asyncPutObject(put, new UploadCallback(this, path, objectKey, ossEntity));
    }

    /**
     * 上传图片
     */
    private void uploadImage(String path, int position, OSSEntity ossEntity) {
        // Uses the same key scheme as uploadVideo.
        String objectKey = new SimpleDateFormat("yyyyMMdd").format(new Date()) + MiscUtils.randomString() + "." + path.substring(path.length() - 3);
        PutObjectRequest put = new PutObjectRequest(OssConstants.BUCKET_NAME,
                objectKey, path);
        MyApplication.getInstance().createOssClient(ossEntity).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(com.alibaba.sdk.android.oss.model.PutObjectRequest request, com.alibaba.sdk.android.oss.model.PutObjectResult result) {
                Log.i("lala", "成功了/...");
                // The SDK callback may arrive off the UI thread; posting keeps the updates to
                // uploadCount and imageUrlPairs in order with uploadImages.
                runOnUiThread(() -> {
                    // The pair is written at the image's own index, so the list keeps the
                    // imagePaths order whatever order the uploads complete in.
                    imageUrlPairs.set(position, path + "#" + "/" + objectKey);
                    uploadCount++;
                    // Whichever completion comes last, success or failure, ends the round.
                    if (uploadCount == imagePaths.size()) {
                        dismissLoading();
                        finishWithResult();
                    }
                });
            }

            @Override
            public void onFailure(com.alibaba.sdk.android.oss.model.PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(() -> {
                    // A failure still counts so the round can end. Its slot stays an empty string,
                    // and finishWithResult drops it.
                    uploadCount++;
                    if (uploadCount == imagePaths.size()) {
                        dismissLoading();
                        finishWithResult();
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

    /**
     * 异步上传多张图片
     */
    void uploadImages(OSSEntity ossEntity) {
        // First pass: makes imageUrlPairs the same size as imagePaths, with known pairs or empty
        // placeholders, so that set(position) in uploadImage stays in range.
        imageUrlPairs.clear();
        uploadCount = 0;
        for (String ipath : imagePaths) {
            if (uploadedUrls.containsKey(ipath)) {
                imageUrlPairs.add(ipath + "#" + uploadedUrls.get(ipath));
            } else {//add empty string
                imageUrlPairs.add("");
            }
        }
        // Second pass: already uploaded images are counted without any network call. If all of
        // them were uploaded, the round finishes here. For example, with 3 images of which 2 are
        // mapped, the loop brings the count to 2 and the third upload's callback brings it to 3.
        for (int i = 0; i < imagePaths.size(); i++) {
            String ipath = imagePaths.get(i);
            //如果已经上传过，判断是否达到上传数量
            if (uploadedUrls.containsKey(ipath)) {
                uploadCount++;
                if (uploadCount == imagePaths.size()) {
                    dismissLoading();
                    finishWithResult();
                }
                continue;
            }
            //否则上传
            uploadImage(ipath, i, ossEntity);
        }
    }

    public void finishWithResult() {
        // Builds comma-joined local and remote lists from the non-empty pairs. For example,
        // ["a.jpg#/k1.jpg", "", "c.jpg#/k3.jpg"] gives local "a.jpg,c.jpg" and remote
        // "/k1.jpg,/k3.jpg".
        if (imageUrlPairs != null && imageUrlPairs.size() > 0) {
            StringBuffer lbs = new StringBuffer();
            StringBuffer ubs = new StringBuffer();
            for (String pair : imageUrlPairs) {
                if (!TextUtils.isEmpty(pair)) {
                    String[] uarr = pair.split("#");
                    lbs.append(uarr[0] + ",");
                    ubs.append(uarr[1] + ",");
                }
            }
            // The trailing comma is removed only when something was appended. If every pair is
            // empty, the question keeps its previous image fields.
            if (ubs.length() > 0) {
                question.setLocalImgUrl(lbs.deleteCharAt(lbs.length() - 1).toString());
                question.setImgUrl(ubs.deleteCharAt(ubs.length() - 1).toString());
            }
        } else {
            // When no upload round filled imageUrlPairs, as on a text-only save, the question's
            // image fields are cleared.
            question.setLocalImgUrl("");
            question.setImgUrl("");
        }
        Intent intent = new Intent();
        // The question, with its changes, goes back to the caller with RESULT_OK.
        intent.putExtra("entity", question);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * EasyPermissions calls this method again once the requested permissions are granted, using
     * the results forwarded from onRequestPermissionsResult.
     */
    @AfterPermissionGranted(RECORD_AUDIO_REQUEST)
    private void choiceAudioWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            RecordDialogFragment dialogFragment = RecordDialogFragment.newInstance();
            dialogFragment.show(getSupportFragmentManager(), "dialog");
            // Stays set until the dialog reports a finished recording or a cancel.
            recording = true;
            dialogFragment.setOnRecordListener(new RecordDialogFragment.OnRecordListener() {

                @Override
                public void onRecordFinished(String filePath, int recordTime) {
                    // A new recording replaces audioPath. audioPrepared is cleared before the
                    // reset so playback cannot start until the new file is prepared.
                    audioPath = filePath;
                    recording = false;
                    audioContentLayout.setVisibility(View.VISIBLE);
                    try {
                        audioPrepared = false;
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(audioPath);
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    recording = false;
                }
            });
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "录制音频需要以下权限:\n\n1.存储权限\n\n2.录音权限", RECORD_AUDIO_REQUEST, perms);
        }
    }

    /**
     * 播放或暂停操作
     */
    private void toggleAudioPlayback() {
        if (mediaPlayer != null) {
            // Stopping rewinds to 0, so the next play starts from the beginning. The animation
            // drawable is reloaded to reset its frame.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                ((AnimationDrawable) audioAnimImage.getDrawable()).stop();
                audioAnimImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.anim_audio_bg));
                playPauseImage.setImageResource(R.drawable.play);
            } else {
                // A tap before preparation completes does nothing.
                if (audioPrepared) {
                    mediaPlayer.start();
                    ((AnimationDrawable) audioAnimImage.getDrawable()).start();
                    playPauseImage.setImageResource(R.drawable.pause);
                }
            }
        }
    }

    /**
     * Unlike toggleAudioPlayback, this keeps the playback position; onPause calls it.
     */
    private void pauseAudioPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            ((AnimationDrawable) audioAnimImage.getDrawable()).stop();
            audioAnimImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.anim_audio_bg));
            playPauseImage.setImageResource(R.drawable.play);
        }
    }

    @AfterPermissionGranted(PHOTO_PERMISSION_REQUEST)
    private void choicePhotoWrapper() {
        // 拍照需要以下权限
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Camera shots are saved under DCIM. The picker preselects the current imagePaths and
            // allows at most 9.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), File.separator + Environment.DIRECTORY_DCIM + File
                    .separator);
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(9)
                    .selectedPhotos(imagePaths)
                    .pauseOnScroll(true).build(), PICK_PHOTO_REQUEST);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.打开设备相机", PHOTO_PERMISSION_REQUEST, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == PHOTO_PERMISSION_REQUEST) {
            showToast("您拒绝了「图片选择」所需要的相关权限!");
        } else if (requestCode == RECORD_AUDIO_REQUEST) {
            showToast("您拒绝了「录制音频」所需要的相关权限!");
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // A tap on the child view with id image removes the first path equal to that item and
        // refreshes the list.
        if (view.getId() == R.id.image) {
            String data = (String) adapter.getItem(position);
            if (imagePaths != null && imagePaths.size() > 0) {
                imagePaths.remove(data);
                imageAdapter.setNewData(imagePaths);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is applied only with RESULT_OK, and it replaces imagePaths.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_PHOTO_REQUEST) {
                imagePaths = BGAPhotoPickerActivity.getSelectedPhotos(data);
                if (imagePaths != null && imagePaths.size() > 0) {
                    imageAdapter.setNewData(imagePaths);
                }
            }
        }
        // The preview result is read whatever the result code is.
        if (requestCode == PREVIEW_PHOTO_REQUEST) {
            imagePaths = BGAPhotoPickerActivity.getSelectedPhotos(data);
            if (imagePaths != null && imagePaths.size() > 0) {
                imageAdapter.setNewData(imagePaths);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout://退出
                // Leaving asks for confirmation when there is any text, any audio or any image.
                boolean canInput = !TextUtils.isEmpty(editText.getText().toString());
                boolean flag = false;
                if (canInput) {
                    flag = true;
                }
                if (!TextUtils.isEmpty(audioPath)) {
                    flag = true;
                }
                if (imagePaths != null && imagePaths.size() > 0) {
                    flag = true;
                }
                if (flag) {
                    new MaterialDialog.Builder(this).content("退出后新编辑的文本将不被保存，确定退出?").positiveText("确定").negativeText("取消").onPositive((materialDialog, dialogAction) -> {
                        finish();
                    }).show();
                } else {
                    finish();
                }
                break;
            case R.id.right_layout://保存
                if (question != null) {
                    // The typed text is copied into the question before any upload, so every save
                    // path carries it.
                    question.setUserAnswer(editText.getText().toString());
                }
                if (!TextUtils.isEmpty(audioPath)
                        || (imagePaths != null && imagePaths.size() > 0)) {
                    // With audio or images, the upload is started through the OSS entity that
                    // submitAnswer receives. A text-only save instead requires the text to be
                    // non-empty.
                    presenter.loadOssEntity();
                } else {
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        showToast("请编辑内容");
                        return;
                    }
                    finishWithResult();
                }
                break;
            case R.id.image_layout://照片
                choicePhotoWrapper();
                break;
            case R.id.record_layout://录音
                // Ignored while the record dialog is open.
                if (recording)
                    return;
                choiceAudioWrapper();
                break;
            case R.id.play_pause_image:
                toggleAudioPlayback();
                break;
            case R.id.delete_audio_layout:
                new MaterialDialog.Builder(this).content("确定要删除录制的音频吗?").positiveText("确定").negativeText("取消").onPositive((materialDialog, dialogAction) -> {
                    // Clears both stored audio fields and deletes the file. The empty audioPath
                    // then makes submitAnswer skip the audio upload.
                    question.setVideoUrl("");
                    question.setLocalVideoUrl("");
                    File file = new File(audioPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    audioPath = "";
                    audioContentLayout.setVisibility(View.GONE);
                }).show();
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Restores the play icon and the still animation frame when playback ends.
        playPauseImage.setImageResource(R.drawable.play);
        ((AnimationDrawable) audioAnimImage.getDrawable()).stop();
        audioAnimImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.anim_audio_bg));
    }

    @Override
    public void onDestroy() {
        // Stops and then releases the player; the player cannot be used after release.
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
        super.onPause();
        pauseAudioPlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        audioPrepared = true;
        // getDuration returns milliseconds and integer division truncates first, so 4700 ms
        // becomes 4 and is shown as "4s".
        int time = Math.round(mediaPlayer.getDuration() / 1000);
        audioTime.setText(time + "s");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required for EasyPermissions to call the PermissionCallbacks methods and
        // the annotated methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String path = (String) adapter.getItem(position);
        // An item with an empty path opens the picker. Any other item opens the preview at its
        // position, and the result comes back under PREVIEW_PHOTO_REQUEST.
        if (TextUtils.isEmpty(path)) {
            choicePhotoWrapper();
        } else {
            startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                    .previewPhotos(imagePaths)
                    .selectedPhotos(imagePaths)
                    .maxChooseCount(9)
                    .currentPosition(position)
                    .isFromTakePhoto(false)
                    .build(), PREVIEW_PHOTO_REQUEST);
        }
    }
}
