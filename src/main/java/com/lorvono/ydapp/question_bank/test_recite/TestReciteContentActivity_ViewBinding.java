/*
 * Looks up the activity's header, counter, pager and action views by id, stores them in the
 * activity's fields, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the search root, so it must run after the activity's content view is set;
 * the two-argument form searches whatever view it is given. Each lookup goes through Butterknife's
 * required-view helper, which fails when an id is missing or the view has a different type, and
 * names the field in its message.
 */
package com.lorvono.ydapp.question_bank.test_recite;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TestReciteContentActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value here marks the bindings as already cleared.
     */
    public TestReciteContentActivity target;

    @UiThread
    public TestReciteContentActivity_ViewBinding(TestReciteContentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestReciteContentActivity_ViewBinding(TestReciteContentActivity target, View source) {
        this.target = target;

        target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", TextView.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.currentNumber = Utils.findRequiredViewAsType(source, R.id.currentNumber, "field 'currentNumber'", TextView.class);
        target.zongNumber = Utils.findRequiredViewAsType(source, R.id.zongNumber, "field 'zongNumber'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.catalogLayout = Utils.findRequiredViewAsType(source, R.id.catalog_layout, "field 'catalogLayout'", LinearLayout.class);
        target.topCollectLayout = Utils.findRequiredViewAsType(source, R.id.top_collect_layout, "field 'topCollectLayout'", LinearLayout.class);
        target.visibleImage = Utils.findRequiredViewAsType(source, R.id.visible_image, "field 'visibleImage'", ImageView.class);
        target.collectImage = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collectImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestReciteContentActivity target = this.target;
        // Reading the target and then nulling the reference before touching any fields makes a
        // second unbind throw here rather than repeat the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each view reference means the activity no longer holds views from its layout
        // once bindings are cleared.
        target.leftText = null;
        target.leftLayout = null;
        target.title = null;
        target.name = null;
        target.currentNumber = null;
        target.zongNumber = null;
        target.viewPager = null;
        target.catalogLayout = null;
        target.topCollectLayout = null;
        target.visibleImage = null;
        target.collectImage = null;
    }
}
