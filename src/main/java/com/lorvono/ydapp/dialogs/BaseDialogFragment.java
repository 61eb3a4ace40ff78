/*
 * Base for dialog fragments that show a subclass-chosen layout in a window docked at the bottom of
 * the screen, as wide as the screen, with a transparent background, which neither the back key nor
 * a touch outside dismisses. onAttach keeps the context and onCreate applies the dialog theme.
 * onCreateView then sets up the dialog window, inflates and binds the layout with ButterKnife, and
 * onDestroyView releases that binding. Subclasses only supply getLayoutId.
 */
package com.lorvono.ydapp.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.easefun.polyv.thirdpart.blankj.utilcode.util.ScreenUtils;
import com.lorvono.ydapp.R;

/**
 * Function:dialog 基类
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onAttach, so it is null until the fragment is first attached.
     */
    public Context context;
    /**
     * Set in onCreateView; rootView and unbinder are both replaced each time the view is
     * recreated.
     */
    public View rootView;
    public Unbinder unbinder;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before DialogFragment builds its dialog, or the theme
        // would not apply to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_recordDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content view is set, which
        // DialogFragment does only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Swallows the back key so it cannot close the dialog; returning true marks the event as
        // handled.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // true:表示消费掉了改事件，自己处理 false:表示交给父类去处理
                    return true;
                } else {
                    // Every other key goes on to normal handling.
                    return false;
                }
            }
        });

        // attachToRoot is false because DialogFragment places the returned view into the dialog
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        //改变dialog显示的位置，这里设置为屏幕底部泊靠。
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (null != params) {
                params.gravity = Gravity.BOTTOM;
                // Screen width in pixels.
                params.width = ScreenUtils.getScreenWidth();

                // The height follows the layout while the width spans the full screen.
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
            // Removes the default window background so only what the layout draws itself is
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Binding needs the inflated rootView; the returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views bound in onCreateView; the generated unbinder throws if it is called a
        // second time.
        unbinder.unbind();
    }

    /**
     * Layout resource inflated as the dialog's content in onCreateView.
     */
    public abstract int getLayoutId();
}
