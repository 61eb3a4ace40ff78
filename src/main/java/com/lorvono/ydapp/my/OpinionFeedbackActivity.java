/*
 * Lets the user type feedback, shows a live character count and sends the text to the server,
 * closing the screen on success. The title bar's right button starts the submission, which is
 * refused with a toast while the text is empty. The request runs on an IO thread, delivers results
 * on the main thread and is disposed when the activity is destroyed. A progress dialog is shown
 * when the observer starts and dismissed in onComplete.
 */
package com.lorvono.ydapp.my;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.ydapp.R;

import java.util.HashMap;
import java.util.Map;

import com.uber.autodispose.AutoDispose;

import api2.ApiObserver;
import api2.LoggingApiClient;

//意见反馈
public class OpinionFeedbackActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_image)
    public ImageView rightImage;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.editText)
    public EditText editText;
    @BindView(R.id.inputNumber)
    public TextView inputNumber;
    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_opinion_feedback;
    }


    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.opinion_feedback));
        rightLayout.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setBackgroundResource(R.mipmap.community_write);

        // The cast requires the layout to give relativeLayout a GradientDrawable background; any
        // other drawable throws ClassCastException. A stroke width of 0 removes the border, and
        // the fill becomes color_f9.
        GradientDrawable drawable = (GradientDrawable) relativeLayout.getBackground();
        drawable.setStroke(0, 0);
        drawable.setColor(ContextCompat.getColor(this, R.color.color_f9));
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        // The activity is its own TextWatcher; of its three callbacks, only afterTextChanged does
        // anything.
        editText.addTextChangedListener(this); //监听字符变化
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.left_layout) {
            finishPage();
        } else if (id == R.id.right_layout) {
            // Only an empty string is refused; text made only of spaces still passes this check
            // and is sent.
            if (TextUtils.isEmpty(editText.getText().toString())) {
                showToast("请输入反馈的内容");
                return;
            }
            submitFeedback();
        }
    }

    //提交反馈
    public final void submitFeedback() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("content", editText.getText().toString());
        params.put("keyword", appType);
        LoggingApiClient.getApiService().addFeedback(params)
                .compose(RxScheduler.Obs_io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(String message) {
                        OpinionFeedbackActivity.this.showToast(message);
                    }

                    @Override
                    public void onSuccess(String code, String message) {
                        try {
                            OpinionFeedbackActivity.this.showToast(message);
                            OpinionFeedbackActivity.this.finishPage();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onStart() {
                        // Runs when the subscription starts, before any response, so the dialog
                        // covers the whole request.
                        super.onStart();
                        OpinionFeedbackActivity.this.showProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        OpinionFeedbackActivity.this.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count is String.length, which counts UTF-16 units, so a character outside the basic
        // plane, such as many emoji, counts as 2.
        inputNumber.setText(s.toString().length() + "");
    }

}
