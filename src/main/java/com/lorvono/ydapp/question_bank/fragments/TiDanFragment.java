/*
 * Shows a vertical list of question-set groups for the current user, with a horizontal,
 * page-snapping footer of four shortcuts below it. Data comes in through showTiDanData, which
 * refills the shared entities list and builds the adapter and footer only when the first data
 * arrives. Tapping a question form asks the presenter for its details. showQuestionForm then opens
 * a details screen chosen by the form's type and by whether isOk is set. The list is reloaded by
 * pull-to-refresh, by a change of logged-in user found in onResume, and by RESULT_OK from request
 * codes 1 and 3.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseFragment;
import com.lorvono.module_base.entity.TiDanEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.question_bank.TiDanBuyDetailsActivity;
import com.lorvono.ydapp.question_bank.TiDanDetailsActivity;
import com.lorvono.ydapp.question_bank.TiDanMoreActivity;
import com.lorvono.ydapp.question_bank.TiDanSingleDetailsActivity;
import com.lorvono.ydapp.question_bank.adapters.TiDanAdapter;
import com.lorvono.ydapp.question_bank.adapters.ZhuanXiangAdapter;
import com.lorvono.ydapp.question_bank.mindimage.MindImageActivity;
import com.lorvono.ydapp.question_bank.textbook.TextBookActivity;
import com.lorvono.ydapp.question_bank.training_b.TrainingBActivity;
import com.lorvono.ydapp.study.StudyActivity;
import com.lorvono.library_widget.LinearDividerDecoration;

import com.lorvono.ydapp.question.tidan.TiDanContract;
import com.lorvono.ydapp.question.tidan.TiDanPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own presenter view, its adapter's child-click listener and its item-child-click
 * listener, so every callback below reads and writes the same entities list and presenter12.
 */
public class TiDanFragment extends BaseFragment<TiDanPresenter> implements TiDanAdapter.OnChildItemClickListener, BaseQuickAdapter.OnItemChildClickListener, TiDanContract.TiDanView {



    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public final int initialPage = 1;
    public final int pageSize = 3;
    public Bundle bundle;
    /**
     * One list instance, shared with the adapter; showTiDanData clears and refills it instead of
     * replacing it, and group positions from the adapter index into it.
     */
    public List<TiDanEntity> entities;
    /**
     * Assigned only in getPresenter; initView, onRefresh, onResume and onActivityResult all
     * dereference it, so getPresenter must have run first.
     */
    public TiDanPresenter presenter12;
    /**
     * Null until the first showTiDanData; that null check is what keeps the footer from being
     * added more than once.
     */
    public TiDanAdapter adapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tidan, container, false);
    }

    @Override
    public void initView() {
        entities = new ArrayList<>();
        //下拉刷新颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);

        initStateView(StateView.inject(refreshLayout), true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(true, true, 20, -1));
        // First load, for whatever userId is current at this point; onResume triggers another load
        // if the logged-in user differs.
        presenter12.loadTiDanData(userId);
    }


    @Override
    public TiDanPresenter getPresenter() {
        presenter12 = new TiDanPresenter();
        presenter12.attachView(this);
        return presenter12;
    }

    /**
     * 适配器布局
     */
    private void initFootView() {
        View view = View.inflate(getContext(), R.layout.tidan_foot_view, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        List<String> lists = new ArrayList<>();
        // Four placeholder items, one per shortcut; the position switch below depends on this
        // count and order.
        for (int i = 0; i < 4; i++) {
            lists.add("");
        }
        ZhuanXiangAdapter zhuanXiangAdapter = new ZhuanXiangAdapter(getContext(), lists);
        recyclerView.setAdapter(zhuanXiangAdapter);
        // Adds the footer to the list adapter, so this method must run after adapter is assigned.
        adapter.addFooterView(view);
        zhuanXiangAdapter.setOnItemClickListener((adapter, view1, position) -> {
            switch (position) {
                case 0:
                    openActivity(TextBookActivity.class);
                    break;
                case 1:
                    openActivity(MindImageActivity.class);
                    break;
                case 2:
                    openActivity(TrainingBActivity.class);
                    break;
                case 3:
                    openActivity(StudyActivity.class);
                    break;
            }

        });
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter12.loadTiDanData(userId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            // Code 1 comes from showQuestionForm when isOk is false, and code 3 from the
            // more_layout tap; on RESULT_OK either one reloads the whole list.
            switch (requestCode) {
                case 1:
                case 3:
                    presenter12.loadTiDanData(userId);
                    break;
            }
        }

    }


    @Override
    public void showTiDanList(List<TiDanEntity> list) {

    }

    @Override
    public void showTiDanData(TiDanEntity entity) {
        // Cleared first, so a null entity or an empty subject list leaves the list empty instead
        // of showing stale groups.
        entities.clear();
        if (entity != null) {
            List<TiDanEntity> subjectList = entity.getSubjectList();
            if (subjectList != null && subjectList.size() > 0) {
                entities.addAll(subjectList);
            }
        }
        if (adapter == null) {
            adapter = new TiDanAdapter(getContext(), entities);
            recyclerView.setAdapter(adapter);
            initFootView();
            adapter.setChildItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
        } else {
            // Hands the same list back after it was refilled in place.
            adapter.setNewData(entities);
        }
    }


    @Override
    public void onChildItemClick(BaseQuickAdapter adapter, View view, int groupPosition, int childPosition) {
        // Logged-out users go to the login screen instead of loading the form.
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
            return;
        }
        // groupPosition indexes entities, which is the adapter's data; childPosition indexes that
        // group's question forms.
        TiDanEntity entity = entities.get(groupPosition).getQuestionFormList().get(childPosition);
        presenter12.loadQuestionForm(userId, entity.getId());
    }


    @Override
    public void onResume() {
        super.onResume();
        String loginUserId = getUserId();
        // TextUtils.equals treats two nulls as equal, so a login, a logout or an account switch
        // triggers a reload, while a plain resume does not.
        if (!TextUtils.equals(userId, loginUserId)) {
            userId = loginUserId;
            presenter12.loadTiDanData(loginUserId);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Only the more_layout child view is handled; its result comes back as request code 3.
        if (id == R.id.more_layout) {
            TiDanEntity entity = (TiDanEntity) adapter.getItem(position);
            if (entity == null) return;
            bundle = new Bundle();
            bundle.putSerializable("entity", entity);
            openActivityForResult(TiDanMoreActivity.class, bundle, 3);

        }
    }

    @Override
    public void showQuestionForm(TiDanEntity itemNode) {
        // isOk and paperRecordId are read from the outer response before itemNode is replaced by
        // its inner question form, then copied onto that form; an empty paperRecordId leaves the
        // inner value unchanged.
        boolean isOk = itemNode.isIsOk();
        String paperRecordId = itemNode.getPaperRecordId();
        itemNode = itemNode.getQuestionForm();
        itemNode.setIsOk(isOk);
        if (!TextUtils.isEmpty(paperRecordId)) {
            itemNode.setPaperRecordId(paperRecordId);
        }
        bundle = new Bundle();
        bundle.putSerializable("entity", itemNode);
        // With isOk set, type 0 opens TiDanSingleDetailsActivity and type 1 opens
        // TiDanDetailsActivity, and no result is expected. Otherwise type 1 goes to
        // TiDanBuyDetailsActivity, and both types return under code 1, which reloads the list. Any
        // other type opens nothing.
        if (isOk) {
            switch (itemNode.getType()) {
                case 0:
                    openActivity(TiDanSingleDetailsActivity.class, bundle);
                    break;
                case 1:
                    openActivity(TiDanDetailsActivity.class, bundle);
                    break;

            }
        } else {
            switch (itemNode.getType()) {
                case 0:
                    openActivityForResult(TiDanSingleDetailsActivity.class, bundle, 1);
                    break;
                case 1:
                    openActivityForResult(TiDanBuyDetailsActivity.class, bundle, 1);
                    break;

            }
        }
    }
}
