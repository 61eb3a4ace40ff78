package ui.listener;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import state.TabState;
import tab.TabView;

/**
 * Reports one tab's state change with both its old and new state; restricted to library and
 * subclass use.
 */
public interface PageListener {
    /**
     * TAB改变和TAB重新选中 回调
     *
     * @param tab  正在操作的TabView
     * @param from TabView状态从from
     * @param to   TabView状态到to
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onPageChangedDetail(@NonNull TabView tab, @NonNull TabState from, @NonNull TabState to);

}
