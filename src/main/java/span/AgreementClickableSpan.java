package span;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.register.AgreementActivity;

/**
 * The agreement link inside a sentence: drawn in the accent colour, it opens the agreement screen when tapped.
 */
public class AgreementClickableSpan extends ClickableSpan {

    /**
     * startActivity is called on this context without FLAG_ACTIVITY_NEW_TASK, so it should be an
     * Activity.
     */
    private final Context context;

    /** Which agreement the caller links (0 or 1); there is one agreement screen for both. */
    private final int type;

    public AgreementClickableSpan(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The Intent carries no extras, so type never reaches the agreement screen.
        context.startActivity(new Intent(context, AgreementActivity.class));
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // The link keeps the accent colour but drops the underline that ClickableSpan draws by
        // default.
        ds.setUnderlineText(false);
    }
}
