/*
 * Shows one tab of the rankings. initView reads the tab index and a serialized RankEntity from the
 * fragment arguments and sets up a vertical list. loadRankings then picks the day, week or year
 * list with its matching reward flag and hands both to a RankingsAdapter.
 */
package com.lorvono.ydapp.rankings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseFragment;
import com.lorvono.module_base.entity.RankEntity;
import com.lorvono.module_base.entity.UserEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.rankings.adapters.RankingsAdapter;

import java.util.List;

public class RankingsFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    public View rootView2;
    //0是日榜 1是周榜 2是年榜
    public int tabPosition;
    public RankingsAdapter adapter;
    /**
     * Holds the day, week and year lists together; each tab reads only its own part.
     */
    public RankEntity rankEntity;

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        // Assumes arguments were set with keys "position" and "entity"; recyclerView must already
        // be bound here since it is configured immediately.
        tabPosition = arguments.getInt("position");
        rankEntity = (RankEntity) arguments.getSerializable("entity");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        loadRankings();
    }

    /**
     * A null or empty list for the chosen tab leaves the RecyclerView with no adapter, and a
     * tabPosition other than 0, 1 or 2 does nothing.
     */
    public final void loadRankings() {
        if (tabPosition == 0) {
            boolean showDayReward = rankEntity.isIsShowDayReward();
            List<UserEntity> dayTopList = rankEntity.getDayTopList();
            if (dayTopList != null && dayTopList.size() > 0) {
                // Each call builds a new adapter, replacing any previous one.
                adapter = new RankingsAdapter(getActivity(), dayTopList, showDayReward);
                recyclerView.setAdapter(adapter);
            }
        } else if (tabPosition == 1) {
            boolean showWeekReward = rankEntity.isIsShowWeekReward();
            List<UserEntity> weekTopList = rankEntity.getWeekTopList();

            if (weekTopList != null && weekTopList.size() > 0) {
                adapter = new RankingsAdapter(getActivity(), weekTopList, showWeekReward);
                recyclerView.setAdapter(adapter);
            }
        } else if (tabPosition == 2) {
            boolean showYearReward = rankEntity.isIsShowYearReward();
            List<UserEntity> yearTopList = rankEntity.getYearTopList();
            if (yearTopList != null && yearTopList.size() > 0) {
                adapter = new RankingsAdapter(getActivity(), yearTopList, showYearReward);
                recyclerView.setAdapter(adapter);
            }
        }

    }

    @Override
    public void initListener() {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is also kept in rootView2.
        return rootView2 = inflater.inflate(R.layout.fragment_rankings, container, false);
    }
}
