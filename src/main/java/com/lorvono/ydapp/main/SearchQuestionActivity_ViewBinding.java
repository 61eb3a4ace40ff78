/*
 * Connects the views of a SearchQuestionActivity to its fields and clears them again, following
 * butterknife's Unbinder contract. The one-argument constructor uses the window's decor view as
 * the root and passes it to the two-argument constructor. That constructor finds each required
 * view by id under the root and casts it to the field's type, including the NoScrollListView
 * history list. unbind can run only once: it drops the stored activity, then nulls every view
 * field, so those fields must not be used afterwards.
 */
package com.lorvono.ydapp.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.NoScrollListView;

public class SearchQuestionActivity_ViewBinding implements Unbinder {
    public SearchQuestionActivity activity;

    @UiThread
    public SearchQuestionActivity_ViewBinding(SearchQuestionActivity activity) {
        // The decor view holds the whole content hierarchy, so every id below can be found from
        // it.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SearchQuestionActivity_ViewBinding(SearchQuestionActivity activity, View view) {
        // The activity is kept so that unbind can later null the same fields it fills here.
        this.activity = activity;
        activity.leftLayout = Utils.findRequiredViewAsType(view, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        activity.editText = Utils.findRequiredViewAsType(view, R.id.edit_text, "field 'editText'", EditText.class);
        activity.closeLayout = Utils.findRequiredViewAsType(view, R.id.close_layout, "field 'closeLayout'", LinearLayout.class);
        activity.searchLayout = Utils.findRequiredViewAsType(view, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
        activity.searchText = Utils.findRequiredViewAsType(view, R.id.search_text, "field 'searchText'", TextView.class);
        activity.listView = Utils.findRequiredViewAsType(view, R.id.listView, "field 'listView'", ListView.class);
        activity.searchList = Utils.findRequiredViewAsType(view, R.id.searchList, "field 'searchList'", NoScrollListView.class);
        activity.clearText = Utils.findRequiredViewAsType(view, R.id.clear_text, "field 'clearText'", TextView.class);
        activity.searchRecordLayout = Utils.findRequiredViewAsType(view, R.id.search_record_layout, "field 'searchRecordLayout'", LinearLayout.class);
        activity.contentLayout = Utils.findRequiredViewAsType(view, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchQuestionActivity activity = this.activity;
        // A null reference means unbind already ran, so a second call fails loudly instead of
        // silently doing nothing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the view fields, so any later unbind call hits the check above.
        this.activity = null;
        activity.leftLayout = null;
        activity.editText = null;
        activity.closeLayout = null;
        activity.searchLayout = null;
        activity.searchText = null;
        activity.listView = null;
        activity.searchList = null;
        activity.clearText = null;
        activity.searchRecordLayout = null;
        activity.contentLayout = null;
    }
}
