/*
 * Shows one user ranking list inside UserRankActivity. The position argument selects which list,
 * and it is passed to the presenter together with the activity's request parameter map. The
 * presenter answers through showUserRank, which caches the result, passes the user's info to the
 * activity and fills or refreshes the list adapter. Pull-to-refresh reloads page 1 with the
 * position stored under "type". Hiding the loading dialog also stops the activity's refresh
 * indicator, and onResume shows the cached rank and total again.
 */
package com.lorvono.module_exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseMvpLazyFragment;
import com.lorvono.module_base.entity.UserRankEntity;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.activity.UserRankActivity;
import com.lorvono.module_exam.adapter.UserRankAdapter;

import java.util.List;
import java.util.Map;

import exam.presenter.RankContract;
import exam.presenter.UserRankPresenterImpl;

/**
 * 用户排名
 */
public class UserRankFragment extends BaseMvpLazyFragment<UserRankPresenterImpl> implements RankContract.View2 {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public int position;
    public UserRankActivity activity;
    public UserRankAdapter adapter;
    /**
     * Nothing here changes page, so every request asks for page 1.
     */
    public int page = 1;
    public Map<String, Object> params;

    public static UserRankFragment newInstance(int position) {
        UserRankFragment fragment = new UserRankFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPresenter() {
        presenter = new UserRankPresenterImpl(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_rank, container, false);
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null)
            position = bundle.getInt("position");
        // activity is set in onAttach, so by this point it is the host UserRankActivity.
        params = activity.getParamMap(); // 网络请求参数
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        presenter.loadRankList(params, page, position);
    }

    /**
     * This caches the last result from showUserRank. It stays null until the first load finishes.
     */
    public UserRankEntity entity;

    @Override
    public void showUserRank(UserRankEntity entity) {
        this.entity = entity;

        if(activity != null)
            activity.showUserInfo(entity);

        List<UserRankEntity.RankEntity> list = entity.getRankList();
        // The adapter is created once, on the first result. Later results only swap its list.
        if (adapter == null) {
            adapter = new UserRankAdapter(getContext(), list);
            recyclerView.setAdapter(adapter);
        } else
            adapter.setList(list);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The position is written into the map under "type" before reloading.
        params.put("type", position);
        presenter.loadRankList(params, page, position);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (UserRankActivity) context;
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // This stops the activity's refresh indicator whenever the loading dialog closes.
        if (activity != null)
            activity.stopRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When this page becomes visible again, the activity header shows its cached rank and
        // total. Nothing is shown before the first result arrives.
        if(entity != null && activity != null)
            activity.showRankAndTotal(entity);
    }
}
