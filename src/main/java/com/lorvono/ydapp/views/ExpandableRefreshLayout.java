/*
 * setView installs a scroll listener on the list. It fires the load listener once the last row is
 * visible, isMore is true, loading is false and no pull-to-refresh is running. The listener sets
 * loading itself, so one end of list gives one call.
 */
package com.lorvono.ydapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout around an ExpandableListView that also asks for the next page when the list
 * is scrolled to its end, while there is more to load and no load is running.
 */
public class ExpandableRefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoadMore();
    }

    public ExpandableListView listView;
    public OnLoadListener loadListener;
    /**
     * Starts false, so nothing loads until setIsMore(true).
     */
    public boolean isMore;
    public boolean loading;

    public ExpandableRefreshLayout(Context context) {
        super(context);
    }

    public ExpandableRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }

    /**
     * The caller must set this back to false when a page has arrived, or no further page is ever
     * requested.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setView(ExpandableListView listView) {
        this.listView = listView;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With 20 rows, the first visible at 12 and 8 visible: 12 + 8 >= 20, so it fires.
                // totalItemCount > 0 keeps an empty list from firing.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && isMore && !loading && !isRefreshing() && loadListener != null) {
                    // Set before the callback, so the further onScroll calls while the list stays
                    // at its end do not request the same page again.
                    loading = true;
                    loadListener.onLoadMore();
                }
            }
        });
    }
}
