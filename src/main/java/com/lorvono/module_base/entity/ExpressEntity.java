/*
 * Read-only Serializable bean with two uses. It is either the delivery of an order (receiver,
 * mobile, goods name, address, whether it was sent, and the logistics text) or the postage of an
 * area, with num and price kept as strings. It has no setters, so its fields are only filled by
 * deserialization.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * A delivery of an order (receiver, address, logistics) or the postage of an area (num, price).
 */
public class ExpressEntity implements Serializable {
    private String receiver;
    private String mobile;
    private String goodsName;
    private String address;
    private boolean isSend;
    private String logistics;
    private String num;
    private String price;
    private String detailId;

    public String getDetailId() {
        return detailId;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getAddress() {
        return address;
    }

    public boolean isIsSend() {
        return isSend;
    }

    public String getLogistics() {
        return logistics;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }
}
