/*
 * Serializable bean with two uses. It is either a saved delivery address (receiver, mobile,
 * province, city and area ids and names, and the street address) or a node of the area picker
 * tree, where childAreaList holds the next level down. As IPickerViewData it supplies the picker's
 * row text; otherwise it holds only plain getters and setters.
 */
package com.lorvono.module_base.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A delivery address (isFirst 1: the default one), or a province/city/area of the area picker with its
 * childAreaList.
 */
public class AddressEntity implements Serializable, IPickerViewData {
    private String id;
    private String userId;
    private int isFirst;
    private String receiver;
    private String mobile;
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;
    private String address;
    /**
     * Next level of the area tree, such as the cities of a province or the areas of a city; the
     * picker reads a node's children from here.
     */
    private ArrayList<AddressEntity> childAreaList;

    public String getId() {
        return id;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress() {
        return address;
    }

    public ArrayList<AddressEntity> getChildAreaList() {
        return childAreaList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    /** The area picker's row shows the province, city or area name. */
    @Override
    public String getPickerViewText() {
        // Only areaName is returned, so a node at any level needs areaName filled to show a label
        // in the picker.
        return areaName;
    }
}
