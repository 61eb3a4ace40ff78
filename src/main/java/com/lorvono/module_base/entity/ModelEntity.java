/*
 * Holds one goods record: ids, a description, a regular and a promotional price as text, an int
 * promotion marker and an end-time string. Values are stored and returned unchanged, and no field
 * is computed from another, so promotionPrice is not derived from price and isPromotion is not
 * derived from either price.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

public class ModelEntity implements Serializable {
    private String id = "";
    private String goodsId = "";
    private String describe = "";
    private String price = "";
    private String type = "";
    private String expand = "";
    /**
     * Both prices are strings, so comparing them as text ranks "100" before "20"; parse them to
     * numbers before comparing or adding.
     */
    private String promotionPrice = "";
    /**
     * The only int field; it starts at 0, so an object whose isPromotion was never set reads as 0
     * rather than as an empty value.
     */
    private int isPromotion;
    private String goodsName = "";
    /**
     * End time kept as preformatted text; the class neither parses it nor compares it with the
     * current time.
     */
    private String endTimeStr = "";

    public String getDescribe() {
        return describe;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getExpand() {
        return expand;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getId() {
        return id;
    }

    public int getIsPromotion() {
        return isPromotion;
    }

    public String getPrice() {
        return price;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public String getType() {
        return type;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPromotion(int isPromotion) {
        this.isPromotion = isPromotion;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setType(String type) {
        this.type = type;
    }
}
