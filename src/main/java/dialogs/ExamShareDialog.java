/*
 * A non-cancelable share prompt from dialog_exam_share, with a single content button and a close
 * icon. onCreate inflates the layout, then initViews recolors the button background and wires both
 * clicks. It then passes the stored share text back through the setter, so text set before
 * onCreate still appears. Clicks go to an optional ExamShareListener, and with none set they do
 * nothing.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.R;

public class ExamShareDialog extends Dialog {
    public Context context;
    public Button contentButton;
    public ImageView closeButton;
    public String shareText;
    public ExamShareListener listener;

    public interface ExamShareListener {
        void onShare();

        void onClose();
    }

    public ExamShareDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public final void initViews() {
        contentButton = findViewById(R.id.content);
        closeButton = findViewById(R.id.close);

        // The cast requires the button background to be a GradientDrawable. Its outline is removed
        // before the fill color is set.
        GradientDrawable buttonDrawable = (GradientDrawable) contentButton.getBackground();
        buttonDrawable.setStroke(0, 0);
        buttonDrawable.setColor(ContextCompat.getColor(context, R.color.color_e31b18));

        contentButton.setOnClickListener(this::onShareClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
        // Text is only styled when contentButton exists, so calling this before onCreate only
        // stores the text; onCreate applies it once the views exist.
        if (!TextUtils.isEmpty(shareText)) {
            if (null != contentButton) {
                // 颜色处理
                SpannableStringBuilder style = new SpannableStringBuilder(shareText);
                // Only the fourth character, the range 3 to 4 with the end excluded, gets the
                // highlight color. For "Go share" that is the 's'. Text shorter than four
                // characters makes setSpan throw.
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f8e81c)), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentButton.setText(style);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exam_share);
        setCancelable(false);

        initViews();
        // Re-running the setter applies text that was stored before the views existed. Null or
        // empty text leaves the layout's default label.
        setShareText(shareText);
    }

    private void onShareClick(View v) {
        if (listener != null) {
            listener.onShare();
        }
    }

    private void onCloseClick(View v) {
        if (listener != null) {
            listener.onClose();
        }
    }

    public void setShareOnclickListener(ExamShareListener listener) {
        this.listener = listener;
    }
}
