/*
 * Builds a dialog with a title, an optional message and up to two text buttons from the inflated
 * dialog_unified layout. Callers set the nested Builder's fields through its chained setters, then
 * call create(). create() inflates the layout, writes the collected text, colours and click
 * handlers into it, and returns the dialog. The Builder keeps the inflated root in contentView, so
 * getMessageView works only after create has run. A button whose text was never set is hidden.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvono.module_base.R;

/**
 * 统一对话框，带标题、内容、取消按钮和确认按钮
 */
public class UnifiedDialog extends Dialog {

    public UnifiedDialog(Context context) {
        super(context);
    }

    /**
     * create() uses this overload with the MyDialog style.
     */
    public UnifiedDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        public Context context;
        public String title;
        public String message;
        public String positiveText, negativeText;
        /**
         * hideButtons removes only the negative button and the separator line; the positive button
         * still shows whenever positiveText is set.
         */
        public boolean negativeHighlight, positiveHighlight, hideButtons;
        /**
         * Null until create() inflates the layout; each later create() call replaces it with the
         * new dialog's root view.
         */
        public View contentView;
        public DialogInterface.OnClickListener positiveListener, negativeListener;

        /**
         * Leaves hideButtons false, so both buttons can show.
         */
        public Builder(Context context, boolean positiveHighlight, boolean negativeHighlight) {
            this.context = context;
            this.negativeHighlight = negativeHighlight;
            this.positiveHighlight = positiveHighlight;
        }

        public Builder(Context context, boolean hideButtons, boolean positiveHighlight, boolean negativeHighlight) {
            this.context = context;
            this.negativeHighlight = negativeHighlight;
            this.positiveHighlight = positiveHighlight;
            this.hideButtons = hideButtons;
        }

        /**
         * Looks up the message TextView in the layout from the most recent create(); before
         * create() contentView is null and this throws a NullPointerException.
         */
        public TextView getMessageView() {
            return (TextView) contentView.findViewById(R.id.content);
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // Context.getText returns a CharSequence, so the cast succeeds only for plain string
            // resources; styled text comes back as a Spanned rather than a String.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public View customView;

        public Builder setCustomView(View v) {
            customView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public UnifiedDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final UnifiedDialog dialog = new UnifiedDialog(context, R.style.MyDialog);
            dialog.setCancelable(true);
            // The inflation is done inside the call so that contentView holds the new root before
            // the findViewById lookups below run against it.
            dialog.addContentView(
                    contentView = inflater.inflate(
                            R.layout.dialog_unified, null),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            TextView titleView = (TextView) contentView.findViewById(R.id.title);
            titleView.setText(title);
            TextView positive_button = ((TextView) contentView.findViewById(R.id.attributeOne));
            View line = contentView.findViewById(R.id.view);
            TextView negative_button = ((TextView) contentView.findViewById(R.id.attributeTwo));
            if (hideButtons) {
                line.setVisibility(View.GONE);
                negative_button.setVisibility(View.GONE);
            }
            // Without positiveHighlight the positive button keeps the layout's colour, but the
            // negative button is always recoloured: color_main when highlighted, else color_96.
            // For example, Builder(ctx, true, false) gives a color_main positive button and a
            // color_96 negative button.
            if (positiveHighlight) {
                positive_button.setTextColor(context.getResources().getColor(R.color.color_main));
            }
            if (negativeHighlight) {
                negative_button.setTextColor(context.getResources().getColor(R.color.color_main));
            } else {
                negative_button.setTextColor(context.getResources().getColor(R.color.color_96));
            }
            // set the confirm button
            if (positiveText != null) {
                positive_button.setText(positiveText);
                // With text but no listener the button shows and does nothing on tap. A click
                // never dismisses the dialog by itself, so a listener that should close it must
                // call dismiss on the dialog it receives.
                if (positiveListener != null) {
                    positive_button.setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                positive_button.setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                negative_button.setText(negativeText);
                if (negativeListener != null) {
                    negative_button.setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // Missing negative text hides only the button; the separator line stays visible
                // unless hideButtons is set.
                negative_button.setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) contentView.findViewById(R.id.content)).setText(message);
            }
            dialog.setContentView(contentView);

            return dialog;
        }

    }
}
