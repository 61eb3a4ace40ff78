// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): only the members this app calls.
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Map;
import java.util.WeakHashMap;

/** Turns a down/up pair on one row of a RecyclerView into an item click (OnItemClickListener as touch listener). */
final class ItemTaps {

    private static final Map<RecyclerView, float[]> DOWN = new WeakHashMap<>();

    private ItemTaps() {
    }

    static void onTouch(OnItemClickListener listener, RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                DOWN.put(rv, new float[]{e.getX(), e.getY()});
                break;
            case MotionEvent.ACTION_UP:
                float[] down = DOWN.remove(rv);
                int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                // A tap is judged here from raw touch positions, so a move past the touch slop
                // between down and up gives no click, where the library sets a click listener on
                // each row's view.
                if (down == null || Math.abs(e.getX() - down[0]) > slop || Math.abs(e.getY() - down[1]) > slop) {
                    return;
                }
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
                    return;
                }
                BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
                int position = rv.getChildAdapterPosition(child) - adapter.getHeaderLayoutCount();
                if (position >= 0 && position < adapter.getData().size()) {
                    listener.onItemClick(adapter, child, position);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                DOWN.remove(rv);
                break;
            default:
                break;
        }
    }
}
