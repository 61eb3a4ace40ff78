/*
 * Lists the per-year entries of one category (error, note or collect, chosen by the "type" extra)
 * in a RecyclerView, and opens the answer card for a tapped year. initData sets the title,
 * attaches a StateView to relativeLayout and configures the list. loadData then reads the entries
 * from LocalDataManager on a background thread and posts either the adapter update or the empty
 * state back to the UI thread. onRestart repeats loadData so counts refresh after returning, and
 * an OK result from the answer card is passed on to this screen's caller.
 */
package com.lorvono.ydapp.question_bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.ExamYearEntity;
import com.lorvono.ydapp.question_bank.adapters.ZhenTiYearAdapter;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;

import common.app.core.data.local.LocalDataManager;

import java.util.List;

/**
 * 年份筛选下的错题 笔记 收藏
 */
public class YearErrorNoteCollectActivity extends BaseActivity {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Created on the first non-empty load and reused afterwards; stays null while every load so
     * far has returned nothing.
     */
    public ZhenTiYearAdapter adapter;
    /**
     * State overlay over relativeLayout. It is created in initData, which must have run before
     * loadData posts to it.
     */
    public StateView stateView5;
    /**
     * Category key from the launching intent, passed unchanged to getYearList; an unrecognised
     * value still runs the query and only leaves the title unset.
     */
    public String type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_year_error_note_collect;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback's adapter parameter shadows the field, so the item is read through
                // the outer instance to reach this screen's ZhenTiYearAdapter.
                ExamYearEntity entity = YearErrorNoteCollectActivity.this.adapter.getItem(position);
                // Entries with a count of zero or less show a toast and open nothing.
                if (entity.getNum() <= 0) {
                    showToast("该节点下暂无试题");
                    return;
                }
                Bundle bundle = new Bundle();
                // examType 23 and request code 23 tie this launch to the requestCode check in
                // onActivityResult.
                bundle.putInt("examType", 23);
                bundle.putParcelable("entity", entity);
                openActivityForResult(AnswerCardActivity.class, bundle, 23);
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is set up: no title, no StateView and no first load.
        if (bundle == null) {
            return;
        }
        type = bundle.getString("type");
        if ("error".equals(type)) {
            title.setText("错题");
        } else if ("note".equals(type)) {
            title.setText("笔记");
        } else if ("collect".equals(type)) {
            title.setText("收藏");
        }
        //绑定状态view
        stateView5 = StateView.inject(relativeLayout);
        initStateView(stateView5, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclear_divider));
        recyclerView.addItemDecoration(itemDecoration);
        loadData();
    }

    private void loadData() {
        new Thread(() -> {
            // Runs off the UI thread; views and the adapter are touched only inside runOnUiThread.
            List<ExamYearEntity> data = LocalDataManager.getInstance().getYearList(type, appType);
            if (data != null && data.size() > 0) {
                runOnUiThread(() -> {
                    stateView5.showContent();
                    // The first non-empty result creates and attaches the adapter; later results
                    // replace its data in place, so the RecyclerView keeps the same adapter
                    // instance.
                    if (adapter == null) {
                        adapter = new ZhenTiYearAdapter(this, data, true);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setNewData(data);
                    }
                });
            } else {
                runOnUiThread(() -> {
                    if (adapter != null) {
                        // Clears rows from an earlier load before the empty state shows, for
                        // example after the last entry of the category was removed.
                        adapter.setNewData(null);
                    }
                    stateView5.showEmpty();
                });
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            // Forwards success so the screen that opened this one also learns something changed;
            // this screen itself stays open.
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.left_layout) {
            finish();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads each time the screen returns to the foreground, picking up changes made in the
        // answer card.
        loadData();
    }
}
