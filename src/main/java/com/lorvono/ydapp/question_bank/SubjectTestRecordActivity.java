/*
 * Lists the user's past test records for one subject in a pull-to-refresh list and opens the
 * report for a tapped record. initData reads the subject id from the intent, prepares the list,
 * and calls loadRecords to request the records over the network; a swipe refresh calls it again.
 * Results arrive on the main thread, where the first success creates the adapter and later ones
 * replace its data. A tap opens the report only when its record id is non-empty.
 */
package com.lorvono.ydapp.question_bank;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.question_bank.adapters.SubjectTestRecordAdapter;
import com.lorvono.ydapp.question_exam.ExamReportActivity;

import network.ApiClient;
import com.lorvono.ydapp.http.ResultObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class SubjectTestRecordActivity extends BaseActivity {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    public SubjectTestRecordAdapter adapter;

    /**
     * Subject id from the intent, sent as paperSubjectId on the first load and on every refresh.
     */
    public String subjectId2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subject_paper_record;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Taps come through a touch listener on the list; the adapter passed in is the one whose
        // item was tapped.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PaperEntity entity = (PaperEntity) adapter.getItem(position);
                String paperRecordId = entity.getPaperRecordId();
                // An empty or null record id shows a toast instead of opening the report.
                if (!TextUtils.isEmpty(paperRecordId)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("examType", 28);
                    bundle.putBoolean("isSubjectRecord", true);
                    bundle.putString("paperRecordId", paperRecordId);
                    openActivity(ExamReportActivity.class, bundle);
                } else {
                    showToast("试卷记录ID为空");
                }
            }
        });
    }

    @Override
    public void initData() {
        title.setText("测试记录");
        Bundle bundle = getIntent().getExtras();;
        // The activity must be started with extras, since the subject id is read from them
        // unguarded.
        subjectId2 = bundle.getString("subjectId");

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        // The state view wraps refreshLayout, so the loading, empty and content states cover the
        // whole list.
        stateView = StateView.inject(refreshLayout);
        initStateView(stateView, true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.recyclear_divider);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
        loadRecords();
    }

    private void loadRecords() {
        Map<String, Object> map = new HashMap<>();
        // Common parameters go in first, then the user and subject ids that select these records.
        ApiClient.addCommonParams(map);
        map.put("userId", userId);
        map.put("paperSubjectId", subjectId2);
        // The request runs on an IO thread and its callbacks on the main thread, so onSuccess can
        // touch the list directly.
        setSubscription(ApiClient.getApi().getSubjectPaperRecords(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<PaperEntity>>() {
                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(List<PaperEntity> result, String msg) {
                        try {
                            showEmpty();
                            // The first success creates and attaches the adapter; refreshes reuse
                            // it and swap in the new list.
                            if (adapter == null) {
                                adapter = new SubjectTestRecordAdapter(result);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.setNewData(result);
                            }
                        } catch (Exception e) {}
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Under the Rx contract onCompleted does not follow an error, so this path
                        // never reaches stopRefreshing below.
                        refreshStateByNetwork();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when the subscription begins, before any result, so the
                        // spinner shows while loading.
                        startRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        stopRefreshing();
                    }
                }));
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
        // A pull gesture reruns the same request with the same subject id.
        super.onRefresh();
        loadRecords();
    }
}
