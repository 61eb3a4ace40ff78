/*
 * Shows and edits a practitioner's profile: avatar, nickname, gender, hospital, department and
 * work years. initData first fills the screen from cached preferences, then asks the presenter for
 * the user info that onUserInfoSuccess renders. Each edit refills the shared params map and calls
 * presenter.updateUserInfo with a display value, and onUpdateSuccess finds the saved field by the
 * one key in that map. A new avatar goes from the dialog through the permission check, camera or
 * picker, crop, getOssInfo and the OSS upload, and ends in updateUserInfo with the uploaded object
 * key. avatarChanged decides whether the screen finishes with RESULT_OK.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.UserInfoEntity;
import com.lorvono.module_base.entity.WorkEntity;

import lib.photo.camera.helper.CameraHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.base.util.ImageCropHelper;
import app.util.MiscUtils;
import app.util.OssConstants;
import app.util.NetworkUtils;
import app.util.PrefsUtils;
import util.StringUtils;
import dialogs.SelectHeadDialog;
import dialogs.SexSelectDialog;
import app.common.base.config.ApiConstants;
import app.mvp.UploadContract;
import app.mvp.UploadPresenterImpl;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 从业者个人资料
 */

public class PractitionerPersonDataActivity extends BaseActivity<UploadPresenterImpl> implements UploadContract.UploadView, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.headView)
    public SimpleDraweeView headView;
    @BindView(R.id.headLayout)
    public RelativeLayout headLayout;
    @BindView(R.id.userName)
    public TextView userName;
    @BindView(R.id.userNameLayout)
    public LinearLayout userNameLayout;
    @BindView(R.id.userSex)
    public TextView userSex;
    @BindView(R.id.sexLayout)
    public LinearLayout sexLayout;
    @BindView(R.id.select_identity)
    public TextView selectIdentity;
    @BindView(R.id.select_identity_layout)
    public LinearLayout selectIdentityLayout;
    @BindView(R.id.select_identity_view)
    public View selectIdentityView;
    @BindView(R.id.work_units)
    public TextView workUnits;
    @BindView(R.id.work_units_layout)
    public LinearLayout workUnitsLayout;
    @BindView(R.id.work_office)
    public TextView workOffice;
    @BindView(R.id.work_office_layout)
    public LinearLayout workOfficeLayout;
    @BindView(R.id.work_time)
    public TextView workTime;
    @BindView(R.id.work_time_layout)
    public LinearLayout workTimeLayout;

    /**
     * Rebuilt on each avatar tap, and its listener cancels it once the chosen image source has
     * been started.
     */
    public SelectHeadDialog headDialog;
    /**
     * Created once and reused, but its click listener is set again on every open.
     */
    public SexSelectDialog sexDialog;

    /**
     * Comes from preferences at start, then from the server and from UserNameChangeActivity
     * results, and is handed back to that screen as its starting text.
     */
    public String nickName;
    /**
     * Server gender code, used to preselect the sex dialog; it changes after a load or a
     * successful gender update.
     */
    public String gender;
    /**
     * Rebuilt for each navigation and holds only the arguments of the screen being opened.
     */
    public Bundle extras;
    /**
     * Assigned in getPresenter, so every network request and its view callback go through this
     * instance.
     */
    public UploadPresenterImpl presenter;

    /**
     * Kept from the camera launch so that onActivityResult can read the path of the photo the
     * camera wrote.
     */
    public CameraHelper cameraHelper;
    /**
     * These request codes also serve as the from argument of choicePhotoWrapper, where 2
     * (REQUEST_CAMERA) means camera and any other value means the gallery picker.
     * PERMISSION_REQUEST_CODE has the same value as REQUEST_PICK_PHOTO but is only passed to
     * EasyPermissions.
     */
    public static final int REQUEST_PICK_PHOTO = 1;
    public static final int REQUEST_CAMERA = 2;
    public final int REQUEST_CROP = 3;
    public final int REQUEST_NICKNAME = 4;
    public final int REQUEST_WORK = 5;
    public static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Shared map reused for every single-field update; each caller clears it first so that exactly
     * one key reaches the presenter and onUpdateSuccess can tell which field was saved.
     */
    public Map<String, Object> params;
    /**
     * Set by a saved avatar or a returned nickname, and finishWithResult reports RESULT_OK only
     * when it is true.
     */
    public boolean avatarChanged = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_practitioner_person_data;
    }

    @Override
    public void initListener() {
        // Every row routes its tap to this activity's onClick, which switches on the view id.
        leftLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        selectIdentityLayout.setOnClickListener(this);
        workUnitsLayout.setOnClickListener(this);
        workOfficeLayout.setOnClickListener(this);
        workTimeLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText(getResources().getString(R.string.person_data));
        // Created before any edit path can run, because every update clears and refills this one
        // map.
        params = new HashMap<>();
        // The cached avatar shows immediately, and onUserInfoSuccess replaces it once getUserInfo
        // answers.
        String headUrl = (String) PrefsUtils.getPreference(this, "avatar", "");
        // The OSS processing suffix makes the server return the image filled and cropped to
        // 100x100.
        Uri uri = Uri.parse(ApiConstants.IMAGE_URL + headUrl + "?x-oss-process=image/resize,m_fill,h_100,w_100");
        headView.setImageURI(uri);
        nickName = (String) PrefsUtils.getPreference(this, "nickName", "");
        userName.setText(nickName);
        getToken();
        // Fills the identity label from appType, even though the row is hidden for practitioners
        // on the next lines.
        updateIdentityLabel();
        // 从业者不显示身份选择项
        selectIdentityLayout.setVisibility(View.GONE);
        selectIdentityView.setVisibility(View.GONE);
        presenter.getUserInfo(userId, getToken());
    }

    /**
     * Maps appType to a fixed exam label. The literal equals calls tolerate a null appType, and an
     * unknown value leaves the text as it was.
     */
    private void updateIdentityLabel() {
        if ("west".equals(appType)) {
            selectIdentity.setText("西综考研");
        } else if ("east".equals(appType)) {
            selectIdentity.setText("中医考研");
        } else if ("nursing".equals(appType)) {
            selectIdentity.setText("护理考试");
        } else if ("charterwest".equals(appType)) {
            selectIdentity.setText("执业医师");
        } else if ("pharmacist".equals(appType)) {
            selectIdentity.setText("执业药师");
        }
    }

    /**
     * A from value of 2 checks CAMERA, and any other value checks WRITE_EXTERNAL_STORAGE and opens
     * the picker. When the permission is missing, it only requests it with a matching rationale
     * and returns, and a denial ends in onPermissionsDenied.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    private void choicePhotoWrapper(int from) {
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (from == 2) {
            perms = new String[]{"android.permission.CAMERA"};
        }
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (from == 2) {
                // 调起相机
                CameraHelper cameraHelper = new CameraHelper(this, new File(Environment.getExternalStorageDirectory(), File.separator + Environment.DIRECTORY_DCIM + File.separator));
                this.cameraHelper = cameraHelper;
                // Any exception from building or launching the capture intent becomes a toast
                // instead of a crash.
                try {
                    startActivityForResult(cameraHelper.getTakePhotoIntent(), REQUEST_CAMERA);
                } catch (Exception e) {
                    showToast("调起相机失败");
                }
            } else {
                // Limited to one selected photo, so at most one path comes back in
                // onActivityResult.
                Intent intent = new BGAPhotoPickerActivity.IntentBuilder(this).cameraFileDir(null).maxChooseCount(1).selectedPhotos(null).pauseOnScroll(true).build();
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
            }

        } else {
            if (from == 2) {
                EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n" +
                        "1.打开相机", PERMISSION_REQUEST_CODE, perms);
            } else {
                EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n" +
                        "1.访问设备上的照片", PERMISSION_REQUEST_CODE, perms);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, crop or edit screen, is
        // ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_NICKNAME) {
            // The extra key is spelled "nikeName", the same key onClick uses when it opens
            // UserNameChangeActivity.
            String nickName = data.getStringExtra("nikeName");
            if (!TextUtils.isEmpty(nickName)) {
                this.nickName = nickName;
                userName.setText(nickName);
                // Setting the flag makes finishWithResult return RESULT_OK after a nickname change
                // as well.
                avatarChanged = true;
            }
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            // 图片选择
            ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            if (photos != null && photos.size() > 0) {
                // Only the first selected path is cropped. The picker and camera branches both
                // feed this crop step, and its result arrives as REQUEST_CROP.
                Intent intent = ImageCropHelper.getCropIntent(Uri.fromFile(new File(photos.get(0))));
                startActivityForResult(intent, REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // 拍照
            String filePath = cameraHelper.getCameraFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                Intent intent = ImageCropHelper.getCropIntent(Uri.fromFile(new File(filePath)));
                startActivityForResult(intent, REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_CROP) {
            // The cropped file path is read from ImageCropHelper, not from data. getOssInfo
            // returns it to onOssSuccess together with the upload credentials.
            if (data != null) {
                // 裁剪
                presenter.getOssInfo(ImageCropHelper.getCropImagePath());
            }
        } else if (requestCode == REQUEST_WORK) {
            // 工作经历选择
            if (data != null) {
                // type repeats the value onClick put in extras ("units", "office" or "time"), and
                // any other value sends no update.
                String type = data.getStringExtra("type");
                WorkEntity entity = (WorkEntity) data.getSerializableExtra("entity");
                // The name sent with the update is what onUpdateSuccess shows, while the id is what
                // the server stores.
                params.clear();
                if ("units".equals(type)) {
                    // 医院
                    params.put("hospital", entity.getId());
                    presenter.updateUserInfo(userId, params, entity.getName());
                } else if ("office".equals(type)) {
                    // 科室
                    params.put("department", entity.getId());
                    presenter.updateUserInfo(userId, params, entity.getName());
                } else if ("time".equals(type)) {
                    // 工作年限
                    params.put("workTime", entity.getId());
                    presenter.updateUserInfo(userId, params, entity.getName());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key and the title-bar back button both finish through finishWithResult,
        // so they set the same result code.
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishWithResult();
                break;
            case R.id.headLayout:
                headDialog = new SelectHeadDialog(this);
                headDialog.setHeadSelectListener(new SelectHeadDialog.HeadSelectListener() {
                    @Override
                    public void onPhotoSelected() {
                        // Passes REQUEST_CAMERA, whose value 2 choicePhotoWrapper reads as the
                        // camera choice.
                        choicePhotoWrapper(REQUEST_CAMERA);
                        headDialog.cancel();
                    }

                    @Override
                    public void onPictureSelected() {
                        // Passes REQUEST_PICK_PHOTO (1), which takes choicePhotoWrapper's
                        // gallery-picker branch.
                        choicePhotoWrapper(REQUEST_PICK_PHOTO);
                        headDialog.cancel();
                    }
                });
                headDialog.show();
                break;
            case R.id.sexLayout:
                if (sexDialog == null) {
                    sexDialog = new SexSelectDialog(this);
                }
                sexDialog.show();
                sexDialog.setSex(gender);
                // item is sent both as the stored gender and as the display value, so
                // onUpdateSuccess gets the code itself. For example, "1" is saved and then shown
                // as 女.
                sexDialog.setSexClickListener(item -> {
                    params.clear();
                    params.put("gender", item);
                    presenter.updateUserInfo(userId, params, item);
                });
                break;
            case R.id.select_identity_layout:
                openActivity(SelectIdentityActivity.class);
                break;
            case R.id.userNameLayout:
                extras = new Bundle();
                extras.putString("nikeName", nickName);
                openActivityForResult(UserNameChangeActivity.class, extras, REQUEST_NICKNAME);
                break;
            case R.id.work_units_layout:
                extras = new Bundle();
                extras.putString("type", "units");
                // All three work rows open WorkActivity at level 1 with parentId 0. Only type
                // differs, and it comes back in the result to pick the field to update.
                extras.putLong("parentId", 0);
                extras.putInt("level", 1);
                openActivityForResult(WorkActivity.class, extras, REQUEST_WORK);
                break;
            case R.id.work_office_layout:
                extras = new Bundle();
                extras.putString("type", "office");
                extras.putLong("parentId", 0);
                extras.putInt("level", 1);
                openActivityForResult(WorkActivity.class, extras, REQUEST_WORK);
                break;
            case R.id.work_time_layout:
                extras = new Bundle();
                extras.putString("type", "time");
                extras.putLong("parentId", 0);
                extras.putInt("level", 1);
                openActivityForResult(WorkActivity.class, extras, REQUEST_WORK);
                break;
        }
    }

    private void finishWithResult() {
        if (avatarChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public UploadPresenterImpl getPresenter() {
        // Creates the presenter and attaches this view so that its callbacks land here, then keeps
        // it in the field used by every request.
        presenter = new UploadPresenterImpl();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onUserInfoSuccess(UserInfoEntity entity) {
        String headUrl = entity.getAvatar();
        Uri uri = Uri.parse(ApiConstants.IMAGE_URL + headUrl + "?x-oss-process=image/resize,m_fill,h_100,w_100");
        headView.setImageURI(uri);
        // The cached avatar is overwritten only by a non-empty server value, so the next initData
        // still shows the last known image.
        if (!TextUtils.isEmpty(headUrl)) {
            PrefsUtils.putPreference(this, "avatar", headUrl);
        }
        nickName = StringUtils.safeString(entity.getNickname());
        userName.setText(nickName);
        gender = StringUtils.safeString(entity.getGender());
        // An empty value or "0" shows 男, and any other value, such as "1", shows 女.
        if (TextUtils.isEmpty(gender)) {
            userSex.setText("男");
        } else {
            if ("0".equals(gender)) {
                userSex.setText("男");
            } else {
                userSex.setText("女");
            }
        }
        // The hospital label and its cache change only for a non-empty name, while department and
        // work time are always overwritten through safeString.
        String hospitalName = entity.getHospitalName();
        if (!TextUtils.isEmpty(hospitalName)) {
            PrefsUtils.putPreference(this, "hospitalName", hospitalName);
            workUnits.setText(hospitalName);
        }
        workOffice.setText(StringUtils.safeString(entity.getDepartmentName()));
        workTime.setText(StringUtils.safeString(entity.getWorkTimeName()));
    }

    @Override
    public void onUpdateSuccess(Map<String, Object> map, String value) {
        // Each update caller puts exactly one key into params, so the first key found decides
        // which label changes. value is the display text or path passed along with that update.
        if (map.containsKey("avatar")) {
            avatarChanged = true;
            // value is the object key with a leading slash, and like the cached path it is
            // appended to IMAGE_URL.
            PrefsUtils.putPreference(this, "avatar", value);
            Uri uri = Uri.parse(ApiConstants.IMAGE_URL + value + "?x-oss-process=image/resize,m_fill,h_100,w_100");
            headView.setImageURI(uri);
        } else if (map.containsKey("gender")) {
            gender = value;
            // Unlike onUserInfoSuccess, a value other than "0" or "1" leaves the label unchanged.
            if ("0".equals(value)) {
                userSex.setText("男");
            } else if ("1".equals(value)) {
                userSex.setText("女");
            }
        } else if (map.containsKey("hospital")) {
            workUnits.setText(value);
            PrefsUtils.putPreference(this, "hospitalName", value);
        } else if (map.containsKey("department")) {
            workOffice.setText(value);
        } else if (map.containsKey("workTime")) {
            workTime.setText(value);
        }
    }

    // oss

    @Override
    public void onOssSuccess(OSSEntity entity, String targetImgPath) {
        // Without a network connection the upload is skipped after a toast, and the avatar stays
        // unchanged.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast("请先连接网络");
            return;
        }
        uploadImage(targetImgPath, entity);
    }

    private void uploadImage(String filePath, OSSEntity entity) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String time = format.format(new Date());
        // The object key is the current day as yyyyMMdd, then /user_img/, a random string and the
        // last three characters of the local path. For example, .../crop.jpg becomes
        // <day>/user_img/<random>.jpg. A path shorter than three characters makes substring throw.
        String fileName = time + "/user_img/" + MiscUtils.randomString() + "." + filePath.substring(filePath.length() - 3, filePath.length());
        PutObjectRequest put = new PutObjectRequest(OssConstants.BUCKET_NAME, fileName, filePath);
        // The OSS client is built from the credentials in entity. The success callback moves to
        // the UI thread before it touches params and the presenter.
        MyApplication.getInstance().createOssClient(entity).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> {
                    params.clear();
                    // The leading slash makes the stored key join IMAGE_URL the same way initData
                    // and onUserInfoSuccess join it.
                    params.put("avatar", "/" + fileName);
                    presenter.updateUserInfo(userId, params, "/" + fileName);
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

            }
        });

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo permission requests use this code, so any denial here is reported as a
        // refusal of the image-picking permissions.
        if (PERMISSION_REQUEST_CODE == requestCode) {
            showToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
}
