package com.baijiayun.livecore.models.launch;

import j5.c_2;

/**
 *  h5 回调自定义装修数据
 */
public class LPCustomDecorate {
    /**
     * 主题
     */
    @c_2("select_theme")
    public String selectTheme;

    /**
     * 边框颜色
     */
    @c_2("custom_border_color")
    public String customBorderColor;

    /**
     * 背景图
     */
    @c_2("h5_bg_img")
    public String bgImg;

    /**
     * Kept separate from bgImg, so either background may be set on its own.
     */
    @c_2("custom_h5_bg_img")
    public String customBgImg;

    /**
     * Logo image and link are stored as received, unchecked.
     */
    @c_2("logo_img")
    public String logoImg;

    @c_2("logo_link")
    public String logoLink;


}
