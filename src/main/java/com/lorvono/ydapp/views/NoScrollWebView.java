package com.lorvono.ydapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView laid out at its full content height inside a scrolling page; it never scrolls itself.
 */
public class NoScrollWebView extends WebView {

    public NoScrollWebView(Context context) {
        super(context);
    }

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll request becomes (0,0), so the content stays at its origin and only the
        // parent scrolls.
        super.scrollTo(0, 0);
    }
}
