// Stand-in for Baijiayun's DrawableBuilder (com.baijiayun.liveuibase.utils.drawable, live UI SDK): a rounded, filled, stroked shape.
package com.baijiayun.liveuibase.utils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableBuilder {
    private int solidColor;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private int shape = GradientDrawable.RECTANGLE;

    public DrawableBuilder rectangle() { shape = GradientDrawable.RECTANGLE; return this; }

    public DrawableBuilder solidColor(int color) { solidColor = color; return this; }

    public DrawableBuilder cornerRadius(int radius) { cornerRadius = radius; return this; }

    public DrawableBuilder strokeWidth(int width) { strokeWidth = width; return this; }

    public DrawableBuilder strokeColor(int color) { strokeColor = color; return this; }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(solidColor);
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
