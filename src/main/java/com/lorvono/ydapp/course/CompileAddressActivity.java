/*
 * Form for creating or editing one address. initView fills it from an "entity" extra or, for a new
 * address, from the saved nickname and mobile preferences. The region row opens a three-level
 * province, city and area picker built from the application's province tree. The picker callback
 * and initView write the shared province, city and area id and name fields, which saveAddress
 * later reads. Saving checks each field, asks in order mode whether to use the address for the
 * order, and submits it. On success it returns an AddressEntity under "entity", with that choice
 * under "isAddress".
 */
package com.lorvono.ydapp.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.application.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k.d.a.g.b;
import app.util.PrefsUtils;
import util.StringUtils;
import app.dialog2.ConfirmDialog;
import com.lorvono.ydapp.http.ResultObserver;
import network.ApiClient;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.lorvono.module_base.entity.AddressEntity;

public class CompileAddressActivity extends BaseActivity
{

    /**
     * Built anew in showCityPicker each time the region row opens; locateCityPosition passes the
     * found indexes to it.
     */
    public b cityPicker;
    /**
     * Set only when the order-mode dialog is confirmed; sent back as the "isAddress" extra.
     */
    public boolean isAddressSelected;
    public boolean isOrder = false;
    /**
     * Address being edited, or null for a new one; its id is sent on save only when present.
     */
    public AddressEntity currentAddress;
    /**
     * cityList and areaList are filled in parallel with provinceList. Entry i of each belongs to
     * province i: cityList holds its cities, and areaList holds the area list of each of those
     * cities.
     */
    public List<AddressEntity> provinceList;
    public List<List<AddressEntity>> cityList = new ArrayList<>();
    public List<List<List<AddressEntity>>> areaList = new ArrayList<>();
    /**
     * Current region choice, written by initView for an existing address and by the picker
     * callback; saveAddress and its success handler read these fields.
     */
    public String provinceId, provinceName, cityId, cityName, areaId, areaName;
    /**
     * Positions of the current choice at the three levels, found by locateCityPosition.
     */
    public int provinceIndex, cityIndex, areaIndex;

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.user_name)
    public EditText userName;
    @BindView(R.id.user_phone)
    public EditText userPhone;
    @BindView(R.id.city_text)
    public TextView cityText;
    @BindView(R.id.city_layout)
    public LinearLayout cityLayout;
    @BindView(R.id.address_edit)
    public EditText addressEdit;
    @BindView(R.id.default_check)
    public CheckBox defaultCheck;
    @BindView(R.id.save_button)
    public Button saveButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_compile_address;
    }

    @Override
    public void initView() {
        title.setText("编辑收货地址");

        // Expects the launching intent to carry extras.
        Bundle bundle = getIntent().getExtras();
        isOrder = bundle.getBoolean("isOrder", false);
        currentAddress = (AddressEntity) bundle.getSerializable("entity");
        if (currentAddress != null) {
            provinceId = currentAddress.getProvinceId();
            cityId = currentAddress.getCityId();
            areaId = currentAddress.getAreaId();
            provinceName = StringUtils.nullToEmpty(currentAddress.getProvinceName());
            cityName = StringUtils.nullToEmpty(currentAddress.getCityName());
            areaName = StringUtils.nullToEmpty(currentAddress.getAreaName());
            userName.setText(StringUtils.nullToEmpty(currentAddress.getReceiver()));
            userPhone.setText(StringUtils.nullToEmpty(currentAddress.getMobile()));

            // With no area name the text stops at the city, as "P-C" rather than "P-C-A".
            if (TextUtils.isEmpty(currentAddress.getAreaName())) {
                cityText.setText(provinceName + "-" + cityName);
            } else {
                cityText.setText(provinceName + "-" + cityName + "-" + areaName);
            }
            addressEdit.setText(currentAddress.getAddress());
        } else {
            // For a new address, the receiver and phone default to the stored nickname and current
            // mobile, or to empty strings if none are stored.
            String nickName = (String) PrefsUtils.getPreference(this, "nickName", "");
            String mobile = (String) PrefsUtils.getPreference(this, "currentMobile", "");
            userName.setText(nickName);
            userPhone.setText(mobile);
        }
    }

    @Override
    public void initListeners() {
        leftLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;

            case R.id.city_layout:
                // Hides the soft keyboard before the picker opens.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Provinces are fetched from the application once and kept. If the application has
                // none, tapping the row does nothing.
                if (provinceList == null || provinceList.size() <= 0) {
                    provinceList = MyApplication.getInstance().getProvinces();
                }
                if (provinceList != null && provinceList.size() > 0) {
                    showCityPicker();
                }
                break;

            case R.id.save_button:
                // Checks run in form order and stop at the first failure with a toast.
                final String name = userName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("请填写收货人姓名");
                    return;
                }
                final String phone = userPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请填写收货人手机号");
                    return;
                }
                // Only the length is checked: it must be exactly 11 characters, so "1380013800"
                // (10) is rejected.
                if (phone.length() != 11) {
                    showToast("手机号为11位,请输入正确的手机号");
                    return;
                }
                String city = cityText.getText().toString();
                if (TextUtils.isEmpty(city)) {
                    showToast("请选择您所在的省市县");
                    return;
                }
                final String detailAddress = addressEdit.getText().toString();
                if (TextUtils.isEmpty(detailAddress)) {
                    showToast("请填写收货人详细地址");
                    return;
                }
                // In order mode both dialog buttons save. Only confirm sets isAddressSelected,
                // which decides whether AddressManagerActivity forwards the saved address to its
                // caller and closes.
                if (isOrder) {
                    new ConfirmDialog() {

                        @Override
                        public void onConfirm() {
                            isAddressSelected = true;
                            saveAddress(userId, cityId, areaId, name, phone, detailAddress);
                        }

                        @Override
                        public void onCancel() {
                            saveAddress(userId, cityId, areaId, name, phone, detailAddress);
                        }
                    }.show(this, "温馨提示", "将当前地址设置为收货地址吗?", "取消", "确认");
                } else {
                    saveAddress(userId, cityId, areaId, name, phone, detailAddress);
                }
                break;
        }
    }

    private void showCityPicker() {
        // Fills the parallel picker lists from provinceList. The loop locals named cityId and
        // areaId shadow the fields: areaId holds the province's cities, and cityId collects each
        // city's area list.
        for (AddressEntity province : provinceList) {
            List<List<AddressEntity>> cityId = new ArrayList<>();
            List<AddressEntity> areaId = province.getChildAreaList();
            for (AddressEntity city : areaId) {
                cityId.add(city.getChildAreaList());
            }
            cityList.add(areaId);
            areaList.add(cityId);
        }
        // 省市区三级选择器
        cityPicker = new k.d.a.c.a_2(this, (options1, options2, options3, v) -> {
            // Picker indexes resolve back through provinceList and getChildAreaList to update the
            // shared fields. The local areaId list shadows the field, which is why the field is
            // written as CompileAddressActivity.this.areaId.
            AddressEntity province = provinceList.get(options1);
            provinceId = province.getId();
            provinceName = province.getAreaName();
            AddressEntity city = province.getChildAreaList().get(options2);
            cityId = city.getId();
            cityName = city.getAreaName();
            ArrayList<AddressEntity> areaId = city.getChildAreaList();
            if (areaId != null && areaId.size() > 0) {
                CompileAddressActivity.this.areaId = areaId.get(options3).getId();
                areaName = areaId.get(options3).getAreaName();
            } else {
                // A city without areas stores area id "0" and an empty name, so the text shows
                // only province and city.
                CompileAddressActivity.this.areaId = "0";
                areaName = "";
            }
            if (TextUtils.isEmpty(areaName)) {
                cityText.setText(provinceName + "-" + cityName);
            } else {
                cityText.setText(provinceName + "-" + cityName + "-" + areaName);
            }
        })
                .c("所在地区")
                .d(20)
                .e(0xFFCCCCCC)
                .a(0, 0)
                .b(-1)
                .l(0xFF444444)
                .m(0xFFCCCCCC)
                .c(0xFFFFFF00)
                .i(0xFFFFFF00)
                .j(0xFF000000)
                .a(false)
                .a(0x00FFFFFF)
                .a();

        // The three parallel lists go to cityPicker. The preset lookup runs only when a province
        // id is already known, and before the final cityPicker call.
        cityPicker.b(provinceList, cityList, areaList);
        if (!TextUtils.isEmpty(provinceId)) {
            locateCityPosition(1, provinceList);
        }
        cityPicker.l();
    }

    // 按已选的省市区 id 定位选择器的默认选中项
    public void locateCityPosition(int type, List<AddressEntity> addressList) {
        AddressEntity entity;
        for (int i = 0; i < addressList.size(); i++) {
            entity = addressList.get(i);
            if (type == 1) {
                if (entity.getId().equals(provinceId)) {
                    provinceIndex = i;
                    locateCityPosition(2, entity.getChildAreaList());
                    break;
                }
            } else if (type == 2) {
                if (entity.getId().equals(cityId)) {
                    cityIndex = i;
                    ArrayList<AddressEntity> mchildAreaList = entity.getChildAreaList();
                    if (mchildAreaList != null && mchildAreaList.size() > 0) {
                        locateCityPosition(3, mchildAreaList);
                        break;
                    } else {
                        cityPicker.a(provinceIndex, cityIndex);
                        return;
                    }
                }
            } else if (type == 3) {
                if (entity.getId().equals(areaId)) {
                    areaIndex = i;
                    cityPicker.a(provinceIndex, cityIndex, areaIndex);
                    break;
                }
            }
        }
    }

    public void saveAddress(String id, String cityId, String areaId, String name, String phone, String detailAddress) {
        // Common request parameters are added first, then the form values; isFirst is 1 when the
        // default box is checked and 0 otherwise.
        Map<String, Object> param = new HashMap<>();
        ApiClient.addCommonParams(param);
        param.put("userId", id);
        param.put("cityId", cityId);
        param.put("areaId", areaId);
        param.put("receiver", name);
        param.put("mobile", phone);
        param.put("address", detailAddress);
        param.put("isFirst", defaultCheck.isChecked() ? 1 : 0);
        // The id is sent only when editing an existing address.
        if (currentAddress != null) {
            param.put("id", currentAddress.getId());
        }
        // The request runs on the IO scheduler and its callbacks on the main thread, so the
        // handlers below may touch views.
        ApiClient.getService().submitAddress(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Loading is shown on start and hidden on completion.
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String result) {
                        // Failures show the message the server returned; errors show a fixed text
                        // instead.
                        showToast(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("获取数据失败");
                    }

                    @Override
                    public void onSuccess(String addressId, String message) {
                        AddressEntity result = new AddressEntity();
                        result.setId(addressId);
                        result.setUserId(id);
                        result.setReceiver(name);
                        result.setMobile(phone);
                        result.setProvinceId(provinceId);
                        result.setProvinceName(provinceName);
                        result.setCityId(cityId);
                        result.setCityName(cityName);
                        result.setAreaId(areaId);
                        result.setAreaName(areaName);
                        result.setAddress(detailAddress);
                        result.setIsFirst(defaultCheck.isChecked() ? 1 : 0);
                        Intent intent = new Intent();
                        intent.putExtra("isAddress", isAddressSelected);
                        intent.putExtra("entity", result);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

}
