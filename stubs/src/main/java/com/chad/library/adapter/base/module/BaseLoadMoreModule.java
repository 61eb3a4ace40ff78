// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): only the members this app calls.
package com.chad.library.adapter.base.module;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The load-more footer of an adapter: when the footer is bound (the list is scrolled to its end) and
 * the last page is complete, it asks the listener for the next page; the page's outcome
 * (complete / end / fail) decides what the footer shows next.
 */
public class BaseLoadMoreModule {

    public enum LoadMoreStatus { Complete, Loading, Fail, End }

    private final BaseQuickAdapter<?, ?> adapter;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = false;
    private boolean isLoadEndMoreGone = false;
    private LoadMoreStatus loadMoreStatus = LoadMoreStatus.Complete;

    public BaseLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        setEnableLoadMore(true);
    }

    public void setEnableLoadMore(boolean enable) {
        boolean had = hasLoadMoreView();
        enableLoadMore = enable;
        boolean has = hasLoadMoreView();
        if (had && !has) {
            adapter.notifyItemRemoved(getLoadMoreViewPosition());
        } else if (!had && has) {
            loadMoreStatus = LoadMoreStatus.Complete;
            adapter.notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /** Called by the adapter when it is given new data. */
    public void reset() {
        loadMoreStatus = LoadMoreStatus.Complete;
    }

    public boolean isLoading() {
        return loadMoreStatus == LoadMoreStatus.Loading;
    }

    /** This page loaded; more may follow. */
    public void loadMoreComplete() {
        if (!hasLoadMoreView()) {
            return;
        }
        loadMoreStatus = LoadMoreStatus.Complete;
        adapter.notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages; with gone the footer disappears, else it says so. */
    public void loadMoreEnd(boolean gone) {
        if (!hasLoadMoreView()) {
            return;
        }
        isLoadEndMoreGone = gone;
        loadMoreStatus = LoadMoreStatus.End;
        if (gone) {
            adapter.notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            adapter.notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /** The page failed; a click on the footer asks again. */
    public void loadMoreFail() {
        if (!hasLoadMoreView()) {
            return;
        }
        loadMoreStatus = LoadMoreStatus.Fail;
        adapter.notifyItemChanged(getLoadMoreViewPosition());
    }

    /** Whether the footer row is part of the list (used by the adapter for its count). */
    public boolean hasLoadMoreView() {
        if (loadMoreListener == null || !enableLoadMore) {
            return false;
        }
        if (loadMoreStatus == LoadMoreStatus.End && isLoadEndMoreGone) {
            return false;
        }
        return !adapter.getData().isEmpty();
    }

    public int getLoadMoreViewPosition() {
        if (adapter.hasEmptyView()) {
            return -1;
        }
        return adapter.getHeaderLayoutCount() + adapter.getData().size() + adapter.getFooterLayoutCount();
    }

    /** The footer row: a plain centred line of text. */
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        // The footer is built in code as a single TextView; the library inflates the layout of its
        // load-more view (SimpleLoadMoreView unless another is set), which has a progress bar and
        // a text for each state.
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        BaseViewHolder holder = new BaseViewHolder(view);
        // A click here only takes a failed footer back to Complete, and the rebind in bind then
        // starts the page; the library's click starts loading at once, on a Complete footer as
        // well.
        view.setOnClickListener(v -> {
            if (loadMoreStatus == LoadMoreStatus.Fail) {
                loadMoreStatus = LoadMoreStatus.Complete;
                adapter.notifyItemChanged(getLoadMoreViewPosition());
            }
        });
        return holder;
    }

    /** Shows the status; a complete footer coming into view starts the next page. */
    public void bind(BaseViewHolder holder) {
        // Loading starts only when this footer is bound, with no isAutoLoadMore switch and no
        // preLoadNumber, which the library checks on every row's bind.
        if (loadMoreStatus == LoadMoreStatus.Complete && loadMoreListener != null && enableLoadMore) {
            loadMoreStatus = LoadMoreStatus.Loading;
            holder.itemView.post(() -> loadMoreListener.onLoadMore());
        }
        TextView view = (TextView) holder.itemView;
        switch (loadMoreStatus) {
            case Loading:
                view.setText("正在加载中...");
                break;
            case Fail:
                view.setText("加载失败，请点我重试");
                break;
            case End:
                view.setText("没有更多数据");
                break;
            default:
                view.setText("");
                break;
        }
    }
}
