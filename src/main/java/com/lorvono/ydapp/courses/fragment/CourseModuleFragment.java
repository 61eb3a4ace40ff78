/*
 * Hosts a two-page ViewPager under a pill-style header in which courseText stands for page 0 and
 * studentCourseText for page 1, plus a myCourseText shortcut that is shown only on page 0. Tab
 * clicks and page swipes both go through selectTab, so the header styling always follows the page
 * the pager ends up on. initView registers the fragment with EventBus and onDestroy unregisters
 * it; a changeMyCourseEntity event jumps to page 1 and refreshes the injected MyCourseFragment.
 * onResume re-reads the user id and sends the pager back to page 0 whenever no user id is present.
 */
package com.lorvono.ydapp.courses.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.baijiayun.download.DownloadManager;
import com.lorvono.module_base.base.BaseFragment;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.MyCourseActivity;
import com.lorvono.ydapp.courses.adapter.CourseModuleFragmentAdapter;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.MainActivity;

import app.util.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseModuleFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    @BindView(com.github.nukc.stateview.R.id.linearLayout)
    public LinearLayout linearLayout;
    @BindView(R.id.course_text)
    public TextView courseText;
    @BindView(R.id.my_course_text)
    public TextView myCourseText;
    @BindView(R.id.student_course_text)
    public TextView studentCourseText;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    /**
     * Set in onAttach by casting the context, so attaching this fragment to any activity other
     * than MainActivity throws a ClassCastException.
     */
    public MainActivity mainActivity;
    /**
     * Supplied from outside through setMyCourseFragment and null until then; setRefresh skips the
     * refresh while it is null.
     */
    public MyCourseFragment myCourseFragment;

    public void setMyCourseFragment(MyCourseFragment myCourseFragment) {
        this.myCourseFragment = myCourseFragment;
    }

    /**
     * Passes the play request to the hosting activity with 0 as its first argument; it does
     * nothing if the fragment was never attached.
     */
    public void playVideo(PlayVerifyEntity verifyEntity, CourseEntity courseEntity, DownloadManager downloadManager) {

        if (mainActivity != null) {
            mainActivity.handlePlayVerify(0, verifyEntity, courseEntity, downloadManager);
        }
    }

    /**
     * Only positions 0 and 1 restyle the header, and any other value leaves it unchanged. Position
     * 0 highlights courseText and shows myCourseText; position 1 highlights studentCourseText and
     * hides myCourseText. It reads colors through getContext(), so it must run while the fragment
     * is attached.
     */
    public void selectTab(int position) {

        switch (position) {
            case 0:
                courseText.setBackgroundResource(R.drawable.rectangle_white_radius20_bg);
                studentCourseText.setBackgroundColor(Color.TRANSPARENT);

                courseText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_main));
                courseText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                studentCourseText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4b));
                studentCourseText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                myCourseText.setVisibility(View.VISIBLE);
                break;
            case 1:
                studentCourseText.setBackgroundResource(R.drawable.rectangle_white_radius20_bg);
                courseText.setBackgroundColor(Color.TRANSPARENT);

                studentCourseText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_main));
                studentCourseText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                courseText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4b));
                courseText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                myCourseText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_module, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public void initView() {
        // Registration is paired with unregister in onDestroy; EventBus rejects a second register
        // of the same subscriber, so initView must run only once per instance.
        EventBus.getDefault().register(this);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());

        // Pushes the header down by the status bar height so it is laid out below the status bar
        // rather than under it.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();
        marginLayoutParams.topMargin = statusBarHeight;
        relativeLayout.setLayoutParams(marginLayoutParams);

        // Assumes the layout gives linearLayout a shape background; any other drawable type makes
        // this cast fail. The fill is recolored and the stroke is removed at zero width.
        GradientDrawable gradientDrawable = (GradientDrawable) linearLayout.getBackground();
        gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.color_eeeff1));
        gradientDrawable.setStroke(0, Color.TRANSPARENT);
        linearLayout.setBackground(gradientDrawable);

        // Uses the child fragment manager so that the pager's page fragments belong to this
        // fragment rather than to the activity.
        CourseModuleFragmentAdapter courseModuleFragmentAdapter = new CourseModuleFragmentAdapter(getChildFragmentManager(), 1);
        viewPager.setAdapter(courseModuleFragmentAdapter);

    }

    @Override
    public void initListener() {
        // All three header views and the pager report back to this fragment, which makes onClick
        // and onPageSelected the only places where tabs change.
        courseText.setOnClickListener(this);
        studentCourseText.setOnClickListener(this);
        myCourseText.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.course_text:
                // The guard avoids redundant work when the tab is already current; setCurrentItem
                // then fires onPageSelected, which calls selectTab a second time with the same
                // position.
                if (viewPager.getCurrentItem() != 0) {
                    selectTab(0);
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.my_course_text:
                // userId is refreshed in onResume, so an empty value at this point means no user
                // is logged in and the login screen opens instead of the course list.
                if (TextUtils.isEmpty(userId)) {
                    startActivity3(LoginActivity.class);
                } else {
                    startActivity3(MyCourseActivity.class);
                }
                break;
            case R.id.student_course_text:
                if (viewPager.getCurrentItem() != 1) {
                    selectTab(1);
                    viewPager.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.changeMyCourseEntity changeMyCourse) {
        // Moving to page 1 restyles the header through onPageSelected, so this handler does not
        // call selectTab itself.
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1);
        }

        // The refresh is delivered only if a MyCourseFragment has been handed in, because nothing
        // else links this fragment to that page.
        if (myCourseFragment != null)
            myCourseFragment.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The user id is reloaded on every resume so that a logout made elsewhere is noticed;
        // without a user, the pager is forced back to page 0.
        userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            if (viewPager.getCurrentItem() != 0)
                viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the header in step with swipes as well as with the taps handled in onClick.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
