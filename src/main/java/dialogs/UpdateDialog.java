/*
 * A non-cancelable progress dialog from dialog_update_sql with a title, a content text, a progress
 * bar and a close icon. The title, content, progress and close-visibility setters act only after
 * onCreate has looked up the views. Calls made before that are dropped, not stored. Tapping the
 * content text calls the optional RetryListener, and tapping the close icon cancels the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.R;

public class UpdateDialog extends Dialog {
    public Context context;
    public RelativeLayout layout;
    public TextView titleView;
    public TextView contentView;
    public ProgressBar progressBar;
    public ImageView closeImage;
    public RetryListener listener;

    public interface RetryListener {
        void onRetry();
    }

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);

        this.context = context;
    }

    public final void initViews() {
        layout = findViewById(R.id.relativeLayout);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        progressBar = findViewById(R.id.progressBar);
        closeImage = findViewById(R.id.close_image);

        // The cast requires the container background to be a GradientDrawable. Its outline is
        // removed and its fill set to the white color resource.
        GradientDrawable sqlDrawable = (GradientDrawable) layout.getBackground();
        sqlDrawable.setStroke(0, 0);
        sqlDrawable.setColor(ContextCompat.getColor(context, R.color.white));

        contentView.setOnClickListener(this::onRetryClick);
        closeImage.setOnClickListener(this::onCloseClick);
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setProgress(int progress) {
        if (null != progressBar) {
            // The value goes straight to ProgressBar, which clamps it to the bar's range.
            progressBar.setProgress(progress);
        }
    }

    public void setTitle(String title) {
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    public void setRetryOnclickListener(RetryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_sql);
        setCancelable(false);

        initViews();
    }

    private void onRetryClick(View v) {
        if (listener != null) {
            listener.onRetry();
        }
    }

    public void setCloseVisible(boolean show) {
        if (null != closeImage) {
            if (show) {
                closeImage.setVisibility(View.VISIBLE);
            } else {
                // GONE, unlike INVISIBLE, also frees the icon's space in the layout.
                closeImage.setVisibility(View.GONE);
            }
        }
    }

    private void onCloseClick(View v) {
        // setCancelable(false) only blocks back-press and outside taps, not this direct call.
        // cancel() notifies any cancel listener and then dismisses the dialog.
        cancel();
    }
}
