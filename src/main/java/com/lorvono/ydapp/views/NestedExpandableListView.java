/*
 * Expandable list that measures itself to the full height of its content so it can sit inside a
 * scrolling parent, and that can scroll to a given child in a given group.
 */
package com.lorvono.ydapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class NestedExpandableListView extends ExpandableListView {

    public NestedExpandableListView(Context context) {
        super(context);
    }

    public NestedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each earlier group adds one row for its header plus its child count if it is expanded, then
     * one row for the target group's header; for example, with group 0 expanded to 3 children and
     * group 1 collapsed, group 2 child 1 gives 1+3+1+1 = 6 plus 1, which is position 7.
     */
    public void smoothScrollToGroupChild(int groupPos, int childPos){
        int index = 0;
        for (int i = 0; i < groupPos; i++) {
            index++;
            if (isGroupExpanded(i)) {
                index += getExpandableListAdapter().getChildrenCount(i);
            }
        }
        index++;
        super.smoothScrollToPosition(index + childPos);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST limit this large lets the list measure every row instead of being limited to
        // the parent's height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // The measured full height is written back into the layout params.
        params.height = getMeasuredHeight();
    }
}
