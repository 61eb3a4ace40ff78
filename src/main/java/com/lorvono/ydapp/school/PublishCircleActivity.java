/*
 * Screen for composing and publishing a circle post: a title, body text, optional vote options, a
 * category and up to nine images. The two TextWatchers and the category result recolour the
 * preview and publish buttons, and submit() checks the same length rules again before acting.
 * Preview packs the fields into a Bundle for CirclePreviewActivity. Publish fills requestParams
 * and either sends them at once through the presenter or first asks it for an OSS token. In that
 * case uploadImages() starts one asynchronous upload per image, and submitImagePaths() publishes
 * once every callback has counted in. selectedImages, displayImages, uploadPaths and uploadedCount
 * are shared between these steps.
 */
package com.lorvono.ydapp.school;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.entitys.CommunityEntity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.ydapp.school.adapters.PublishImageAdapter;

import app.util.OssConstants;
import app.util.NetworkUtils;
import app.util.MiscUtils;
import app.core.base.mvp.circle.PublishContract;
import app.core.base.mvp.circle.PublishPresenter;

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
 * explain：发布圈子
 */
public class PublishCircleActivity extends BaseActivity<PublishPresenter> implements PublishContract.IView,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title_edit)
    EditText titleEdit;//标题
    @BindView(R.id.content_edit)
    EditText contentEdit;//内容

    @BindView(R.id.vote_layout)
    LinearLayout voteLayout;//投票父布局
    @BindView(R.id.fa_vote_layout)
    LinearLayout faVoteLayout;//发起投票切换按钮
    @BindView(R.id.vote_list_layout)
    LinearLayout voteListLayout;//投票集合父布局
    @BindView(R.id.add_vote_layout)
    LinearLayout addVoteLayout;//添加新投票按钮

    @BindView(R.id.classify_layout)
    LinearLayout classifyLayout;//发布分类布局
    @BindView(R.id.classifyName)
    TextView classifyNameText;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.issue_text)
    TextView issueText;//发布
    @BindView(R.id.preview_text)
    TextView previewText;//预览

    @BindView(R.id.vote_name)
    TextView voteName;

    /**
     * Request codes that tie the permission request and the photo-picker activities to the
     * callbacks that handle them. The category picker uses the literal 4, in onClick and again in
     * onActivityResult, and both places must stay equal.
     */
    public static final int REQUEST_PERMISSION = 1;// 请求权限
    public static final int REQUEST_PICK_PHOTO = 2;//选择图片
    public static final int REQUEST_PREVIEW_PHOTO = 3;//预览图片

    /**
     * Created and attached in getPresenter(), and used by submit() and submitImagePaths() to
     * request the OSS token and to publish.
     */
    public PublishPresenter presenter;

    public Bundle intentBundle;

    /**
     * Inflated vote-option rows in the order they were added. The preview, publish, validation and
     * add-option logic read each row's R.id.edit_text in this order.
     */
    private List<View> voteViews;

    /**
     * Initially taken from the launching intent and replaced by the category picker's result. An
     * empty id makes the watchers highlight only the preview button.
     */
    private String classifyId;
    private String classifyName;

    private List<CommunityEntity> classifyList;//所有分类数据

    private PublishImageAdapter imageAdapter;
    /**
     * Paths chosen in the photo picker; null until the first pick returns. Its size (at most 9) is
     * the number of uploads that uploadImages() waits for.
     */
    private ArrayList<String> selectedImages;//已选中的照片
    /**
     * Adapter data: selectedImages followed by one "" slot while fewer than 9 images are chosen.
     * onItemClick treats that "" slot as the add-image button.
     */
    private ArrayList<String> displayImages;

    private final int voteLimit = 4;
    private File pictureDir;//本地图片目录

    /**
     * Vote options joined with commas; only assigned in submit()'s publish branch. For rows "A1",
     * "B2" and "C3" it becomes "A1,B2,C3".
     */
    private String voteText;//投票选项拼接

    /**
     * Same size and order as selectedImages during an upload. Each slot is overwritten with "/"
     * plus the OSS object key on success, or with "" on failure.
     */
    private ArrayList<String> uploadPaths = new ArrayList<>();//待上传的图片数组

    /**
     * Counts finished upload callbacks, successes and failures alike. When it reaches
     * selectedImages.size(), the batch is complete.
     */
    private int uploadedCount;//已上传图片数量

    /**
     * Reused across publish attempts. submit() clears and refills it, and submitImagePaths() adds
     * imagePath before publishing.
     */
    private Map<String, Object> requestParams = new HashMap<>();

    /**
     * Handles both the preview and the publish button. The title, content and vote rules are
     * checked first, so neither action runs with a title shorter than 10 characters or content
     * shorter than 20.
     */
    private void submit(View v) {
        //帖子标题
        String title = titleEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题");
            return;
        }
        if (title.length() < 10) {
            showToast("标题长度不符合");
            return;
        }

        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
            return;
        }
        if (content.length() < 20) {
            showToast("内容长度不符合");
            return;
        }

        if (!validateVoteOptions()) {
            return;
        }

        switch (v.getId()) {
            case R.id.preview_text://预览
                // Empty vote rows are left out of voteList, and voteList is added only when
                // non-empty. imageList is the selectedImages list itself.
                intentBundle = new Bundle();
                intentBundle.putString("title", title);
                intentBundle.putString("content", content);
                if (voteViews != null && voteViews.size() > 0) {
                    ArrayList<String> voteList = new ArrayList<>();
                    for (int i = 0; i < voteViews.size(); i++) {
                        View view = voteViews.get(i);
                        EditText editText = view.findViewById(R.id.edit_text);
                        String name = editText.getText().toString();//投票选项
                        if (!TextUtils.isEmpty(name)) {
                            voteList.add(name);
                        }
                    }
                    if (voteList.size() > 0) {
                        intentBundle.putStringArrayList("voteList", voteList);
                    }
                }
                if (selectedImages != null && selectedImages.size() > 0) {
                    intentBundle.putStringArrayList("imageList", selectedImages);
                }
                openActivity(CirclePreviewActivity.class, intentBundle);
                break;
            case R.id.issue_text://发布
                // The two default categories "全部" and "我的收藏" count as no category, matching how
                // initData labels them "选择分类".
                if (TextUtils.equals("全部", classifyName) || TextUtils.equals("我的收藏", classifyName)) {
                    showToast("请选择分类");
                    return;
                }

                // Reset here so that a run with no vote rows leaves voteText null and the "vote"
                // key is never added.
                voteText = null;
                if (voteViews != null && voteViews.size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < voteViews.size(); i++) {
                        View view = voteViews.get(i);
                        EditText editText = view.findViewById(R.id.edit_text);
                        String name = editText.getText().toString();//投票选项
                        if (!TextUtils.isEmpty(name)) {
                            if (i == voteViews.size() - 1) {
                                buffer.append(name);
                            } else {
                                buffer.append(name + ",");
                            }
                        }
                    }

                    voteText = buffer.toString();
                }

                // Clearing first drops any imagePath left over from an earlier attempt.
                requestParams.clear();
                requestParams.put("userId", userId);
                requestParams.put("title", title);
                requestParams.put("content", content);
                requestParams.put("tagId", classifyId);
                if (!TextUtils.isEmpty(voteText)) {
                    requestParams.put("vote", voteText);
                }

                // With images, publishing waits for the OSS token and the uploads, and ends in
                // submitImagePaths(). Without images, the parameters are posted immediately.
                if (selectedImages != null && selectedImages.size() > 0) {//需要上传图片提交
                    presenter.requestOssToken();
                } else {
                    presenter.publishCircle(requestParams);
                }
                break;
        }
    }

    //校验选项内容
    private boolean validateVoteOptions() {
        if (voteViews != null && voteViews.size() > 0) {
            for (View view : voteViews) {
                EditText editText = view.findViewById(R.id.edit_text);
                String name = editText.getText().toString();//投票选项
                if (!TextUtils.isEmpty(name)) {
                    if (name.length() < 2) {
                        showToast("选项格式限2-15个字符");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Highlights each button in white when its flag is true and in color_65b5ff otherwise. This
     * only changes colour; clicks still reach submit(), which validates on its own.
     */
    private void updateButtonColors(boolean isPreview, boolean isIssue) {
        if (isPreview) {
            previewText.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            previewText.setTextColor(ContextCompat.getColor(this, R.color.color_65b5ff));
        }

        if (isIssue) {
            issueText.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            issueText.setTextColor(ContextCompat.getColor(this, R.color.color_65b5ff));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_circle;
    }

    @Override
    public PublishPresenter getPresenter() {
        presenter = new PublishPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initView() {
        // Every clickable view routes to this activity's onClick(), which switches on the view id.
        leftLayout.setOnClickListener(this);
        previewText.setOnClickListener(this);
        issueText.setOnClickListener(this);
        addVoteLayout.setOnClickListener(this);
        classifyLayout.setOnClickListener(this);
        faVoteLayout.setOnClickListener(this);

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int ss, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A title of at least 10 characters plus content of at least 20 highlights
                // preview, and publish too once a category id is set. Anything shorter dims both
                // buttons.
                if (s.toString().length() >= 10) {//符合标题规则
                    if (contentEdit.getText().length() >= 20) {//符合内容规则
                        if (TextUtils.isEmpty(classifyId)) {//分类为空，允许预览
                            updateButtonColors(true, false);
                        } else {//允许预览和发布
                            updateButtonColors(true, true);
                        }
                    } else {//都不允许
                        updateButtonColors(false, false);
                    }
                } else {//都不允许
                    updateButtonColors(false, false);
                }
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the title watcher from the content side, so editing either field
                // re-evaluates the same rules.
                if (s.toString().length() >= 20) {//符合内容规则
                    if (titleEdit.getText().length() >= 10) {//符合标题规则
                        if (TextUtils.isEmpty(classifyId)) {//分类为空，允许预览
                            updateButtonColors(true, false);
                        } else {//允许预览和发布
                            updateButtonColors(true, true);
                        }
                    } else {//都不允许
                        updateButtonColors(false, false);
                    }
                } else {//都不允许
                    updateButtonColors(false, false);
                }
            }
        });
    }

    @Override
    public void initData() {
        voteViews = new ArrayList<>();
        displayImages = new ArrayList<>();
        // Expects the launching intent to carry extras with the classifyId, classifyName and
        // classifyList keys. classifyList is passed back to the category picker unchanged.
        Bundle bundle = getIntent().getExtras();
        classifyId = bundle.getString("classifyId");
        classifyName = bundle.getString("classifyName");
        classifyList = bundle.getParcelableArrayList("classifyList");

        if (TextUtils.equals("全部", classifyName) || TextUtils.equals("我的收藏", classifyName)) {
            classifyNameText.setText("选择分类");
        } else {
            classifyNameText.setText(classifyName);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Starts the adapter with a single "" entry, which shows only the add-image slot.
        displayImages.add("");//默认第一个位置
        if (imageAdapter == null) {
            imageAdapter = new PublishImageAdapter(this, displayImages);
            recyclerView.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(this);//点击预览图片
            imageAdapter.setOnItemChildClickListener(this);//图片删除标签
        }

        // 判断是否存在sd卡
        boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
        if (sdExist) {
            // Builds <external storage>/<package name>/picture. uploadImages() looks in this
            // folder for a same-named copy of each selected image.
            String path = "/" + getPackageName() + "/picture";
            pictureDir = new File(android.os.Environment.getExternalStorageDirectory(), path);
            if (!pictureDir.exists()) {
                pictureDir.mkdirs();
            }
        }
    }

    @Override
    public void uploadImages(OSSEntity ossEntity) {
        if (!NetworkUtils.isNetworkConnected(this)) {//网络连接错误
            showToast("请先连接网络");
            return;
        }

        // Each upload starts with its slot holding the local path; the callbacks later replace
        // that slot with the upload result.
        uploadPaths.clear();
        uploadPaths.addAll(selectedImages);
        uploadedCount = 0;
        for (int i = 0; i < selectedImages.size(); i++) {
            String path = selectedImages.get(i);//默认是从相机选择，还没上传的图片地址
            //与自己指定路径的地址对照，是否存在
            String[] imgs = path.split("/");
            // pictureDir is only created when external storage is mounted in initData, so it is
            // null otherwise and the original path is uploaded.
            String otherPath = pictureDir == null ? "" : pictureDir.getAbsolutePath() + "/" + imgs[imgs.length - 1];
            File imageFile = new File(otherPath);
            // Only the file name is compared. For example, "/DCIM/p1.jpg" matches
            // "<pictureDir>/p1.jpg" if that file exists, and that copy is uploaded and deleted
            // afterwards.
            if (imageFile.exists()) {//能在指定目录找到该图片，上传该路径
                uploadImage(otherPath, i, ossEntity, true);
            } else {
                uploadImage(path, i, ossEntity, false);
            }
        }
    }

    /**
     * 上传图片
     *
     * @param filePath     上传图片地址
     * @param index        下标
     * @param ossEntity    oss实体类
     * @param isNeedDelect 是否需要删除
     */
    private void uploadImage(final String filePath, final int index, final OSSEntity ossEntity, final boolean isNeedDelect) {
        // The object key is day/topic_img/random.ext, where ext is the last three characters of
        // the path. For example, "/x/p.jpg" gives "<yyyyMMdd>/topic_img/<random>.jpg".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String day = sdf.format(new Date());
        String fileName = day + "/" + "topic_img" + "/" + MiscUtils.randomString() + "." + filePath.substring(filePath.length() - 3, filePath.length());
        String objectKey = fileName;
        String uploadFilePath = filePath;
        PutObjectRequest put = new PutObjectRequest(OssConstants.BUCKET_NAME, objectKey, uploadFilePath);

        // The OSS callbacks are not assumed to run on the main thread, so every change to the
        // shared fields is posted through runOnUiThread. This keeps the counting sequential.
        MyApplication.getInstance().createOssClient(ossEntity)
                .asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i("lala", "成功了/...");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isNeedDelect) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        // The slot is kept at its original index, so the order of the final
                        // imagePath follows selectedImages whatever order the uploads finish in.
                        uploadPaths.set(index, "/" + objectKey);
                        uploadedCount++;
                        // Only the last callback to arrive, success or failure, triggers
                        // publishing, so the post is published exactly once per batch.
                        if (uploadedCount == selectedImages.size()) {//全部上传完成
                            dismissLoading();
                            submitImagePaths();
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed image still counts toward completion, so one failure does not
                        // stop the post. Its empty slot is later skipped in imagePath.
                        uploadPaths.set(index, "");//上传失败，清空该位置
                        uploadedCount++;
                        if (uploadedCount == selectedImages.size()) {//全部上传完成
                            dismissLoading();
                            submitImagePaths();
                        }
                    }
                });
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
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
     * Joins the uploaded keys with commas and publishes. For ["/a.jpg", "", "/b.png"] it sends
     * imagePath "/a.jpg,/b.png"; if every upload failed, it sends an empty imagePath.
     */
    private void submitImagePaths() {
        if (uploadPaths != null && uploadPaths.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < uploadPaths.size(); i++) {
                if (!TextUtils.isEmpty(uploadPaths.get(i)) && uploadPaths.get(i).substring(0, 1).equals("/")) {
                    buffer.append(uploadPaths.get(i) + ",");
                }
            }

            // The loop leaves a trailing comma after the last kept entry, and this removes it.
            if (buffer.toString().contains(",")) {
                buffer.deleteCharAt(buffer.length() - 1);
            }

            requestParams.put("imagePath", buffer.toString());
            presenter.publishCircle(requestParams);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PERMISSION) {
            showToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.image) {//删除按钮
            String item = (String) adapter.getItem(position);
            if (selectedImages != null && selectedImages.size() > 0) {
                selectedImages.remove(item);
                displayImages.clear();
                displayImages.addAll(selectedImages);
                if (selectedImages.size() < 9) {
                    displayImages.add("");
                }
                imageAdapter.setNewData(displayImages);
            }
        }
    }

    /**
     * Runs directly from an add-slot tap, and EasyPermissions runs it again after the permission
     * request succeeds. Without storage and camera permission it only triggers the request.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION)
    private void choicePhotoWrapper() {//打开图片选择
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {

            // New camera photos are saved under DCIM. The current selection is passed in so the
            // picker opens with those images already checked.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), File.separator + Environment.DIRECTORY_DCIM + File.separator);
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(9)
                    .selectedPhotos(selectedImages)
                    .pauseOnScroll(true)
                    .build();
            startActivityForResult(photoPickerIntent, REQUEST_PICK_PHOTO);
        } else {
            // 没有权限，现在去申请
            // 第三个参数是一个int的常量，等会申请权限后的回调的时候用到
            // 这个方法会去申请权限，申请结果会回调到onPermissionsGranted方法中或onPermissionsDenied方法中
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.打开设备相机", REQUEST_PERMISSION, perms);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String image = (String) adapter.getItem(position);
        // An empty item is the "" add slot; any other item is a chosen path, opened in the
        // previewer at its position.
        if (TextUtils.isEmpty(image)) {//添加图片按钮
            choicePhotoWrapper();
        } else {//预览选中的图片
            Intent photoPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                    .previewPhotos(selectedImages)
                    .selectedPhotos(selectedImages)
                    .maxChooseCount(9)
                    .currentPosition(position)
                    .isFromTakePhoto(false)
                    .build();
            startActivityForResult(photoPreviewIntent, REQUEST_PREVIEW_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Preview results are excluded here and handled in the final branch. A pick that returns
        // nothing or an empty list leaves the existing images unchanged.
        if (resultCode == RESULT_OK && requestCode != REQUEST_PREVIEW_PHOTO) {
            if (requestCode == REQUEST_PICK_PHOTO) {//选择照片回复
                selectedImages = BGAPhotoPickerActivity.getSelectedPhotos(data);
                if (selectedImages != null && selectedImages.size() > 0) {
                    displayImages.clear();
                    displayImages.addAll(selectedImages);
                    if (selectedImages.size() < 9) {
                        displayImages.add("");
                    }
                    imageAdapter.setNewData(displayImages);
                }
            } else if (requestCode == 4) {//分类选择回复
                classifyId = data.getStringExtra("classifyId");
                classifyName = data.getStringExtra("classifyName");
                classifyNameText.setText(classifyName);

                if (titleEdit.getText().length() >= 10 && contentEdit.getText().length() >= 20) {//符合基本规则
                    if (TextUtils.isEmpty(classifyId)) {//分类为空，允许预览
                        updateButtonColors(true, false);
                    } else {//允许预览和发布
                        updateButtonColors(true, true);
                    }
                } else {//都不允许
                    updateButtonColors(false, false);
                }
            }
        } else if (requestCode == REQUEST_PREVIEW_PHOTO) {
            // The returned list replaces selectedImages and the display is rebuilt from it; this
            // branch runs for RESULT_OK and for other results alike.
            selectedImages = BGAPhotoPickerActivity.getSelectedPhotos(data);
            if (selectedImages != null) {
                displayImages.clear();
                displayImages.addAll(selectedImages);
                if (selectedImages.size() < 9) {
                    displayImages.add("");
                }
                imageAdapter.setNewData(displayImages);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions 会把结果交给它处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                // Any title, content, voteText from an earlier publish attempt, or chosen image
                // counts as input. In that case a confirmation dialog is shown before finishing;
                // otherwise the screen finishes at once.
                boolean isEditInput = !TextUtils.isEmpty(titleEdit.getText().toString());
                if (!isEditInput) {
                    isEditInput = !TextUtils.isEmpty(contentEdit.getText().toString());
                }
                if (!isEditInput) {
                    isEditInput = !TextUtils.isEmpty(voteText);
                }

                if (selectedImages != null && selectedImages.size() > 0) {
                    isEditInput = true;
                }

                if (isEditInput) {
                    new MaterialDialog.Builder(this)
                            .content("退出后文本将不被保存，确定退出?")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive((dialog1, which) -> finish())
                            .show();
                } else {
                    finish();
                }
                break;
            case R.id.fa_vote_layout://发起投票按钮
                // Turning the vote off hides the section and drops every option row from the
                // layout and from voteViews. Turning it on adds option 1.
                if (voteLayout.getVisibility() == View.VISIBLE) {
                    voteLayout.setVisibility(View.GONE);
                    addVoteLayout.setVisibility(View.VISIBLE);
                    voteName.setText("发起投票");

                    voteListLayout.removeAllViews();
                    voteViews.clear();
                } else {
                    voteLayout.setVisibility(View.VISIBLE);
                    voteName.setText("取消投票");
                    addVoteOption(1);
                }
                break;
            case R.id.add_vote_layout://添加投票按钮
                // A new row is added only when the existing options pass validation. The row gets
                // the next number, so with three rows the new one is "选项4".
                if (!validateVoteOptions()) {
                    return;
                }

                addVoteOption(voteViews.size() + 1);
                break;
            case R.id.classify_layout:
                intentBundle = new Bundle();
                intentBundle.putString("classifyId", classifyId);
                intentBundle.putString("classifyName", classifyName);
                intentBundle.putParcelableArrayList("classifyList", (ArrayList<? extends Parcelable>) classifyList);
                // Opens the category picker with the current selection and the full category list.
                // Its result comes back through onActivityResult with code 4.
                openActivityForResult(SelectCircleClassifyActivity.class, intentBundle, 4);
                break;
            case R.id.preview_text:
            case R.id.issue_text:
                submit(v);
                break;
        }
    }

    @Override
    public void returnClassifyResult() {
        Intent intent = new Intent();
        intent.putExtra("classifyId", classifyId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * size is the 1-based number of the new option and is used only in the hint; the first row's
     * hint also states the 2-15 character limit.
     */
    public void addVoteOption(int size) {
        View voteView = LayoutInflater.from(this).inflate(R.layout.include_vote_edit, null);
        EditText editText = voteView.findViewById(R.id.edit_text);
        if (size == 1) {
            editText.setHint("选项" + size + " (限2-15个字)");
        } else {
            editText.setHint("选项" + size);
        }

        voteListLayout.addView(voteView);
        voteViews.add(voteView);
        // Adding the tenth row hides the add button. Only the vote toggle brings it back, after
        // clearing all rows.
        if (voteViews.size() == 10) {
            addVoteLayout.setVisibility(View.GONE);
        }
    }

}
