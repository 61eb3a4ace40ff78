/*
 * Answers the refresh layout's questions of whether the content may refresh or load more: a
 * non-null delegate decides both alone, otherwise SmartUtil checks the content view using the
 * touch point.
 */
package app.refresh;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 1.设置了代理则调用代理，否则判断是否能加载更多/刷新
 */
public class DefaultLoadRefreshChecker implements ScrollBoundaryDecider {


    /**
     * Null is allowed here and is passed to SmartUtil as is.
     */
    public PointF touchPoint;

    public ScrollBoundaryDecider delegate;

    /**
     * Read only in the fallback path; when a delegate is set it has no effect.
     */
    public boolean loadMoreEnabled = true;


    @Override

    public boolean canLoadMore(View content) {

        if (delegate != null) {
            return delegate.canLoadMore(content);
        }
        return SmartUtil.canLoadMore(content, touchPoint, loadMoreEnabled);
    }

    @Override

    public boolean canRefresh(View content) {
        if (delegate != null) {
            return delegate.canRefresh(content);
        }
        return SmartUtil.canRefresh(content, touchPoint);
    }
}
