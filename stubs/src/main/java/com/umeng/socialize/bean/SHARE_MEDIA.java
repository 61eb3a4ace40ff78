// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.umsdk:share-core): the platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_CIRCLE("朋友圈");

    final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    /** The name the share board shows for this platform. */
    public String getLabel() {
        return label;
    }
}
