/*
 * Form that adds a new delivery address or edits the one passed as "entity", with a three-level
 * province/city/district picker. initView fills the fields and quietly preloads the region tree
 * through loadAddressList(false); showAddresses stores that tree and opens the picker only when
 * asked to. Choices made in the picker land in the id and name fields, which saving reads. Saving
 * checks the inputs, builds requestParams and hands them to the presenter. showSaveSuccess or
 * showAddress then finish with the result that AddressManagerActivity reads.
 */
package com.lorvono.ydapp.courses;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.ydapp.R;

import com.bigkoo.pickerview.view.OptionsPickerView;

import app.util.PrefsUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.course2.AddressManageContract;
import app.course2.AddressManagePresenterImpl;

import app.dialog2.ConfirmDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

public class CompileAddressActivity extends BaseMvpActivity<AddressManagePresenterImpl> implements AddressManageContract.AddressManageView {

    @BindView(com.lorvono.module_base.R.id.backImageButton)
    public ImageButton backImageButton;
    @BindView(2131298912)
    public TextView titleText;
    @BindView(R.id.user_name)
    public EditText userName;
    @BindView(R.id.user_phone)
    public EditText userPhone;
    @BindView(R.id.city_text)
    public TextView cityText;
    @BindView(R.id.city_layout)
    public RelativeLayout cityLayout;
    @BindView(R.id.address_edit)
    public EditText addressEdit;
    @BindView(R.id.default_check)
    public CheckBox defaultCheck;
    @BindView(R.id.save_button)
    public Button saveButton;
    @BindView(R.id.delete_address_text)
    public TextView deleteAddressText;

    public List<AddressEntity> provinceList; // 选项1-省集合
    public List<List<AddressEntity>> cityOptions = new ArrayList<>(); // 选项2-市集合
    public List<List<List<AddressEntity>>> areaOptions = new ArrayList<>(); // 选项3-区集合
    /**
     * Built by showPicker; locateSelected needs it to exist before it sets a selection.
     */
    public OptionsPickerView addressPicker;
    public AddressEntity address;
    /**
     * Reused on each save; cleared first so no earlier value is left behind.
     */
    public Map<String, Object> requestParams;
    /**
     * isDefault turns true only when the order-mode dialog is confirmed, and is returned as
     * "isAddress".
     */
    public boolean isOrder = false, isDefault;
    /**
     * The current region choice: seeded from the edited address, then overwritten by
     * onAddressPicked.
     */
    public String provinceId, provinceName, cityId, cityName, areaId, areaName;
    /**
     * Positions found by locateSelected to preselect the edited region in the picker.
     */
    public int provinceIndex, cityIndex, areaIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_compile_address;
    }

    @Override
    public void initPresenter() {
        presenter = new AddressManagePresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        setStatusBarColor(-1, true);
        titleText.setText("编辑收货地址");
        requestParams = new HashMap<>();

        // Expects extras; getExtras returns null when the intent carries none.
        Bundle bundle = getIntent().getExtras();
        isOrder = bundle.getBoolean("isOrder", false);
        address = (AddressEntity) bundle.getSerializable("entity");
        if (address != null) {
            deleteAddressText.setVisibility(View.VISIBLE);

            // Copying the ids lets a save without reopening the picker keep the old region, and
            // lets showPicker preselect it.
            provinceId = address.getProvinceId();
            cityId = address.getCityId();
            areaId = address.getAreaId();

            provinceName = StringUtils.nullToEmpty(address.getProvinceName());
            cityName = StringUtils.nullToEmpty(address.getCityName());
            areaName = StringUtils.nullToEmpty(address.getAreaName());

            userName.setText(StringUtils.nullToEmpty(address.getReceiver()));
            userPhone.setText(StringUtils.nullToEmpty(address.getMobile()));
            // With no district name the label has two parts, e.g. "Province-City".
            if (TextUtils.isEmpty(address.getAreaName())) {
                cityText.setText(provinceName + "-" + cityName);
            } else {
                cityText.setText(provinceName + "-" + cityName + "-" + areaName);
            }
            addressEdit.setText(address.getAddress());
            if (address.getIsFirst() == 1) {
                defaultCheck.setChecked(true);
            }
        } else {
            titleText.setText("添加收货地址");
            defaultCheck.setChecked(true);

            // New addresses start with the stored nickname and phone, or "" when none is stored.
            String nickName = (String) PrefsUtils.getPreference(this, "nickName", "");
            String phone = (String) PrefsUtils.getPreference(this, "currentMobile", "");
            userName.setText(nickName);
            userPhone.setText(phone);
        }
        // false loads the region tree without opening the picker.
        presenter.loadAddressList(false);
    }

    @Override
    public void initData() {
        backImageButton.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        deleteAddressText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void onAddressPicked(int options1, int options2, int options3, View v) {
        //返回的分别是三个级别的选中位置
        AddressEntity province = provinceList.get(options1);
        provinceId = province.getId();
        provinceName = province.getAreaName();

        AddressEntity city = province.getChildAreaList().get(options2);
        cityId = city.getId();
        cityName = city.getAreaName();

        //如果无地区数据，建议添加空字符串，防止数组越界
        List<AddressEntity> area = city.getChildAreaList();
        // A city with no districts gets areaId "0" and an empty name, so the label drops to two
        // parts.
        if (area != null && area.size() > 0) {
            areaId = area.get(options3).getId();
            areaName = area.get(options3).getAreaName();
        } else {
            areaId = "0";
            areaName = "";
        }
        if (TextUtils.isEmpty(areaName)) {
            cityText.setText(provinceName + "-" + cityName);
        } else {
            cityText.setText(provinceName + "-" + cityName + "-" + areaName);
        }
    }

    // 依次定位省、市、区在列表中的位置，并设为选择器的选中项
    public void locateSelected(int index, List<AddressEntity> options) {
        // index is the level (1 province, 2 city, 3 district); a match records its position and
        // recurses into that entry's children. If an id is missing at some level, nothing is set
        // and the picker keeps its (0,0) start. Example: the province at 2 and the city at 5 with
        // no districts give setSelectOptions(2, 5).
        AddressEntity entity;
        for (int i = 0; i < options.size(); i++) {
            entity = options.get(i);
            if (index == 1) {
                if (entity.getId().equals(provinceId)) {
                    provinceIndex = i;
                    locateSelected(2, entity.getChildAreaList());
                    break;
                }
            } else if (index == 2) {
                if (entity.getId().equals(cityId)) {
                    cityIndex = i;
                    List<AddressEntity> opts = entity.getChildAreaList();
                    if (opts != null && opts.size() > 0) {
                        locateSelected(3, opts);
                    } else {
                        addressPicker.setSelectOptions(provinceIndex, cityIndex);
                    }
                    break;
                }
            } else if (index == 3) {
                if (entity.getId().equals(areaId)) {
                    areaIndex = i;
                    addressPicker.setSelectOptions(provinceIndex, cityIndex, areaIndex);
                    break;
                }
            }
        }
    }

    @Override
    public void showAddresses(List<AddressEntity> addresses, boolean isShow) {
        // Stored even when isShow is false, so a later tap on the region row can open the picker
        // without a reload.
        provinceList = addresses;
        if (isShow) {
            if (addresses != null && addresses.size() > 0) {
                showPicker();
            } else {
                showToast("数据为空");
            }
        }
    }

    /**
     * Flattens the tree into lists indexed by province position, then by city position, as the
     * picker's three-level mode expects. The indices that onAddressPicked receives point back into
     * these same lists.
     */
    public final void showPicker() {
        List<AddressEntity> city;
        List<List<AddressEntity>> area;
        for (AddressEntity province : provinceList) {
            area = new ArrayList<>();
            city = province.getChildAreaList();
            // Each province must have a non-null city list, or this loop throws.
            for (AddressEntity entity : city) {
                area.add(entity.getChildAreaList());
            }
            cityOptions.add(city);
            areaOptions.add(area);
        }
        //条件选择器初始化
        addressPicker = new OptionsPickerBuilder(this, this::onAddressPicked)
                .setTitleText("所在地区")
                .setContentTextSize(20)
                .setDividerColor(0xffcccccc)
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

        //三级联动效果
        addressPicker.setPicker(provinceList, cityOptions, areaOptions);
        // Preselects only when a region is already known, i.e. an edited address or an earlier
        // pick.
        if (!TextUtils.isEmpty(provinceId)) {
            locateSelected(1, provinceList);
        }
        addressPicker.show();
    }

    @Override
    public void showSaveSuccess() {
        // No data is attached, so AddressManagerActivity just reloads its list.
        setResult(RESULT_OK);
        finishPage();
    }

    @Override
    public void showAddress(AddressEntity entity) {
        Intent intent = new Intent();
        // The manager forwards the entity to its own caller only when this flag is true.
        intent.putExtra("isAddress", isDefault);
        intent.putExtra("entity", entity);
        setResult(RESULT_OK, intent);
        finishPage();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case com.lorvono.module_base.R.id.backImageButton:
                onBackPressed();
                break;
            case R.id.city_layout:
                // Hides the keyboard so the picker is not covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Uses the preloaded tree if it is there; otherwise loads with isShow true so
                // showAddresses opens the picker.
                if (provinceList != null && provinceList.size() > 0) {
                    showPicker();
                } else {
                    presenter.loadAddressList(true);
                }
                break;
            case R.id.save_button:
                String receiver = userName.getText().toString();
                if (TextUtils.isEmpty(receiver)) {
                    showToast("请填写收货人姓名");
                    return;
                }

                String mobile = userPhone.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请填写收货人手机号");
                    return;
                }

                // Only the length is checked: exactly 11 characters are required, and their
                // content is not checked.
                if (mobile.length() != 11) {
                    showToast("手机号为11位,请输入正确的手机号");
                    return;
                }

                // The label is filled only from an edited address or a pick, so an empty one means
                // no region was chosen.
                String city = cityText.getText().toString();
                if (TextUtils.isEmpty(city)) {
                    showToast("请选择您所在的省市县");
                    return;
                }

                String addressText = addressEdit.getText().toString();
                if (TextUtils.isEmpty(addressText)) {
                    showToast("请填写收货人详细地址");
                    return;
                }

                requestParams.clear();
                // Only cityId and areaId describe the region; provinceId is not sent.
                requestParams.put("userId", userId);
                requestParams.put("cityId", cityId);
                requestParams.put("areaId", areaId);
                requestParams.put("receiver", receiver);
                requestParams.put("mobile", mobile);
                requestParams.put("address", addressText);
                requestParams.put("isFirst", defaultCheck.isChecked() ? 1 : 0);
                // The id is sent only when editing an existing address.
                if (address != null) {
                    requestParams.put("id", address.getId());
                }

                // Both buttons save; only Confirm sets isDefault, which makes the manager return
                // this address.
                if (isOrder) {
                    new ConfirmDialog() {
                        @Override
                        public void onConfirm() {
                            isDefault = true;
                            presenter.saveAddress(requestParams);
                        }

                        @Override
                        public void onCancel() {
                            presenter.saveAddress(requestParams);
                        }
                    }.show(this, "温馨提示", "将当前地址设置为收货地址吗?",
                            "取消", "确认");
                } else {
                    presenter.saveAddress(requestParams);
                }
                break;
            case R.id.delete_address_text:
                // Asks for confirmation first; Cancel does nothing.
                new ConfirmDialog() {
                    @Override
                    public void onConfirm() {
                        presenter.setDefaultAddress(userId, address.getId());
                    }

                    @Override
                    public void onCancel() {
                    }
                }.show(this, "温馨提示", "确定要删除地址吗?",
                        "取消", "删除");
                break;
            default:
                break;
        }
    }
}
