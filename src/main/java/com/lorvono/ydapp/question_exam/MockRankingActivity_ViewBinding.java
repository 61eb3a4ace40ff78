/*
 * Looks up a MockRankingActivity's views by id and stores each one in the matching field of that
 * activity, and unbind clears those fields again. Every lookup goes through ButterKnife's
 * Utils.findRequiredViewAsType, which throws while the binding is being built if a view is missing
 * or has a different class. The layout must therefore contain every id listed here. The binding
 * keeps the activity between construction and unbind, and unbind may run only once.
 */
package com.lorvono.ydapp.question_exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorvono.ydapp.R;

public class MockRankingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is then the marker that the bindings are gone.
     */
    public MockRankingActivity target;

    @UiThread
    public MockRankingActivity_ViewBinding(MockRankingActivity target) {
        // Lookups start at the window's decor view, so the content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MockRankingActivity_ViewBinding(MockRankingActivity target, View source) {
        this.target = target;

        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
        // This id comes from the module_base R class, not the app's own, so the layout must
        // include the refresh layout declared in that module's resources.
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.lorvono.module_base.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", SimpleDraweeView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.rankingText = Utils.findRequiredViewAsType(source, R.id.ranking_text, "field 'rankingText'", TextView.class);
        target.zongNumber = Utils.findRequiredViewAsType(source, R.id.zong_number, "field 'zongNumber'", TextView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MockRankingActivity target = this.target;
        // A second unbind throws here instead of quietly nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means any later unbind hits the check above.
        this.target = null;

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
