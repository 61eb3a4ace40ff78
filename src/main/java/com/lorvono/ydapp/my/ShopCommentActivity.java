/*
 * Lets the user rate and review the first goods line of an order passed in under the "entity"
 * extra, optionally with photos placed in a sortable nine-photo grid. On submit the text is
 * checked first. With no photos selected the comment goes straight to the presenter. With photos
 * selected the presenter is asked for an OSS token, and showOssEntity then starts one asynchronous
 * upload per photo. Upload callbacks run on the UI thread, fill uploadedPaths by index and count
 * completions, and the last completion calls submitComment, which joins the uploaded object keys
 * into one comma-separated string. selectedPhotos is shared state: picker results set it, and
 * submit, upload start and every completion read it.
 */
package com.lorvono.ydapp.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;

import app.util.MiscUtils;
import app.util.NetworkUtils;
import app.util.OssConstants;

import app.comment.GoodsCommentContract;
import app.comment.GoodsCommentPresenter;

import collection.ListUtils;

import api2.ApiConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pub.devrel.easypermissions.AfterPermissionGranted;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @description 描述: 商城商品评价
 */
public class ShopCommentActivity extends BaseMvpActivity<GoodsCommentPresenter> implements EasyPermissions.PermissionCallbacks,
        BGASortableNinePhotoLayout.Delegate, GoodsCommentContract.GoodsCommentView, TextWatcher {
    public static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * Matched only in onActivityResult, so sharing the value 1 with the permission code does not
     * mix the two callbacks.
     */
    public static final int REQUEST_CHOOSE_PHOTO = 1;
    public static final int REQUEST_PREVIEW_PHOTO = 2;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.draweeView)
    public SimpleDraweeView draweeView;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.ratingBar)
    public MaterialRatingBar ratingBar;
    @BindView(R.id.nine_photo_layout)
    public BGASortableNinePhotoLayout ninePhotoLayout;
    @BindView(R.id.editText)
    public EditText editText;
    @BindView(R.id.inputNumber)
    public TextView inputNumber;
    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    @BindView(R.id.submit)
    public TextView submit;
    /**
     * Paths chosen in the picker or preview screen. It is null until the first picker result, and
     * submit treats null or empty as "no photos".
     */
    public ArrayList<String> selectedPhotos;
    /**
     * Goods id of the first order detail line; it stays "" when the order has no detail lines.
     */
    public String goodsId = "";
    /**
     * Read from the "entity" extra in initView. The submit paths call getRequestId on it.
     */
    public OrderEntity order;
    /**
     * Upload callbacks finished in the current batch, counting successes and failures alike; the
     * batch ends when it equals selectedPhotos.size().
     */
    public int completedCount;
    /**
     * One slot per selected photo, in grid order. It is seeded with the local paths, then each
     * slot becomes "/" + object key on success or "" on failure.
     */
    public ArrayList<String> uploadedPaths = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_comment;
    }

    @Override
    public void initPresenter() {
        presenter = new GoodsCommentPresenter();
        presenter.attachView(this);
    }

    /**
     * Sets the title and box background, then loads the order. With no extras it returns before
     * the grid delegate is set, so grid taps would not reach the callbacks below.
     */
    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.evaluate_bill));
        // The cast requires the layout's background to be a shape drawable. Stroke width 0 removes
        // its border and the fill becomes color_f0f5f7.
        GradientDrawable drawable = (GradientDrawable) relativeLayout.getBackground();
        drawable.setStroke(0, 0);
        drawable.setColor(this.getResources().getColor(R.color.color_f0f5f7));
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        // Callers must put an OrderEntity under "entity". Only the first detail line supplies
        // goodsId, the logo and the name.
        order = (OrderEntity) extras.getSerializable("entity");
        List<OrderEntity> detailList = order.getDetailList();
        if (ListUtils.isNotEmpty(detailList)) {
            goodsId = detailList.get(0).getGoodsId();
            // The goods logo is a relative path appended to ApiConfig.IMAGE_BASE_URL.
            Uri uri = Uri.parse(ApiConfig.IMAGE_BASE_URL + detailList.get(0).getGoodsLogo());
            draweeView.setImageURI(uri);
            name.setText(detailList.get(0).getGoodsName());
        }
        // 配置九宫格图片控件
        ninePhotoLayout.setDelegate(this);
    }

    /**
     * This activity is its own click listener, handled in onClick, and its own TextWatcher, which
     * drives the character counter.
     */
    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        submit.setOnClickListener(this);
        editText.addTextChangedListener(this);
    }

    /**
     * Opens the picker only when storage-write and camera permissions are both held; otherwise it
     * requests them with a rationale. Camera shots go to the DCIM folder of external storage. The
     * picker is capped at the grid's maximum and preselected with the grid's current photos, so it
     * returns the whole new set rather than only the additions.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), File.separator + Environment.DIRECTORY_DCIM + File.separator);
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(ninePhotoLayout.getMaxItemCount())
                    .selectedPhotos(ninePhotoLayout.getData())
                    .pauseOnScroll(true)
                    .build();
            startActivityForResult(photoPickerIntent, REQUEST_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.打开设备相机", REQUEST_CODE_PERMISSION, perms);
        }
    }

    /**
     * On denial it only shows a toast, and the picker stays closed.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            showToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The grid's add cell always goes through the permission check before the picker opens.
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int i, ArrayList<String> arrayList) {
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int i, String s, ArrayList<String> arrayList) {
        ninePhotoLayout.removeItem(i);
    }

    /**
     * Previews the grid's current list starting at the tapped photo. The same list is passed as
     * the selection, so the user can deselect photos there, and the result returns under
     * REQUEST_PREVIEW_PHOTO.
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int i, String s, ArrayList<String> arrayList) {
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this).previewPhotos(arrayList).selectedPhotos(arrayList).maxChooseCount(ninePhotoLayout.getMaxItemCount()).currentPosition(i).isFromTakePhoto(false).build();
        startActivityForResult(photoPickerPreviewIntent, REQUEST_PREVIEW_PHOTO);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int i, int i1, ArrayList<String> arrayList) {

    }

    /**
     * Picker and preview both hand back their selection through getSelectedPhotos. It replaces
     * selectedPhotos and the grid data as a whole.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHOOSE_PHOTO) {
            selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            // 设置九宫格控件的数据集合
            ninePhotoLayout.setData(selectedPhotos);
        } else if (requestCode == REQUEST_PREVIEW_PHOTO) {
            selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            ninePhotoLayout.setData(selectedPhotos);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.submit:
                // Empty text blocks submission with a toast. The rating is cast to int, so 4.5
                // stars is sent as 4.
                String content = editText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入要发表的内容");
                    return;
                }
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    // Only the token is requested here; the comment is posted later, from the last
                    // upload callback, through showOssEntity and submitComment.
                    presenter.fetchOssToken();
                } else {
                    // Without photos the comment is posted at once with an empty image string.
                    presenter.submitComment(userId, order.getRequestId(), goodsId, content, "", (int) ratingBar.getRating());
                }
                break;
        }
    }

    /**
     * The presenter calls this after a successful post. RESULT_OK tells an activity that started
     * this page for a result that the review was saved.
     */
    @Override
    public void onCommentSuccess() {
        setResult(RESULT_OK);
        finishPage();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shows the current length of the text, for example 3 after typing "abc".
     */
    @Override
    public void afterTextChanged(Editable s) {
        inputNumber.setText(s.toString().length() + "");
    }

    /**
     * Presenter callback carrying OSS credentials. Without a network connection it shows a toast
     * and stops, and nothing is posted.
     */
    @Override
    public void showOssEntity(OSSEntity entity) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast("请先连接网络");
            return;
        }
        // Resets the batch before the uploads start. The list gets exactly one slot per photo so
        // each callback can set its own index, and the counter restarts at 0.
        uploadedPaths.clear();
        uploadedPaths.addAll(selectedPhotos);
        completedCount = 0;
        for (int i = 0; i < selectedPhotos.size(); i++) {
            uploadPhoto(selectedPhotos.get(i), i, entity);
        }
    }

    public final void uploadPhoto(String objectPath, int index, OSSEntity ossEntity) {
        // Object key is the current day as yyyyMMdd + "/topic_img/" + a random string + the file's
        // extension. For example "/sdcard/DCIM/a.jpg" gives "<yyyyMMdd>/topic_img/<random>.jpg".
        // The extension is taken from the last '.', so the path must contain one; otherwise
        // lastIndexOf returns -1 and substring throws.
        String dateTimeKey = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String date = dateTimeKey + "/topic_img/" + MiscUtils.randomString() + objectPath.substring(objectPath.lastIndexOf("."));
        PutObjectRequest put = new PutObjectRequest(OssConstants.BUCKET_NAME, date, objectPath);
        // A client is built from the token for each photo. The SDK calls back off the main thread,
        // so both branches post their state changes to the UI thread, which keeps the counter and
        // list updates on one thread.
        MyApplication.getInstance2().createOssClient(ossEntity).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i("lala", "成功了/...");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The leading "/" marks a successful upload; submitComment keeps only
                        // slots that start with it.
                        uploadedPaths.set(index, "/" + date);
                        completedCount++;
                        // Only the final callback of the batch submits. For example, with 3 photos
                        // the third callback to finish, whether success or failure, calls
                        // submitComment.
                        if (completedCount == selectedPhotos.size()) {
                            dismissLoadingDialog();
                            submitComment();
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed photo leaves an empty slot that submitComment skips. It still
                        // counts toward completion, so one failure does not hold back the post.
                        uploadedPaths.set(index, "");
                        completedCount++;
                        if (completedCount == selectedPhotos.size()) {
                            dismissLoadingDialog();
                            submitComment();
                        }
                    }
                });
                // Logs the client error and the service error fields; neither is shown to the
                // user.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Joins the slots that start with "/" in grid order, for example ["/k1", "", "/k3"] →
     * "/k1,/k3". If every upload failed, the comment is still posted with "". If uploadedPaths is
     * empty, nothing is posted at all.
     */
    public final void submitComment() {
        if (uploadedPaths != null && uploadedPaths.size() > 0) {
            StringBuffer result = new StringBuffer();
            for (int k = 0; k < uploadedPaths.size(); k++) {
                if (!TextUtils.isEmpty(uploadedPaths.get(k)) && uploadedPaths.get(k).substring(0, 1).equals("/")) {
                    result.append(uploadedPaths.get(k) + ",");
                }
            }
            // Drops the trailing comma, which exists only when at least one key was appended.
            if (result.toString().contains(",")) {
                result.deleteCharAt(result.length() - 1);
            }
            String content = editText.getText().toString();
            presenter.submitComment(userId, order.getRequestId(), goodsId, content, result.toString(), (int) ratingBar.getRating());
        }
    }
}
