/*
 * One bean carries several server shapes: a goods item, its detail page, a page of goods and a
 * buyer's assessment, and each response fills only the fields of its own shape, leaving the rest
 * at null or zero. Nested values reuse this same class, since goods, trxOrderAssessList,
 * discountList and goodsList hold ShopEntity objects. A detail response therefore wraps the item
 * in goods and its assessments in a list. selectModel is the only field with a setter, so it is
 * the one value a caller can change after the object is built.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A goods of the shop, its details (goods, models, postage, discounts), a page of goods (page, goodsList) or
 * an assessment of it (avatar, username, mark, content, imageList).
 */
public class ShopEntity implements Serializable {
    private String id;
    private String name;
    private String title;
    private String logo;
    private String price;
    private String describe;
    private String phone;
    private int studyNum;
    private List<String> tagList;
    private int selectModel;
    /**
     * A detail response nests the goods itself here, so its own fields are read through getGoods()
     * rather than from the outer object.
     */
    private ShopEntity goods;
    private List<ModelEntity> modelList;
    private int assessNum;
    private String praise;
    /**
     * Each assessment in this list is another ShopEntity in which the avatar, username, mark,
     * content and imageList fields are the ones filled.
     */
    private List<ShopEntity> trxOrderAssessList;
    /**
     * Maps a String key to an Integer count; a key that is absent gives null from the map, and
     * that null cannot be unboxed into an int without a check.
     */
    private Map<String,Integer> countMap;
    private String expressName;
    /**
     * Postage is looked up by String key, and each value is an ExpressEntity.
     */
    private Map<String,ExpressEntity> postageMap;
    private List<ShopEntity> discountList;
    private String avatar;
    private String username;
    private String examSchoolName;
    private String createTime;
    private String content;
    private int mark;
    private List<ImageEntity> imageList;
    private PageEntity page;
    private List<ShopEntity> goodsList;
    private String type;
    private String labelPrice;
    private List<String> labelList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getPrice() {
        return price;
    }

    public String getDescribe() {
        return describe;
    }

    public String getPhone() {
        return phone;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public int getSelectModel() {
        return selectModel;
    }

    public ShopEntity getGoods() {
        return goods;
    }

    public List<ModelEntity> getModelList() {
        return modelList;
    }

    public int getAssessNum() {
        return assessNum;
    }

    public String getPraise() {
        return praise;
    }

    public List<ShopEntity> getTrxOrderAssessList() {
        return trxOrderAssessList;
    }

    public Map<String,Integer> getCountMap() {
        return countMap;
    }

    public String getExpressName() {
        return expressName;
    }

    public Map<String,ExpressEntity> getPostageMap() {
        return postageMap;
    }

    public List<ShopEntity> getDiscountList() {
        return discountList;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getExamSchoolName() {
        return examSchoolName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public int getMark() {
        return mark;
    }

    public List<ImageEntity> getImageList() {
        return imageList;
    }

    public PageEntity getPage() {
        return page;
    }

    public List<ShopEntity> getGoodsList() {
        return goodsList;
    }

    public String getType() {
        return type;
    }

    public String getLabelPrice() {
        return labelPrice;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public void setSelectModel(int selectModel) {
        this.selectModel = selectModel;
    }
}
