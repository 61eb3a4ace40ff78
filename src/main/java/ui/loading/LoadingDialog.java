/*
 * Non-cancelable loading dialog showing an animated image and a message; showLoading starts the
 * frame animation and shows the dialog, and dismissLoading stops the animation and dismisses it.
 */
package ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvono.library_widget.R;

public class LoadingDialog extends Dialog {

    public ImageView loadingImage;
    public TextView titleText;
    public AnimationDrawable animation;

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.my_progress_dialog);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The view is built in the constructor, so setMessage works before the dialog is first
        // shown.
        initView();
    }


    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.loading_dialog, null);
        loadingImage = (ImageView) view.findViewById(R.id.imageView);
        titleText = (TextView) view.findViewById(R.id.name);
        setContentView(view);
        setCancelable(false);
    }

    public void showLoading() {
        if (animation == null) {
            // Fetched once and then reused; the image's drawable in the layout must be an
            // AnimationDrawable for this cast to succeed.
            animation = (AnimationDrawable) loadingImage.getDrawable();
        }
        // The animation is started before the dialog is shown, and again on every call.
        animation.start();
        show();
    }

    public void dismissLoading() {
        // The animation is stopped only once showLoading has run, because
        // animation is assigned only there.
        if (animation != null) {
            animation.stop();
        }
        dismiss();
    }

    public void setMessage(String msg) {
        titleText.setText(msg);
    }
}
