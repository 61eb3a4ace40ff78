package lib.app.core.share;

import android.app.Activity;

import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * The share board a screen opens (ShareAction.open): titled, at the bottom, with round platform items and a
 * cancel button.
 */
public class ShareBoardClickListener extends ShareBoardConfig {

    public ShareBoardClickListener(Activity activity) {
        // All settings are made here: title, bottom position, round items and a cancel button.
        setTitleText("分享到");
        setShareboardPostion(SHAREBOARD_POSITION_BOTTOM);
        setMenuItemBackgroundShape(BG_SHAPE_CIRCULAR);
        setCancelButtonVisibility(true);
    }
}
