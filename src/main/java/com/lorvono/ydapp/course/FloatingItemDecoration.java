/*
 * Decorates a vertical RecyclerView: a divider goes above each ordinary item and an icon header
 * goes above each item whose adapter position is a key in sectionTitles. It can also pin the
 * current section's icon to the top. getItemOffsets reserves headerHeight above section starts and
 * dividerHeight above other items, and onDraw paints into that space. onDrawOver takes the first
 * visible position, walks back to its section title, draws that title's icon at the top padding,
 * and slides it up as the next section arrives. The icon is picked by matching the title against
 * two fixed names.
 */
package com.lorvono.ydapp.course;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.ydapp.R;

import java.util.HashMap;
import java.util.Map;

public class FloatingItemDecoration extends RecyclerView.ItemDecoration {

    public static final String TAG = "FloatingItemDecoration";
    /**
     * The theme attribute for the platform list divider, read only by the one-argument
     * constructor.
     */
    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public int dividerHeight;
    public int dividerWidth;
    /**
     * Gap above a section's first item; it is 0 until setHeaderHeight is called.
     */
    public int headerHeight;
    public Drawable divider;
    // 存储悬浮标题title的map
    public Map<Integer, String> sectionTitles = new HashMap<>();
    /**
     * Switches the pinned header in onDrawOver on or off; the inline section icons in onDraw are
     * drawn either way.
     */
    public boolean floatingEnabled = true;
    public Paint textPaint;
    public float textHeight;
    public float fontHeight;
    public float fontBottom;
    public Paint bitmapPaint;
    /**
     * Written from a section title in drawVertical and onDrawOver and kept between calls.
     */
    public int iconResId;
    public Context context;

    /**
     * Uses the theme's listDivider drawable, and its intrinsic width and height become the divider
     * size.
     */
    public FloatingItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        dividerHeight = divider.getIntrinsicHeight();
        dividerWidth = divider.getIntrinsicWidth();

        initPaints(context);
    }

    /**
     * The divider comes from a drawable resource, sized by its intrinsic width and height.
     */
    public FloatingItemDecoration(Context context, @DrawableRes int resId) {
        divider = ContextCompat.getDrawable(context, resId);
        dividerHeight = divider.getIntrinsicHeight();
        dividerWidth = divider.getIntrinsicWidth();

        initPaints(context);
    }

    /**
     * A plain color divider. The width and height arguments are dp, converted to pixels and
     * truncated; for example, 1.5dp at density 2 becomes 3 px.
     */
    public FloatingItemDecoration(Context context, @ColorInt int dividerColor, @Dimension float dividerWidth, @Dimension float dividerHeight) {
        divider = new ColorDrawable(dividerColor);
        this.dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth,
                context.getResources().getDisplayMetrics());
        this.dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerHeight,
                context.getResources().getDisplayMetrics());

        initPaints(context);
    }

    /**
     * Keeps the context for later resource and metric lookups, and prepares a 14sp white
     * anti-aliased text paint with cached font metrics plus an anti-aliased bitmap paint whose
     * color is set to color_main.
     */
    public final void initPaints(Context context) {
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        float fontSize = 14;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize,
                context.getResources().getDisplayMetrics()));
        textPaint.setColor(Color.WHITE);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // textHeight spans the full line box from top to bottom; fontHeight covers only ascent to
        // descent.
        textHeight = fontMetrics.bottom - fontMetrics.top;
        fontHeight = fontMetrics.descent - fontMetrics.ascent;
        fontBottom = fontMetrics.bottom;

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setColor(ContextCompat.getColor(context, R.color.color_main));
    }

    public void setHeaderHeight(@Dimension int height) {
        this.headerHeight = height;
    }

    /**
     * Copies the entries, so later changes to the caller's map are not seen. Keys are the adapter
     * positions where a section begins.
     */
    public void setSectionTitles(Map<Integer, String> sectionTitles) {
        this.sectionTitles.clear();
        this.sectionTitles.putAll(sectionTitles);
    }

    /**
     * 计算RecyclerView item的偏移量，用于绘制在item中
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 获取该Item在RecyclerView的索引
        int adapterPosition = parent.getChildViewHolder(view).getAdapterPosition();
        // 如果该索引在section的集合中，按标题高度偏移，否则按分割线高度偏移
        if (sectionTitles.containsKey(adapterPosition)) {
            // Example: with titles at 0 and 5 and headerHeight 40, items 0 and 5 get a 40 px top
            // gap and every other item gets dividerHeight.
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, dividerHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawVertical(c, parent);
    }

    /**
     * 计算并绘制section,divider分割线
     */
    public final void drawVertical(Canvas c, RecyclerView parent) {
        // Dividers span the width inside the RecyclerView's horizontal padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // 该view的index是否包含在sectionTitles集合中
            if (!sectionTitles.containsKey(params.getViewLayoutPosition())) {
                // The divider fills the gap made by getItemOffsets: it ends at the child's
                // top-margin edge and starts dividerHeight above it.
                final int top = child.getTop() - params.topMargin - dividerHeight;
                final int bottom = top + dividerHeight;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            } else {
                // A section item gets its title's icon at the left padding edge, at the top of its
                // headerHeight gap.
                String name = sectionTitles.get(params.getViewLayoutPosition());
                if ("最热评论".equals(name)) {
                    iconResId = R.drawable.lesson_com_hot;
                } else if ("最新评论".equals(name)) {
                    iconResId = R.drawable.lesson_com_new;
                }

                float textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        context.getResources().getDisplayMetrics());
                final int top = child.getTop() - params.topMargin - headerHeight;
                Bitmap head = BitmapFactory.decodeResource(context.getResources(), iconResId);
                c.drawBitmap(head, left, top, bitmapPaint);
            }
        }
    }

    /**
     * Walks back from position to the nearest section start at or before it and returns that
     * title, or null if there is none. Example: with titles at 0 and 5, position 7 returns the
     * title at 5.
     */
    public final String findSectionTitle(int position) {
        for (int i = position; i >= 0; i--) {
            if (sectionTitles.containsKey(i)) {
                return sectionTitles.get(i);
            }
        }
        return null;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (!floatingEnabled) {
            return;
        }

        // 获取当前的第一个可见的view的索引
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();

        // 没有可见的item时跳过
        if (pos == -1) {
            // No visible item, so there is nothing to pin.
            return;
        }
        String title = findSectionTitle(pos);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Records whether the canvas was saved, so restore runs only after a matching save.
        boolean flag = false;
        if (findSectionTitle(pos + 1) != null &&
                !title.equals(findSectionTitle(pos + 1))) {
            // 下一个可见View是分类的第一个
            final View child = parent.findViewHolderForAdapterPosition(pos).itemView;
            // When pos is the last item of its section and its bottom is above headerHeight, the
            // pinned icon is pushed up by the difference. Example: header 40 and child bottom at
            // 25 shift the icon up 15 px.
            if (child.getTop() + child.getMeasuredHeight() < headerHeight) {
                c.save();
                flag = true;
                c.translate(0, child.getTop() + child.getMeasuredHeight() - headerHeight);
            }
        }

        // 绘制悬浮标题图标
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // The pinned icon sits at the top padding and is drawn after the items, so it covers them.
        final int top = parent.getPaddingTop();

        if ("最热评论".equals(title)) {
            iconResId = R.drawable.lesson_com_hot;
        } else if ("最新评论".equals(title)) {
            iconResId = R.drawable.lesson_com_new;
        }
        // The bitmap is decoded from resources on every call to onDrawOver.
        Bitmap head = BitmapFactory.decodeResource(context.getResources(), iconResId);
        c.drawBitmap(head, left, top, bitmapPaint);
        float textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        if (flag) {
            c.restore();//恢复画布到之前保存的状态
        }
    }

    public void setFloatingEnabled(boolean floatingEnabled) {
        this.floatingEnabled = floatingEnabled;
    }
}
