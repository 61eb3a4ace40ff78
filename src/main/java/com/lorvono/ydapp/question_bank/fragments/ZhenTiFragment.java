/*
 * Hosts a poster banner above a tabbed pager of child fragments, and sends refresh requests,
 * filter settings and stale-data marks to the right tab. initView builds the banner, picks the tab
 * titles by appType, wires the pager and tabs and starts the first poster load. initData then
 * registers this fragment for refresh, clicks, page changes and app bar offsets. Tabs are reached
 * by fixed index through pagerAdapter.getItem and cast to the class expected there, and index 2
 * switches between two classes by appType. The parent fragment captured in onAttach gets search
 * and filter visibility on page changes, and banner clicks.
 */
package com.lorvono.ydapp.question_bank.fragments;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseFragment;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.question_bank.MyErrorNoteCollectActivity;
import com.lorvono.ydapp.question_bank.QuestionBankNewFragment;
import com.lorvono.ydapp.question_bank.adapters.QuestionBannerAdapter;
import com.lorvono.ydapp.question_bank.adapters.ZhenTiFragmentAdapter;
import com.lorvono.library_widget.MySwipeRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AlphaPageTransformer;

import com.lorvono.ydapp.http.ResultObserver;
import network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


/**
 * 真题专项
 */
public class ZhenTiFragment extends BaseFragment implements OnBannerListener {
    /**
     * Shared by the error, note and collect launches; onActivityResult checks only this value, so
     * all three lead to the same refresh.
     */
    public static final int REQUEST_CODE = 1;
    @BindView(R.id.refreshLayout)
    public MySwipeRefreshLayout refreshLayout;
    @BindView(R.id.collapsingToolbar)
    public CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.appbarLayout)
    public AppBarLayout appbarLayout;
    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.slidingTabLayout)
    public SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.error_layout)
    public LinearLayout errorLayout;
    @BindView(R.id.note_layout)
    public LinearLayout noteLayout;
    @BindView(R.id.collect_layout)
    public LinearLayout collectLayout;

    /**
     * Created on the first load with at least one shown poster and reused afterwards; later loads
     * swap in the new list and notify.
     */
    public QuestionBannerAdapter bannerAdapter;
    public ZhenTiFragmentAdapter pagerAdapter;
    /**
     * Set from the parent fragment in onAttach; it may be null, so onPageSelected and
     * OnBannerClick check it before use.
     */
    public QuestionBankNewFragment questionBankFragment;
    /**
     * Cleared and refilled on every poster load; it is created in initView before the first load
     * starts.
     */
    public List<PosterEntity> posters;


    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zhenti_zhuanxiang, container, false);
    }

    @Override
    public void initView() {
        // posters must exist before loadPosters runs below, because its success callback clears
        // and fills it.
        posters = new ArrayList<>();
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        // Removing the app bar outline drops its elevation shadow, while the collapsing toolbar
        // keeps a bounds outline; outline providers exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appbarLayout.setOutlineProvider(null);
            collapsingToolbar.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        //初始化Banner
        banner.setIndicator(new CircleIndicator(getContext()));
        banner.addPageTransformer(new AlphaPageTransformer());
        //加载图片
        loadPosters();
        //标题栏
        String[] titles = getResources().getStringArray(R.array.zhenTiFlag);
        //护士
        if (TextUtils.equals(appType, "nursing")) {
            // Titles are chosen by appType: nursing first, then charterwest or pharmacist, else
            // the default array; the same appType is also passed to the adapter.
            titles = getResources().getStringArray(R.array.zhenTiNurseFlag);
        }
        //charterwest 和 pharmacist
        else if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
            titles = getResources().getStringArray(R.array.zhenTiPractitionerFlag);
        }

        // 设置适配器
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pagerAdapter = new ZhenTiFragmentAdapter(getChildFragmentManager(), 1, titles, appType);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the tab count keeps every page alive, instead of letting the
        // pager destroy pages far from the current one.
        viewPager.setOffscreenPageLimit(titles.length);
        slidingTabLayout.setViewPager(viewPager, titles);

        //首个tab标题加粗
        View tabLayout = slidingTabLayout.getChildAt(0);
        // Child 0 of the tab layout is used as the tab container, and its first tv_tab_title is
        // made bold; onPageSelected resets it once another tab is chosen.
        TextView tabTitle = tabLayout.findViewById(R.id.tv_tab_title);
        if (tabTitle != null) {
            tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public void initData() {
        // The refresh, click and page-change listener types come from BaseFragment; this class
        // overrides onRefresh, onClick and onPageSelected to handle them.
        refreshLayout.setOnRefreshListener(this);
        errorLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        //AppBarLayout完全展开时才允许下拉刷新
        appbarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> refreshLayout.setEnabled(offset >= 0));
    }

    //通知按年份页面
    public void notifyYearFragment(Long paperId) {
        // Tab index 2 is assumed to be the by-year page; for charterwest and pharmacist that tab
        // holds ZhenTiYearExpandFragment, so the filter is applied only to ZhenTiYearFragment.
        if (!(pagerAdapter.getItem(2) instanceof ZhenTiYearFragment)) {
            return;
        }
        // The instanceof check above guarantees this cast; paperId is passed on unchanged,
        // including null.
        ZhenTiYearFragment fragment = (ZhenTiYearFragment) pagerAdapter.getItem(2);
        fragment.setFilterYear(paperId);
    }

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK from one of the REQUEST_CODE launches in onClick triggers a refresh;
        // cancelled returns leave the tabs as they are.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            refreshCurrentTab();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the parent to be a QuestionBankNewFragment; a parent of another type
        // throws ClassCastException, and no parent leaves the field null.
        questionBankFragment = (QuestionBankNewFragment) getParentFragment();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A blank userId sends the user to login for all three entries; onResume keeps userId in
        // step with getUserId.
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
            return;
        }
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.error_layout:
                // The three entries differ only in the type extra: error, note or collect.
                bundle.putString("type", "error");
                openActivityForResult(MyErrorNoteCollectActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.note_layout:
                bundle.putString("type", "note");
                openActivityForResult(MyErrorNoteCollectActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.collect_layout:
                bundle.putString("type", "collect");
                openActivityForResult(MyErrorNoteCollectActivity.class, bundle, REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // initView made only tab 0 bold, so only its title is reset when another page is selected.
        if (position != 0) {
            //首个tab标题取消加粗
            View tabLayout = slidingTabLayout.getChildAt(0);
            TextView tabTitle = tabLayout.findViewById(R.id.tv_tab_title);
            if (tabTitle != null) {
                tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        // Search shows on tabs 0 and 1 and the filter only on tab 2; for example, selecting tab 3
        // hides both.
        if (questionBankFragment != null) {
            //第一个和第二个展示搜索
            if (position == 0 || position == 1) {
                questionBankFragment.setSearchImageVisible(true);
            } else {
                questionBankFragment.setSearchImageVisible(false);
            }

            //第三个显示筛选
            if (position == 2) {
                questionBankFragment.setFilterLayoutVisible(true);
            } else {
                questionBankFragment.setFilterLayoutVisible(false);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Banner auto-play stops while paused and restarts in onResume; the null check covers a
        // banner already cleared by unbind.
        if (banner != null)
            banner.stop();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh reloads the posters, then only the visible tab; indices 0–3 map to the
        // classes cast below, and any other index reloads posters only.
        loadPosters();
        int currentItem = viewPager.getCurrentItem();
        switch (currentItem) {
            case 0:
            case 1:
                ZhenTiOrderFragment item1 = (ZhenTiOrderFragment) pagerAdapter.getItem(currentItem);
                item1.onRefresh();
                break;
            case 2: {
                // At index 2, charterwest and pharmacist get the expand variant and all other app
                // types the plain year fragment; refreshTab, notifyDataChanged and
                // refreshCurrentTab repeat this split.
                if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
                    ZhenTiYearExpandFragment item = (ZhenTiYearExpandFragment) pagerAdapter.getItem(currentItem);
                    item.onRefresh();
                } else {
                    ZhenTiYearFragment item = (ZhenTiYearFragment) pagerAdapter.getItem(currentItem);
                    item.onRefresh();
                }
                break;
            }
            case 3: {
                ZXReciteFragment recite = (ZXReciteFragment) pagerAdapter.getItem(currentItem);
                recite.onRefresh();
                break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // userId is synced on each resume, so a login done in another screen is seen by onClick.
        String id = getUserId();
        if (!TextUtils.equals(userId, id)) {
            userId = id;
        }
        if (banner != null)
            banner.start();
    }


    //更新排序
    public void updateOrderFragments(int index) {
        // Both order tabs receive the same index, so they share one sort order.
        ZhenTiOrderFragment item1 = (ZhenTiOrderFragment) pagerAdapter.getItem(0);
        ZhenTiOrderFragment item2 = (ZhenTiOrderFragment) pagerAdapter.getItem(1);
        item1.setFiltrateIndex(index);
        item2.setFiltrateIndex(index);
    }

    //标记对应Tab需要刷新
    public void refreshTab(int index) {
        // Calls each tab's own mark method (markLockChanged, markNeedReload, markNeedRefresh or
        // setNeedReload) instead of reloading it; indices outside 0–4 do nothing.
        switch (index) {
            case 0:
            case 1: {
                ZhenTiOrderFragment item = (ZhenTiOrderFragment) pagerAdapter.getItem(index);
                item.markLockChanged();
                break;
            }
            case 2: {
                if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
                    ZhenTiYearExpandFragment item = (ZhenTiYearExpandFragment) pagerAdapter.getItem(index);
                    item.markNeedReload();
                } else {
                    ZhenTiYearFragment item = (ZhenTiYearFragment) pagerAdapter.getItem(index);
                    item.markNeedRefresh();
                }
                break;
            }
            case 3://专项练习
                ZhenTiPracticeFragment item = (ZhenTiPracticeFragment) pagerAdapter.getItem(index);
                item.setNeedReload();
                break;
            case 4:
                TiKuCaseFragment item1 = (TiKuCaseFragment) pagerAdapter.getItem(index);
                item1.markNeedReload();
                break;
        }
    }

    public void refreshOrderFragment(int index) {
        // index is expected to be 0 or 1; a tab of another class fails this cast.
        ZhenTiOrderFragment item = (ZhenTiOrderFragment) pagerAdapter.getItem(index);
        item.refreshLock();
    }

    //更新对应题库人数
    public void notifyDataChanged(int currentPosition, int onlineUserCount, int finished, int total) {
        // currentPosition must be an order tab (0 or 1). After its counts are updated, the tab at
        // 2 and the tab at 4 are marked stale, while the other order tab is left unchanged.
        ZhenTiOrderFragment item = (ZhenTiOrderFragment) pagerAdapter.getItem(currentPosition);
        item.updateUserNum(onlineUserCount, finished, total);

        //标记已经为脏数据
        if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
            ZhenTiYearExpandFragment item1 = (ZhenTiYearExpandFragment) pagerAdapter.getItem(2);
            item1.markNeedReload();
        } else {
            ZhenTiYearFragment item1 = (ZhenTiYearFragment) pagerAdapter.getItem(2);
            item1.markNeedRefresh();
        }
        TiKuCaseFragment item2 = (TiKuCaseFragment) pagerAdapter.getItem(4);
        item2.markNeedReload();
    }

    //刷新当前Tab，并标记其余前三个Tab需要刷新
    public void refreshCurrentTab() {
        // Example: on tab 1, that tab reloads now and tabs 0 and 2 are only marked; on tab 3 or
        // higher nothing is refreshed.
        int currentItem = viewPager.getCurrentItem();
        switch (currentItem) {
            case 0: {
                ZhenTiOrderFragment item = (ZhenTiOrderFragment) pagerAdapter.getItem(currentItem);
                item.onRefresh();
                refreshTab(1);
                refreshTab(2);
                break;
            }
            case 1: {
                ZhenTiOrderFragment item1 = (ZhenTiOrderFragment) pagerAdapter.getItem(currentItem);
                item1.onRefresh();
                refreshTab(0);
                refreshTab(2);
                break;
            }
            case 2: {
                if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
                    ZhenTiYearExpandFragment item = (ZhenTiYearExpandFragment) pagerAdapter.getItem(currentItem);
                    item.onRefresh();
                } else {
                    ZhenTiYearFragment item = (ZhenTiYearFragment) pagerAdapter.getItem(currentItem);
                    item.onRefresh();
                }
                refreshTab(0);
                refreshTab(1);
                break;
            }
        }
    }

    /**
     * Reloads both order tabs right away, unlike refreshTab, which only marks them.
     */
    public void reloadOrderFragments() {
        ((ZhenTiOrderFragment) pagerAdapter.getItem(0)).onRefresh();
        ((ZhenTiOrderFragment) pagerAdapter.getItem(1)).onRefresh();
    }

    private void loadPosters() {
        // Common params are added to the appType poster request; the work runs on io, and results
        // arrive on the main thread, where the banner views are changed.
        HashMap<String, Object> options = new HashMap<>();
        ApiClient.addCommonParams(options);
        setSubscription(ApiClient.getApi()
                .getPosterList(appType, options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<PosterEntity>>() {
                    @Override
                    public void onSuccess(List<PosterEntity> o, String msg) {
                        try {
                            // The list is rebuilt from scratch, keeping only entries whose isShow
                            // is the string "true"; for example, three posters with one shown give
                            // a one-item banner.
                            posters.clear();
                            if (o != null && o.size() > 0) {
                                for (PosterEntity posterEntity : o) {
                                    if (TextUtils.equals("true", posterEntity.getIsShow())) {
                                        posters.add(posterEntity);
                                    }
                                }
                                if (posters.size() > 0) {
                                    // One poster uses a second gallery value of 0 and several use
                                    // 11; if no poster is shown, the banner is hidden.
                                    if (posters.size() == 1) {
                                        banner.setBannerGalleryEffect(10, 0);
                                    } else {
                                        banner.setBannerGalleryEffect(10, 11);
                                    }
                                    banner.setVisibility(View.VISIBLE);
                                    // The adapter and the banner click listener are set up only
                                    // once; later loads pass the refilled list and notify.
                                    if (bannerAdapter == null) {
                                        bannerAdapter = new QuestionBannerAdapter(getContext(), posters);
                                        banner.setAdapter(bannerAdapter);
                                        bannerAdapter.setOnBannerListener(ZhenTiFragment.this);
                                    } else {
                                        bannerAdapter.setDatas(posters);
                                        bannerAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    banner.setVisibility(View.GONE);
                                }
                            } else
                                banner.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The pull-to-refresh spinner ends here, tied to the poster request rather
                        // than to the tab reloads started in onRefresh.
                        stopRefreshing();
                    }
                }));
    }

    @Override
    public void OnBannerClick(Object data, int posistion) {
        // data is the PosterEntity bound to the clicked page; the click goes to the parent
        // fragment and is dropped if there is none.
        PosterEntity entity = (PosterEntity) data;
        if (questionBankFragment != null)
            questionBankFragment.onAdClick(entity);
    }
}
