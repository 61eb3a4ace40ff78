/*
 * Abstract base for a non-cancelable dialog built from the dialog_lock_share layout, with one
 * action button and a close icon. onCreate inflates the layout, then initViews looks up and
 * recolors the views, then bindListeners sends both clicks to this class's onClick. onClick
 * dispatches by view id to the subclass's onAction or onClose. setButtonText writes to
 * actionButton, so it only works after onCreate has run.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.R;

public abstract class BaseActionDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public RelativeLayout layout;
    public Button actionButton;
    public ImageView closeButton;

    public BaseActionDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public final void initViews() {
        layout = findViewById(R.id.relativeLayout);
        actionButton = findViewById(R.id.content);
        closeButton = findViewById(R.id.close);

        // The casts require both backgrounds to be GradientDrawable shapes. A stroke width of 0
        // removes the outline before the fill color is set.
        GradientDrawable dialogDrawable = (GradientDrawable) layout.getBackground();
        dialogDrawable.setStroke(0, 0);
        dialogDrawable.setColor(ContextCompat.getColor(context, R.color.white));

        GradientDrawable buttonDrawable = (GradientDrawable) actionButton.getBackground();
        buttonDrawable.setStroke(0, 0);
        buttonDrawable.setColor(ContextCompat.getColor(context, R.color.color_e31b18));
    }

    public void setButtonText(String action) {
        actionButton.setText(action);

        // Rebuilds the text as a spannable and recolors only the fourth character, which is the
        // range 3 to 4 with the end excluded. For "Share now" only the 'r' is recolored. Text
        // shorter than four characters makes setSpan throw.
        SpannableStringBuilder builder = new SpannableStringBuilder(actionButton.getText().toString());
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f8e81c)),
                3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionButton.setText(builder);
    }

    public final void bindListeners() {
        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lock_share);
        setCancelable(false);

        // Views must be looked up before listeners are bound, because bindListeners dereferences
        // the fields that initViews fills.
        initViews();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            onClose();
        } else if (id == R.id.content) {
            onAction();
        }
    }

    public abstract void onAction();

    public abstract void onClose();
}
