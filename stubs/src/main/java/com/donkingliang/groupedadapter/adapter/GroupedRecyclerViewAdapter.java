// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter): only the members this app calls.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over groups: each group is an optional header row, its child rows and an
 * optional footer row, laid out one group after another. Subclasses say how many groups and
 * children there are and bind each kind of row; clicks on headers and children go to their
 * listeners with the group (and child) position. With {@link #showEmptyView(boolean)} an empty
 * view stands in for the list while there are no rows.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_CHILD = 2;
    private static final int TYPE_EMPTY = 3;

    protected Context mContext;

    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;
    private boolean showEmptyView;

    /** (kind, subclass view type) of every view type handed to RecyclerView, by index. */
    private final List<int[]> viewTypes = new ArrayList<>();
    /** Row counts per group at the last count, so removals can be told where they were. */
    private int[][] lastStructure = new int[0][];

    public GroupedRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    /** The view shown while the list is empty (with showEmptyView(true)). */
    public View getEmptyView(ViewGroup parent) {
        // This stub gives a blank FrameLayout, unlike the library, whose default inflates its own
        // empty-view layout.
        return new FrameLayout(parent.getContext());
    }

    public void showEmptyView(boolean show) {
        if (show != showEmptyView) {
            showEmptyView = show;
            notifyDataSetChanged();
        }
    }

    // ---- structure ----

    /** {header 0/1, children, footer 0/1} for every group. */
    private int[][] structure() {
        int groups = getGroupCount();
        int[][] s = new int[groups][];
        for (int g = 0; g < groups; g++) {
            s[g] = new int[]{hasHeader(g) ? 1 : 0, getChildrenCount(g), hasFooter(g) ? 1 : 0};
        }
        return s;
    }

    private static int rows(int[][] s) {
        int count = 0;
        for (int[] group : s) {
            count += group[0] + group[1] + group[2];
        }
        return count;
    }

    private boolean isEmptyShown(int[][] s) {
        return showEmptyView && rows(s) == 0;
    }

    /** Adapter position of the first row of a group. */
    private static int groupStart(int[][] s, int groupPosition) {
        int position = 0;
        for (int g = 0; g < groupPosition && g < s.length; g++) {
            position += s[g][0] + s[g][1] + s[g][2];
        }
        return position;
    }

    /** {kind, groupPosition, childPosition} of an adapter position, or null. */
    private int[] locate(int position) {
        int[][] s = structure();
        int start = 0;
        for (int g = 0; g < s.length; g++) {
            int size = s[g][0] + s[g][1] + s[g][2];
            if (position < start + size) {
                int offset = position - start;
                if (offset < s[g][0]) {
                    return new int[]{TYPE_HEADER, g, -1};
                }
                offset -= s[g][0];
                if (offset < s[g][1]) {
                    return new int[]{TYPE_CHILD, g, offset};
                }
                return new int[]{TYPE_FOOTER, g, -1};
            }
            start += size;
        }
        return null;
    }

    public int getGroupPositionForPosition(int position) {
        int[] where = locate(position);
        return where == null ? -1 : where[1];
    }

    /** Adapter position of a group's header row, or -1 if it has none. */
    public int getPositionForGroupHeader(int groupPosition) {
        int[][] s = structure();
        if (groupPosition < 0 || groupPosition >= s.length || s[groupPosition][0] == 0) {
            return -1;
        }
        return groupStart(s, groupPosition);
    }

    // ---- notifications ----

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** The children of a group were added: their rows are inserted after its header. */
    public void notifyChildrenInserted(int groupPosition) {
        int[][] s = structure();
        if (groupPosition < 0 || groupPosition >= s.length) {
            return;
        }
        int count = s[groupPosition][1];
        if (count > 0) {
            notifyItemRangeInserted(groupStart(s, groupPosition) + s[groupPosition][0], count);
        }
        lastStructure = s;
    }

    /** The children of a group were removed: the rows it had at the last count leave the list. */
    public void notifyChildrenRemoved(int groupPosition) {
        int[][] old = lastStructure;
        if (groupPosition < 0 || groupPosition >= old.length) {
            notifyDataSetChanged();
            return;
        }
        int count = old[groupPosition][1];
        if (count > 0) {
            notifyItemRangeRemoved(groupStart(old, groupPosition) + old[groupPosition][0], count);
        }
        lastStructure = structure();
    }

    // ---- listeners ----

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.mOnHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.mOnChildClickListener = listener;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        int[][] s = structure();
        lastStructure = s;
        return isEmptyShown(s) ? 1 : rows(s);
    }

    @Override
    public int getItemViewType(int position) {
        int[][] s = structure();
        if (isEmptyShown(s)) {
            return typeIndex(TYPE_EMPTY, 0);
        }
        int[] where = locate(position);
        if (where == null) {
            throw new IndexOutOfBoundsException("No row at position " + position);
        }
        switch (where[0]) {
            case TYPE_HEADER:
                return typeIndex(TYPE_HEADER, 0);
            case TYPE_FOOTER:
                return typeIndex(TYPE_FOOTER, 0);
            default:
                return typeIndex(TYPE_CHILD, getChildViewType(where[1], where[2]));
        }
    }

    private int typeIndex(int kind, int viewType) {
        for (int i = 0; i < viewTypes.size(); i++) {
            int[] t = viewTypes.get(i);
            if (t[0] == kind && t[1] == viewType) {
                return i;
            }
        }
        viewTypes.add(new int[]{kind, viewType});
        return viewTypes.size() - 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] type = viewTypes.get(viewType);
        if (type[0] == TYPE_EMPTY) {
            return new BaseViewHolder(getEmptyView(parent));
        }
        int layout;
        if (type[0] == TYPE_HEADER) {
            layout = getHeaderLayout(type[1]);
        } else if (type[0] == TYPE_FOOTER) {
            layout = getFooterLayout(type[1]);
        } else {
            layout = getChildLayout(type[1]);
        }
        View view = LayoutInflater.from(mContext != null ? mContext : parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] type = viewTypes.get(holder.getItemViewType());
        if (type[0] == TYPE_EMPTY) {
            return;
        }
        int[] where = locate(position);
        if (where == null) {
            return;
        }
        if (where[0] == TYPE_HEADER) {
            holder.itemView.setOnClickListener(v -> {
                int[] now = locate(holder.getAdapterPosition());
                if (mOnHeaderClickListener != null && now != null) {
                    mOnHeaderClickListener.onHeaderClick(this, holder, now[1]);
                }
            });
            onBindHeaderViewHolder(holder, where[1]);
        } else if (where[0] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, where[1]);
        } else {
            holder.itemView.setOnClickListener(v -> {
                int[] now = locate(holder.getAdapterPosition());
                if (mOnChildClickListener != null && now != null && now[0] == TYPE_CHILD) {
                    mOnChildClickListener.onChildClick(this, holder, now[1], now[2]);
                }
            });
            onBindChildViewHolder(holder, where[1], where[2]);
        }
    }
}
