package app.refresh;

import android.graphics.PointF;
import android.view.View;

import listener.LoadRefreshChecker;

import util.ViewScrollHelper;

/**
 * 1.设置了代理则调用代理，否则判断是否能加载更多/刷新
 */
public class DefaultLoadRefreshChecker implements LoadRefreshChecker {


    /**
     * Null is allowed here and is passed to ViewScrollHelper as is.
     */
    public PointF touchPoint;

    public LoadRefreshChecker delegate;

    public boolean loadMoreEnabled = true;


    @Override

    public boolean canLoadMore(View content) {

        // A delegate overrides both checks, and loadMoreEnabled is then ignored.
        if (delegate != null) {
            return delegate.canLoadMore(content);
        }
        return ViewScrollHelper.canLoadMore(content, touchPoint, loadMoreEnabled);
    }

    @Override

    public boolean canRefresh(View content) {
        if (delegate != null) {
            return delegate.canRefresh(content);
        }
        return ViewScrollHelper.canRefresh(content, touchPoint);
    }
}
