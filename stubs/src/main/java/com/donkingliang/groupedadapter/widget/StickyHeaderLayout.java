// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter): only the members this app calls.
package com.donkingliang.groupedadapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * Holds a RecyclerView with a GroupedRecyclerViewAdapter; while sticky, the header of the group
 * at the top of the list stays pinned over it as the list scrolls.
 */
public class StickyHeaderLayout extends FrameLayout {

    private boolean sticky = true;
    private FrameLayout stickyContainer;
    private RecyclerView recyclerView;
    private int stickyGroup = -1;

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Any child is accepted here, and only the first RecyclerView gets the scroll listener and
        // the pinned-header container. The library's StickyHeaderLayout instead throws
        // IllegalArgumentException for any child that is not its one RecyclerView.
        if (child instanceof RecyclerView && recyclerView == null) {
            recyclerView = (RecyclerView) child;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    updateStickyView();
                }
            });
            stickyContainer = new FrameLayout(getContext());
            super.addView(stickyContainer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        if (this.sticky != sticky) {
            this.sticky = sticky;
            updateStickyView();
        }
    }

    private void updateStickyView() {
        if (stickyContainer == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (!sticky || !(adapter instanceof GroupedRecyclerViewAdapter) || recyclerView.getChildCount() == 0) {
            clearSticky();
            return;
        }
        GroupedRecyclerViewAdapter grouped = (GroupedRecyclerViewAdapter) adapter;
        int first = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        int group = first == RecyclerView.NO_POSITION ? -1 : grouped.getGroupPositionForPosition(first);
        int headerPosition = group < 0 ? -1 : grouped.getPositionForGroupHeader(group);
        if (headerPosition < 0) {
            clearSticky();
            return;
        }
        if (group != stickyGroup) {
            stickyContainer.removeAllViews();
            // createViewHolder keeps the view type on the holder, which onBindViewHolder reads
            BaseViewHolder holder = grouped.createViewHolder(recyclerView, grouped.getItemViewType(headerPosition));
            grouped.onBindViewHolder(holder, headerPosition);
            stickyContainer.addView(holder.itemView);
            stickyGroup = group;
        }
        // The next group's header pushes the pinned one up as it reaches it.
        float offset = 0;
        int nextHeader = grouped.getPositionForGroupHeader(group + 1);
        if (nextHeader >= 0) {
            RecyclerView.ViewHolder next = recyclerView.findViewHolderForAdapterPosition(nextHeader);
            if (next != null && next.itemView.getTop() < stickyContainer.getHeight()) {
                offset = next.itemView.getTop() - stickyContainer.getHeight();
            }
        }
        stickyContainer.setTranslationY(offset);
    }

    private void clearSticky() {
        if (stickyContainer != null) {
            stickyContainer.removeAllViews();
        }
        stickyGroup = -1;
    }
}
