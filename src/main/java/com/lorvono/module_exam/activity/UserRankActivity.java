/*
 * Shows a leaderboard for one paper: it reads the paper ids from the launching intent, puts them
 * in a shared parameter map, and sets up three tabs backed by ranking fragments in a pager. A
 * pull-to-refresh gesture is forwarded to the fragment on the current tab. The gesture is only
 * enabled while the app bar is fully expanded. Other code can pass a ranking result to
 * showUserInfo, which fills in the avatar, score, time, rank and total.
 */
package com.lorvono.module_exam.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorvono.library_widget.MySwipeRefreshLayout;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.UserRankEntity;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.adapter.UserRankFragmentAdapter;
import com.lorvono.module_exam.fragment.UserRankFragment;

import util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import api2.ApiConfig;

/**
 * 功    能：排行榜
 */
public class UserRankActivity extends BaseActivity {

    @BindView(com.lorvono.module_exam.R.id.content)
    public TextView content;
    @BindView(com.lorvono.module_exam.R.id.head_image)
    public SimpleDraweeView headImage;
    @BindView(com.lorvono.module_exam.R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(com.lorvono.module_exam.R.id.title)
    public TextView title;
    @BindView(com.lorvono.module_exam.R.id.right_image)
    public ImageView rightImage;
    @BindView(com.lorvono.module_exam.R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(com.lorvono.module_exam.R.id.refreshLayout)
    public MySwipeRefreshLayout refreshLayout;
    @BindView(com.lorvono.module_exam.R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(com.lorvono.module_exam.R.id.viewPager)
    public ViewPager viewPager;
    @BindView(com.lorvono.module_exam.R.id.appBarLayout)
    public AppBarLayout appBarLayout;
    @BindView(com.lorvono.module_exam.R.id.ranking_text)
    public TextView rankingText;
    @BindView(com.lorvono.module_exam.R.id.zong_number)
    public TextView zongNumber;
    /**
     * 标题
     */
    public String[] tabTitles = new String[]{"总排名", "考研院校", "考研专业"};
    /**
     * Created in initView with the three tab titles, so it stays null if the page closes early for
     * missing extras.
     */
    public UserRankFragmentAdapter fragmentAdapter;

    /**
     * Holds "paperId" and "paperCollectionId" from the intent, and may hold null values when those
     * extras are absent.
     */
    public Map<String, Object> paramMap = new HashMap<>();

    @Override
    public void initView() {
        //获取传递参数
        Bundle bundle = getIntent().getExtras();
        // With no extras there are no paper ids to rank, so the page closes and none of the views
        // below are set up.
        if (bundle == null) {
            finishPage();
            return;
        }
        String paperId = bundle.getString("paperId");
        String paperCollectionId = bundle.getString("paperCollectionId");
        /**
         * 联网参数
         */
        paramMap.put("paperId", paperId);
        paramMap.put("paperCollectionId", paperCollectionId);
        title.setText("排行榜");
        initSwipeRefresh(refreshLayout);
        // The tab strip takes its labels from the pager adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        fragmentAdapter = new UserRankFragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tabTitles);
        viewPager.setAdapter(fragmentAdapter);
        // A limit of 3 with three pages keeps every other page alive, so switching tabs does not
        // rebuild a ranking list.
        viewPager.setOffscreenPageLimit(tabTitles.length);
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        //滑动监听
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));
    }

    /**
     * 滑动监听
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded. Any negative offset means it is
        // partly collapsed, and a downward drag there should re-expand the bar rather than start a
        // refresh.
        if (verticalOffset >= 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finishPage();
        }
    }

    @Override
    public void onRefresh() {
        // Only the visible tab reloads. The cast relies on every page of the adapter being a
        // UserRankFragment.
        super.onRefresh();
        ((UserRankFragment) fragmentAdapter.getItem(viewPager.getCurrentItem())).onRefresh();
    }

    /**
     * Returns the same map instance, not a copy, so callers read and change the paper ids stored
     * here.
     */
    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    @Override
    public int getLayoutId() {
        return com.lorvono.module_exam.R.layout.activity_user_rank;
    }

    /**
     * 头像排名
     *
     */
    public void showUserInfo(UserRankEntity userRankEntity) {

        String path = userRankEntity.getCurrentUserAvatarUrl();
        // A null or empty avatar path leaves the current image in place instead of loading just
        // the base URL.
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse(ApiConfig.BASE_IMAGE_URL + path);
            headImage.setImageURI(uri);
        }
        // Answer time is divided by 60 and rounded up to whole minutes. For example, 125 gives
        // 2.083, ceil gives 3.0, and the text shows "用时3分钟". An answer time of 0 shows 0 minutes,
        // and 60 shows 1.
        String text = "得分" + StringUtils.formatNumber(userRankEntity.getCurrentUserScore(), "#.#") + "分" + " " +
                "用时" + Double.valueOf(
                Math.ceil(userRankEntity.getCurrentUserAnswerTime() / 60f)).intValue() + "分钟";
        content.setText(text);
        showRankAndTotal(userRankEntity);
    }

    /**
     * 设置排名和总人数
     *
     */
    public void showRankAndTotal(UserRankEntity userRankEntity) {
        // The rank and total sit in two views side by side, so rank 5 of 120 reads "5/" followed
        // by "120", that is "5/120".
        rankingText.setText(userRankEntity.getCurrentUserRank() + "/");
        zongNumber.setText(userRankEntity.getTotalUserCount() + "");
    }
}
