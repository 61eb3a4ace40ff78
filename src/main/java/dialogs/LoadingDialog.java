/*
 * A non-cancelable loading dialog whose loading_dialog content is inflated in the constructor, so
 * setMessage works even before the dialog is shown. showLoading starts the image's frame animation
 * and shows the dialog. dismissLoading stops the animation and dismisses the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.ydapp.R;

/**
 * 加载框
 */
public class LoadingDialog extends Dialog {
    public View loadingView;
    public ImageView loadingImage;
    public TextView messageView;

    public AnimationDrawable animation;

    public LoadingDialog(Context context) {
        // The one-argument constructor uses the my_progress_dialog theme.
        this(context, R.style.my_progress_dialog);
    }


    public LoadingDialog(Context context, int theme) {
        super(context, theme);

        initView();
    }

    /**
     * 初始化View
     */
    public final void initView() {
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.loading_dialog, null);
        loadingImage = loadingView.findViewById(R.id.imageView);
        messageView = loadingView.findViewById(R.id.name);

        setContentView(loadingView);
        setCancelable(false);
    }

    public void showLoading() {
        if (animation == null) {
            // The cast requires the image's drawable to be an AnimationDrawable. It is fetched
            // once on the first show and reused by later calls.
            animation = (AnimationDrawable) loadingImage.getDrawable();
        }
        animation.start();
        show();
    }

    public void dismissLoading() {
        // animation is still null if showLoading was never called; there is nothing to stop then.
        if (animation != null) {
            animation.stop();
        }
        dismiss();
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
