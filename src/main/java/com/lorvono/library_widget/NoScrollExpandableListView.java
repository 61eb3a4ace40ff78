/*
 * An ExpandableListView measured at its full content height, so it never scrolls by itself.
 */
package com.lorvono.library_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * A ExpandableListView that is as tall as all its rows, for use inside a scrolling parent.
 */
public class NoScrollExpandableListView extends ExpandableListView {

    public NoScrollExpandableListView(Context context) {
        super(context);
    }

    public NoScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its size in 30 bits, so MAX_VALUE >> 2 is the largest size it can
        // carry. With AT_MOST the list measures every row and takes their total height, whatever
        // height the parent allows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
