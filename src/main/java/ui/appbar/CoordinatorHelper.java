/*
 * Links a bottom-sheet dialog's content to its app bar. When the content is a CoordinatorLayout,
 * sheet dragging is turned off, and each direct AppBarLayout child reports through OffsetCallback
 * whether it is fully expanded or fully collapsed.
 */
package ui.appbar;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import ui.listener.OffsetCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * <p>说明:配置CoordinatorLayout
 */
public class CoordinatorHelper {
    /**
     * <p>desc: 配置CoordinatorLayout
     */
    public static void setupCoordinator(View childView,
                                        BottomSheetDialog bottomSheetHost,
                                        OffsetCallback callback) {

        // Any Throwable is printed and swallowed, so setup never fails the caller.
        try {
            if (childView instanceof CoordinatorLayout) {
                bottomSheetHost.getBehavior().setDraggable(false);
                bindAppBarOffset((ViewGroup) childView, callback);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Only direct children are checked, and each AppBarLayout among them gets its own listener.
     * Listeners are never removed, so a second call on the same view reports each change twice.
     */
    public static void bindAppBarOffset(ViewGroup viewGroup, final OffsetCallback callback) {
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View view = viewGroup.getChildAt(i);
            // With a total scroll range of 200, offset 0 gives (true, false), -200 gives (false,
            // true) and -80 gives (false, false).
            if (view instanceof AppBarLayout) {
                //AppBarLayout它的offset是起始距为0，向上滑动到头变为负，滑回起始距为0
                //回调参数：是否完全展开，是否完全折叠
                AppBarLayout.OnOffsetChangedListener onOffsetChangedListener
                        = (appBarLayout, offset) ->
                        callback.onStateChanged(offset >= 0, offset + appBarLayout.getTotalScrollRange() <= 0);
                ((AppBarLayout) view).addOnOffsetChangedListener(onOffsetChangedListener);
            }
        }
    }


}
