/*
 * Gson fills these fields from snake_case keys. bgImg and customBgImg are separate fields, read
 * from h5_bg_img and custom_h5_bg_img.
 */
package com.baijiayun.livecore.models.launch;

import com.google.gson.annotations.SerializedName;

/**
 *  h5 回调自定义装修数据
 */
public class LPCustomDecorate {
    /**
     * 主题
     */
    @SerializedName("select_theme")
    public String selectTheme;

    /**
     * 边框颜色
     */
    @SerializedName("custom_border_color")
    public String customBorderColor;

    /**
     * 背景图
     */
    @SerializedName("h5_bg_img")
    public String bgImg;

    @SerializedName("custom_h5_bg_img")
    public String customBgImg;

    /**
     * The logo image and the link it points to, read from logo_img and logo_link.
     */
    @SerializedName("logo_img")
    public String logoImg;

    @SerializedName("logo_link")
    public String logoLink;


}
