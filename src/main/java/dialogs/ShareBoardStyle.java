/*
 * Preset share board configuration: titled 分享, shown at the bottom, with circular item backgrounds
 * and no cancel button or page indicator.
 */
package dialogs;

import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareBoardStyle extends ShareBoardConfig {

    public ShareBoardStyle() {
        super();
        setTitleText("分享");
        setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        setCancelButtonVisibility(false);
        setIndicatorVisibility(false);
    }
}
