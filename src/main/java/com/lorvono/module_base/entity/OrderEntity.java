/*
 * Holds one order record, or a container of them, with ids, amounts, statuses, times and goods
 * details all as strings except the int sellType. Two self-typed lists, trxOrderList and
 * detailList, let one OrderEntity hold other orders or detail lines, and page carries paging
 * counts for such a list. Every string starts empty while both lists and page start null, so
 * callers must null-check those three before use. Getters return stored references, and setters
 * store values without checking or converting them.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class OrderEntity implements Serializable {
    private String id = "";
    private String subjectId = "";
    private String goodsId = "";
    private String userId = "";
    /**
     * amount, goodsPrice, orderAmount and couponAmount are all text, and the class never computes
     * one from another, so any total must be parsed and calculated outside it, with "" handled
     * before parsing.
     */
    private String amount = "";
    private String requestId = "";
    /**
     * Status and type codes are free text; no set of allowed values is checked here, so whatever
     * string a setter receives is stored as given.
     */
    private String optionStatus = "";
    private String type = "";
    private String createTime = "";
    private String payTime = "";
    private String trxStatus = "";
    private String payType = "";
    private String mobile = "";
    private String assessStatus = "";
    private String goodsPrice = "";
    private String goodsName = "";
    private String goodsRuleName = "";
    private String goodsLogo = "";
    /**
     * Separate from mobile; the two are independent fields, and setting one leaves the other
     * unchanged.
     */
    private String phone = "";
    private String orderAmount = "";
    private String couponAmount = "";
    /**
     * Starts at 0 when never set, so an unset sellType cannot be told apart from an explicit zero.
     */
    private int sellType;
    /**
     * Null until setTrxOrderList is called; elements are OrderEntity objects whose own lists and
     * page stay null unless set, and serializing an instance writes the whole nested tree, so the
     * list implementation and every element must be serializable.
     */
    private List<OrderEntity> trxOrderList;
    private List<OrderEntity> detailList;
    /**
     * Shared PageEntity type; it stays null on an order whose paging was never set.
     */
    private PageEntity page;
    private String couponInfo = "";
    private String postType = "";

    public String getAmount() {
        return amount;
    }

    public String getAssessStatus() {
        return assessStatus;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<OrderEntity> getDetailList() {
        return detailList;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsLogo() {
        return goodsLogo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsRuleName() {
        return goodsRuleName;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOptionStatus() {
        return optionStatus;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public PageEntity getPage() {
        return page;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostType() {
        return postType;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getSellType() {
        return sellType;
    }

    public String getSubjectId() {
        return subjectId;
    }

    /**
     * Returns the stored list, not a copy, so edits through the result alter this order's list.
     */
    public List<OrderEntity> getTrxOrderList() {
        return trxOrderList;
    }

    public String getTrxStatus() {
        return trxStatus;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAssessStatus(String assessStatus) {
        this.assessStatus = assessStatus;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDetailList(List<OrderEntity> detailList) {
        this.detailList = detailList;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsLogo(String goodsLogo) {
        this.goodsLogo = goodsLogo;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsRuleName(String goodsRuleName) {
        this.goodsRuleName = goodsRuleName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOptionStatus(String optionStatus) {
        this.optionStatus = optionStatus;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSellType(int sellType) {
        this.sellType = sellType;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setTrxOrderList(List<OrderEntity> trxOrderList) {
        this.trxOrderList = trxOrderList;
    }

    public void setTrxStatus(String trxStatus) {
        this.trxStatus = trxStatus;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
