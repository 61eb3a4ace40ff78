/*
 * Lets the user pick a work unit, department or work time from a server list, walking down a
 * hierarchy of levels where needed. The intent's type, parentId and level choose what to load, and
 * the presenter calls showWorkList back with the rows. Tapping an item either opens another
 * WorkActivity one level deeper for a result or returns the chosen entity. Each level that
 * receives a result forwards it to its own caller and finishes, so the choice travels back to the
 * first screen.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.WorkEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.adapters.WorkAdapter;

import java.util.List;

import androidx.annotation.NonNull;

import listener.BaseListener;

import work.WorkContract;
import work.WorkPresenter;

public class WorkActivity extends BaseMvpActivity<WorkPresenter> implements WorkContract.View, BaseListener {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    /**
     * Request code for the deeper level; onActivityResult compares against this field because its
     * own parameter shadows the name.
     */
    public final int requestCode = 5;
    public String type;
    public long parentId;
    public WorkAdapter adapter;
    public StateView stateView;
    public int level;
    public Bundle bundle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work;
    }

    @Override
    public void initPresenter() {
        presenter = new WorkPresenter();
        // Attaches this activity as the view so the presenter can call showWorkList back.
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
    }

    public void setResultAndFinish(WorkEntity workEntity) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("entity", workEntity);
        setResult(RESULT_OK, intent);
        finishPage();
    }

    @Override
    public void showWorkList(List<WorkEntity> list) {
        // A null or empty list shows the empty state and leaves the adapter untouched.
        if (list != null && list.size() > 0) {
            // The adapter is created and registered for item clicks on the first non-empty list
            // only; later lists replace its data through setList.
            if (adapter == null) {
                adapter = new WorkAdapter(this, list);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            } else {
                adapter.setList(list);
            }
        } else {
            stateView.showEmpty();
        }
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns before any list is configured or loaded.
        if (bundle == null) {
            return;
        }
        type = bundle.getString("type");
        parentId = bundle.getLong("parentId");
        // level defaults to 1 for the first screen; deeper screens receive level + 1.
        level = bundle.getInt("level", 1);
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initSwipeRefresh(refreshLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        stateView = StateView.inject(refreshLayout);
        setStateView(stateView, false);
        // Each recognised type sets its title and loads its table by name under parentId; any
        // other type leaves the title unset and loads nothing.
        if ("units".equals(type)) {
            title.setText("工作单位");
            presenter.loadWorkList("charterwest_hospital", parentId);
        } else if ("office".equals(type)) {
            title.setText("工作科室");
            presenter.loadWorkList("charterwest_keshi", parentId);
        } else if ("time".equals(type)) {
            title.setText("工作时间");
            presenter.loadWorkList("charterwest_workTime", parentId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves this screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode && data != null) {
                // 下一级页面选择完成后，将结果继续回传
                type = data.getStringExtra("type");
                // Forwarding then finishing repeats at every level, e.g. a unit picked at level 4
                // passes back through levels 3, 2 and 1.
                setResultAndFinish((WorkEntity) data.getSerializableExtra("entity"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The back control only closes this screen and sets no result.
            case R.id.left_layout:
                finishPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        final WorkEntity workEntity = (WorkEntity) adapter.getItem(position);
        if ("units".equals(type)) {
            // Units span four levels: e.g. a tap at level 1 opens level 2 with parentId set to the
            // tapped id, and a tap at level 4 returns the entity.
            if (level == 4) {
                // 工作单位选到第四级后返回结果
                setResultAndFinish(workEntity);
            } else {
                bundle = new Bundle();
                bundle.putString("type", type);
                // Expects the entity id to be numeric text; Long.parseLong throws on anything
                // else.
                bundle.putLong("parentId", Long.parseLong(workEntity.getId()));
                bundle.putInt("level", level + 1);
                startPageForResult(WorkActivity.class, bundle, requestCode);
            }
        } else if ("office".equals(type)) {
            // Departments span two levels, so a tap at level 2 returns the entity.
            if (level == 2) {
                setResultAndFinish(workEntity);
            } else {
                bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putLong("parentId", Long.parseLong(workEntity.getId()));
                bundle.putInt("level", level + 1);
                startPageForResult(WorkActivity.class, bundle, requestCode);
            }
        } else if ("time".equals(type)) {
            // Work times are a single flat list, returned on the first tap.
            setResultAndFinish(workEntity);
        }
    }
}
