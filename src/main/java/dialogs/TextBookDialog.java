/*
 * A dialog from dialog_text_book that shows a text message and a confirm button, which calls an
 * optional OnConsultListener. setContent stores the text and updates the view once it exists.
 * bindViews, run from onCreate, applies any non-empty stored text. As a result, the content may be
 * set before or after the dialog is shown.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.R;

public class TextBookDialog extends Dialog {
    public Context context;
    public LinearLayout bindViews;
    public TextView contentView;
    public Button confirmButton;
    public String content;

    public OnConsultListener listener;

    public interface OnConsultListener {
        void onConsult();
    }

    public TextBookDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public final void bindViews() {
        bindViews = findViewById(R.id.linearLayout);
        contentView = findViewById(R.id.content);
        confirmButton = findViewById(R.id.button);

        // The casts require both backgrounds to be GradientDrawable shapes. Each loses its outline
        // and gets a fill: white for the container and color_main for the button.
        GradientDrawable sqlDrawable = (GradientDrawable) bindViews.getBackground();
        sqlDrawable.setStroke(0, 0);
        sqlDrawable.setColor(ContextCompat.getColor(context, R.color.white));

        GradientDrawable buttonDrawable = (GradientDrawable) confirmButton.getBackground();
        buttonDrawable.setStroke(0, 0);
        buttonDrawable.setColor(ContextCompat.getColor(context, R.color.color_main));

        // Null or empty stored content leaves the layout's default text in place.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    public void setContent(String content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setOnConsultListener(OnConsultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_book);
        bindViews();
    }

    /**
     * With no listener set the click does nothing. The dialog is never dismissed here.
     */
    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onConsult();
        }
    }
}
