/*
 * Shows the service section of a course detail screen: an expiry line plus rows for logistics, QQ
 * contact, class times and an official-account QR code, each shown only when the course data has a
 * value for it. updateViews reads the course from the host MyCourseDetailsActivity, stores
 * requestId, qqNumber, teachList and publicUrl in fields, sets each row's visibility and picks the
 * empty or content state. onClick later reads those same fields, so each row acts on whatever the
 * last updateViews stored. Refreshes that arrive while the fragment is hidden are deferred through
 * needRefresh and applied in onResume.
 */
package com.lorvono.ydapp.courses.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseLazyFragment;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.CourseTeachEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.CourseTeachActivity;
import com.lorvono.ydapp.courses.MyCourseDetailsActivity;
import com.lorvono.ydapp.my.MyExpressActivity;

import java.util.ArrayList;

import dialogs.SavePhotoDialog;

/**
 * @desc 课程详情-服务
 */
public class CourseServersFragment extends BaseLazyFragment {

    @BindView(R.id.expire_time_text)//到期时间
    public TextView expireTimeText;
    @BindView(R.id.stateView)//状态view
    public StateView stateView;
    @BindView(R.id.look_express_layout)//查看物流
    public LinearLayout lookExpressLayout;
    @BindView(R.id.qq_name)//QQ号
    public TextView qqName;
    @BindView(R.id.qq_layout)//QQ沟通
    public LinearLayout qqLayout;
    @BindView(R.id.teach_layout)//上课时间
    public LinearLayout teachLayout;
    @BindView(R.id.course_number_layout)//公众号二维码
    public LinearLayout courseNumberLayout;

    /**
     * Cached by updateViews for onClick; a row whose value is empty is hidden, so its click
     * normally cannot fire.
     */
    public String requestId;
    public String qqNumber;
    public ArrayList<CourseTeachEntity> teachList;
    public String publicUrl;
    public MyCourseDetailsActivity courseDetailsActivity;
    public Bundle bundle;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_servers, container, false);
    }

    @Override
    public void initView() {
        // onAttach runs before the view is created, so courseDetailsActivity is already set when
        // this first updateViews runs.
        bindStateView(stateView, false);
        //更新UI
        updateViews();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast makes MyCourseDetailsActivity the only usable host; attaching to any other
        // activity throws ClassCastException here.
        courseDetailsActivity = (MyCourseDetailsActivity) context;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.look_express_layout://查看物流
                // A new Bundle is built on every click and carries the requestId that updateViews
                // last saved.
                bundle = new Bundle();
                bundle.putString("requestId", requestId);
                startActivity2(MyExpressActivity.class, bundle);
                break;

            case R.id.qq_layout://QQ沟通
                // The number is copied before QQ is opened, so the copy and the toast happen even
                // when the app cannot be launched.
                if (!TextUtils.isEmpty(qqNumber)) {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    //创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("label", qqNumber);
                    //将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    showToast("复制成功");
                    //打开QQ
                    try {
                        // getLaunchIntentForPackage returns null when the package is not
                        // installed; any exception from the launch is caught, leaving just the
                        // copied number.
                        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                break;

            case R.id.teach_layout://上课时间
                // Checked again here because teachList stays null or empty when updateViews has
                // not run or the course has no sections.
                if (teachList != null && teachList.size() > 0) {
                    bundle = new Bundle();
                    // putParcelableArrayList needs an ArrayList, which is why updateViews casts
                    // the section list to ArrayList.
                    bundle.putParcelableArrayList("teachList", teachList);
                    startActivity2(CourseTeachActivity.class, bundle);
                }
                break;

            case R.id.course_number_layout://公众号二维码
                if (!TextUtils.isEmpty(publicUrl)) {
                    new SavePhotoDialog(getActivity(), publicUrl).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initListener() {
        lookExpressLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        teachLayout.setOnClickListener(this);
        courseNumberLayout.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Before the first lazy load the refresh is skipped and needRefresh is not set, so it is not
        // redrawn on a later resume from this refresh.
        if (isFirstLoad) {
            return;
        }
        // When visible, the UI is redrawn now; when hidden, needRefresh is set so onResume redraws
        // once the fragment is shown.
        if (isFragmentVisible) {
            //更新UI
            updateViews();
        } else {
            needRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before redrawing, so one deferred refresh causes exactly one
        // updateViews.
        if (needRefresh) {
            needRefresh = false;
            //更新UI
            updateViews();
        }
    }

    /**
     * 更新UI
     **/
    public final void updateViews() {
        // When the host has no course detail yet, nothing is changed: rows, fields and the state
        // view keep their previous values.
        CourseEntity courseInfo = courseDetailsActivity.getCourseDetail();
        if (courseInfo != null) {
            //是否显示空态UI
            boolean isShowEmpty = true;
            requestId = courseInfo.getRequestId();
            if (TextUtils.isEmpty(requestId)) {//查看物流
                lookExpressLayout.setVisibility(View.GONE);
            } else {
                lookExpressLayout.setVisibility(View.VISIBLE);
                // isShowEmpty starts true and each row made visible clears it, so the empty state
                // appears only when every row is hidden.
                isShowEmpty = false;
            }
            //到期时间
            int authDay = courseInfo.getAuthDay();
            String authTime = courseInfo.getAuthTime();
            // The sentence needs both values; otherwise the text is cleared rather than left over
            // from an earlier course.
            if (authDay > 0 && !TextUtils.isEmpty(authTime)) {
                String str = "本课程将于" + authTime + "到期,距离到期" + authDay + "天";
                SpannableString ss = new SpannableString(str);
                // Span offsets follow the fixed text: the five-character prefix puts authTime at 5
                // to 5+len, and the seven characters after it put authDay at len+12. For an
                // authTime of length 10 and authDay 30, the spans cover 5..15 and 22..24.
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_main)), 5, authTime.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_main)), authTime.length() + 12, authTime.length() + 12 + ("" + authDay).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                expireTimeText.setText(ss);
            } else {
                expireTimeText.setText("");
            }

            CourseEntity course = courseInfo.getCourse();
            // When course is null, the QQ and QR rows keep their previous visibility, and qqNumber
            // and publicUrl keep their old values.
            if (course != null) {
                //QQ号
                qqNumber = course.getQq();
                if (TextUtils.isEmpty(qqNumber)) {
                    qqLayout.setVisibility(View.GONE);
                } else {
                    qqLayout.setVisibility(View.VISIBLE);
                    qqName.setText(qqNumber);
                    isShowEmpty = false;
                }
                //公众号二维码
                publicUrl = course.getPublicUrl();
                if (TextUtils.isEmpty(publicUrl)) {
                    courseNumberLayout.setVisibility(View.GONE);
                } else {
                    courseNumberLayout.setVisibility(View.VISIBLE);
                    isShowEmpty = false;
                }
            }

            //课程上课时间
            teachList = (ArrayList<CourseTeachEntity>) courseInfo.getSectionTeachList();
            // The cast above requires getSectionTeachList to return an ArrayList at runtime; a
            // null list only hides the row.
            if (teachList != null && teachList.size() > 0) {
                teachLayout.setVisibility(View.VISIBLE);
                isShowEmpty = false;
            } else {
                teachLayout.setVisibility(View.GONE);
            }

            if (isShowEmpty) {
                //显示空态UI
                showEmpty();
            } else {
                //显示正常UI
                showContent();
            }

        }
    }
}
