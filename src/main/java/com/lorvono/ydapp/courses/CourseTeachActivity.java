/*
 * Lists downloadable course materials passed in by the launching intent and lets the user have a
 * chosen file emailed to them. initView reads the "teachList" extra and, when it is non-empty,
 * binds it to the list with this activity as the click listener. A click stores the item's path
 * and name in teachPng and teachName, and opens the email dialog only when the path is non-empty.
 * The dialog checks the typed address and calls sendEmail, which posts the address, path and name
 * to the mail endpoint and closes the dialog on success.
 */
package com.lorvono.ydapp.courses;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.CourseTeachEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.adapter.CourseTeachAdapter;

import app.util.PhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;

import dialogs.TeachingDialog;

import api2.ApiObserver;
import api2.LoggingApiClient;

import com.uber.autodispose.AutoDispose;

public class CourseTeachActivity extends BaseActivity {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Created lazily on the first showEmailDialog call and reused afterwards, so each later open
     * shows the same dialog instance.
     */
    public TeachingDialog emailDialog;

    /**
     * Overwritten on every item click and read only when the dialog's send button is pressed, so
     * the email always carries the most recently clicked item, not the one that first created the
     * dialog.
     */
    public String teachPng;

    public String teachName;
    public ArrayList<CourseTeachEntity> teachList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_teach;
    }

    @Override
    public void initView() {

        title.setText("资料下载");

        // Null when the extra is absent; the check below then leaves the list without an adapter.
        teachList = getIntent().getParcelableArrayListExtra("teachList");

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(true, false, 20, ContextCompat.getColor(this, R.color.color_f8)));

        // With a null or empty list, no adapter or click listener is set, so the screen stays
        // empty and onItemClick never fires.
        if (teachList != null && teachList.size() > 0) {
            CourseTeachAdapter teachAdapter = new CourseTeachAdapter(this, teachList);
            recyclerView.setAdapter(teachAdapter);
            teachAdapter.setOnItemClickListener(this);
        }

    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemClick(adapter, view, position);
        CourseTeachEntity teachEntity = (CourseTeachEntity) adapter.getItem(position);
        teachPng = teachEntity.getTeachPng();
        teachName = teachEntity.getName();
        // Items with an empty path do nothing when clicked; no dialog is opened.
        if (!TextUtils.isEmpty(teachPng)){
            showEmailDialog();
        }
    }

    public void showEmailDialog() {

        if (emailDialog == null) {

            emailDialog = new TeachingDialog(this) {

                @Override
                public void onAttributeTwoClick(String email) {
                    // Empty input and addresses rejected by PhoneUtils.isEmail each get their own
                    // toast and send no request; only an address that passes reaches sendEmail.
                    if (TextUtils.isEmpty(email)) {
                        showToast("请输入邮箱地址");
                    } else if (PhoneUtils.isEmail(email)) {
                        sendEmail(email, teachPng, teachName);
                    } else {
                        showToast("请输入正确的邮箱");
                    }
                }

                @Override
                public void onAttributeOneClick() {
                    // Cancel only hides the dialog; the instance stays in emailDialog and is shown
                    // again on the next click.
                    emailDialog.cancel();
                }
            };
        }

        emailDialog.show();

    }

    public void sendEmail(String mailTo, String filePath, String fileName) {
        // The keys are the request field names the sendMail call receives.
        Map<String, Object> params = new HashMap<>();
        params.put("mailTo", mailTo);
        params.put("filePath", filePath);
        params.put("fileName", fileName);

        // AutoDispose ends the subscription at ON_DESTROY, so a reply arriving after the activity
        // is destroyed does not reach the callbacks below.
        LoggingApiClient.getApiService().sendMail(params)
                .compose(RxScheduler.Obs_io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog opened here is dismissed in onComplete.
                        showProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("获取数据失败");
                    }

                    @Override
                    public void onFailure(String message) {
                        // Shows the server's failure message exactly as received.
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        try {
                            showToast(message);
                            // sendEmail is public, so it can run without the dialog ever having
                            // been created; the null check covers that case.
                            if (emailDialog != null) {
                                emailDialog.cancel();
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }


}
