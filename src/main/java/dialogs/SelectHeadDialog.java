/*
 * Shows a full-width sheet anchored to the bottom of the screen, offering two picture sources and
 * a cancel button. The two source buttons only notify the HeadSelectListener and leave the dialog
 * open. Cancel closes the dialog without notifying anyone. setHeadSelectListener can be called at
 * any time, and clicks made while no listener is set do nothing.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.R;

public class SelectHeadDialog extends Dialog implements View.OnClickListener {

    public Context context;

    public Button photoButton;

    public Button pictureButton;

    public Button cancelButton;

    public LinearLayout buttonLayout;

    public HeadSelectListener listener;


    public SelectHeadDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Neither source branch closes the dialog, so the listener must dismiss it if needed.
        switch (v.getId()) {
            case R.id.photo:
                if (listener != null) {
                    listener.onPhotoSelected();
                }
                break;
            case R.id.picture:
                if (listener != null) {
                    listener.onPictureSelected();
                }
                break;
            case R.id.cancel:
                cancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_head);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);// 设置显示的位置
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Only the width is forced to MATCH_PARENT; the height keeps the window's default, so the
        // sheet spans the screen width at the bottom.
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);// 设置生效
        buttonLayout = findViewById(com.github.nukc.stateview.R.id.linearLayout);
        photoButton = findViewById(R.id.photo);
        pictureButton = findViewById(R.id.picture);
        cancelButton = findViewById(R.id.cancel);
        // Both backgrounds are cast to GradientDrawable, so the layout must give these views shape
        // drawables, or the cast throws ClassCastException. At runtime the strokes are removed and
        // both fills are set to white, overriding the colors defined in the layout.
        GradientDrawable gradientDrawable = (GradientDrawable) buttonLayout.getBackground();
        gradientDrawable.setStroke(0, 0);
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.white));
        GradientDrawable cancel = (GradientDrawable) cancelButton.getBackground();
        cancel.setStroke(0, 0);
        cancel.setColor(ContextCompat.getColor(context, R.color.white));
        photoButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setHeadSelectListener(HeadSelectListener listener) {
        this.listener = listener;
    }

    public interface HeadSelectListener {
        void onPhotoSelected();

        void onPictureSelected();
    }
}
