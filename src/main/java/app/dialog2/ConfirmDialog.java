/*
 * Shows a confirm dialog built from the unified dialog layout, with a title, content text, a left
 * button and a right button whose text takes the main colour. Subclasses react by overriding the
 * hooks: the left button closes the dialog and calls onLeftClick, which by default calls onCancel,
 * and the right button closes it and calls onRightClick, which by default calls onConfirm. The
 * dialog and submitText fields are set only inside show, so setSubmitText, dismiss and cancel do
 * nothing before the first show. The cancelable flag is read when show builds the dialog, so
 * setting it first is what takes effect.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvono.module_base.R;

/**
 * 确认对话框: 标题、内容、左边取消按钮和右边确认按钮; 点按钮关闭对话框后回调onCancel或onRightClick
 * (默认调用onConfirm)
 */
public class ConfirmDialog {

    /**
     * Null until show runs; each show builds a new Dialog and replaces the one held here.
     */
    public Dialog dialog;
    public TextView submitText;
    public boolean cancelable = true;

    public void show(Context context, String title, String content, String cancelText, String confirmText) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_unified, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.content)).setText(content);
        TextView cancelButton = view.findViewById(R.id.attributeTwo);
        // Kept in a field so setSubmitText can change the right button's text while the dialog is
        // open.
        submitText = view.findViewById(R.id.attributeOne);
        cancelButton.setText(cancelText);
        submitText.setText(confirmText);
        submitText.setTextColor(context.getResources().getColor(R.color.color_main));
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        // Applies the flag stored by setCancelable; when it is false, the back key and touches
        // outside do not close the dialog.
        dialog.setCancelable(cancelable);
        cancelButton.setOnClickListener(v -> {
            // The dialog is closed before the hook runs, so the hook acts on a screen with no
            // dialog on it.
            dialog.dismiss();
            onLeftClick();
        });
        submitText.setOnClickListener(v -> {
            dialog.dismiss();
            onRightClick();
        });
        dialog.show();
    }

    public void showDialog(Context context, String title, String content, String cancelText, String confirmText) {
        show(context, title, content, cancelText, confirmText);
    }

    public void showConfirm(Context context, String title, String content, String cancelText, String confirmText) {
        show(context, title, content, cancelText, confirmText);
    }

    /**
     * 为false时返回键和点击外部不关闭对话框; 在show之前设置
     */
    public void setCancelable(boolean cancelable) {
        // Stored for the next show; if a dialog already exists, it is also applied to that dialog
        // at once.
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void setSubmitText(String text) {
        if (submitText != null) {
            submitText.setText(text);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public void onLeftClick() {
        onCancel();
    }

    public void onCancel() {
    }

    public void onRightClick() {
        onConfirm();
    }

    public void onConfirm() {
    }
}
