/*
 * Item decoration in two steps. getItemOffsets works out each item's gaps from its adapter
 * position and the item count. When a colour was given, onDraw fills exactly those gaps by asking
 * getItemOffsets again for each visible child. Every constructor ends in the six-argument one,
 * which sets every field except padding.
 */
package com.lorvono.library_widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView spacing: a gap of {@code space} px between items along the list (vertical lists
 * below, horizontal lists to the right of an item), optionally also before the first and after the
 * last item, painted in {@code color} (0 = nothing painted). For layouts other than
 * LinearLayoutManager (flexbox, grid) each item gets {@code space} to its right and {@code padding}
 * below it.
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

    public boolean includeFirst;
    public int firstSpace;
    public int space;
    public boolean includeLast;
    public int lastSpace;
    public int padding;
    /**
     * paint is null when color is 0, and that is what turns painting off.
     */
    public Paint paint;

    public LinearDividerDecoration(int space) {
        this(space, 0);
    }

    public LinearDividerDecoration(int space, int color) {
        this(false, false, space, color);
    }

    public LinearDividerDecoration(boolean includeFirst, int space) {
        this(includeFirst, false, space, 0);
    }

    public LinearDividerDecoration(boolean includeFirst, boolean includeLast, int space, int color) {
        this(includeFirst, includeFirst ? space : 0, space, includeLast, includeLast ? space : 0, color);
    }

    public LinearDividerDecoration(boolean includeFirst, boolean includeLast, int space, int padding, int color, int lastSpace) {
        // lastSpace replaces the end gap only when it is positive; 0 or less falls back to space.
        // padding is set afterwards because the delegated constructor leaves it at 0.
        this(includeFirst, includeFirst ? space : 0, space, includeLast, includeLast ? (lastSpace > 0 ? lastSpace : space) : 0, color);
        this.padding = padding;
    }

    /**
     * firstSpace before the first item, space between items, lastSpace after the last one.
     */
    public LinearDividerDecoration(boolean includeFirst, int firstSpace, int space, boolean includeLast, int lastSpace, int color) {
        this.includeFirst = includeFirst;
        this.firstSpace = firstSpace;
        this.space = space;
        this.includeLast = includeLast;
        this.lastSpace = lastSpace;
        if (color != 0) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
        }
    }

    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any layout manager that is not a LinearLayoutManager counts as vertical here.
        return !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // GridLayoutManager extends LinearLayoutManager, so grids skip this branch and take the
        // linear path below.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            outRect.set(0, 0, space, padding);
            return;
        }
        int count = state.getItemCount();
        int before = position == 0 && includeFirst ? firstSpace : 0;
        // With 3 items, positions 0 and 1 get space after them, and position 2 gets lastSpace if
        // includeLast is set, else 0. Only position 0 can get a leading gap.
        int after = position < count - 1 ? space : (includeLast ? lastSpace : 0);
        if (isVertical(parent)) {
            // padding goes on the two sides across the list, not in the gaps between items.
            outRect.set(padding, before, padding, after);
        } else {
            outRect.set(before, padding, after, padding);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            // Offsets are worked out again for each child so the painted rectangles match the gaps
            // from getItemOffsets exactly.
            getItemOffsets(offsets, child, parent, state);
            if (vertical) {
                // The top rectangle has height only for the first item with includeFirst set; the
                // second rectangle fills the gap after the child. The horizontal branch does the
                // same with left and right.
                c.drawRect(child.getLeft(), child.getTop() - offsets.top, child.getRight(), child.getTop(), paint);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + offsets.bottom, paint);
            } else {
                c.drawRect(child.getLeft() - offsets.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom(), paint);
            }
        }
    }
}
