/*
 * Collects and submits a user's profile: nickname, gender, avatar and, depending on appType,
 * either school and major choices or workplace, department and work time. initView asks the
 * presenter for the current profile, and onUserInfoSuccess fills both the views and the shared
 * paramsMap. After that, every picker choice, WorkActivity result and avatar upload writes its
 * value into that same map, so paramsMap is exactly what gets submitted. The avatar goes through
 * choicePhotoWrapper, presenter.getOssInfo, onOssSuccess, uploadAvatar and setAvatar in that
 * order. The confirm button checks the keys each appType requires before calling updateUserInfo,
 * and onUpdateSuccess copies the shown texts into preferences and closes with RESULT_OK.
 */
package com.lorvono.ydapp.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.UserInfoEntity;
import com.lorvono.module_base.entity.WorkEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.entitys.SchoolSubjectEntity;
import com.lorvono.ydapp.my.WorkActivity;
import com.lorvono.ydapp.views.NameInputFilter;

import app.imageloader.GlideImageEngine;
import app.mvp.UploadContract;
import app.mvp.UploadPresenterImpl;
import api2.ApiConfig;
import app.util.JsonUtils;
import app.util.MiscUtils;
import app.util.OssConstants;
import app.util.PrefsUtils;
import app.util.StatusBarUtils;
import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 完善个人资料
 */

public class PerfectInformationActivity extends BaseMvpActivity<UploadPresenterImpl> implements UploadContract.UploadView, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.headView)
    public SimpleDraweeView headView;
    @BindView(R.id.userName)
    public EditText userName;
    @BindView(R.id.userSex)
    public TextView userSex;
    @BindView(R.id.sexLayout)
    public LinearLayout sexLayout;
    /**
     * For charterwest and pharmacist this row is hidden in initView; for nursing and for west and
     * east it feeds the examSchoolId key.
     */
    @BindView(R.id.regular_school)
    public TextView regularSchool;//本科院校
    @BindView(R.id.regular_school_layout)
    public LinearLayout regularSchoolLayout;
    @BindView(R.id.regular_subject)
    public TextView regularSubject;//本科专业
    @BindView(R.id.regular_subject_layout)
    public LinearLayout regularSubjectLayout;
    /**
     * Shared by two modes: for west and east it shows the chosen target school
     * (examTargetSchoolId), otherwise it shows the work unit returned by WorkActivity (hospital
     * key).
     */
    @BindView(R.id.target_school)
    public TextView targetSchool;//目标院校
    @BindView(R.id.target_school_layout)
    public LinearLayout targetSchoolLayout;
    /**
     * Shows the target major (examTargetMajorId) for west and east, or the work department
     * (department key) for the other modes.
     */
    @BindView(R.id.target_subject)
    public TextView targetSubject;//目标专业
    @BindView(R.id.target_subject_layout)
    public LinearLayout targetSubjectLayout;
    /**
     * Shows the exam year-month string for west and east, or the work time name (workTime key) for
     * the other modes.
     */
    @BindView(R.id.ky_time)
    public TextView kyTime;//考研时间
    @BindView(R.id.ky_time_layout)
    public LinearLayout kyTimeLayout;
    @BindView(R.id.target_school_unit)
    public TextView targetSchoolUnit;
    @BindView(R.id.target_subject_office)
    public TextView targetSubjectOffice;
    @BindView(R.id.ky_work_time)
    public TextView kyWorkTime;
    @BindView(R.id.affirm)
    public Button affirm;
    /**
     * Rebuilt on every showOptionPicker call, so it only ever holds the picker currently being
     * shown.
     */
    public com.bigkoo.pickerview.view.OptionsPickerView optionsPicker;
    /**
     * 院校
     */
    public List<SchoolSubjectEntity> schoolList;
    /**
     * Raw JSON read from the school.txt asset; it is read once and reused by both the
     * undergraduate-school and target-school pickers, though it is parsed again on every click.
     */
    public String schoolJson;
    /**
     * Raw JSON read from the asset named after appType; an empty result stops the picker from
     * opening.
     */
    public String regularSubjectJson;
    public String targetSubjectJson;
    /**
     * Parsed list shown by the undergraduate-major picker; onOptionSelected indexes into it with
     * the first picker position.
     */
    public List<SchoolSubjectEntity> regularSubjectList;
    public List<SchoolSubjectEntity> targetSubjectList;
    /**
     * Seven year-month entries built lazily on the first time-picker click and kept for later
     * clicks.
     */
    public List<SchoolSubjectEntity> examTimeList;
    /**
     * Index 0 is the male label and index 1 the female label; onOptionSelected stores that index
     * as the gender value, which matches the "0" means male reading in onUserInfoSuccess.
     */
    public List<String> genderList;
    /**
     * Arguments for WorkActivity; it is rebuilt for each launch with a type of units, office or
     * time, parentId 0 and level 1.
     */
    public Bundle workBundle;
    /**
     * One request code serves all three WorkActivity launches; onActivityResult tells the results
     * apart by the returned "type" extra.
     */
    public final int workRequestCode = 0x05;
    /**
     * Accumulates every value to submit, keyed by the server field names; keys are added but never
     * removed, so a value loaded from the server counts as filled until the user replaces it.
     */
    public Map<String, Object> paramsMap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_information;
    }

    @Override
    public void initPresenter() {
        // The presenter is attached to this view so its callbacks (onUserInfoSuccess,
        // onOssSuccess, onUpdateSuccess) come back to this activity.
        presenter = new UploadPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        paramsMap = new HashMap<>();
        genderList = new ArrayList<>();
        genderList.add("男");
        genderList.add("女");
        // getExtras() must be non-null here, so the launching page has to pass a bundle; a missing
        // userId key falls back to an empty string.
        userId = getIntent().getExtras().getString("userId", "");
        userName.setFilters(new InputFilter[]{new NameInputFilter(this)});
        // userId goes into the map first so that every updateUserInfo call carries it alongside
        // the edited fields.
        paramsMap.put("userId", userId);
        // charterwest and pharmacist reuse the target rows for work data and relabel them, while
        // nursing keeps only the undergraduate rows; west, east and any other appType keep every
        // row visible.
        if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
            regularSchoolLayout.setVisibility(View.GONE);
            regularSubjectLayout.setVisibility(View.GONE);
            targetSchoolUnit.setText("工作单位");
            targetSubjectOffice.setText("工作科室");
            kyWorkTime.setText("工作时间");
        } else if (TextUtils.equals(appType, "nursing")) {
            targetSchoolLayout.setVisibility(View.GONE);
            targetSubjectLayout.setVisibility(View.GONE);
            kyTimeLayout.setVisibility(View.GONE);
        }
        // Loading the existing profile last means the prefill in onUserInfoSuccess writes into a
        // map and views that are already set up.
        presenter.getUserInfo(userId, appType);
    }

    @Override
    public void initData() {
        // Every clickable row routes to the single onClick switch below.
        headView.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        regularSchoolLayout.setOnClickListener(this);
        regularSubjectLayout.setOnClickListener(this);
        targetSchoolLayout.setOnClickListener(this);
        targetSubjectLayout.setOnClickListener(this);
        kyTimeLayout.setOnClickListener(this);
        affirm.setOnClickListener(this);
        // Hides the soft keyboard whenever the nickname field loses focus, for example when the
        // user taps a picker row.
        userName.setOnFocusChangeListener((v, hasFocus) -> {
            hideKeyboard(v, hasFocus);
        });
    }

    /**
     * Does nothing while the field gains focus; the v argument is unused because the window token
     * is taken from userName.
     */
    private void hideKeyboard(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) userName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(userName.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less returns leave the fields unchanged; data is expected to carry a
        // "type" extra and a serializable WorkEntity.
        if (resultCode == RESULT_OK && requestCode == workRequestCode && data != null) {
            String title = data.getStringExtra("type");
            WorkEntity workEntity = (WorkEntity) data.getSerializableExtra("entity");
            if ("units".equals(title)) {
                targetSchool.setText(workEntity.getName());
                // The name is only displayed, while the WorkEntity id is what the map submits.
                paramsMap.put("hospital", workEntity.getId());
            } else if ("office".equals(title)) {
                targetSubject.setText(workEntity.getName());
                paramsMap.put("department", workEntity.getId());
            } else if ("time".equals(title)) {
                kyTime.setText(workEntity.getName());
                // Unlike the exam time for west and east, which stores the display string, the
                // work time stores the entity id.
                paramsMap.put("workTime", workEntity.getId());
            }
        }
    }

    /**
     * 拦截返回键
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first for any click, before this switch picks the
        // row-specific action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.headView:
                choicePhotoWrapper();
                break;
            case R.id.sexLayout:
                showOptionPicker("gender", "性别");
                break;
            case R.id.regular_school_layout:
                // The asset is read only while schoolJson is still empty, so a read that returned
                // nothing is retried on the next click.
                if (TextUtils.isEmpty(schoolJson)) {
                    schoolJson = StringUtils.readAssetFile(this, "school.txt");
                }
                if (!TextUtils.isEmpty(schoolJson)) {
                    try {
                        // The list is parsed again and schoolSubjectGroups is cleared before
                        // refilling, so the second picker level always lines up index by index
                        // with schoolList. A parse error is swallowed and the picker simply does
                        // not open.
                        schoolList = JsonUtils.fromJsonList(schoolJson, SchoolSubjectEntity.class);
                        schoolSubjectGroups.clear();
                        for (SchoolSubjectEntity schoolSubject : schoolList) {
                            schoolSubjectGroups.add(schoolSubject.getSchools());
                        }
                        showOptionPicker("examSchoolId", "本科院校");
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.regular_subject_layout:
                if (TextUtils.isEmpty(regularSubjectJson)) {
                    // The file name depends on appType; for example the nursing mode reads
                    // regular_nursing.txt.
                    regularSubjectJson = StringUtils.readAssetFile(this, "regular_" + appType + ".txt");
                }
                if (!TextUtils.isEmpty(regularSubjectJson)) {
                    try {
                        regularSubjectList = JsonUtils.fromJsonList(regularSubjectJson, SchoolSubjectEntity.class);
                        showOptionPicker("examMajorId", "本科专业");
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.target_school_layout:
                // Only west and east choose the target school from the local list; every other
                // mode opens WorkActivity for a work unit instead.
                if (TextUtils.equals(appType, "west") || TextUtils.equals(appType, "east")) {
                    if (TextUtils.isEmpty(schoolJson)) {
                        schoolJson = StringUtils.readAssetFile(this, "school.txt");
                    }
                    if (!TextUtils.isEmpty(schoolJson)) {
                        try {
                            schoolList = JsonUtils.fromJsonList(schoolJson, SchoolSubjectEntity.class);
                            schoolSubjectGroups.clear();
                            for (SchoolSubjectEntity schoolSubject : schoolList) {
                                schoolSubjectGroups.add(schoolSubject.getSchools());
                            }
                            showOptionPicker("examTargetSchoolId", "考研院校");
                        } catch (Exception e) {
                        }
                    }
                } else {
                    workBundle = new Bundle();
                    workBundle.putString("type", "units");
                    workBundle.putLong("parentId", 0);
                    workBundle.putInt("level", 1);
                    startPageForResult(WorkActivity.class, workBundle, workRequestCode);
                }
                break;
            case R.id.target_subject_layout:
                if (TextUtils.equals(appType, "west") || TextUtils.equals(appType, "east")) {
                    if (TextUtils.isEmpty(targetSubjectJson)) {
                        // Target majors come from a per-appType asset, for example
                        // subject_west.txt for the west mode.
                        targetSubjectJson = StringUtils.readAssetFile(this, "subject_" + appType + ".txt");
                    }
                    if (!TextUtils.isEmpty(targetSubjectJson)) {
                        try {
                            targetSubjectList = JsonUtils.fromJsonList(targetSubjectJson, SchoolSubjectEntity.class);
                            showOptionPicker("examTargetMajorId", "目标专业");
                        } catch (Exception e) {
                        }
                    }
                } else {
                    workBundle = new Bundle();
                    workBundle.putString("type", "office");
                    workBundle.putLong("parentId", 0);
                    workBundle.putInt("level", 1);
                    startPageForResult(WorkActivity.class, workBundle, workRequestCode);
                }
                break;
            case R.id.ky_time_layout:
                if (TextUtils.equals(appType, "west") || TextUtils.equals(appType, "east")) {
                    // The list is built once; later clicks reuse it even if the calendar has moved
                    // on.
                    if (examTimeList == null || examTimeList.size() <= 0) {
                        examTimeList = new ArrayList<>();
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        // After the 23rd of month 12 the window shifts forward by one year, so the
                        // current year's exam is no longer offered.
                        if (month == 12 && day > 23) {
                            year++;
                        }
                        // The first pass steps back one year, so the seven entries run from the
                        // base year minus 1 to the base year plus 5. For example, with base year Y
                        // the names are (Y-1)-12, Y-12, up to (Y+5)-12.
                        for (int i = 0; i < 7; i++) {
                            SchoolSubjectEntity schoolSubjectEntity = new SchoolSubjectEntity();
                            if (i == 0) {
                                year--;
                            }
                            schoolSubjectEntity.setName(year + "-12");
                            examTimeList.add(schoolSubjectEntity);
                            year++;
                        }
                    }
                    showOptionPicker("examTime", "考研时间");
                } else {
                    workBundle = new Bundle();
                    workBundle.putString("type", "time");
                    workBundle.putLong("parentId", 0);
                    workBundle.putInt("level", 1);
                    startPageForResult(WorkActivity.class, workBundle, workRequestCode);
                }
                break;
            case R.id.affirm:
                // The nickname is added to the map before the other checks, so it stays there even
                // when a later check shows a toast and stops the submit.
                String nickName = userName.getText().toString();
                if (TextUtils.isEmpty(nickName)) {
                    showToast("请输入昵称");
                } else {
                    paramsMap.put("nickname", nickName);
                    // Gender is required in every mode; it is present either from the server
                    // prefill or from the gender picker.
                    if (!paramsMap.containsKey("gender")) {
                        showToast("请选择性别");
                    } else if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
                        if (!paramsMap.containsKey("hospital")) {
                            showToast("请选择工作单位");
                        } else if (!paramsMap.containsKey("department")) {
                            showToast("请选择工作科室");
                        } else if (!paramsMap.containsKey("workTime")) {
                            showToast("请选择工作时间");
                        } else {
                            presenter.updateUserInfo(userId, paramsMap, "");
                        }
                    } else if (TextUtils.equals(appType, "nursing")) {
                        if (!paramsMap.containsKey("examSchoolId")) {
                            showToast("请选择本科院校");
                        } else if (!paramsMap.containsKey("examMajorId")) {
                            showToast("请选择本科专业");
                        } else {
                            presenter.updateUserInfo(userId, paramsMap, "");
                        }
                    } else if (TextUtils.equals(appType, "west") || TextUtils.equals(appType, "east")) {
                        if (!paramsMap.containsKey("examSchoolId")) {
                            showToast("请选择本科院校");
                        } else if (!paramsMap.containsKey("examMajorId")) {
                            showToast("请选择本科专业");
                        } else if (!paramsMap.containsKey("examTargetSchoolId")) {
                            showToast("请选择考研院校");
                        } else if (!paramsMap.containsKey("examTargetMajorId")) {
                            showToast("请选择考研专业");
                        } else if (!paramsMap.containsKey("examTime")) {
                            showToast("请选择考研时间");
                        } else {
                            presenter.updateUserInfo(userId, paramsMap, "");
                        }
                    } else {
                        // Modes not named above need only the nickname and gender.
                        presenter.updateUserInfo(userId, paramsMap, "");
                    }
                }
                break;
        }
    }

    /**
     * Tied to the annotation below so EasyPermissions can run choicePhotoWrapper again once this
     * request is granted.
     */
    public static final int PERMISSION_REQUEST_CODE = 0x01;

    /**
     * When both permissions are granted through this request code, EasyPermissions calls this
     * method again, which opens the picker without a second tap.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    private void choicePhotoWrapper() {
        // Both storage and camera are requested together because the gallery also offers a camera
        // entry.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Single image selection with a forced square crop; compression is off, so the cropped
            // file is uploaded as produced.
            PictureSelector.create(this)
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
                            // In single mode the result holds one item; the cropped file path, not
                            // the original, is what gets uploaded.
                            LocalMedia media = result.get(0);
                            String path = media.getCutPath();
                            // Requests upload credentials first; the presenter answers through
                            // onOssSuccess with the same path.
                            presenter.getOssInfo(path);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            // When permissions are missing, the rationale text is shown and the outcome comes back
            // through onRequestPermissionsResult and the callbacks below.
            EasyPermissions.requestPermissions(this,
                    "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照"
                    , PERMISSION_REQUEST_CODE, perms);
        }
    }

    @Override
    public void onOssSuccess(OSSEntity ossEntity, String path) {
        // Credentials are now available, so the file at path can be uploaded.
        uploadAvatar(path, ossEntity);
    }

    @Override
    public void onUpdateSuccess(Map<String, Object> paramsMap, String token) {
        // The avatar key exists only if an upload finished during this visit; otherwise the
        // preference written in onUserInfoSuccess stays as it was.
        if (paramsMap.containsKey("avatar")) {
            PrefsUtils.putPreference(this, "avatar", paramsMap.get("avatar"));
        }
        // The preferences store the displayed texts, not the submitted ids, so later screens can
        // show names without another request.
        PrefsUtils.putPreference(this, "nickName", userName.getText().toString());
        PrefsUtils.putPreference(this, "gender", userSex.getText().toString());
        if (TextUtils.equals(appType, "west") || TextUtils.equals(appType, "east")) {
            PrefsUtils.putPreference(this, "schoolName", regularSchool.getText().toString());
            PrefsUtils.putPreference(this, "examMajor", regularSubject.getText().toString());
            PrefsUtils.putPreference(this, "targetSchool", targetSchool.getText().toString());
            PrefsUtils.putPreference(this, "targetMajor", targetSubject.getText().toString());
            PrefsUtils.putPreference(this, "examTime", kyTime.getText().toString());
        } else if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
            PrefsUtils.putPreference(this, "hospitalName", targetSchool.getText().toString());
            PrefsUtils.putPreference(this, "workOffice", targetSubject.getText().toString());
            PrefsUtils.putPreference(this, "workTime", kyTime.getText().toString());
        } else if (TextUtils.equals(appType, "nursing")) {
            PrefsUtils.putPreference(this, "schoolName", regularSchool.getText().toString());
            PrefsUtils.putPreference(this, "examMajor", regularSubject.getText().toString());
        }
        // The caller gets RESULT_OK only after the server accepted the update; leaving any other
        // way sends no such result.
        setResult(RESULT_OK);
        finishPage();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the settings dialog; an ordinary denial just leaves the
        // avatar unchanged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.permission_warn)).setRationale(getResources().getString(R.string.open_storage_camera_permission))
                    .setPositiveButton(getResources().getString(R.string.go_open)).build()
                    .show();
        }
    }

    @Override
    public void onUserInfoSuccess(UserInfoEntity userInfo) {
        String avatar = userInfo.getAvatar();
        // The URL is built even when avatar is empty, and the resize suffix asks the image service
        // for a 100 by 100 filled thumbnail.
        Uri uri = Uri.parse(ApiConfig.IMAGE_BASE_URL + avatar + "?x-oss-process=image/resize,m_fill,h_100,w_100");
        headView.setImageURI(uri);
        if (!TextUtils.isEmpty(avatar)) {
            PrefsUtils.putPreference(this, "avatar", avatar);
        }
        // The server gender seeds the map directly, so an existing profile passes the gender check
        // without touching the picker; "0" reads as male and any other non-empty value as female.
        String gender = StringUtils.toSafeString(userInfo.getGender());
        if (!TextUtils.isEmpty(gender)) {
            paramsMap.put("gender", gender);
            if ("0".equals(gender)) {
                userSex.setText("男");
            } else {
                userSex.setText("女");
            }
        }
        // This is written even when the server sent no gender, in which case it stores whatever
        // text the view already shows.
        PrefsUtils.putPreference(this, "gender", userSex.getText().toString());
        // Each field is prefilled only when its id is non-empty, so an incomplete profile leaves
        // the matching key out of the map and the confirm check will ask for it.
        if (TextUtils.equals(appType, "west") || TextUtils.equals(appType, "east")) {
            String schoolId = userInfo.getExamSchoolId();
            if (!TextUtils.isEmpty(schoolId)) {
                regularSchool.setText(StringUtils.toSafeString(userInfo.getExamSchoolName()));
                paramsMap.put("examSchoolId", schoolId);
            }
            String majorId = userInfo.getExamMajorId();
            if (!TextUtils.isEmpty(majorId)) {
                regularSubject.setText(StringUtils.toSafeString(userInfo.getExamMajorName()));
                paramsMap.put("examMajorId", majorId);
            }
            String targetSchoolId = userInfo.getExamTargetSchoolId();
            if (!TextUtils.isEmpty(targetSchoolId)) {
                targetSchool.setText(StringUtils.toSafeString(userInfo.getExamTargetSchoolName()));
                paramsMap.put("examTargetSchoolId", targetSchoolId);
            }
            String targetMajorId = userInfo.getExamTargetMajorId();
            if (!TextUtils.isEmpty(targetMajorId)) {
                targetSubject.setText(StringUtils.toSafeString(userInfo.getExamTargetMajorName()));
                paramsMap.put("examTargetMajorId", targetMajorId);
            }
            String examTime = userInfo.getExamTime();
            if (!TextUtils.isEmpty(examTime)) {
                // The exam time is stored and shown as the same string, matching what the time
                // picker puts in the map.
                kyTime.setText(examTime);
                paramsMap.put("examTime", examTime);
            }
        } else if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
            String hospitalId = userInfo.getHospitalId();
            if (!TextUtils.isEmpty(hospitalId)) {
                targetSchool.setText(StringUtils.toSafeString(userInfo.getHospitalName()));
                paramsMap.put("hospital", hospitalId);
            }
            String departmentId = userInfo.getDepartmentId();
            if (!TextUtils.isEmpty(departmentId)) {
                targetSubject.setText(StringUtils.toSafeString(userInfo.getDepartmentName()));
                paramsMap.put("department", departmentId);
            }
            String workTime = userInfo.getWorkTimeId();
            if (!TextUtils.isEmpty(workTime)) {
                kyTime.setText(StringUtils.toSafeString(userInfo.getWorkTimeName()));
                paramsMap.put("workTime", workTime);
            }
        } else if (TextUtils.equals(appType, "nursing")) {
            String schoolId = userInfo.getExamSchoolId();
            if (!TextUtils.isEmpty(schoolId)) {
                regularSchool.setText(StringUtils.toSafeString(userInfo.getExamSchoolName()));
                paramsMap.put("examSchoolId", schoolId);
            }
            String majorId = userInfo.getExamMajorId();
            if (!TextUtils.isEmpty(majorId)) {
                regularSubject.setText(StringUtils.toSafeString(userInfo.getExamMajorName()));
                paramsMap.put("examMajorId", majorId);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on to EasyPermissions is what triggers the granted and denied
        // callbacks and the annotated re-run of choicePhotoWrapper.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 院校二级联动
     */
    public List<List<SchoolSubjectEntity>> schoolSubjectGroups = new ArrayList<>();

    /**
     * Each call builds a fresh picker with the selection reset to the first entry. The type picks
     * which list to show, and schools use two linked levels taken from schoolList and
     * schoolSubjectGroups. The callback hands the chosen indices and the same type to
     * onOptionSelected.
     */
    public final void showOptionPicker(String type, String title) {
        optionsPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(PerfectInformationActivity.this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            onOptionSelected(type, options1, options2, options3, v);
        }).setTitleText(title)//标题
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(ContextCompat.getColor(this, R.color.color_main))
                .setTitleColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setTextColorCenter(Color.BLACK)
                .isCenterLabel(false)
                .setOutSideColor(ContextCompat.getColor(this, R.color.color_4d00))
                .build();
        // Both school pickers share one data set; only the type passed back to the callback
        // decides which row and map key receive the choice.
        if (TextUtils.equals(type, "examSchoolId") || TextUtils.equals(type, "examTargetSchoolId")) {
            optionsPicker.setPicker(schoolList, schoolSubjectGroups);
        } else if (TextUtils.equals(type, "examMajorId")) {
            optionsPicker.setPicker(regularSubjectList);
        } else if (TextUtils.equals(type, "examTargetMajorId")) {
            optionsPicker.setPicker(targetSubjectList);
        } else if (TextUtils.equals(type, "examTime")) {
            optionsPicker.setPicker(examTimeList);
        } else if (TextUtils.equals(type, "gender")) {
            optionsPicker.setPicker(genderList);
        }
        // An unrecognised type reaches here with no data set on the picker.
        optionsPicker.show();
    }

    //返回的分别是三个级别的选中位置
    private void onOptionSelected(String type, int options1, int option2, int options3, View v) {
        // The type string is also the map key being written, so each branch puts its value under
        // type.
        if ("examSchoolId".equals(type)) {
            // Schools use two indices: options1 picks the entry in schoolList and option2 picks
            // the school within its getSchools() list.
            SchoolSubjectEntity schoolEntity = schoolList.get(options1).getSchools().get(option2);
            regularSchool.setText(schoolEntity.getName());
            paramsMap.put(type, schoolEntity.getId());
        } else if ("examTargetSchoolId".equals(type)) {
            SchoolSubjectEntity schoolEntity = schoolList.get(options1).getSchools().get(option2);
            targetSchool.setText(schoolEntity.getName());
            paramsMap.put(type, schoolEntity.getId());
        } else if ("examMajorId".equals(type)) {
            regularSubject.setText(regularSubjectList.get(options1).getName());
            paramsMap.put(type, regularSubjectList.get(options1).getId());
        } else if ("examTargetMajorId".equals(type)) {
            targetSubject.setText(targetSubjectList.get(options1).getName());
            paramsMap.put(type, targetSubjectList.get(options1).getId());
        } else if ("examTime".equals(type)) {
            kyTime.setText(examTimeList.get(options1).getName());
            // The display name, such as "Y-12", doubles as the submitted value because these
            // generated entries have no id.
            paramsMap.put(type, examTimeList.get(options1).getName());
        } else if (TextUtils.equals(type, "gender")) {
            userSex.setText(genderList.get(options1));
            // The picker index is stored as an Integer, while a server-loaded gender is stored as
            // a String.
            paramsMap.put(type, options1);
        }
    }

    /**
     * avatar is the local file path. The object key is the current day as yyyyMMdd, then
     * "/user_img/", then a random string and the file's extension taken from its last dot; for
     * example a path ending in ".jpg" gives yyyyMMdd/user_img/<random>.jpg.
     */
    public final void uploadAvatar(final String avatar, OSSEntity entity) {
        String objectKey = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/user_img/"
                + MiscUtils.randomString() + avatar.substring(avatar.lastIndexOf("."));
        PutObjectRequest put = new PutObjectRequest(OssConstants.BUCKET_NAME, objectKey,
                avatar);
        // The client is built from the credentials in entity on each upload.
        OSS oss = MyApplication.getInstance2().createOssClient(entity);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The upload callback arrives off the main thread, so view and map changes are
                // posted back to the UI thread.
                runOnUiThread(() -> setAvatar(objectKey));
            }

            // A failed upload leaves the old avatar and map unchanged.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            }
        });
    }

    /**
     * Shows the uploaded image as a 100 by 100 thumbnail and records the key with a leading slash,
     * which is the value onUpdateSuccess later saves as the avatar preference.
     */
    private void setAvatar(String objectKey) {
        Uri uri = Uri.parse(ApiConfig.IMAGE_BASE_URL + "/" + objectKey + "?x-oss-process=image/resize,m_fill,h_100,w_100");
        headView.setImageURI(uri);
        paramsMap.put("avatar", "/" + objectKey);
    }
}
