/*
 * A BaseActionDialog whose button text is taken from content when the dialog is created. The
 * action forwards to onShare and the close button to onCancel, if a listener is set.
 */
package common.app.core.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import dialogs.BaseActionDialog;

/**
 * The lock-share dialog ({@link BaseActionDialog}) with its button text set before it shows: the
 * action shares, the close button cancels.
 */
public class ShareDialog extends BaseActionDialog {

    public interface OnShareClickListener {
        void onCancel();

        void onShare();
    }

    private String content;
    private OnShareClickListener listener;

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Read only in onCreate, so this must be set before the dialog is first shown.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setShareOnclickListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null content keeps BaseActionDialog's own button text.
        if (content != null) {
            setButtonText(content);
        }
    }

    @Override
    public void onAction() {
        // Without a listener a tap on either button does nothing here.
        if (listener != null) {
            listener.onShare();
        }
    }

    @Override
    public void onClose() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
