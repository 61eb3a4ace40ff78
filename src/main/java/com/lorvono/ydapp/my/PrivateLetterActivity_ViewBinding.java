/*
 * Finds the five views of the private-message screen in a root view and assigns them to the
 * activity's fields, and on unbind sets them back to null. The one-argument constructor searches
 * from the window's decor view. A second unbind throws, because the cleared activity reference
 * marks the binding as released.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.module_base.R;

public class PrivateLetterActivity_ViewBinding implements Unbinder {
    public PrivateLetterActivity boundActivity;

    @UiThread
    public PrivateLetterActivity_ViewBinding(PrivateLetterActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PrivateLetterActivity_ViewBinding(PrivateLetterActivity activity, View view) {
        this.boundActivity = activity;
        // Ids come from two R classes, the base module's for the back button and title and the
        // app's for the rest, matching the activity's field annotations; a missing or mistyped
        // view throws here.
        activity.backImageButton = Utils.findRequiredViewAsType(view, R.id.backImageButton, "field 'backImageButton'", ImageButton.class);
        activity.titleText = Utils.findRequiredViewAsType(view, R.id.titleText, "field 'titleText'", TextView.class);
        activity.listView = Utils.findRequiredViewAsType(view, com.lorvono.ydapp.R.id.listView, "field 'listView'", ListView.class);
        activity.commentEdit = Utils.findRequiredViewAsType(view, com.lorvono.ydapp.R.id.comment_edit, "field 'commentEdit'", EditText.class);
        activity.send = Utils.findRequiredViewAsType(view, com.lorvono.ydapp.R.id.send, "field 'send'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivateLetterActivity activity = this.boundActivity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first, so any later unbind sees null and throws.
            this.boundActivity = null;
            activity.backImageButton = null;
            activity.titleText = null;
            activity.listView = null;
            activity.commentEdit = null;
            activity.send = null;
        }
    }
}
