/*
 * Looks up every view the goods details screen uses and writes each one straight into the matching
 * field of a GoodsDetailsActivity, then clears all of those fields again when unbind is called.
 * Views are found by id under one root view, so the layout must already be inflated into that root
 * before either constructor runs. The target field ties the two phases together: it is set once on
 * construction and set to null by the first unbind, so a second unbind throws.
 */
package com.lorvono.ydapp.course;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerMediaController;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPlayErrorView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPreviewView;

public class GoodsDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Activity whose fields are filled; null means the bindings have already been cleared, which
     * unbind checks before doing anything else.
     */
    public GoodsDetailsActivity target;

    @UiThread
    public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view has to
        // be set before this constructor is called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target, View source) {
        // Kept so unbind can later reach the same activity and null out the fields filled here.
        this.target = target;

        // Each lookup throws if no view with the id exists under source or if it is not of the
        // given class; the quoted field name goes into that error message, so one missing id in
        // the layout stops the whole binding.
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.courseImage = Utils.findRequiredViewAsType(source, R.id.courseImage, "field 'courseImage'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tabRecyclerView = Utils.findRequiredViewAsType(source, R.id.tabRecyclerView, "field 'tabRecyclerView'", RecyclerView.class);
        // Only lineView is taken as a plain View, so any view type with this id is accepted.
        target.lineView = Utils.findRequiredView(source, R.id.lineView, "field 'lineView'");
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.limitSell = Utils.findRequiredViewAsType(source, R.id.limitSell, "field 'limitSell'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        // moneyImage and bottomMoneyImage are looked up as TextView, so the views with these ids
        // in the layout must be TextViews or subclasses of it.
        target.moneyImage = Utils.findRequiredViewAsType(source, R.id.money_image, "field 'moneyImage'", TextView.class);
        target.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", TextView.class);
        target.bottomMoneyImage = Utils.findRequiredViewAsType(source, R.id.bottom_money_image, "field 'bottomMoneyImage'", TextView.class);
        target.sellContent = Utils.findRequiredViewAsType(source, R.id.sell_content, "field 'sellContent'", TextView.class);
        target.buyButton = Utils.findRequiredViewAsType(source, R.id.buyButton, "field 'buyButton'", Button.class);
        target.serviceLayout = Utils.findRequiredViewAsType(source, R.id.service_layout, "field 'serviceLayout'", LinearLayout.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
        // The player views are custom types; the layout must declare these ids with exactly these
        // classes or subclasses of them, or binding fails here.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.polyv_video_view, "field 'videoView'", PolyvVideoView.class);
        target.mediaController = Utils.findRequiredViewAsType(source, R.id.polyv_player_media_controller, "field 'mediaController'", PolyvPlayerMediaController.class);
        target.firstStartView = Utils.findRequiredViewAsType(source, R.id.polyv_player_first_start_view, "field 'firstStartView'", PolyvPlayerPreviewView.class);
        target.playErrorView = Utils.findRequiredViewAsType(source, R.id.polyv_player_play_error_view, "field 'playErrorView'", PolyvPlayerPlayErrorView.class);
        target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local before clearing the field so the activity's view fields can still be
        // reached below.
        GoodsDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later unbind call hits the exception above.
        this.target = null;

        // After this block every bound field is null, so code in the activity that touches these
        // views after unbind gets a NullPointerException.
        target.topLayout = null;
        target.leftLayout = null;
        target.title = null;
        target.rightImage = null;
        target.rightLayout = null;
        target.collapsingToolbar = null;
        target.courseImage = null;
        target.viewPager = null;
        target.recyclerView = null;
        target.tabRecyclerView = null;
        target.lineView = null;
        target.tabLayout = null;
        target.bottomLayout = null;
        target.name = null;
        target.content = null;
        target.limitSell = null;
        target.money = null;
        target.moneyImage = null;
        target.priceText = null;
        target.bottomMoneyImage = null;
        target.sellContent = null;
        target.buyButton = null;
        target.serviceLayout = null;
        target.loadingProgress = null;
        target.videoView = null;
        target.mediaController = null;
        target.firstStartView = null;
        target.playErrorView = null;
        target.viewLayout = null;
    }
}
