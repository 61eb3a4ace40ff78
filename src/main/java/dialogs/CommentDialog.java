/*
 * A comment-entry dialog from dialog_course_comment with cancel and publish buttons, anchored to
 * the bottom at full width. The content, hint and publish label may be set before or after
 * onCreate: each setter stores the value and also updates the view if it already exists. onCreate
 * then applies any non-empty stored value. show positions the window and, after a 100 ms timer,
 * opens the soft keyboard on the UI thread. Button clicks go to the CommentClickListener, and
 * publish passes the current text of the edit field.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lorvono.ydapp.R;

import java.util.Timer;
import java.util.TimerTask;

public class CommentDialog extends Dialog {
    public Button cancelButton;
    public Button publishButton;
    public EditText editText;
    public Context context;
    public Activity activity;
    public String content;
    public String hint;
    public String publishText;
    public CommentClickListener listener;

    public CommentDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);

        this.context = context;
        // The context must be an Activity or this cast fails. The activity is needed later to post
        // the keyboard call back to the UI thread.
        this.activity = (Activity) context;
    }

    public void hideKeyboard() {
        if (editText != null) {
            // Making the field non-focusable, as well as clearing focus, stops it from taking
            // focus again and reopening the keyboard. showKeyboard turns focusability back on.
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.clearFocus();

            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
        }
    }

    public void setContent(String content) {
        this.content = content;
        if (editText != null) {
            editText.setText(content);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setPublishText(String publishText) {
        this.publishText = publishText;
        if (publishButton != null) {
            publishButton.setText(publishText);
        }
    }

    public void showKeyboard() {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();

            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0); //显示键盘
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_course_comment);
        setCancelable(false);

        editText = findViewById(R.id.edit_text);
        cancelButton = findViewById(R.id.cancel);
        publishButton = findViewById(R.id.publish);
        // Null or empty stored values are skipped, so the layout's own text, hint and label stay
        // in place.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        if (!TextUtils.isEmpty(publishText)) {
            publishButton.setText(publishText);
        }

        cancelButton.setOnClickListener(this::onCancelClick);
        publishButton.setOnClickListener(this::onPublishClick);
    }

    @Override
    public void show() {
        super.show();

        // The window attributes are edited after super.show() and then reapplied. Zero decor
        // padding lets the full-width content reach the window edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        // 先弹开窗口，再弹开键盘
        Timer timer = new Timer();
        // A Timer runs its task on a background thread, so the keyboard call is posted to the UI
        // thread. The 100 ms delay gives the window time to appear before showSoftInput is called.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                });
            }
        }, 100);
    }

    private void onCancelClick(View v) {
        // Both click handlers call the listener without a null check, so setCommentClickListener
        // must be called before the dialog is shown. Neither handler dismisses the dialog; that is
        // left to the listener.
        listener.onCancel();
    }

    private void onPublishClick(View v) {
        listener.onPublish(editText.getText().toString());
    }

    public interface CommentClickListener {
        void onPublish(String content);

        void onCancel();
    }

    public void setCommentClickListener(CommentClickListener listener) {
        this.listener = listener;
    }
}
