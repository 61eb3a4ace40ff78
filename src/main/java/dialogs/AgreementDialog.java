/*
 * Shows an agreement dialog that stays open on outside touches and whose text carries two
 * clickable spans. Its refuse and agree buttons are forwarded to an AgreementListener. The
 * handlers read the listener when a button is clicked, so it can be set before or after the dialog
 * is shown. Neither button closes the dialog, so the listener decides whether to dismiss it.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvono.ydapp.R;

import span.AgreementClickableSpan;

public class AgreementDialog extends Dialog {

    public Context context;

    public TextView titleText;

    public TextView noButton;

    public TextView yesButton;

    public AgreementListener listener;

    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_agreement);
        setCanceledOnTouchOutside(false);
        titleText = findViewById(org.jaltavia.R.id.content);
        noButton = findViewById(R.id.noText);
        yesButton = findViewById(R.id.yesText);
        // The builder copies the layout's text so spans can be attached. The fixed offsets below
        // need that text to be at least 43 characters long, or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(titleText.getText().toString());
        // The second constructor argument (0 here, 1 for the next span) tells the two spans apart.
        // What it selects is handled inside AgreementClickableSpan.
        AgreementClickableSpan userSpan = new AgreementClickableSpan(context, 0);
        builder.setSpan(userSpan, 36, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AgreementClickableSpan policySpan = new AgreementClickableSpan(context, 1);
        builder.setSpan(policySpan, 43, titleText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when LinkMovementMethod is set. The transparent
        // highlight hides the selection color that would otherwise flash on a tap.
        titleText.setMovementMethod(LinkMovementMethod.getInstance());
        titleText.setHighlightColor(Color.TRANSPARENT);
        titleText.setText(builder);
        noButton.setOnClickListener(view -> onNoClick(view));
        yesButton.setOnClickListener(view -> onYesClick(view));
    }

    private void onNoClick(View view) {
        if (listener != null) {
            listener.onRefused();
        }
    }

    private void onYesClick(View view) {
        if (listener != null) {
            listener.onAgreed();
        }
    }

    public void setOnAuthorizationOnclickListener(AgreementListener listener) {
        this.listener = listener;
    }

    public interface AgreementListener {
        void onAgreed();

        void onRefused();
    }
}
