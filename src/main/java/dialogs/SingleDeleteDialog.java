/*
 * Dialog with a single delete button whose press is forwarded to an optional listener.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.R;

/**
 * 单选删除弹窗
 */
public class SingleDeleteDialog extends Dialog {

    public OnDeleteClickListener listener;
    public Button deleteButton;
    public Context context;

    public SingleDeleteDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * Only notifies the listener; the dialog stays open, so the listener or caller must dismiss
     * it. With no listener set, the tap has no effect.
     */
    private void onDeleteClick(View view) {
        if (listener != null) {
            listener.onDelete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_delete);
        deleteButton = (Button) findViewById(R.id.delete);
        // The button background must be a GradientDrawable; it becomes a borderless white fill.
        GradientDrawable background = (GradientDrawable) deleteButton.getBackground();
        background.setStroke(0, 0);
        background.setColor(ContextCompat.getColor(context, R.color.white));
        deleteButton.setOnClickListener(this::onDeleteClick);
    }

    public void setDeleteClicListener(OnDeleteClickListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteClickListener {
        void onDelete();
    }
}
