// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): only the members this app calls.
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * An item click: set on an adapter (setOnItemClickListener), or added to a RecyclerView as a touch
 * listener (addOnItemTouchListener), where a tap on a data row calls {@link #onItemClick}.
 */
public interface OnItemClickListener extends RecyclerView.OnItemTouchListener {

    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    @Override
    default boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        ItemTaps.onTouch(this, rv, e);
        return false;
    }

    @Override
    default void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    default void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
