/*
 * Builds the question-bank screen as a TabLayout over a ViewPager, with one tab per menu entry
 * returned by the "mockMenu" request. initView attaches a StateView to the LinearLayout and calls
 * loadTabs, and initData registers this fragment as the listener for both widgets so each follows
 * the other. loadTabs keeps only entries whose type appears in tabTypes, adds a custom tab for
 * each, and gives the filtered list to TiKuFragmentAdapter. kqmkIndex records where the "kqmk"
 * entry landed, and setPendingSelect makes the next load jump to it.
 */
package com.lorvono.ydapp.question_bank.fragments;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseFragment;
import com.lorvono.ydapp.entitys.TiKuClassifyEntity;
import com.lorvono.ydapp.question_bank.adapters.TiKuFragmentAdapter;

import network.ApiClient;
import com.lorvono.ydapp.http.ResultObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * 功       能:题库Fragment
 */

public class TiKuFragment extends BaseFragment {
    @BindView(R.id.linearLayout)
    public LinearLayout linearLayout;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    /**
     * Server entries whose type is not one of these strings get no tab; the tab order follows the
     * server list, not this array.
     */
    public String[] tabTypes = {"khzy", "rycs", "mzmk", "zttj", "xkcs","znzj","kqmk"};
    public TiKuFragmentAdapter adapter;
    /**
     * Read only when a load succeeds, so setPendingSelect(true) must happen before the menu
     * response arrives for the "kqmk" tab to be selected.
     */
    public boolean pendingSelect = false;
    /**
     * Position within the filtered list, which is also the tab and page position; it stays 0 when
     * no "kqmk" entry exists, so pending selection and restoreSelectedTab then go to the first
     * tab.
     */
    public int kqmkIndex = 0;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tiku, container, false);
    }

    /**
     * Inflates one item_tiku_tab view per entry; the hot marker is only ever made visible, when
     * isHot is exactly "1", and is otherwise left as the layout declares it.
     */
    private void addTab(TiKuClassifyEntity entity) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tiku_tab, null);
        TextView tabName = view.findViewById(R.id.tabName);
        ImageView hotMark = view.findViewById(R.id.imageView);
        tabName.setText(entity.getName());
        if (TextUtils.equals(entity.getIsHot(), "1")){
            hotMark.setVisibility(View.VISIBLE);
        }
        tabLayout.addTab(tabLayout.newTab().setCustomView(view));
    }

    private void loadTabs() {
        Map<String, Object> map = new HashMap<>();
        ApiClient.addCommonParams(map);
        map.put("type", "mockMenu");
        map.put("androidType","true");
        ApiClient.getService().getMenuList(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<TiKuClassifyEntity>>() {

                    @Override
                    public void onSuccess(List<TiKuClassifyEntity> tiKuClassifyEntities, String message) {
                        try {
                            // The empty state is shown first and replaced by content only if some
                            // entry survives filtering; e.g. 5 entries with none in tabTypes
                            // leaves the empty state and an adapter with 0 pages.
                            showEmpty();
                            if (tiKuClassifyEntities.size() > 0) {
                                // onRefresh calls loadTabs again, so old tabs are removed here to
                                // avoid duplicating them.
                                tabLayout.removeAllTabs();
                                List<TiKuClassifyEntity> list = new ArrayList<>();
                                List<String> tabTypeList = Arrays.asList(tabTypes);
                                for (TiKuClassifyEntity entity : tiKuClassifyEntities) {
                                    if (tabTypeList.contains(entity.getType())) {
                                        list.add(entity);
                                    }
                                }
                                for (int i = 0;i < list.size(); i++) {
                                    TiKuClassifyEntity entity = list.get(i);
                                    addTab(entity);
                                    if (TextUtils.equals(entity.getType(),"kqmk")) {
                                        // i counts filtered entries, not raw ones; filtered [khzy,
                                        // rycs, kqmk] gives kqmkIndex = 2 even if the raw list had
                                        // other types before "kqmk".
                                        kqmkIndex = i;
                                    }
                                }
                                adapter = new TiKuFragmentAdapter(getChildFragmentManager(), list);
                                viewPager.setAdapter(adapter);
                                if (list.size() > 0) {
                                    stateView.showContent();
                                }
                                // Uses the unfiltered response size, which is never below the page
                                // count, so every page stays alive once created.
                                viewPager.setOffscreenPageLimit(tiKuClassifyEntities.size());
                                if (pendingSelect) {
                                    // The pager moves at once while the tab is selected 100 ms
                                    // later; the page change also reaches onPageSelected, which
                                    // selects the same tab.
                                    tabLayout.postDelayed(() -> {
                                        TabLayout.Tab tab = tabLayout.getTabAt(kqmkIndex);
                                        if (tab != null) {
                                            tab.select();
                                        }

                                    }, 100);
                                    viewPager.setCurrentItem(kqmkIndex);
                                }
                            } else {
                                // An empty menu list shows the error state rather than the empty
                                // one.
                                showError();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        showToast(errorMessage);
                        refreshStateByNetwork();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshStateByNetwork();
                    }
                });
    }

    @Override
    public void initView() {
        // The StateView must exist before loadTabs, because the observer's loading, empty and
        // content calls act on it.
        stateView = StateView.inject(linearLayout);
        initStateView(stateView, true);
        loadTabs();
    }

    @Override
    public void initData() {
        // The two listeners drive each other; the loop stops because selecting the current tab or
        // setting the current page again does not fire another selection event.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh rebuilds every tab and creates a new adapter from the fresh list.
        loadTabs();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        int position = tab.getPosition();
        viewPager.setCurrentItem(position);
    }

    public void setPendingSelect(boolean pendingSelect) {
        this.pendingSelect = pendingSelect;
    }
    /**
     * Only moves the pager; the page-change listener then selects the matching tab.
     */
    public void restoreSelectedTab() {
        viewPager.setCurrentItem(kqmkIndex);
    }

}
