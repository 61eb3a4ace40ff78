/*
 * Hosts the circle and experience pages in one container and switches between them from two header
 * labels, restyling the chosen label as selected. The circle page is put in place in initView,
 * while the experience page is created on first use. hideFragments caps whichever page is hidden
 * at STARTED, and the page being shown is raised to RESUMED. onAttach hands the fragment to
 * whichever known main activity hosts it, and refreshMessageState swaps the message icon for
 * unread state. The message and dynamic buttons send users with no id to login first, and search
 * opens with a type that depends on the visible page.
 */
package com.lorvono.ydapp.school.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import app.util.StatusBarUtils;

import com.lorvono.module_base.base.BaseFragment;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.MainActivity;
import com.lorvono.ydapp.main.WestMainActivity;
import com.lorvono.ydapp.nurse.main.NurseMainActivity;
import com.lorvono.ydapp.tcm_practitioner.CharterMainActivity;
import com.lorvono.ydapp.tcm_practitioner.PharmacistMainActivity;
import com.lorvono.ydapp.tcm_practitioner.TcmMainActivity;
import com.lorvono.ydapp.my.MyDynamicActivity;
import com.lorvono.ydapp.my.MyMessageActivity;
import com.lorvono.ydapp.school.SearchCircleExperienceActivity;

/**
 * 论坛--圈子-经验
 */
public class ForumFragment extends BaseFragment {
    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    @BindView(com.github.nukc.stateview.R.id.linearLayout)
    public LinearLayout linearLayout;
    @BindView(R.id.information_text)
    public TextView informationText;//经验
    @BindView(R.id.community_text)
    public TextView communityText;//圈子
    @BindView(R.id.search_image)
    public ImageButton searchImage;
    @BindView(R.id.dynamic_image)
    public ImageButton dynamicImage;
    @BindView(R.id.message_image)
    public ImageButton messageImage;

    //经验
    public ExperienceFragment experienceFragment;
    //圈子
    public CircleFragment circleFragment;

    /**
     * Set in initView; showExperienceTab and showCircleTab need initView to have run first.
     */
    public FragmentManager fragmentManager;
    /**
     * Overwritten with a fresh transaction on every tab switch.
     */
    public FragmentTransaction transaction;
    public Bundle args;

    /**
     * Picks mess_s_icon when there are unread messages and mess_icon otherwise.
     */
    public void refreshMessageState(boolean hasUnreadMsg) {
        if (getView() == null) { // left tab: its view (and messageImage) is gone until it is shown again
            return;
        }
        if (hasUnreadMsg) {
            messageImage.setImageResource(R.drawable.mess_s_icon);
        } else {
            messageImage.setImageResource(R.drawable.mess_icon);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_school, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // the older main screens host it too; each keeps it for its header's 资讯/社区
        if (context instanceof MainActivity) {
            ((MainActivity) context).setForumFragment(this);
        } else if (context instanceof WestMainActivity) {
            ((WestMainActivity) context).setForumFragment(this);
        } else if (context instanceof TcmMainActivity) {
            ((TcmMainActivity) context).setForumFragment(this);
        } else if (context instanceof NurseMainActivity) {
            ((NurseMainActivity) context).setForumFragment(this);
        } else if (context instanceof CharterMainActivity) {
            ((CharterMainActivity) context).setForumFragment(this);
        } else if (context instanceof PharmacistMainActivity) {
            ((PharmacistMainActivity) context).setForumFragment(this);
        }
    }

    @Override
    public void initView() {
        //状态栏高度
        int height = StatusBarUtils.getStatusBarHeight(getContext());
        // Pushes the header down by the status bar height; the layout params must be
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();
        linearParams.topMargin = height;
        relativeLayout.setLayoutParams(linearParams);
        //边框背景
        GradientDrawable drawable = (GradientDrawable) linearLayout.getBackground();
        //设置背景
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.color_eeeff1));
        //设置边框粗细和颜色
        drawable.setStroke(0, 0);
        // The background is cast to GradientDrawable, recoloured, given a zero-width stroke, then
        // set back.
        linearLayout.setBackground(drawable);
        // The circle page is kept across view rebuilds because the field outlives the view.
        if (circleFragment == null) {
            circleFragment = new CircleFragment();
        }
        fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The circle page is added directly on creation. The experience page is created only when
        // its tab is first chosen.
        // A view rebuilt after the experience page was shown shows and resumes the circle page again.
        transaction.replace(R.id.school_frame_layout, circleFragment).show(circleFragment);
        // A circle page hidden earlier by hideFragments is still capped at STARTED, so the cap is
        // lifted back to RESUMED; a page not yet added gets no cap.
        if (circleFragment.isAdded()) {
            transaction.setMaxLifecycle(circleFragment, Lifecycle.State.RESUMED);
        }
        transaction.commit();
        // replace took any experience page out of the container, so the field is cleared and the
        // next experience tap creates a new one.
        experienceFragment = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.message_image://消息
                // A missing user id sends the user to login instead.
                if (TextUtils.isEmpty(getUserId())) {
                    startActivity3(LoginActivity.class);
                    return;
                }
                startActivity3(MyMessageActivity.class);
                break;
            case R.id.dynamic_image://我的动态
                if (TextUtils.isEmpty(getUserId())) {
                    startActivity3(LoginActivity.class);
                    return;
                }
                startActivity3(MyDynamicActivity.class);
                break;
            case R.id.information_text://经验
                // The selected label gets a white rounded background, the main colour and bold
                // text; the other label gets no background, color_4b and normal weight.
                informationText.setBackgroundResource(R.drawable.rectangle_white_radius20_bg);
                communityText.setBackgroundColor(0);
                informationText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_main));
                informationText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                communityText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4b));
                communityText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                showExperienceTab();
                break;
            case R.id.community_text://圈子
                communityText.setBackgroundResource(R.drawable.rectangle_white_radius20_bg);
                informationText.setBackgroundColor(0);
                communityText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_main));
                communityText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                informationText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4b));
                informationText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                showCircleTab();
                break;
            case R.id.search_image://搜索
                //创建bundle对象
                args = new Bundle();
                // The search type follows the visible page: "forum" for circle, "article" for
                // experience; if neither is visible, nothing opens.
                if (circleFragment != null && circleFragment.isVisible()) {
                    args.putString("type", "forum");
                    startActivity2(SearchCircleExperienceActivity.class, args);
                } else if (experienceFragment != null && experienceFragment.isVisible()) {
                    args.putString("type", "article");
                    startActivity2(SearchCircleExperienceActivity.class, args);
                }

                break;
        }
    }


    @Override
    public void initListener() {
        informationText.setOnClickListener(this);
        communityText.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        messageImage.setOnClickListener(this);
        dynamicImage.setOnClickListener(this);
    }

    /**
     * Hides both pages, then either adds a new experience page or shows the existing one and lifts
     * its cap to RESUMED; a newly added page gets no cap.
     */
    public void showExperienceTab() {
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (experienceFragment == null) {
            experienceFragment = new ExperienceFragment();
            transaction.add(R.id.school_frame_layout, experienceFragment);
        } else {
            transaction.show(experienceFragment).setMaxLifecycle(experienceFragment, Lifecycle.State.RESUMED);
        }
        transaction.commit();
    }

    /**
     * Same steps as showExperienceTab, applied to the circle page.
     */
    public void showCircleTab() {
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (circleFragment == null) {
            circleFragment = new CircleFragment();
            transaction.add(R.id.school_frame_layout, circleFragment);
        } else {
            transaction.show(circleFragment).setMaxLifecycle(circleFragment, Lifecycle.State.RESUMED);
        }
        transaction.commit();
    }

    /**
     * Hidden pages are capped at STARTED, so they pause but keep their views.
     */
    public final void hideFragments(FragmentTransaction transaction) {
        if (experienceFragment != null) {
            transaction.hide(experienceFragment).setMaxLifecycle(experienceFragment, Lifecycle.State.STARTED);
        }
        if (circleFragment != null) {
            transaction.hide(circleFragment).setMaxLifecycle(circleFragment, Lifecycle.State.STARTED);
        }

    }

}
