/*
 * Shows one ranking list in a vertical RecyclerView. newInstance stores the tab index in the
 * arguments. initView reads that index back and asks the hosting MockRankingActivity for the list
 * at that index, so the fragment works only inside that activity. setData later swaps the
 * adapter's rows.
 */
package com.lorvono.ydapp.question_exam.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.module_base.base.BaseFragment;
import com.lorvono.module_base.entity.MockRankEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.question_exam.MockRankingActivity;
import com.lorvono.ydapp.question_exam.adapters.MockRankingAdapter;

import java.util.List;

/**
 * One tab of the mock ranking (0 overall, 1 school, 2 major): its rows are the ranking screen's
 * list of that index, and setData replaces them after a reload.
 */
public class MockRankingFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public MockRankingAdapter adapter;
    public int position;

    public static MockRankingFragment newInstance(int position) {
        MockRankingFragment fragment = new MockRankingFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rankings, container, false);
    }

    @Override
    public void initView() {
        // getArguments() is non-null only when the fragment was built through newInstance; a
        // fragment created directly fails here.
        position = getArguments().getInt("position");
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This cast throws if the fragment is attached to any activity other than
        // MockRankingActivity.
        adapter = new MockRankingAdapter(getContext(), ((MockRankingActivity) getActivity()).getRankList(position));
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<MockRankEntity> list) {
        // Data that arrives before initView has created the adapter is dropped, not kept; the list
        // then shows whatever getRankList returned when the fragment was created.
        if (adapter != null) {
            adapter.setNewData(list);
        }
    }
}
