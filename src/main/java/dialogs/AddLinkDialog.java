/*
 * Bottom-anchored, full-width dialog that collects a link name and address and passes both to a
 * registered listener. onCreate wires up the views, show schedules focusing of the name field, and
 * the confirm button validates input before notifying the listener, clearing both fields and
 * cancelling. The constructor's context must be an Activity, because the delayed focus step posts
 * back through its UI thread.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lorvono.ydapp.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加链接弹窗
 */
public class AddLinkDialog extends Dialog {


    public EditText titleEdit;
    public EditText linkEdit;
    public Button cancelButton;
    public Button confirmButton;
    public Context context;
    public Activity activity;
    public OnAddLinkListener listener;
    public String link;
    public String title;

    public AddLinkDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        // Throws ClassCastException when the context is not an Activity; the cast is needed for
        // runOnUiThread in show.
        this.activity = (Activity) context;
    }

    /**
     * 开启输入
     */
    public void focusEditText() {
        // titleEdit is only assigned in onCreate, so before the dialog has been created this does
        // nothing.
        if (titleEdit != null) {
            titleEdit.setFocusable(true);
            titleEdit.setFocusableInTouchMode(true);
            titleEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager)
                    titleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(titleEdit, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_circle_link);
        // Back presses and taps outside do not close the dialog; only the two buttons do.
        setCancelable(false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        titleEdit = (EditText) findViewById(R.id.title_edit);
        linkEdit = (EditText) findViewById(R.id.link_edit);
        cancelButton = (Button) findViewById(R.id.cButton);
        confirmButton = (Button) findViewById(R.id.qButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked before the address, so when both are empty only the name
                // prompt appears.
                if (TextUtils.isEmpty(titleEdit.getText())) {
                    Toast.makeText(context, "请输入链接名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(linkEdit.getText())) {
                    Toast.makeText(context, "请输入链接地址", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Without a listener, the confirm tap leaves the text in place and the dialog
                    // open.
                    if (listener != null) {
                        listener.onAddLink(titleEdit.getText().toString(), linkEdit.getText().toString());
                        titleEdit.setText("");
                        linkEdit.setText("");
                        cancel();

                    }
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // TimerTask runs on the timer's own thread, so focusing the field and opening the keyboard
        // are posted back to the UI thread, 300 ms after show.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        focusEditText();
                    }
                });
            }
        }, 300);

    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Only stores the string; as a String overload it is chosen over Dialog.setTitle(CharSequence)
     * for String arguments, so the window title is not set.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 添加回调
     */
    public void setAddLinkListener(OnAddLinkListener listener) {
        this.listener = listener;
    }

    public interface OnAddLinkListener {
        void onAddLink(String title, String link);
    }
}
