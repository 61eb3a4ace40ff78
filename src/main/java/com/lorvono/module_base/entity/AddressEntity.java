package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A delivery address (isFirst 1: the default one), or a province/city/area of the area picker with its
 * childAreaList.
 */
public class AddressEntity implements Serializable {
    private String id;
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
    private List<AddressEntity> childAreaList;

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

    public List<AddressEntity> getChildAreaList() {
        return childAreaList;
    }
}
