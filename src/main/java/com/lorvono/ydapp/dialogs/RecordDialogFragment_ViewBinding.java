/*
 * Connects the record dialog's layout to fields of a RecordDialogFragment and disconnects it
 * again. The constructor finds each required view in the source view by id, casts it to the
 * field's type and stores it on the target. The send and cancel containers also get debounced
 * click listeners that pass the clicked view to target.onViewClicked. The binding keeps the target
 * and those two clickable views, so unbind can null every target field, detach both listeners and
 * mark itself cleared. A second call to unbind throws.
 */
package com.lorvono.ydapp.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.WaveView;

/**
 * Function:RecordDialogFragment 的注解管理类
 */

public class RecordDialogFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null and uses it as its "already
     * cleared" flag.
     */
    public RecordDialogFragment target;

    /**
     * Kept only so unbind can remove the click listeners set on these views.
     */
    public View viewSend;
    public View viewCancel;

    @UiThread
    public RecordDialogFragment_ViewBinding(final RecordDialogFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view has a different type; the quoted
        // text names the field in that error.
        target.tvRecording = Utils.findRequiredViewAsType(source, R.id.tv_recording
                , "field 'tvRecording'", TextView.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time
                , "field 'tvRecordTime'", TextView.class);
        target.tvStartRecording = Utils.findRequiredViewAsType(source, R.id.tv_start_recording
                , "field 'tvStartRecording'", TextView.class);
        target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view
                , "field 'waveView'", WaveView.class);
        View view;
        // Looked up as a plain View first, so the same object can be both cast into the field and
        // given a listener.
        view = Utils.findRequiredView(source, R.id.ll_send, "field 'llSend' and method 'onViewClicked'");
        target.llSend = Utils.castView(view, R.id.ll_send, "field 'llSend'"
                , LinearLayout.class);
        viewSend = view;
        // The debouncing listener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Send and cancel both route to the same handler, which receives the clicked view.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'onViewClicked'");
        target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'"
                , LinearLayout.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.imgCancel = Utils.findRequiredViewAsType(source, R.id.img_cancel
                , "field 'imgCancel'", ImageView.class);
        target.imgSend = Utils.findRequiredViewAsType(source, R.id.img_send
                , "field 'imgSend'", ImageView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel
                , "field 'tvCancel'", TextView.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send
                , "field 'tvSend'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordDialogFragment target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call hits the guard above.
        this.target = null;

        target.tvRecording = null;
        target.tvRecordTime = null;
        target.tvStartRecording = null;
        target.waveView = null;
        target.llSend = null;
        target.llCancel = null;
        target.imgCancel = null;
        target.imgSend = null;
        target.tvCancel = null;
        target.tvSend = null;
        // The listeners capture the target fragment, so removing them lets the views stop
        // referring to it.
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;

    }

}
