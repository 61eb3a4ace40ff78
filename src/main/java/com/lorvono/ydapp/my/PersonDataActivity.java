/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, school and major (or
 * hospital and department), target school and major, and exam or work time. initView shows the
 * cached avatar and nickname from preferences, then asks the presenter for user info, which
 * onUserInfoSuccess writes into the views and the preferences. Each edit clears the shared params
 * map, puts one field into it and calls presenter.updateUserInfo with a display value;
 * onUpdateSuccess uses the key in the returned map to choose which view and preference to refresh.
 * Choices come from asset JSON shown in an options picker, from WorkActivity results, from the sex
 * dialog, or from a cropped image uploaded to OSS. appType decides which rows are visible and
 * whether a row opens the local picker or WorkActivity.
 */
package com.lorvono.ydapp.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.UserInfoEntity;
import com.lorvono.module_base.entity.WorkEntity;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.entitys.SchoolSubjectEntity;

import app.util.JsonUtils;
import app.util.MiscUtils;
import app.util.NetworkUtils;
import app.util.OssConstants;
import app.util.PrefsUtils;
import util.StringUtils;

import app.imageloader.GlideImageEngine;

import api2.ApiConfig;

import app.mvp.UploadContract;
import app.mvp.UploadPresenterImpl;

import com.bigkoo.pickerview.view.OptionsPickerView;

import dialogs.SexSelectDialog;

import pub.devrel.easypermissions.AfterPermissionGranted;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

/**
 * Acts as the upload view for UploadPresenterImpl, and as the EasyPermissions callback target for
 * the storage and camera permission request made before picking an avatar.
 */
public class PersonDataActivity extends BaseMvpActivity<UploadPresenterImpl> implements UploadContract.UploadView, EasyPermissions.PermissionCallbacks {

    public static final int REQUEST_CODE = 1;
    @BindView(R.id.backImageButton)
    public ImageButton backImageButton;

    @BindView(2131298912)
    public TextView titleText;

    @BindView(com.lorvono.ydapp.R.id.ky_time_layout)
    public LinearLayout kyTimeLayout;
    @BindView(com.lorvono.ydapp.R.id.ky_work_time)
    public TextView kyWorkTime;

    @BindView(com.lorvono.ydapp.R.id.target_subject)
    public TextView targetSubject;

    @BindView(com.lorvono.ydapp.R.id.headView)
    public SimpleDraweeView headView;
    @BindView(com.lorvono.ydapp.R.id.userName)
    public TextView userName;
    @BindView(com.lorvono.ydapp.R.id.userSex)
    public TextView userSex;
    @BindView(com.lorvono.ydapp.R.id.regular_school)
    public TextView regularSchool;
    @BindView(com.lorvono.ydapp.R.id.regular_subject)
    public TextView regularSubject;
    @BindView(com.lorvono.ydapp.R.id.target_school)
    public TextView targetSchool;
    @BindView(com.lorvono.ydapp.R.id.ky_time)
    public TextView kyTime;
    @BindView(com.lorvono.ydapp.R.id.userNameLayout)
    public LinearLayout userNameLayout;
    @BindView(com.lorvono.ydapp.R.id.sexLayout)
    public LinearLayout sexLayout;
    @BindView(com.lorvono.ydapp.R.id.regular_school_layout)
    public LinearLayout regularSchoolLayout;
    @BindView(com.lorvono.ydapp.R.id.regular_subject_layout)
    public LinearLayout regularSubjectLayout;
    @BindView(com.lorvono.ydapp.R.id.target_school_layout)
    public LinearLayout targetSchoolLayout;
    @BindView(com.lorvono.ydapp.R.id.target_subject_layout)
    public LinearLayout targetSubjectLayout;

    /**
     * One map reused for every update request; each path clears it before putting its single key.
     * It is created in initView, so nothing may send an update before that.
     */
    public Map<String, Object> params;

    /**
     * Created on the first tap of the gender row and reused on later taps.
     */
    public SexSelectDialog sexDialog;
    public String nickName;
    /**
     * Raw gender code from the server or the dialog, e.g. "0", handed back to the dialog so it can
     * preselect the current value.
     */
    public String gender;
    /**
     * Rebuilt by every showPicker call; only the most recent picker is kept.
     */
    public OptionsPickerView pickerView;

    /**
     * First picker level parsed from school.txt; entry i's getSchools() list is the second level
     * at schoolsBySubject index i.
     */
    public List<SchoolSubjectEntity> schools;

    /**
     * Exam-year labels such as "Y-12", built once per activity on the first tap of the time row.
     */
    public List<SchoolSubjectEntity> examTimes;

    public List<SchoolSubjectEntity> majors;
    /**
     * Raw asset text cached across taps; it is read again only while it is still empty, so the
     * list is re-parsed from the cached text on every tap.
     */
    public String majorJson;

    /**
     * Shared by the regular-school and target-school rows, since both read school.txt.
     */
    public String schoolJson;


    public List<SchoolSubjectEntity> targetMajors;

    public String targetMajorJson;
    /**
     * Request codes passed to startPageForResult; onActivityResult branches on them.
     */
    public final int requestNickName = 4;
    public final int requestWork = 5;
    public Bundle bundle;
    /**
     * Set when the avatar upload is confirmed or a new nickname comes back, so the caller learns
     * on back press that it should refresh.
     */
    public boolean dataChanged = false;

    @Override
    public void onBackPressed() {
        // With no change, the result is left as it is, so a caller checking for RESULT_OK sees
        // nothing to refresh.
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.backImageButton:
                this.onBackPressed();
                break;
            case com.lorvono.ydapp.R.id.headView:    //头像
                choicePhotoWrapper();
                break;
            case com.lorvono.ydapp.R.id.userNameLayout:     // 修改昵称
                // The rename page gets the current name under "nikeName" and onActivityResult
                // reads the new name back under the same key.
                bundle = new Bundle();
                bundle.putString("nikeName", nickName);
                startPageForResult(UserNameChangeActivity.class, bundle, requestNickName);
                break;
            case com.lorvono.ydapp.R.id.sexLayout:           // 性别
                if (sexDialog == null) {
                    sexDialog = new SexSelectDialog(PersonDataActivity.this);
                }
                // The dialog is shown first, then given the current gender and a listener; the
                // listener is set again on every open and routes the choice to onSexSelected.
                sexDialog.show();
                sexDialog.setSex(gender);
                sexDialog.setSexClickListener(this::onSexSelected);

                break;
            case com.lorvono.ydapp.R.id.regular_school_layout:       // 本科院校

                // For these three app types the row is a school picked from a two-level local
                // list; for any other type the same row picks a workplace of type "units" from
                // WorkActivity, so regularSchool shows either a school or a hospital.
                if (TextUtils.equals(appType, "west") || TextUtils.equals(appType, "east") || TextUtils.equals(appType, "nursing")) {
                    // Read only while the cache is empty, so an empty read is retried on the next
                    // tap.
                    if (TextUtils.isEmpty(schoolJson)) {
                        schoolJson = StringUtils.readAssetText(PersonDataActivity.this, "school.txt");
                    }

                    if (!TextUtils.isEmpty(schoolJson)) {
                        try {
                            schools = JsonUtils.fromJsonList(schoolJson, SchoolSubjectEntity.class);
                            // Clearing before the rebuild keeps schoolsBySubject the same length
                            // as schools and in the same order; without it each tap would append
                            // another full set of second-level lists.
                            schoolsBySubject.clear();
                            for (SchoolSubjectEntity entity : schools) {
                                schoolsBySubject.add(entity.getSchools());
                            }
                            showPicker("examSchoolId", "本科院校");
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    bundle = new Bundle();
                    bundle.putString("type", "units");
                    bundle.putLong("parentId", 0L);
                    bundle.putInt("level", 1);
                    startPageForResult(WorkActivity.class, bundle, requestWork);
                }

                break;
            // Same split as the school row: a local major list for exam app types, otherwise a
            // department of type "office" chosen in WorkActivity.
            case com.lorvono.ydapp.R.id.regular_subject_layout:      // 本科专业
                if (TextUtils.equals(appType, "west") || TextUtils.equals(appType, "east") || TextUtils.equals(appType, "nursing")) {
                    if (TextUtils.isEmpty(majorJson)) {
                        // The file depends on appType, e.g. appType "east" reads
                        // "regular_east.txt".
                        majorJson = StringUtils.readAssetText(PersonDataActivity.this, "regular_" + appType + ".txt");
                    }

                    if (!TextUtils.isEmpty(majorJson)) {
                        try {
                            majors = JsonUtils.fromJsonList(majorJson, SchoolSubjectEntity.class);
                            showPicker("examMajorId", "本科专业");
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    bundle = new Bundle();
                    bundle.putString("type", "office");
                    bundle.putLong("parentId", 0L);
                    bundle.putInt("level", 1);
                    startPageForResult(WorkActivity.class, bundle, requestWork);
                }

                break;
            // Not gated on appType here; initView hides this row for nursing, charterwest and
            // pharmacist.
            case com.lorvono.ydapp.R.id.target_school_layout:       // 考研院校
                if (TextUtils.isEmpty(schoolJson)) {
                    schoolJson = StringUtils.readAssetText(PersonDataActivity.this, "school.txt");
                }

                if (!TextUtils.isEmpty(schoolJson)) {
                    try {
                        schools = JsonUtils.fromJsonList(schoolJson, SchoolSubjectEntity.class);
                        schoolsBySubject.clear();
                        for (SchoolSubjectEntity entity : schools) {
                            schoolsBySubject.add(entity.getSchools());
                        }
                        showPicker("examTargetSchoolId", "考研院校");
                    } catch (Exception ignored) {
                    }
                }
                break;
            case com.lorvono.ydapp.R.id.target_subject_layout:       // 考研专业
                if (TextUtils.isEmpty(targetMajorJson)) {
                    // Per-app list, e.g. appType "west" reads "subject_west.txt".
                    targetMajorJson = StringUtils.readAssetText(PersonDataActivity.this, "subject_" + appType + ".txt");
                }

                if (!TextUtils.isEmpty(targetMajorJson)) {
                    try {
                        targetMajors = JsonUtils.fromJsonList(targetMajorJson, SchoolSubjectEntity.class);
                        showPicker("examTargetMajorId", "考研专业");
                    } catch (Exception ignored) {
                    }
                }
                break;
            case com.lorvono.ydapp.R.id.ky_time_layout:     // 考研时间
                if (TextUtils.equals(appType, "west") || TextUtils.equals(appType, "east") || TextUtils.equals(appType, "nursing")) {
                    // Seven December labels are built around the current year; after December 23
                    // the range moves forward one year. Trace for a mid-year date in year Y:
                    // kyYear starts at Y, drops to Y-1 at i == 0, and the loop yields "Y-1-12"
                    // through "Y+5-12". On December 24 to 31 of Y it yields "Y-12" through
                    // "Y+6-12".
                    if (examTimes == null || examTimes.size() <= 0) {
                        examTimes = new ArrayList<>();
                        Calendar calendar = Calendar.getInstance();
                        int kyYear = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        if (month == 12 && day > 23) {
                            kyYear++;
                        }
                        for (int i = 0; i < 7; i++) {
                            SchoolSubjectEntity subjectEntity = new SchoolSubjectEntity();
                            if (i == 0) {
                                kyYear--;
                            }
                            subjectEntity.setName(kyYear + "-12");
                            examTimes.add(subjectEntity);
                            kyYear++;
                        }
                    }

                    showPicker("examTime", "考研时间");
                } else {
                    bundle = new Bundle();
                    bundle.putString("type", "time");
                    bundle.putLong("parentId", 0L);      //父id为0
                    bundle.putInt("level", 1);
                    startPageForResult(WorkActivity.class, bundle, requestWork);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Second picker level for the school rows; it is filled only in the click handlers just before
     * showPicker and is indexed in parallel with schools.
     */
    public List<List<SchoolSubjectEntity>> schoolsBySubject = new ArrayList<>();

    /**
     * Maps the picker's indices back to list entries. For the school keys, option1 picks the group
     * and option2 the school within it. The id is sent to the server while the name is passed as
     * the display value, so onUpdateSuccess can show it without another lookup. For examTime the
     * label itself, e.g. "Y-12", is both the value and the display text.
     */
    private void onPickerSelected(String key, int option1, int option2, int options3, View v) {
        params.clear();
        if (TextUtils.equals(key, "examSchoolId") || TextUtils.equals(key, "examTargetSchoolId")) {
            schools.get(option1).getId();
            SchoolSubjectEntity school = schools.get(option1).getSchools().get(option2);
            params.put(key, school.getId());
            presenter.updateUserInfo(userId, params, school.getName());
        } else if (TextUtils.equals(key, "examMajorId")) {
            params.put(key, majors.get(option1).getId());
            presenter.updateUserInfo(userId, params, majors.get(option1).getName());
        } else if (TextUtils.equals(key, "examTargetMajorId")) {
            params.put(key, targetMajors.get(option1).getId());
            presenter.updateUserInfo(userId, params, targetMajors.get(option1).getName());
        } else if ("examTime".equals(key)) {
            params.put(key, examTimes.get(option1).getName());
            presenter.updateUserInfo(userId, params, examTimes.get(option1).getName());
        }
    }

    /**
     * The dialog's value is sent as "gender" and also passed as the display value; onUpdateSuccess
     * turns "0" or "1" into text.
     */
    private void onSexSelected(String sex) {

        params.clear();
        params.put("gender", sex);
        presenter.updateUserInfo(userId, params, sex);
    }


    /**
     * EasyPermissions calls this method again once every permission for REQUEST_CODE is granted,
     * so the gallery opens without a second tap. This only works because
     * onRequestPermissionsResult forwards results to EasyPermissions.
     */
    @AfterPermissionGranted(REQUEST_CODE)
    private void choicePhotoWrapper() {
        String[] perms = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(PersonDataActivity.this, perms)) {
            // Single-image gallery with the camera allowed and a 1:1 crop, without compression, so
            // the cropped file is what gets uploaded.
            PictureSelector.create(PersonDataActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideImageEngine.getInstance())
                    .selectionMode(PictureConfig.SINGLE)
                    .isPreviewVideo(true)
                    .isEnableCrop(true)
                    .isCompress(false)
                    .freeStyleCropEnabled(true)
                    .isCamera(true)
                    .rotateEnabled(false)
                    .withAspectRatio(1, 1)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // Only the first item is used, and its cropped path goes to the
                            // presenter to fetch OSS upload info; onOssSuccess receives an
                            // OSSEntity with a file path and starts the upload.
                            LocalMedia media = result.get(0);
                            presenter.getOssInfo(media.getCutPath());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

        } else {
            // On denial this shows the rationale and asks the system; the outcome comes back
            // through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this,
                    "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照",
                    REQUEST_CODE, perms);
        }
    }

    @Override
    public int getLayoutId() {
        return com.lorvono.ydapp.R.layout.activity_person_data;
    }

    @Override
    public void initPresenter() {
        presenter = new UploadPresenterImpl();
        presenter.attachView(this);
    }

    /**
     * The key picks the data set and is captured by the selection lambda, so the choice goes back
     * to onPickerSelected under the same key. The list for that key must already be filled.
     * setSelectOptions(0, 0) starts on the first entry of each level.
     */
    public final void showPicker(String key, String title) {
        pickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) ->
                onPickerSelected(key, options1, options2, options3, v))
                .setTitleText(title)
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(ContextCompat.getColor(PersonDataActivity.this, com.lorvono.ydapp.R.color.color_main))
                .setTitleColor(0xffffffff)
                .setCancelColor(0xffffffff)
                .setSubmitColor(0xffffffff)
                .setTextColorCenter(0xff000000)
                .isCenterLabel(false).setOutSideColor(ContextCompat.getColor(PersonDataActivity.this, com.lorvono.ydapp.R.color.color_4d00)).build();
        // Only the school keys get two levels; the other keys use a single list.
        if (TextUtils.equals(key, "examSchoolId") || TextUtils.equals(key, "examTargetSchoolId")) {
            pickerView.setPicker(schools, schoolsBySubject);
        } else if (TextUtils.equals(key, "examMajorId")) {
            pickerView.setPicker(majors);
        } else if (TextUtils.equals(key, "examTargetMajorId")) {
            pickerView.setPicker(targetMajors);
        } else if ("examTime".equals(key)) {
            pickerView.setPicker(examTimes);
        }
        pickerView.show();
    }


    @Override
    public void initView() {
        setStatusBarColor(Color.WHITE, true);
        titleText.setText(getResources().getString(com.lorvono.ydapp.R.string.person_data));
        // Must exist before any update path runs, and every click path is only wired in initData.
        params = new HashMap<>();
        String avatar = (String) PrefsUtils.getPreference(this, "avatar", "");
        // The cached avatar path is shown at once with an OSS resize suffix that fills a 100 by
        // 100 box; onUserInfoSuccess replaces it with the server's path.
        Uri uri = Uri.parse(ApiConfig.imageBaseUrl + avatar + "?x-oss-process=image/resize,m_fill,h_100,w_100");
        headView.setImageURI(uri);
        nickName = (String) PrefsUtils.getPreference(this, "nickName", "");
        userName.setText(nickName);
        // Nursing hides the target rows and the time row. charterwest and pharmacist hide only the
        // target rows and relabel the time row, because that row then picks a work time through
        // WorkActivity.
        if (TextUtils.equals(appType, "nursing")) {
            targetSchoolLayout.setVisibility(View.GONE);
            targetSubjectLayout.setVisibility(View.GONE);
            kyTimeLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
            targetSchoolLayout.setVisibility(View.GONE);
            targetSubjectLayout.setVisibility(View.GONE);
            kyWorkTime.setText("工作时间");
        }
        // The reply arrives in onUserInfoSuccess, which overwrites the cached values shown above.
        presenter.getUserInfo(userId, appType);
    }

    @Override
    public void initData() {
        // All rows share this activity as their listener, and onClick dispatches on the view id.
        backImageButton.setOnClickListener(this);
        headView.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        regularSchoolLayout.setOnClickListener(this);
        regularSubjectLayout.setOnClickListener(this);
        targetSchoolLayout.setOnClickListener(this);
        targetSubjectLayout.setOnClickListener(this);
        kyTimeLayout.setOnClickListener(this);

    }


    @Override
    public void onOssSuccess(OSSEntity ossEntity, String filePath) {
        // When offline, a toast is shown and the upload is dropped; the user has to pick the image
        // again.
        if (!NetworkUtils.isNetworkConnected(PersonDataActivity.this)) {
            showToast("请先连接网络");
        } else {
            putAvatarToOss(filePath, ossEntity);
        }
    }


    @Override
    public void onUserInfoSuccess(UserInfoEntity userInfoEntity) {
        // The avatar URL is rebuilt from whatever path the server returned, but the preference is
        // only overwritten when that path is non-empty.
        String avatar = userInfoEntity.getAvatar();
        Uri uri = Uri.parse(ApiConfig.imageBaseUrl + avatar + "?x-oss-process=image/resize,m_fill,h_100,w_100");
        headView.setImageURI(uri);
        if (!TextUtils.isEmpty(avatar)) {
            PrefsUtils.putPreference(this, "avatar", avatar);
        }
        nickName = StringUtils.safeString(userInfoEntity.getNickname());
        userName.setText(nickName);
        PrefsUtils.putPreference(this, "nickName", nickName);
        gender = StringUtils.safeString(userInfoEntity.getGender());
        // An empty gender or "0" shows 男, and anything else shows 女. The preference stores the
        // displayed text, not the code.
        if (TextUtils.isEmpty(gender)) {
            userSex.setText("男");
        } else if ("0".equals(gender)) {
            userSex.setText("男");
        } else {
            userSex.setText("女");
        }
        PrefsUtils.putPreference(this, "gender", userSex.getText().toString());
        // Exam app types fill the school and major rows; nursing stops there because its target
        // and time rows are hidden. An empty field leaves both the view text and the cached
        // preference unchanged.
        if (TextUtils.equals(appType, "west") || TextUtils.equals(appType, "east") || TextUtils.equals(appType, "nursing")) {
            String examSchoolName = userInfoEntity.getExamSchoolName();
            if (!TextUtils.isEmpty(examSchoolName)) {
                PrefsUtils.putPreference(this, "schoolName", examSchoolName);
                regularSchool.setText(examSchoolName);
            }
            String examMajorName = userInfoEntity.getExamMajorName();
            if (!TextUtils.isEmpty(examMajorName)) {
                PrefsUtils.putPreference(this, "examMajor", examMajorName);
                regularSubject.setText(examMajorName);
            }

            if (!TextUtils.equals(appType, "nursing")) {
                String examTargetSchoolName = userInfoEntity.getExamTargetSchoolName();
                if (!TextUtils.isEmpty(examTargetSchoolName)) {
                    PrefsUtils.putPreference(this, "targetSchool", examTargetSchoolName);
                    targetSchool.setText(examTargetSchoolName);
                }

                String examTargetMajorName = userInfoEntity.getExamTargetMajorName();
                if (!TextUtils.isEmpty(examTargetMajorName)) {
                    PrefsUtils.putPreference(this, "targetMajor", examTargetMajorName);
                    targetSubject.setText(examTargetMajorName);
                }

                String examTime = userInfoEntity.getExamTime();
                if (!TextUtils.isEmpty(examTime)) {
                    PrefsUtils.putPreference(this, "examTime", examTime);
                    kyTime.setText(examTime);
                }
            }
        } else {       // 工作
            String hospitalName = userInfoEntity.getHospitalName();
            if (!TextUtils.isEmpty(hospitalName)) {
                PrefsUtils.putPreference(this, "hospitalName", hospitalName);
                regularSchool.setText(hospitalName);
            }
            String departmentName = userInfoEntity.getDepartmentName();
            if (!TextUtils.isEmpty(departmentName)) {
                PrefsUtils.putPreference(this, "workOffice", departmentName);
                regularSubject.setText(departmentName);
            }
            String workName = userInfoEntity.getWorkTimeName();
            if (!TextUtils.isEmpty(workName)) {
                PrefsUtils.putPreference(this, "workTime", workName);
                kyTime.setText(workName);
            }
        }
    }

    /**
     * Uploads the cropped image under a key made of the current day in yyyyMMdd form,
     * "/user_img/", a random string and the file's extension. For example, "/x/crop.jpg" becomes
     * "<yyyyMMdd>/user_img/<random>.jpg".
     */
    public final void putAvatarToOss(String filePath, OSSEntity ossEntity) {

        OSS ossService = MyApplication.getInstance2().createOssClient(ossEntity);
        // A one-element array holds the key so the anonymous callback below can read it.
        final String[] objectKey = new String[1];
        // 构造上传请求

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        objectKey[0] = format.format(new Date()) + "/user_img/" + MiscUtils.randomString() + filePath.substring(filePath.lastIndexOf("."));
        PutObjectRequest put = new PutObjectRequest(OssConstants.BUCKET_NAME, objectKey[0], filePath);
        // The upload runs asynchronously. A successful upload moves back to the UI thread before
        // touching params and the presenter; a failed upload sends no profile update.
        ossService.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> updateAvatarInfo(objectKey[0]));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            }


            private void updateAvatarInfo(String objectName) {
                params.clear();
                // The stored path gets a leading "/" and is also the display value;
                // onUpdateSuccess caches it and appends it to imageBaseUrl.
                params.put("avatar", "/" + objectName);
                presenter.updateUserInfo(userId, params, "/" + objectName);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the fields stay unchanged.
        if (RESULT_OK == resultCode) {
            // The new nickname is only shown and flagged here; this page sends no updateUserInfo
            // call for it.
            if (requestCode == requestNickName) {
                String nickName = data.getStringExtra("nikeName");
                if (!TextUtils.isEmpty(nickName)) {
                    this.nickName = nickName;
                    userName.setText(nickName);
                    dataChanged = true;
                }
            } else {
                // WorkActivity returns the launch type under "type" together with the chosen
                // WorkEntity. Its id is sent under hospital, department or workTime, and its name
                // is used as the display value.
                if (requestCode == requestWork && data != null) {
                    String type = data.getStringExtra("type");
                    WorkEntity work = (WorkEntity) data.getSerializableExtra("entity");
                    params.clear();
                    if ("units".equals(type)) {
                        params.put("hospital", work.getId());
                        presenter.updateUserInfo(userId, params, work.getName());
                    } else if ("office".equals(type)) {
                        params.put("department", work.getId());
                        presenter.updateUserInfo(userId, params, work.getName());
                    } else if ("time".equals(type)) {
                        params.put("workTime", work.getId());
                        presenter.updateUserInfo(userId, params, work.getName());
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The forwarding is required for the EasyPermissions callbacks below and for the
        // @AfterPermissionGranted re-run to fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only a permanent denial opens the app-settings dialog; an ordinary denial does nothing,
        // and the next tap on the avatar asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog
                    .Builder(this)
                    .setTitle(getResources().getString(com.lorvono.ydapp.R.string.permission_warn))
                    .setRationale(getResources().getString(com.lorvono.ydapp.R.string.open_storage_camera_permission))
                    .setPositiveButton(getResources().getString(com.lorvono.ydapp.R.string.go_open))
                    .build()
                    .show();
        }
    }

    @Override
    public void onUpdateSuccess(Map<String, Object> params, String value) {
        if (params.containsKey("avatar")) {
            dataChanged = true;
            PrefsUtils.putPreference(this, "avatar", value);
            Uri uri = Uri.parse(ApiConfig.imageBaseUrl + value + "?x-oss-process=image/resize,m_fill,h_100,w_100");
            headView.setImageURI(uri);
        } else if (params.containsKey("gender")) {
            // The code is stored as sent. A value other than "0" or "1" leaves the text as it was,
            // but the text is still re-saved to the preference.
            gender = value;
            if ("0".equals(value)) {
                userSex.setText("男");
            } else if ("1".equals(value)) {
                userSex.setText("女");
            }
            PrefsUtils.putPreference(this, "gender", userSex.getText().toString());
        } else if (params.containsKey("examSchoolId")) {
            regularSchool.setText(value);
            PrefsUtils.putPreference(this, "schoolName", value);
        } else if (params.containsKey("examMajorId")) {
            regularSubject.setText(value);
            PrefsUtils.putPreference(this, "examMajor", value);
        } else if (params.containsKey("examTargetSchoolId")) {
            targetSchool.setText(value);
            PrefsUtils.putPreference(this, "targetSchool", value);
        } else if (params.containsKey("examTargetMajorId")) {
            targetSubject.setText(value);
            PrefsUtils.putPreference(this, "targetMajor", value);
        } else if (params.containsKey("examTime")) {
            kyTime.setText(value);
            PrefsUtils.putPreference(this, "examTime", value);
        } else if (params.containsKey("hospital")) {
            regularSchool.setText(value);
            PrefsUtils.putPreference(this, "hospitalName", value);
        } else if (params.containsKey("department")) {
            regularSubject.setText(value);
            PrefsUtils.putPreference(this, "workOffice", value);
        } else if (params.containsKey("workTime")) {
            kyTime.setText(value);
            PrefsUtils.putPreference(this, "workTime", value);
        }
    }
}
