/*
 * Binds and releases the six views that ShopDetailsActivity uses. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches any given root. Each lookup
 * finds a view by id and casts it to the field's type, and it fails with the quoted field name
 * when the view is absent or of another type. unbind nulls every bound field and the activity
 * reference.
 */
package com.lorvono.ydapp.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.ydapp.R;

/**
 * Description ：商城详情页
 */

public class ShopDetailsActivity_ViewBinding implements Unbinder {
    ShopDetailsActivity activity;

    @UiThread
    public ShopDetailsActivity_ViewBinding(ShopDetailsActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ShopDetailsActivity_ViewBinding(ShopDetailsActivity activity, View view) {
        this.activity = activity;
        activity.leftLayout = Utils.findRequiredViewAsType(view, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        activity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        activity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        activity.kefuLayout = Utils.findRequiredViewAsType(view, R.id.kefu_layout, "field 'kefuLayout'", LinearLayout.class);
        activity.lijiBuy = Utils.findRequiredViewAsType(view, R.id.liji_buy, "field 'lijiBuy'", TextView.class);
        activity.consultImage = Utils.findRequiredViewAsType(view, R.id.consultImage, "field 'consultImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopDetailsActivity activity = this.activity;
        // A second unbind finds the reference already cleared and throws instead of doing nothing.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        activity.leftLayout = null;
        activity.tabLayout = null;
        activity.viewPager = null;
        activity.kefuLayout = null;
        activity.lijiBuy = null;
        activity.consultImage = null;
    }
}
