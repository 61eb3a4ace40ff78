/*
 * Lets a long press start a drag, then moves the pressed item through the grid as the finger
 * passes over other cells. The long-click listener records the start cell in dragPosition.
 * onTouchEvent then swaps items through the adapter each time the finger enters a new free cell,
 * and ends the drag on lift or cancel.
 */
package com.lorvono.ydapp.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;

import adapter.ModuleGridAdapter;

/**
 * 可拖动排序的模块格子: 长按一格后拖动, 经过的格子与它换位; 位置不大于longNoPosition的固定格子不能拖动也不能被换走
 */
public class DragGrid extends OtherGridView {

    // 最后一个不可拖动格子的位置
    public int longNoPosition = -1;
    // 正在拖动的格子位置, -1表示没有拖动
    public int dragPosition = AdapterView.INVALID_POSITION;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener((parent, view, position, id) -> {
            // Returning false leaves the long press unconsumed, so fixed cells never start a drag;
            // for example, with longNoPosition 1, cells 0 and 1 are fixed.
            if (position <= longNoPosition) {
                return false;
            }
            dragPosition = position;
            return true;
        });
    }

    public void setLongNoPosition(int longNoPosition) {
        this.longNoPosition = longNoPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != AdapterView.INVALID_POSITION) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // A swap needs a ModuleGridAdapter. With any other adapter the move is still
                    // consumed, but nothing changes.
                    if (position != AdapterView.INVALID_POSITION && position > longNoPosition && position != dragPosition
                            && getAdapter() instanceof ModuleGridAdapter) {
                        ((ModuleGridAdapter<?>) getAdapter()).exchange(dragPosition, position);
                        // Tracks the moved item: after cells 3 and 5 are swapped the dragged item
                        // sits at 5, so the next swap starts from 5.
                        dragPosition = position;
                    }
                    // Moves are consumed during a drag, so the GridView does not scroll or select
                    // while an item is dragged.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragPosition = AdapterView.INVALID_POSITION;
                    return true;
                default:
                    break;
            }
        }
        // With no drag active, or for any other action, the GridView's normal touch handling
        // applies.
        return super.onTouchEvent(ev);
    }
}
