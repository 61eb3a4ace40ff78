/*
 * Collects a receiver's name, phone, province-city-district and street address, then asks the
 * presenter to save it as a new address or as an edit of an existing one, depending on the "type"
 * extra. initView prefills the form in "change" mode and requests the area tree. The tree comes
 * back through onAreaListLoaded and is cached in provinceList, which feeds the three-level picker
 * opened from the city field. Picker choices are kept in the provinceId/cityId/areaId fields and
 * sent by the save button. onAddressSaved then either returns RESULT_OK to the caller or, in "add"
 * mode, moves on to the order details page.
 */
package com.lorvono.ydapp.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.module_base.entity.ShopEntity;
import com.lorvono.ydapp.R;

import util.StringUtils;

import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import addressedit.AddChangeAddressContract;
import addressedit.AddChangeAddressPresenter;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

/**
 * 填写地址和修改地址
 */
public class AddChangeAddressActivity extends BaseMvpActivity<AddChangeAddressPresenter> implements AddChangeAddressContract.View {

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
    @BindView(R.id.address_edit)
    public EditText addressEdit;
    @BindView(R.id.save_use)
    public TextView saveUse;

    /**
     * 修改地址对象
     */
    public AddressEntity addressEntity;

    /**
     * Province tree cached from onAreaListLoaded and null until the first load; cityList and
     * areaList are filled from it in showAreaPicker and must stay index-aligned with it, so
     * cityList.get(p) holds the cities of provinceList.get(p) and areaList.get(p).get(c) holds
     * that city's districts.
     */
    public List<AddressEntity> provinceList;
    public List<List<AddressEntity>> cityList = new ArrayList<>();//城市列表
    public List<List<List<AddressEntity>>> areaList = new ArrayList<>();//区域列表
    public OptionsPickerView pickerView;

    public String actionType;//操作类型:add 提交购买商品到订单页 change 修改   addList 列表点击添加按钮
    /**
     * Current region choice: prefilled from the edited address in "change" mode and overwritten by
     * the picker callback; only cityId and areaId are sent on save, and areaId is "" when the
     * chosen city has no districts.
     */
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String areaId;
    public String areaName;
    /**
     * Picker positions that locateArea finds for the stored ids, so an edited address opens the
     * picker on its own region.
     */
    public int provinceIndex, cityIndex, areaIndex;

    /**
     * Set only in "add" mode and passed along to ShopOrderDetailsActivity after saving, together
     * with the saved address.
     */
    public ShopEntity commodityEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initPresenter() {
        presenter = new AddChangeAddressPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        title.setText("填写地址");
        Bundle bundle = getIntent().getExtras();
        // The type decides whether fields are prefilled here, which id saveAddress gets and where
        // onAddressSaved sends the user.
        actionType = bundle.getString("type");
        if ("change".equals(actionType)) {
            addressEntity = (AddressEntity) bundle.getSerializable("addressEntity");
            if (addressEntity != null) {
                //先记录省市区id
                provinceId = addressEntity.getProvinceId();
                cityId = addressEntity.getCityId();
                areaId = addressEntity.getAreaId();
                provinceName = StringUtils.nullToEmpty(addressEntity.getProvinceName());
                cityName = StringUtils.nullToEmpty(addressEntity.getCityName());
                areaName = StringUtils.nullToEmpty(addressEntity.getAreaName());

                userName.setText(StringUtils.nullToEmpty(addressEntity.getReceiver()));
                userPhone.setText(StringUtils.nullToEmpty(addressEntity.getMobile()));
                // Uses the raw area name, so an address without a district shows two parts, e.g.
                // "P-C", while one with a district shows "P-C-A".
                if (TextUtils.isEmpty(addressEntity.getAreaName())) {
                    cityText.setText(provinceName + "-" + cityName);
                } else {
                    cityText.setText(provinceName + "-" + cityName + "-" + areaName);
                }
                addressEdit.setText(addressEntity.getAddress());
            }
        } else if ("add".equals(actionType)) {
            commodityEntity = (ShopEntity) bundle.getSerializable("commodityEntity");
        }
        // Passes false, the flag value that onAreaListLoaded treats as storing the tree without
        // opening the picker, so the first tap on the city field can show it at once.
        presenter.getAreaList(false);
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        cityText.setOnClickListener(this);
        saveUse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.save_use://保存
                String userNameStr = userName.getText().toString();
                if (TextUtils.isEmpty(userNameStr)) {
                    showToast("请填写收货人姓名");
                    return;
                }
                String userPhoneStr = userPhone.getText().toString();
                if (TextUtils.isEmpty(userPhoneStr)) {
                    showToast("请填写收货人手机号");
                    return;
                } else if (userPhoneStr.length() != 11) {
                    showToast("手机号为11位,请输入正确的手机号");
                    return;
                }
                // The city field is filled only by the "change" prefill or by a picker choice, so
                // an empty text means no region has been chosen yet.
                String city = cityText.getText().toString();
                if (TextUtils.isEmpty(city)) {
                    showToast("请选择您所在的省市县");
                    return;
                }
                String addressStr = addressEdit.getText().toString();
                if (TextUtils.isEmpty(addressStr)) {
                    showToast("请填写收货人详细地址");
                    return;
                }
                // An edit sends the existing address id; "add" and "addList" send an empty id for
                // a new record.
                if ("change".equals(actionType)) {
                    presenter.saveAddress(userId, addressEntity.getId(), cityId,
                            areaId, userNameStr, userPhoneStr, addressStr);
                } else {
                    presenter.saveAddress(userId, "", cityId,
                            areaId, userNameStr, userPhoneStr, addressStr);
                }
                break;
            case R.id.city_text:
                InputMethodManager inputMethodManager =
                        (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard left open by the text fields so it does not cover the
                // picker.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Reuses the cached tree when present; otherwise it loads again with true so that
                // onAreaListLoaded opens the picker once data arrives.
                if (provinceList != null && provinceList.size() > 0) {
                    showAreaPicker();
                } else {
                    presenter.getAreaList(true);
                }
                break;
        }
    }

    /**
     * 获取区域信息 true查看省市区
     */
    @Override
    public void onAreaListLoaded(List<AddressEntity> provinces, boolean isShowAreaPick) {
        // Stored even when the picker is not to be shown, which lets a later tap on the city field
        // skip the load.
        provinceList = provinces;
        if (isShowAreaPick) {
            if (provinceList != null && provinceList.size() > 0) {
                showAreaPicker();
            } else {
                showToast("数据为空");
            }
        }
    }

    /**
     * 展示区域选择器
     */
    public final void showAreaPicker() {
        // Flattens the tree into the per-level lists the picker needs; e.g. one province with
        // cities A (districts x, y) and B (none) adds [A, B] to cityList and [[x, y], B's child
        // list] to areaList.
        for (AddressEntity provice : provinceList) {
            List<List<AddressEntity>> areaString = new ArrayList<>();//区域
            List<AddressEntity> cityLi = provice.getChildAreaList();//城市
            for (AddressEntity cityL : cityLi) {
                areaString.add(cityL.getChildAreaList());
            }
            cityList.add(cityLi);
            areaList.add(areaString);
        }

        // The callback receives the selected row at each level and reads the entities straight
        // from provinceList, then refreshes the city field text.
        pickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            AddressEntity areaEntity1 = provinceList.get(options1);
            provinceId = areaEntity1.getId();
            provinceName = areaEntity1.getAreaName();
            AddressEntity areaEntity2 = areaEntity1.getChildAreaList().get(options2);
            cityId = areaEntity2.getId();
            cityName = areaEntity2.getAreaName();
            // This local shadows the areaList field and holds only the chosen city's districts.
            ArrayList<AddressEntity> areaList = areaEntity2.getChildAreaList();
            if (areaList != null && areaList.size() > 0) {
                AddressEntity areaEntity3 = areaList.get(options3);
                areaId = areaEntity3.getId();
                areaName = areaEntity3.getAreaName();
            } else {
                // A city without districts clears any district kept from an earlier choice, so a
                // stale areaId is not saved.
                areaId = "";
                areaName = "";
            }
            if (TextUtils.isEmpty(areaName)) {
                cityText.setText(provinceName + "-" + cityName);
            } else {
                cityText.setText(provinceName + "-" + cityName + "-" + areaName);
            }
        }).setTitleText("所在地区").setContentTextSize(20)
                .setDividerColor(Color.LTGRAY).setSelectOptions(0, 0).setBgColor(Color.WHITE).
                        setTitleBgColor(ContextCompat.getColor(this, R.color.color_main)).
                        setTitleColor(Color.WHITE).setCancelColor(Color.WHITE).setSubmitColor(Color.WHITE).setTextColorCenter(Color.BLACK).
                        isCenterLabel(false).setOutSideColor(ContextCompat.getColor(this, R.color.color_4d00)).build();

        // The builder already selected row 0 at the first two levels; in "change" mode locateArea
        // then moves the selection to the stored region before the picker is shown.
        pickerView.setPicker(provinceList, cityList, areaList);
        if ("change".equals(actionType)) {
            locateArea(1, provinceList);
        }
        pickerView.show();
    }

    /**
     * Finds provinceId at level 1, then cityId among that province's children at level 2, then
     * areaId at level 3, and sets the picker selection; e.g. province at index 2 and city at index
     * 0 with no districts give setSelectOptions(2, 0). If an id is not found at some level, no
     * selection is set by this method.
     */
    public void locateArea(int level, List<AddressEntity> provinceList) {
        for (int p = 0; p < provinceList.size(); p++) {
            AddressEntity addressEntity = provinceList.get(p);
            switch (level) {
                case 1:
                    if (addressEntity.getId().equals(provinceId)) {
                        provinceIndex = p;
                        locateArea(2, addressEntity.getChildAreaList());
                        return;
                    }
                    break;
                case 2:
                    if (addressEntity.getId().equals(cityId)) {
                        cityIndex = p;
                        ArrayList<AddressEntity> areaList = addressEntity.getChildAreaList();
                        if (areaList != null && areaList.size() > 0) {
                            locateArea(3, areaList);
                        } else {
                            // The city has no districts, so only two positions are set.
                            pickerView.setSelectOptions(provinceIndex, cityIndex);
                        }
                        return;
                    }
                    break;
                case 3:
                    if (addressEntity.getId().equals(areaId)) {
                        areaIndex = p;
                        pickerView.setSelectOptions(provinceIndex, cityIndex, areaIndex);
                        return;
                    }
                    break;
            }
        }
    }


    @Override
    public void onAddressSaved(AddressEntity addressEntity) {
        // Edits and additions from the list page just report RESULT_OK so the list reloads;
        // additions made while placing an order go on to the order page.
        if ("change".equals(actionType) || "addList".equals(actionType)) {
            setResult(Activity.RESULT_OK);
            finishPage();
        } else if ("add".equals(actionType)) {
            returnResult(addressEntity);
        }
    }

    /**
     * 返回地址信息
     */
    public void returnResult(AddressEntity addressEntity) {
        // Only "add" reaches this method through onAddressSaved, and it opens
        // ShopOrderDetailsActivity with the saved address and the commodity.
        if ("change".equals(actionType)) {
            Intent intent = new Intent();
            intent.putExtra("entity", addressEntity);
            setResult(Activity.RESULT_OK, intent);
        } else if ("add".equals(actionType)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("addressEntity", addressEntity);
            bundle.putSerializable("commodityEntity", commodityEntity);
            startPage(ShopOrderDetailsActivity.class, bundle);
        }
        // Closes this page in every case, after the order page has been started in "add" mode.
        finish();
    }
}
