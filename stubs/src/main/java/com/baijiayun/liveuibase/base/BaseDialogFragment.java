// Stand-in for Baijiayun's BaseDialogFragment (com.baijiayun.liveuibase.base, live UI SDK): a dialog fragment that shows
// the layout its subclass names, hands its arguments to init and lets the subclass size the window.
package com.baijiayun.liveuibase.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {
    private boolean titleBarHidden;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState, Bundle parentBundle);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(savedInstanceState, getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            setWindowParams(params);
            window.setAttributes(params);
        }
    }

    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
    }

    /** This stand-in draws no title bar of its own; it keeps that the subclass asked for none. */
    protected void hideTitleBar() {
        titleBarHidden = true;
    }

    public boolean isTitleBarHidden() {
        return titleBarHidden;
    }

    protected boolean hasWindowAnim() {
        return true;
    }
}
