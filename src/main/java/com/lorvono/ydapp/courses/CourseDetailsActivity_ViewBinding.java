/*
 * Connects CourseDetailsActivity's view fields to views found by id, and clears them again on
 * unbind, in the same way as the calendar binding. The constructor fills the top bar, the
 * collapsing app bar, a pager with a tab list, the price and buy area, the Polyv video player
 * parts and a countdown area. Every lookup is required, so the layout must contain each id with a
 * compatible type or construction throws. unbind clears the fields in the same order.
 */
package com.lorvono.ydapp.courses;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerMediaController;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPlayErrorView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPreviewView;
import com.lorvono.ydapp.polyvsdk.view.PolyvLoadingLayout;

public class CourseDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards marks the bindings as cleared.
     */
    public CourseDetailsActivity target;

    @UiThread
    public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target) {
        // Searches ids across the whole window through the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target, View source) {
        // Each field is assigned once here, so the activity can read these views only after this
        // constructor has run.
        this.target = target;

        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", RelativeLayout.class);
        target.shareText = Utils.findRequiredViewAsType(source, R.id.share_text, "field 'shareText'", TextView.class);
        // Looked up without a type check and assigned as a plain View; it still throws if the id
        // is absent.
        target.shareView = Utils.findRequiredView(source, R.id.share_view, "field 'shareView'");
        // This id and the one for appbarLayout come from com.lorvono.module_exam.R rather than the
        // app's R, so the layout must use that module's ids for these two views.
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, com.lorvono.module_exam.R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.appbarLayout = Utils.findRequiredViewAsType(source, com.lorvono.module_exam.R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
        target.courseImage = Utils.findRequiredViewAsType(source, R.id.course_image, "field 'courseImage'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabRecyclerView = Utils.findRequiredViewAsType(source, R.id.tab_recycler_view, "field 'tabRecyclerView'", RecyclerView.class);
        target.bookDetailsText = Utils.findRequiredViewAsType(source, R.id.book_details_text, "field 'bookDetailsText'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", CardView.class);
        target.declinePriceText = Utils.findRequiredViewAsType(source, R.id.decline_price_text, "field 'declinePriceText'", TextView.class);
        // The field names name, content and money are used as they stand; they are bound to
        // TextViews with those same ids.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.labelRecyclerView = Utils.findRequiredViewAsType(source, R.id.label_recycler_view, "field 'labelRecyclerView'", RecyclerView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        target.zongMoneyText = Utils.findRequiredViewAsType(source, R.id.zong_money_text, "field 'zongMoneyText'", TextView.class);
        target.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", TextView.class);
        target.zongPriceText = Utils.findRequiredViewAsType(source, R.id.zong_price_text, "field 'zongPriceText'", TextView.class);
        target.discountsPriceText = Utils.findRequiredViewAsType(source, R.id.discounts_price_text, "field 'discountsPriceText'", TextView.class);
        target.buyButton = Utils.findRequiredViewAsType(source, R.id.buy_button, "field 'buyButton'", TextView.class);
        target.serviceImage = Utils.findRequiredViewAsType(source, R.id.service_image, "field 'serviceImage'", ImageView.class);
        // These five player views (loading layout, video view, media controller, first-start view
        // and play-error view) are also required, so a layout without the player cannot be bound.
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", PolyvLoadingLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.polyv_video_view, "field 'videoView'", PolyvVideoView.class);
        target.mediaController = Utils.findRequiredViewAsType(source, R.id.polyv_player_media_controller, "field 'mediaController'", PolyvPlayerMediaController.class);
        target.firstStartView = Utils.findRequiredViewAsType(source, R.id.polyv_player_first_start_view, "field 'firstStartView'", PolyvPlayerPreviewView.class);
        target.playErrorView = Utils.findRequiredViewAsType(source, R.id.polyv_player_play_error_view, "field 'playErrorView'", PolyvPlayerPlayErrorView.class);
        target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", RelativeLayout.class);
        target.countDownText = Utils.findRequiredViewAsType(source, R.id.count_down_text, "field 'countDownText'", TextView.class);
        target.countDownLayout = Utils.findRequiredViewAsType(source, R.id.count_down_layout, "field 'countDownLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseDetailsActivity target = this.target;
        // Prevents a second unbind, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set by the constructor is nulled here, so the activity keeps no references
        // to views after unbind; any later access to them through the activity sees null.
        target.topLayout = null;
        target.leftLayout = null;
        target.rightLayout = null;
        target.shareText = null;
        target.shareView = null;
        target.collapsingToolbar = null;
        target.appbarLayout = null;
        target.courseImage = null;
        target.viewPager = null;
        target.tabRecyclerView = null;
        target.bookDetailsText = null;
        target.bottomLayout = null;
        target.declinePriceText = null;
        target.name = null;
        target.labelRecyclerView = null;
        target.content = null;
        target.money = null;
        target.zongMoneyText = null;
        target.priceText = null;
        target.zongPriceText = null;
        target.discountsPriceText = null;
        target.buyButton = null;
        target.serviceImage = null;
        target.loadingLayout = null;
        target.videoView = null;
        target.mediaController = null;
        target.firstStartView = null;
        target.playErrorView = null;
        target.viewLayout = null;
        target.countDownText = null;
        target.countDownLayout = null;
    }
}
