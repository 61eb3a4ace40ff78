package app.refresh;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.listener.OnMultiListener;

/**
 * No-op implementation of every OnMultiListener callback, usable as a default listener or as a
 * base that overrides only the needed callbacks. Every method returns at once, so the refresh and
 * load-more callbacks do not end the refresh themselves, and the moving callbacks, which may fire
 * many times in one drag, cost nothing. The footer callbacks name their first height parameter
 * headerHeight; by the position it is the footer's height.
 */
public class EmptyRefreshListener implements OnMultiListener {


    /**
     * 刷新回调
     */

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {


    }


    /**
     * 加载更多回调
     */

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {


    }

    /**
     * 监听更新，可用于更新Header 或Footer
     *
     * @param oldState 更新前的状态
     * @param newState 更新后的状态
     */
    @Override

    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }


    /**
     * Header 开始动画
     *
     */
    @Override
    public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

    }

    /**
     * 手指拖动下拉（会连续多次调用）
     *
     */
    @Override

    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

    }

    /**
     * Header 松开动画
     *
     */
    @Override

    public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

    }

    /**
     * Header 完成动画
     *
     */
    @Override
    public void onHeaderFinish(RefreshHeader header, boolean success) {

    }


    /**
     * Footer 开始动画
     *
     */
    @Override

    public void onFooterStartAnimator(RefreshFooter footer, int headerHeight, int extendHeight) {

    }


    /**
     * 手指拖动上拉（会连续多次调用）
     *
     */
    @Override
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

    }

    /**
     * Footer 松开动画
     *
     */
    @Override

    public void onFooterReleased(RefreshFooter footer, int headerHeight, int extendHeight) {

    }

    /**
     * Footer 完成动画
     *
     */
    @Override

    public void onFooterFinish(RefreshFooter footer, boolean success) {

    }


}
