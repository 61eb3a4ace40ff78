/*
 * Binds twelve required views of the leaderboard activity to its public fields by id and sets each
 * of them back to null on unbind. The one-argument constructor searches the activity window's
 * decor view, so the layout must already be inflated. The target reference is the only state:
 * unbind clears it first and throws if it is already gone, so each binding can be undone only
 * once.
 */
package com.lorvono.module_exam.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorvono.library_widget.MySwipeRefreshLayout;
import com.lorvono.module_exam.R;

public class UserRankActivity_ViewBinding implements Unbinder {
  public UserRankActivity target;

  @UiThread
  public UserRankActivity_ViewBinding(UserRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRankActivity_ViewBinding(UserRankActivity target, View source) {
    // The target is stored before the lookups so that unbind can later reach the same activity.
    this.target = target;

    // Each lookup fails with the quoted field name when the id is missing or the view has another
    // type, so a mismatched layout stops the binding here.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The avatar needs a SimpleDraweeView, because showUserInfo sets it from a URI rather than
    // from a drawable.
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", SimpleDraweeView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.rankingText = Utils.findRequiredViewAsType(source, R.id.ranking_text, "field 'rankingText'", TextView.class);
    target.zongNumber = Utils.findRequiredViewAsType(source, R.id.zong_number, "field 'zongNumber'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRankActivity target = this.target;
    // Calling unbind twice throws, so a double teardown shows up instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set above is nulled here, so a view added to the constructor also needs a
    // matching line in this method.
    target.leftLayout = null;
    target.title = null;
    target.rightImage = null;
    target.rightLayout = null;
    target.refreshLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.headImage = null;
    target.content = null;
    target.rankingText = null;
    target.zongNumber = null;
    target.appBarLayout = null;
  }
}
