/*
 * Binds the fragment's six view fields by looking each id up in the root view, and releases them
 * again on unbind. findRequiredViewAsType requires every view to be present with the expected
 * type. unbind nulls the fragment's fields and the stored fragment, so a second call throws
 * IllegalStateException.
 */
package com.lorvono.ydapp.my.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.nukc.stateview.R;

public class DownloadVideoExpandListFragment_ViewBinding implements Unbinder {

    public DownloadVideoExpandListFragment fragment;

    @UiThread
    public DownloadVideoExpandListFragment_ViewBinding(DownloadVideoExpandListFragment fragment, View source) {
        this.fragment = fragment;
        // This R is the StateView library's R from the imports, matching the linearLayout
        // annotation. The other lookups use the app's R by its full name.
        fragment.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        fragment.expandableListView = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
        fragment.allSelect = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.all_select, "field 'allSelect'", TextView.class);
        fragment.selectNumber = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.select_number, "field 'selectNumber'", TextView.class);
        fragment.deleteLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.delete_layout, "field 'deleteLayout'", LinearLayout.class);
        fragment.bottomLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadVideoExpandListFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The stored fragment is cleared before its fields, so a repeated unbind fails at the null
        // check.
        this.fragment = null;

        fragment.linearLayout = null;
        fragment.expandableListView = null;
        fragment.allSelect = null;
        fragment.selectNumber = null;
        fragment.deleteLayout = null;
        fragment.bottomLayout = null;
    }
}
