/*
 * Binds the main nurse screen's views to fields of its activity. These include the title bar, the
 * tab host, the avatar and notice images, the prompt and sign-in panels, and several tab labels
 * with their indicator views. The one-argument constructor searches the window's decor view, and
 * the two-argument constructor looks up every id, requiring each view to exist and have the stated
 * type. unbind detaches the target and then nulls every field assigned in the constructor. A
 * second call throws instead.
 */
package com.lorvono.ydapp.nurse.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;
import androidx.fragment.app.FragmentTabHost;

/**
 * 护士主Activity
 */
public class NurseMainActivity_ViewBinding implements Unbinder {
    public NurseMainActivity target;

    @UiThread
    public NurseMainActivity_ViewBinding(NurseMainActivity target) {
        // The content view must already be set, because every id is searched under the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NurseMainActivity_ViewBinding(NurseMainActivity target, View source) {
        this.target = target;

        // Each lookup throws at once if the id is missing or has another widget type, so a layout
        // change shows up when the screen opens and not on first use.
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
        target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The tab host is found by the framework id android.R.id.tabhost, not an app id, so the
        // layout must declare it under that id.
        target.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", FragmentTabHost.class);
        target.headMainImage = Utils.findRequiredViewAsType(source, R.id.head_main_image, "field 'headMainImage'", SimpleDraweeView.class);
        target.redSpot = Utils.findRequiredViewAsType(source, R.id.red_spot, "field 'redSpot'", ImageView.class);
        // headMainImage and draweeView are both SimpleDraweeView, so their layout views must be
        // Fresco drawee views, or the type check fails.
        target.draweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'draweeView'", SimpleDraweeView.class);
        target.closeImage = Utils.findRequiredViewAsType(source, R.id.close_image, "field 'closeImage'", ImageView.class);
        target.promptLayout = Utils.findRequiredViewAsType(source, R.id.prompt_layout, "field 'promptLayout'", RelativeLayout.class);
        target.informationText = Utils.findRequiredViewAsType(source, R.id.information_text, "field 'informationText'", TextView.class);
        target.communityText = Utils.findRequiredViewAsType(source, R.id.community_text, "field 'communityText'", TextView.class);
        target.candidateLayout = Utils.findRequiredViewAsType(source, R.id.candidate_layout, "field 'candidateLayout'", LinearLayout.class);
        // candidateView is looked up without a type, so any View subclass in the layout satisfies
        // it.
        target.candidateView = Utils.findRequiredView(source, R.id.candidate_view, "field 'candidateView'");
        target.questionTitleLayout = Utils.findRequiredViewAsType(source, R.id.question_title_layout, "field 'questionTitleLayout'", LinearLayout.class);
        // Like candidateView, this indicator is bound as a plain View, with only its presence
        // checked.
        target.questionTitleView = Utils.findRequiredView(source, R.id.question_title_view, "field 'questionTitleView'");
        target.zhentiText = Utils.findRequiredViewAsType(source, R.id.zhenti_text, "field 'zhentiText'", TextView.class);
        target.tikuText = Utils.findRequiredViewAsType(source, R.id.tiku_text, "field 'tikuText'", TextView.class);
        target.zhuanxiangText = Utils.findRequiredViewAsType(source, R.id.zhuanxiang_text, "field 'zhuanxiangText'", TextView.class);
        target.signContent = Utils.findRequiredViewAsType(source, R.id.sign_content, "field 'signContent'", TextView.class);
        target.signCloseLayout = Utils.findRequiredViewAsType(source, R.id.sign_close_layout, "field 'signCloseLayout'", LinearLayout.class);
        target.signLayout = Utils.findRequiredViewAsType(source, R.id.sign_layout, "field 'signLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NurseMainActivity target = this.target;
        // A null target means the bindings were already cleared, and the exception makes the
        // double teardown visible.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Detaching the target before the fields are nulled means that any overlapping second
        // unbind fails at the check above.
        this.target = null;
        // Each field set in the constructor is nulled here, so adding a binding above needs a
        // matching line here, or the activity keeps a view reference after teardown.
        target.titleLayout = null;
        target.leftLayout = null;
        target.leftImage = null;
        target.leftText = null;
        target.title = null;
        target.tabhost = null;
        target.headMainImage = null;
        target.redSpot = null;
        target.draweeView = null;
        target.closeImage = null;
        target.promptLayout = null;
        target.informationText = null;
        target.communityText = null;
        target.candidateLayout = null;
        target.candidateView = null;
        target.questionTitleLayout = null;
        target.questionTitleView = null;
        target.zhentiText = null;
        target.tikuText = null;
        target.zhuanxiangText = null;
        target.signContent = null;
        target.signCloseLayout = null;
        target.signLayout = null;
    }
}
