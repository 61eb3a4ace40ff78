/*
 * Shows a user's ranking on one mock exam paper, passed in the intent as "paperEntity", with a
 * header for score and time and three tabs of ranking lists. loadRankData fetches the ranking on
 * start and on each pull to refresh. On success it stores mockRankEntity, updates the header, and
 * either creates the pager adapter or pushes fresh lists into its fragments. mockRankEntity is the
 * shared state: onPageSelected, getRankList and sharing do nothing, or return empty, until it is
 * set. Selecting a tab switches the header between overall, school and major ranks.
 */
package com.lorvono.ydapp.question_exam;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.MockRankEntity;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.question_exam.adapters.MockRankingFragmentAdapter;
import com.lorvono.ydapp.question_exam.fragments.MockRankingFragment;

import app.util.PrefsUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dialogs.ShareBoardStyle;

import api2.ApiConfig;
import api2.ApiObserver;
import api2.LoggingApiClient;

import rxlife.AutoDisposeUtils;

/**
 * 模拟排名
 */
public class MockRankingActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_image)
    public ImageView rightImage;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.head_image)
    public SimpleDraweeView headImage;
    @BindView(R.id.content)
    public TextView content;
    @BindView(R.id.ranking_text)
    public TextView rankingText;
    @BindView(R.id.zong_number)
    public TextView zongNumber;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    /**
     * This id comes from the base module's resources, not from this app's R.
     */
    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.appBarLayout)
    public AppBarLayout appBarLayout;

    /**
     * Each instance gets its own array, so the renames in initView affect only this page. The
     * array is handed to the adapter, and its length is the offscreen page limit.
     */
    public String tabTitles[] = {"总排名", "本科院校", "考研专业"};

    public MockRankingFragmentAdapter fragmentAdapter;

    public MockRankEntity mockRankEntity;

    public PaperEntity paperEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mock_ranking;
    }

    @Override
    public void initView() {
        // Titles are renamed before any adapter exists, since the adapter is built only after the
        // first successful load.
        if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
            tabTitles[1] = "工作医院";
            tabTitles[2] = "工作科室";
        } else if (TextUtils.equals(appType, "nursing")) {
            tabTitles[2] = "本科专业";
        }

        // The extra is required: its name becomes the title, and its id goes into the request and
        // the share link.
        paperEntity = (PaperEntity) getIntent().getSerializableExtra("paperEntity");
        title.setText(paperEntity.getName());
        rightLayout.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setBackgroundResource(R.mipmap.course_share);

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initSwipeRefresh(refreshLayout);

        // The stored avatar shows at once; a non-empty avatar from the ranking reply replaces it
        // later.
        String avatar = (String) PrefsUtils.getPreference(this, "avatar", "");
        Uri uri = Uri.parse(ApiConfig.IMAGE_URL + avatar);
        headImage.setImageURI(uri);

        // Linking before any adapter is set lets the tabs pick up the pages once loadRankData sets
        // one.
        tabLayout.setupWithViewPager(viewPager);
        loadRankData();
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        viewPager.addOnPageChangeListener(this);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> {
            // verticalOffset is 0 when the header is expanded and negative while it collapses, so
            // refresh turns off as soon as the header scrolls at all.
            if (verticalOffset >= 0) {
                // 完全展开时才允许下拉刷新
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.right_layout:
                /*分享*/
                if (mockRankEntity != null) {
                    // The format string takes the app type, user id and paper id, in that order.
                    String url = String.format(ApiConfig.SHARE_RANKING_URL, appType, userId, paperEntity.getId());
                    UMWeb umWeb = new UMWeb(url);
                    umWeb.setThumb(new UMImage(this, R.drawable.share_logo));
                    umWeb.setTitle("我在" + mockRankEntity.getPaperName() + "中获得排名" + mockRankEntity.getRanking() + "名");
                    String description = "我的得分" + StringUtils.formatDecimal(mockRankEntity.getUserScore(), "#.#") + "分,用时" + mockRankEntity.getUseTime() + "分钟,一起来参加考试吧";
                    umWeb.setDescription(description);

                    new ShareAction(MockRankingActivity.this)
                            .withMedia(umWeb)
                            .setDisplayList(SHARE_MEDIA.QQ,
                                    SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(this)
                            .open(new ShareBoardStyle());
                }
                break;
            default:
        }
    }

    /**
     * 加载数据
     */
    public final void loadRankData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("paperId", paperEntity.getId());

        // The subscription is disposed at ON_DESTROY, so a reply that arrives after the page
        // closes does not reach its views.
        LoggingApiClient.getApiService().getPaperRanking(params).compose(RxScheduler.Obs_io_main()).as(AutoDisposeUtils.bindLifecycle(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ApiObserver<MockRankEntity>() {
            @Override
            public void onFailure(String message) {
                // Failures close the page, because without ranking data nothing here can be shown.
                showToast(message);
                finishPage();
            }

            @Override
            public void onSuccess(MockRankEntity entity, String message) {
                mockRankEntity = entity;
                String avatar = entity.getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    Uri uri = Uri.parse(ApiConfig.IMAGE_URL + avatar);
                    headImage.setImageURI(uri);
                }
                content.setText("得分" + StringUtils.formatDecimal(entity.getUserScore(), "#.#") + "分 用时" + entity.getUseTime() + "分钟");

                int viewPagerCurrentItem = viewPager.getCurrentItem();
                // onPageSelected fires only when the tab changes, so it is called by hand to fill
                // the header for the tab already showing.
                onPageSelected(viewPagerCurrentItem);

                // The first success builds the adapter; later ones keep it and refresh each page's
                // list.
                if (fragmentAdapter == null) {
                    fragmentAdapter = new MockRankingFragmentAdapter(getSupportFragmentManager(), tabTitles);
                    viewPager.setAdapter(fragmentAdapter);
                    viewPager.setOffscreenPageLimit(tabTitles.length);
                } else {
                    /*更新*/
                    for (int j = 0; j < fragmentAdapter.getCount(); j++) {
                        // Each item is cast to MockRankingFragment and gets the list for its
                        // position from getRankList.
                        MockRankingFragment fragment = (MockRankingFragment) fragmentAdapter.getItem(j);
                        fragment.setData(getRankList(j));
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("出错了");
                finishPage();
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onComplete() {
                // Both the progress dialog and the refresh spinner end here.
                super.onComplete();
                dismissLoadingDialog();
                stopRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped in the request's onComplete, not here.
        super.onRefresh();

        loadRankData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Before the first load there are no numbers, so the header is left untouched.
        if (mockRankEntity == null)
            return;
        switch (position) {
            case 0:
                if (mockRankEntity != null) {
                    // The header shows rank and then total, so rank 12 of 300 appears as "12/"
                    // followed by "300".
                    rankingText.setText(mockRankEntity.getRanking() + "/");
                    zongNumber.setText(mockRankEntity.getTotal() + "");
                }
                break;
            case 1:
                //本科院校排名总数
                if (mockRankEntity != null) {
                    rankingText.setText(mockRankEntity.getExamSchoolRanking() + "/");
                    zongNumber.setText(mockRankEntity.getExamSchoolTotal() + "");
                }
                break;
            case 2:
                //考研专业排名总数
                if (mockRankEntity != null) {
                    rankingText.setText(mockRankEntity.getExamMajorRanking() + "/");
                    zongNumber.setText(mockRankEntity.getExamMajorTotal() + "");
                }
                break;
            default:
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Positions 0, 1 and 2 map to the overall, school and major lists; no data or any other index
     * gives a new empty list.
     */
    public List<MockRankEntity> getRankList(int index) {
        if (mockRankEntity == null)
            return new ArrayList<>();
        switch (index) {
            case 0:
                return mockRankEntity.getTotalList();
            case 1:
                return mockRankEntity.getExamSchoolList();
            case 2:
                return mockRankEntity.getExamMajorList();
            default:
        }
        return new ArrayList<>();
    }

}
