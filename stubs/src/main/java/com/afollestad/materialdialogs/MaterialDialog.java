// Stand-in for material-dialogs' MaterialDialog (com.afollestad.material-dialogs:core 0.9.x, built on the support library, which cannot run beside androidx): only the members this app calls.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message dialog with a title, content and a positive and negative button, shown as a platform
 * AlertDialog; each button calls its callback and closes the dialog.
 */
public class MaterialDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /**
     * Unlike the library's MaterialDialog, which is itself a Dialog, this stub only wraps a
     * platform AlertDialog and exposes none of the Dialog methods.
     */
    private final AlertDialog dialog;

    MaterialDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog[] shown = new MaterialDialog[1];
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, (d, which) -> {
                    if (onPositive != null) {
                        onPositive.onClick(shown[0], DialogAction.POSITIVE);
                    }
                });
            }
            // No neutral button can be set in this stub, so a callback never receives
            // DialogAction.NEUTRAL.
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, (d, which) -> {
                    if (onNegative != null) {
                        onNegative.onClick(shown[0], DialogAction.NEGATIVE);
                    }
                });
            }
            shown[0] = new MaterialDialog(builder.show());
            return shown[0];
        }
    }
}
