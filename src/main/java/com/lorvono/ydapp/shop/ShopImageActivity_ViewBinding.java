/*
 * Binds the pager and title views of ShopImageActivity and clears them again. Lookups search the
 * decor view unless another root is passed, and they fail naming the field when a view is missing
 * or of another type.
 */
package com.lorvono.ydapp.shop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.PhotoViewPager;

public class ShopImageActivity_ViewBinding implements Unbinder {
    private ShopImageActivity activity;

    @UiThread
    public ShopImageActivity_ViewBinding(ShopImageActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ShopImageActivity_ViewBinding(ShopImageActivity activity, View view) {
        this.activity = activity;
        activity.photoViewPager = Utils.findRequiredViewAsType(view, R.id.photo_viewPager, "field 'photoViewPager'", PhotoViewPager.class);
        activity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopImageActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first marks the binding as released, so a second unbind throws
        // above.
        this.activity = null;
        activity.photoViewPager = null;
        activity.title = null;
    }
}
