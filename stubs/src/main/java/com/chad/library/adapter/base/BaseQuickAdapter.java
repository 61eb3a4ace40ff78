// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: one layout (or one per item type) bound by
 * {@link #convert}, an optional header and footer row, an empty view shown instead of an empty
 * list, item and child-view clicks, and a load-more footer for adapters that implement
 * {@link LoadMoreModule}. Positions given to listeners count data items only (headers excluded).
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int HEADER_VIEW = 0x10000111;
    public static final int LOAD_MORE_VIEW = 0x10000222;
    public static final int FOOTER_VIEW = 0x10000333;
    public static final int EMPTY_VIEW = 0x10000555;

    private final int layoutResId;
    private List<T> data;
    private Context context;
    private RecyclerView recyclerView;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;

    private com.chad.library.adapter.base.listener.OnItemClickListener onItemClickListener;
    private com.chad.library.adapter.base.listener.OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private BaseLoadMoreModule loadMoreModule;
    private boolean animationEnable = false;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
        if (this instanceof LoadMoreModule) {
            loadMoreModule = new BaseLoadMoreModule(this);
        }
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one item to its row. */
    protected abstract void convert(VH holder, T item);

    // ---- data ----

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Uses the given list itself as the data. */
    public void setNewData(List<T> list) {
        data = list == null ? new ArrayList<>() : list;
        resetLoadMore();
        notifyDataSetChanged();
    }

    /** Replaces the data with a copy of the given items. */
    public void setList(Collection<? extends T> list) {
        if (list != data) {
            List<T> copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
            data.clear();
            data.addAll(copy);
        }
        // Unlike the library, which also sets its last animated position back to -1 when new data
        // is set, this stub keeps lastAnimatedPosition. Rows at positions that have already faded
        // in do not fade again after setList or setNewData.
        resetLoadMore();
        notifyDataSetChanged();
    }

    /** New data starts paging again: a list whose load-more had ended asks for pages again. */
    private void resetLoadMore() {
        if (loadMoreModule != null) {
            loadMoreModule.reset();
        }
    }

    // ---- context, recycler view ----

    public Context getContext() {
        return context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // in a grid the header, footer and empty rows take the whole row
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // Unlike the library, which gives every fixed type the full span (the
                    // load-more footer too), this stub gives LOAD_MORE_VIEW one column in a grid.
                    return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /** The view with the given id in the row of the given (data) position, if it is laid out. */
    public View getViewByPosition(int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position + getHeaderLayoutCount());
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getViewOrNull(viewId) : null;
    }

    // ---- header, footer, empty view ----

    public int addHeaderView(View view) {
        return addHeaderView(view, -1, LinearLayout.VERTICAL);
    }

    private int addHeaderView(View view, int index, int orientation) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(view.getContext());
            headerLayout.setOrientation(orientation);
            headerLayout.setLayoutParams(orientation == LinearLayout.VERTICAL
                    ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int childCount = headerLayout.getChildCount();
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        detach(view);
        headerLayout.addView(view, index);
        if (headerLayout.getChildCount() == 1) {
            notifyItemInserted(getHeaderViewPosition());
        }
        return index;
    }

    private boolean hasHeaderLayout() {
        return headerLayout != null && headerLayout.getChildCount() > 0;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public int getHeaderLayoutCount() {
        return hasHeaderLayout() ? 1 : 0;
    }

    private int getHeaderViewPosition() {
        return 0;
    }

    public int addFooterView(View view) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(view.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        detach(view);
        footerLayout.addView(view);
        if (footerLayout.getChildCount() == 1) {
            notifyItemInserted(getFooterViewPosition());
        }
        return footerLayout.getChildCount() - 1;
    }

    private boolean hasFooterLayout() {
        return footerLayout != null && footerLayout.getChildCount() > 0;
    }

    public int getFooterLayoutCount() {
        return hasFooterLayout() ? 1 : 0;
    }

    private int getFooterViewPosition() {
        if (hasEmptyView()) {
            return getHeaderLayoutCount() + 1;
        }
        return getHeaderLayoutCount() + data.size();
    }

    /** Shown (instead of the rows) while the data is empty. */
    public void setEmptyView(View emptyView) {
        int oldCount = getItemCount();
        boolean insert = false;
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            emptyLayout.setLayoutParams(lp != null
                    ? new RecyclerView.LayoutParams(lp.width, lp.height)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            insert = true;
        } else {
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                ViewGroup.LayoutParams own = emptyLayout.getLayoutParams();
                own.width = lp.width;
                own.height = lp.height;
                emptyLayout.setLayoutParams(own);
            }
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        if (insert && hasEmptyView()) {
            if (getItemCount() > oldCount) {
                notifyItemInserted(getHeaderLayoutCount());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public void setEmptyView(int layoutResId) {
        if (recyclerView != null) {
            setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
        }
    }

    public boolean hasEmptyView() {
        if (emptyLayout == null || emptyLayout.getChildCount() == 0) {
            return false;
        }
        return data.isEmpty();
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    // ---- load more ----

    public BaseLoadMoreModule getLoadMoreModule() {
        if (loadMoreModule == null) {
            throw new IllegalStateException("Please implement LoadMoreModule first");
        }
        return loadMoreModule;
    }

    // ---- listeners ----

    public void setOnItemClickListener(com.chad.library.adapter.base.listener.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public com.chad.library.adapter.base.listener.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(com.chad.library.adapter.base.listener.OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /** Clicks on these child views of every row go to the OnItemChildClickListener. */
    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
        }
    }

    /** Hands a child view's click to the OnItemChildClickListener, with the row's data position. */
    public void dispatchChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        position -= getHeaderLayoutCount();
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    /** Older name of the item click listener. */
    public interface OnItemClickListener extends com.chad.library.adapter.base.listener.OnItemClickListener {
    }

    /** Older name of the child click listener. */
    public interface OnItemChildClickListener extends com.chad.library.adapter.base.listener.OnItemChildClickListener {
    }

    /** Older load-more listener, set with {@link #setOnLoadMoreListener(RequestLoadMoreListener, RecyclerView)}. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** Older way to turn on load more: the footer asks this listener for the next page. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        if (loadMoreModule == null) {
            loadMoreModule = new BaseLoadMoreModule(this);
        }
        // The recyclerView argument is ignored here. The library's older version records it as the
        // adapter's RecyclerView when none is set yet.
        loadMoreModule.setOnLoadMoreListener(listener::onLoadMoreRequested);
    }

    /** Older adapter-level switch of the load-more footer. */
    public void setEnableLoadMore(boolean enable) {
        if (loadMoreModule != null) {
            loadMoreModule.setEnableLoadMore(enable);
        }
    }

    /** Older adapter-level: the page failed. */
    public void loadMoreFail() {
        if (loadMoreModule != null) {
            loadMoreModule.loadMoreFail();
        }
    }

    /** Rows fade in the first time they are shown (any animation type given is shown as a fade). */
    public void openLoadAnimation(int animationType) {
        animationEnable = true;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (hasEmptyView()) {
            // While the empty view shows, this stub always counts the header and footer rows as
            // well. The library shows them with the empty view only when headerWithEmptyEnable or
            // footerWithEmptyEnable is set, both off by default.
            return getHeaderLayoutCount() + 1 + getFooterLayoutCount();
        }
        int count = getHeaderLayoutCount() + getDefItemCount() + getFooterLayoutCount();
        if (loadMoreModule != null && loadMoreModule.hasLoadMoreView()) {
            count++;
        }
        return count;
    }

    protected int getDefItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasEmptyView()) {
            boolean header = hasHeaderLayout();
            if (position == 0) {
                return header ? HEADER_VIEW : EMPTY_VIEW;
            } else if (position == 1) {
                return header ? EMPTY_VIEW : FOOTER_VIEW;
            }
            return FOOTER_VIEW;
        }
        boolean header = hasHeaderLayout();
        if (header && position == 0) {
            return HEADER_VIEW;
        }
        int adjPosition = header ? position - 1 : position;
        int dataSize = data.size();
        if (adjPosition < dataSize) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition -= dataSize;
        if (hasFooterLayout() && adjPosition == 0) {
            return FOOTER_VIEW;
        }
        return LOAD_MORE_VIEW;
    }

    /** The view type of a data item. */
    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    protected boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOAD_MORE_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        VH holder;
        switch (viewType) {
            case LOAD_MORE_VIEW:
                holder = (VH) loadMoreModule.createViewHolder(parent);
                break;
            case HEADER_VIEW:
                detach(headerLayout);
                holder = createBaseViewHolder(headerLayout);
                break;
            case EMPTY_VIEW:
                detach(emptyLayout);
                holder = createBaseViewHolder(emptyLayout);
                break;
            case FOOTER_VIEW:
                detach(footerLayout);
                holder = createBaseViewHolder(footerLayout);
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(holder);
                break;
        }
        holder.setAdapter(this);
        return holder;
    }

    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    protected VH createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        return (VH) new BaseViewHolder(view);
    }

    /** Item clicks and long clicks of a data row go to their listeners. */
    protected void bindViewClickListener(VH holder) {
        // This stub sets the click and long-click listeners on every data row and checks for a
        // listener only at click time. The library sets them at creation only when a listener is
        // already set, so there a listener set later misses rows that already exist.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || onItemClickListener == null) {
                return;
            }
            onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || onItemLongClickListener == null) {
                return false;
            }
            return onItemLongClickListener.onItemLongClick(this, v, position - getHeaderLayoutCount());
        });
    }

    private void bindChildClickViews(VH holder) {
        for (int id : childClickViewIds) {
            View child = holder.getViewOrNull(id);
            if (child == null) {
                continue;
            }
            if (!child.isClickable()) {
                child.setClickable(true);
            }
            child.setOnClickListener(v -> dispatchChildClick(holder, v));
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        switch (holder.getItemViewType()) {
            case LOAD_MORE_VIEW:
                loadMoreModule.bind(holder);
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            default:
                bindChildClickViews(holder);
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        // Unlike the library, which makes header, footer, empty and load-more rows full-span in a
        // StaggeredGridLayoutManager when they attach, this stub only runs the fade here.
        if (animationEnable && !isFixedViewType(holder.getItemViewType())
                && holder.getLayoutPosition() > lastAnimatedPosition) {
            lastAnimatedPosition = holder.getLayoutPosition();
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
        }
    }
}
