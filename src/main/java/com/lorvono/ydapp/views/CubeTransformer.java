package com.lorvono.ydapp.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages turn like the faces of a cube, each rotated about its edge next to the other page.
 */
public class CubeTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages more than one width away lose their rotation, so a reused page does not keep an
        // old angle.
        if (position < -1 || position > 1) {
            page.setRotationY(0);
            return;
        }
        // The pivot is the edge facing the other page: the right edge for the page leaving to the
        // left, the left edge for the one coming in.
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() * 0.5f);
        // Position −1..1 maps to −90°..90°.
        page.setRotationY(90f * position);
    }
}
