/*
 * Collects a correction report for one question and posts it to the feedback API. initView reads
 * the question id from the intent. A submit tap checks that at least one of the two text fields
 * has content and hands both to submitCorrection. submitCorrection sends them with the user id,
 * showing a progress dialog while the request runs, and closes the page on success.
 */
package com.lorvono.ydapp.question_exam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.ydapp.R;

import java.util.HashMap;
import java.util.Map;

import rxlife.AutoDisposeUtils;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class ErrorCorrectionActivity extends BaseActivity {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.error_one)
    public EditText errorOne;
    @BindView(R.id.error_two)
    public EditText errorTwo;
    @BindView(R.id.submit)
    public TextView submit;

    // 自定义参数
    public long questionId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_error_correction;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // Defaults to 0 when the extra is missing.
        questionId = bundle.getLong("questionId");

        title.setText("纠错");
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;

            case R.id.submit:
                String errorStr1 = errorOne.getText().toString();
                String errorStr2 = errorTwo.getText().toString();
                // Either field alone is enough; an empty one is still sent, as an empty string.
                if (TextUtils.isEmpty(errorStr1) && TextUtils.isEmpty(errorStr2)) {
                    showToast("请输入纠错内容");
                } else {
                    submitCorrection(errorStr1, errorStr2);
                }
                break;
        }
    }

    public final void submitCorrection(String errorStr1, String errorStr2) {
        // The first field is sent as contentError and the second as analyzeError.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("questionId", questionId);
        params.put("contentError", errorStr1);
        params.put("analyzeError", errorStr2);
        LoggingApiClient.getApiService()
                .addQuestionFeedback(params)
                .compose(RxScheduler.Obs_io_main())
                .as(AutoDisposeUtils.bindLifecycle(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        // The success message comes from the server; exceptions thrown while
                        // showing it or finishing are caught here and go no further.
                        try {
                            showToast(msg);
                            finishPage();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Dismisses the dialog that onStart opened.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors reaching onError show a fixed toast, while onFailure shows the
                        // message it is given.
                        showToast("失败");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }
}
