/*
 * Loads one ranking response for the user's subject and app type, then builds one tab for each
 * entry of tabTitles. Every tab is a RankingsFragment that receives the same whole response plus
 * its own index, so choosing the day, week or year list is left to the fragment. The pager gets no
 * adapter until the request succeeds. On failure only a toast is shown and the tabs stay empty.
 */
package com.lorvono.ydapp.rankings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.RankEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.rankings.adapters.RankingFragmentAdapter;
import com.lorvono.ydapp.rankings.fragments.RankingsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api2.ApiObserver;
import api2.LoggingApiClient;

/**
 * 排行榜: day, week and year tops of the current app type, one RankingsFragment a tab.
 */
public class RankingsActivity extends BaseActivity {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    //0是日榜 1是周榜 2是年榜
    public String[] tabTitles = {"日榜", "周榜", "年榜"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_rankings;
    }

    @Override
    public void initView() {
        title.setText("排行榜");
        // The tabs are linked before any adapter exists; TabLayout follows the pager's adapter and
        // creates the tabs from its titles once setAdapter is called in onSuccess.
        tabLayout.setupWithViewPager(viewPager);
        loadRankings();
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
    }

    /**
     * userId, subjectId and appType come from BaseActivity and are read when the request is built,
     * so they must be set before initView runs.
     */
    public final void loadRankings() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("subjectId", subjectId);
        LoggingApiClient.getApiService().getTopByType(appType, params)
                .compose(RxScheduler.Obs_io_main())
                .as(bindLifecycle())
                .subscribe(new ApiObserver<RankEntity>() {
                    @Override
                    public void onSuccess(RankEntity entity, String msg) {
                        List<Fragment> fragments = new ArrayList<>();
                        // With three titles this makes three fragments: index 0 is the day list, 1
                        // the week list and 2 the year list, matching the tab order.
                        for (int i = 0; i < tabTitles.length; i++) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", i);
                            // The same entity is put into every bundle, and each fragment picks
                            // its part of it by its position.
                            bundle.putSerializable("entity", entity);
                            RankingsFragment fragment = new RankingsFragment();
                            fragment.setArguments(bundle);
                            fragments.add(fragment);
                        }
                        // The limit equals the page count, 3, so all pages stay alive and
                        // switching tabs never recreates a fragment.
                        viewPager.setOffscreenPageLimit(fragments.size());
                        // Calling loadRankings again replaces the adapter and all three fragments
                        // with new ones.
                        viewPager.setAdapter(new RankingFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles));
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first; only the back area is handled here.
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finishPage();
        }
    }
}
