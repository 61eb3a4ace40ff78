/*
 * Abstract base for a non-cancelable dialog with a text field and two action labels; subclasses
 * supply what each label does. onCreate inflates the layout and calls initView, which styles the
 * first label and routes all three clickable views to onClick.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.R;

public abstract class TeachingDialog extends Dialog implements View.OnClickListener {

    public TextView attributeOne;//文字按钮1
    public TextView attributeTwo;//文字按钮2
    public EditText editText;//输入框
    public Context context;
    public LinearLayout closeLayout;


    public TeachingDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public final void initView() {
        attributeOne = (TextView) findViewById(R.id.attributeOne);
        attributeTwo = (TextView) findViewById(R.id.attributeTwo);
        editText = (EditText) findViewById(R.id.editText);
        closeLayout = (LinearLayout) findViewById(R.id.close_layout);
        // The first label gets a white fill and a 2 px main-colour border; its background must be
        // a GradientDrawable.
        GradientDrawable background = (GradientDrawable) attributeOne.getBackground();
        background.setColor(ContextCompat.getColor(context, R.color.white));
        background.setStroke(2, ContextCompat.getColor(context, R.color.color_main));
        //点击方法
        closeLayout.setOnClickListener(this);
        attributeOne.setOnClickListener(this);
        attributeTwo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close area only empties the input and does not dismiss the dialog. Because
        // setCancelable(false) blocks the back button, subclasses must close the dialog
        // themselves, for example from one of the callbacks.
        switch (v.getId()) {
            case R.id.close_layout:
                //清空输入
                editText.setText("");
                break;
            case R.id.attributeOne:
                //按钮1
                onAttributeOneClick();
                break;
            case R.id.attributeTwo:
                //按钮2
                onAttributeTwoClick(editText.getText().toString());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_teaching);
        setCancelable(false);
        initView();
    }

    /**
     * 按钮1的点击事件
     */
    public abstract void onAttributeOneClick();

    /**
     * 按钮2的点击事件
     *
     * @param text 输入内容
     */
    public abstract void onAttributeTwoClick(String text);
}
