// Stand-in for Umeng share's ShareBoardConfig (com.umeng.umsdk:share-core): how the share board looks.
package com.umeng.socialize.shareboard;

/**
 * In this stub only the title and cancel-button flag are read back, while position, item shape and
 * indicator are stored but unused; Umeng's board lays itself out by them.
 */
public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_CIRCULAR = 1;

    String titleText;
    int position = SHAREBOARD_POSITION_BOTTOM;
    int menuItemBackgroundShape;
    boolean cancelButtonVisible = true;
    boolean indicatorVisible = true;

    public ShareBoardConfig setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ShareBoardConfig setShareboardPostion(int position) {
        this.position = position;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        this.menuItemBackgroundShape = shape;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisible = visible;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        this.indicatorVisible = visible;
        return this;
    }

    /** The board's title, or null for none. */
    public String getTitleText() {
        return titleText;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }
}
