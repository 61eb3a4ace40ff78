/*
 * Non-cancellable confirmation dialog with a title, a message and one submit button; subclasses
 * supply onSubmit, which runs on a submit click just before the dialog closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvono.module_exam.R;

public abstract class SubmitExamDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public TextView titleView;
    public TextView contentView;
    public TextView submitView;

    public SubmitExamDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * Must run after setContentView, since findViewById finds no views before the layout is set.
     */
    public void initViews() {
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        submitView = findViewById(R.id.submit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // onSubmit runs before dismiss, so it can still read the dialog's views.
            onSubmit();
            dismiss();
        }
    }

    public abstract void onSubmit();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_submit_exam);
        //按空白处不能取消
        setCancelable(false);
        initViews();
        bindClickListener();
    }

    public final void bindClickListener() {
        submitView.setOnClickListener(this);
    }

    /**
     * These setters use views that exist only once onCreate has run, so call them after show().
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setSubmitText(String submitText) {
        submitView.setText(submitText);
    }
}
