/*
 * Lists the user's question sets in a two-column grid with pull-to-refresh, working through
 * TiDanPresenter. getPresenter creates the presenter, attaches this view and stores it. initData
 * and onRefresh then use it to request the list, and the showQuestionList callback fills the grid.
 * Tapping an item asks the presenter for that entry's details. The onQuestionSelected callback
 * opens a details or purchase screen, depending on the entry's unlocked flag and its question-form
 * type.
 */
package com.lorvono.ydapp.question_bank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.module_base.entity.TiDanEntity;
import com.lorvono.ydapp.question_bank.adapters.MyTiDanAdapter;

import com.lorvono.ydapp.question.tidan.TiDanContract;
import com.lorvono.ydapp.question.tidan.TiDanPresenter;

import java.util.List;

public class MyTiDanActivity extends BaseActivity<TiDanPresenter> implements TiDanContract.TiDanView,
        BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * This field is set only in getPresenter, and initData, onRefresh and onItemClick all call
     * methods on it, so getPresenter must have run first.
     */
    public TiDanPresenter tiDanPresenter;
    public String category;
    /**
     * Sets the number of grid columns for the GridLayoutManager in initData.
     */
    public final int spanCount = 2;
    public MyTiDanAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_tidan;
    }

    @Override
    public TiDanPresenter getPresenter() {
        tiDanPresenter = new TiDanPresenter();
        tiDanPresenter.attachView(this);
        return tiDanPresenter;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        title.setText("我的题单");
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        // The state view is placed into the refresh layout and later shows the error or network
        // states chosen in showQuestionList.
        initStateView(StateView.inject(refreshLayout), false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        // First load; later loads come from pull-to-refresh through onRefresh.
        tiDanPresenter.getMyTiDanList(userId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        tiDanPresenter.getMyTiDanList(userId);
    }

    @Override
    public void showQuestionList(List<TiDanEntity> result) {
        // The adapter and its click listener are created once, on the first result; later results
        // only replace the data.
        if (adapter == null) {
            adapter = new MyTiDanAdapter(this, result);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            adapter.setNewData(result);
        }
        // A null result, which is also handed to the adapter, triggers refreshStateByNetwork; an
        // empty list shows the error state; a non-empty list leaves the state as it is.
        if (result == null) {
            refreshStateByNetwork();
        } else if (result.size() <= 0) {
            showError();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is cast to TiDanEntity, and its id is sent together with userId.
        TiDanEntity tiDanEntity = (TiDanEntity) adapter.getItem(position);
        tiDanPresenter.getTiDanInfo(userId, tiDanEntity.getId());
    }

    @Override
    public void showTiDanInfo(TiDanEntity tiDanEntity) {
    }

    @Override
    public void onQuestionSelected(TiDanEntity tiDanEntity) {
        // 是否解锁
        boolean ok = tiDanEntity.isIsOk();
        String paperRecordId = tiDanEntity.getPaperRecordId();
        TiDanEntity questionForm = tiDanEntity.getQuestionForm();
        questionForm.setIsOk(ok);
        if (!TextUtils.isEmpty(paperRecordId)) {
            questionForm.setPaperRecordId(paperRecordId);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", questionForm);
        // Type 0 always opens TiDanSingleDetailsActivity for result 2; type 1 opens
        // TiDanDetailsActivity for result when unlocked, or TiDanBuyDetailsActivity without a
        // result when locked; any other type opens nothing.
        if (ok) {
            switch (questionForm.getType()) {
                case 0:
                    openActivityForResult(TiDanSingleDetailsActivity.class, bundle, 2);
                    break;
                case 1:
                    openActivityForResult(TiDanDetailsActivity.class, bundle, 2);
                    break;
            }
        } else {
            switch (questionForm.getType()) {
                case 0:
                    openActivityForResult(TiDanSingleDetailsActivity.class, bundle, 2);
                    break;
                case 1:
                    openActivity(TiDanBuyDetailsActivity.class, bundle);
                    break;
            }
        }
    }

}
