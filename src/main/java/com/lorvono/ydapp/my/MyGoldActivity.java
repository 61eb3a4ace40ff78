/*
 * Shows the user's coin balance and a paged account-history list. initView sets up the list and
 * state view, then asks the presenter for the balance and the first history page; the results come
 * back through getUserAccountSuccess and getAccountHistorySuccess. pageIndex is the next page to
 * request. Swipe refresh and a RESULT_OK return from the recharge page reset it, and each history
 * result that is not the last page moves it forward. Load-more disables swipe refresh and refresh
 * disables load-more, and a successful history result turns them back on.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.GoldEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.main.WebViewActivity;
import com.lorvono.ydapp.my.adapters.MyGoldAdapter;

import java.util.ArrayList;
import java.util.List;

import gold.GoldContract;
import gold.GoldPresenter;

/*
 * 我的金币
 */
public class MyGoldActivity extends BaseMvpActivity<GoldPresenter> implements GoldContract.GoldView {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.money_text)
    public TextView moneyText;
    @BindView(R.id.strategy_text)
    public TextView strategyText;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    public MyGoldAdapter adapter;
    public List<GoldEntity> goldList;
    /**
     * Page numbers start at 1, not 0.
     */
    public final int firstPage = 1;
    public int pageIndex = firstPage; //当前页号
    /**
     * Null until the balance first arrives; onRefresh requests the balance again only while it is
     * still null.
     */
    public GoldEntity goldInfo; //金币使用情况
    /**
     * Injected over refreshLayout so it can show the empty state when the history has no entries.
     */
    public StateView stateView5;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_gold;
    }

    @Override
    public void initPresenter() {
        presenter = new GoldPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        //刷新控件响应时，disable
        refreshLayout.setEnabled(false);
        //加载下一页数据
        presenter.getAccountHistory(userId, pageIndex);
    }

    @Override
    public void initView() {
        goldList = new ArrayList<>();
        title.setText(getResources().getString(R.string.my_gold));
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getResources().getString(R.string.recharge));
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        initSwipeRefresh(refreshLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        stateView5 = StateView.inject(refreshLayout);
        setStateView(stateView5, false);
        presenter.getUserAccount(userId);
        presenter.getAccountHistory(userId, pageIndex);
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // The adapter exists only after the first non-empty page, so before that there is no
        // load-more footer to mark as failed.
        if (adapter != null) {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        strategyText.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    presenter.getUserAccount(userId);
                    // After a recharge the balance is reloaded and the history restarts from the
                    // first page.
                    pageIndex = 1;
                    presenter.getAccountHistory(userId, pageIndex);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.right_layout:
                // Request code 1 is the one onActivityResult checks for.
                startPageForResultSimple(RechargeActivity.class, 1);
                break;
            case R.id.strategy_text:
                Bundle bundle = new Bundle();
                bundle.putString("type", "gold");
                startPage(WebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageIndex = firstPage;
        if (goldInfo == null) {
            presenter.getUserAccount(userId);
        }
        if (adapter != null) {
            // Load-more stays off during the refresh and is turned back on when the next non-empty
            // history result arrives.
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        presenter.getAccountHistory(userId, pageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void getAccountHistorySuccess(GoldEntity goldEntity) {
        refreshLayout.setEnabled(true);
        PageEntity page = goldEntity.getPage();
        List<GoldEntity> list = goldEntity.getAccountHistoryList();
        // A first-page result replaces the accumulated list; later pages append to it.
        if (pageIndex == firstPage) {
            goldList.clear(); //清空
        }
        goldList.addAll(list);
        if (goldList != null && goldList.size() > 0) {
            // The adapter and its load-more listener are created on the first non-empty result;
            // after that the whole accumulated list is handed over again.
            if (adapter == null) {
                adapter = new MyGoldAdapter(this, goldList);
                recyclerView.setAdapter(adapter);
                adapter.getLoadMoreModule().setOnLoadMoreListener(this);
            } else {
                adapter.setList(goldList);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }
            // Example with 3 total pages: page 1 loads and pageIndex becomes 2, load-more fetches
            // 2 and it becomes 3, then page 3 equals the total, so load-more ends and pageIndex
            // stays 3.
            if (pageIndex == page.getTotalPageSize()) {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                pageIndex++;
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            // Reached only when a first-page result is empty, because later pages append to a list
            // that is already non-empty.
            stateView5.showEmpty();
        }
    }

    @Override
    public void getUserAccountSuccess(GoldEntity goldEntity) {
        this.goldInfo = goldEntity;
        // The balance string is shown exactly as the presenter delivers it.
        String balance = goldEntity.getBalance();
        moneyText.setText(balance);
    }
}
