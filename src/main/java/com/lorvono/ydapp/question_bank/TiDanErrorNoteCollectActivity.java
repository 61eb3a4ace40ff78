/*
 * Shows the entries of one form for a chosen kind (error, note or favorite) as a grouped,
 * expandable list, and opens AnswerCardActivity for a chosen child entry. initData reads formId
 * and type from the extras, sets the title, prepares the list, builds the request params and calls
 * loadData, which also runs again on onRestart and onRefresh. The first successful load creates
 * the adapter with the first group expanded. Later loads only swap the data in that adapter.
 * selectedIds is the same list handed to the adapter and is updated on header clicks, so it tracks
 * which groups are open.
 */
package com.lorvono.ydapp.question_bank;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.FormInfoEntity;
import com.lorvono.ydapp.question_bank.adapters.TiDanExpandableAdapter;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;

import com.lorvono.ydapp.http.ResultObserver;
import network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class TiDanErrorNoteCollectActivity extends BaseActivity implements GroupedRecyclerViewAdapter.OnHeaderClickListener, GroupedRecyclerViewAdapter.OnChildClickListener {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.cardView)
    public CardView cardView;
    /**
     * Built once in initData with userId and formId, and reused unchanged by every loadData call.
     */
    public Map<String, Object> params;
    public String formId;
    public String type;
    public TiDanExpandableAdapter adapter;
    /**
     * Ids of the groups that are currently expanded. The adapter receives this same list through
     * setSelectedIds, and onHeaderClick keeps it in step.
     */
    public List<String> selectedIds = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_error_note_collect;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is set up: no title, no state view, no params and no request.
        if (bundle == null)
            return;
        formId = bundle.getString("formId");
        //error note favorite
        type = bundle.getString("type");
        // Any other type value leaves the title as the layout set it. The same type string is also
        // passed to listQuestionFormsByType as its first argument.
        if ("error".equals(type)) {
            title.setText("错题");
        } else if ("note".equals(type)) {
            title.setText("笔记");
        } else if ("favorite".equals(type)) {
            title.setText("收藏");
        }

        initStateView(StateView.inject(relativeLayout), false);//绑定stateView
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        params = new HashMap<>();
        params.put("userId", userId);
        params.put("formId", formId);
        loadData();
    }

    private void loadData() {
        ApiClient.printParams(params);//输出请求参数
        // The request runs on the io scheduler. Results are delivered on the main thread, so the
        // callbacks below can touch views directly.
        setSubscription(ApiClient.getApi().listQuestionFormsByType(type, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<FormInfoEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading indicator shown here is dismissed in onCompleted.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(List<FormInfoEntity> result, String msg) {
                        try {
                            // A null or empty list flattens the card and shows the error state
                            // instead of a list.
                            if (result == null || result.size() <= 0) {
                                cardView.setCardElevation(0);
                                showError();
                                return;
                            }

                            // On the first load only, the first group's id is preselected, so that
                            // group opens expanded. For example, results [A, B] start with A open.
                            if (adapter == null) {
                                selectedIds.add(result.get(0).getId());
                                adapter = new TiDanExpandableAdapter(TiDanErrorNoteCollectActivity.this, result);
                                adapter.setSelectedIds(selectedIds);
                                recyclerView.setAdapter(adapter);
                                adapter.setOnHeaderClickListener(TiDanErrorNoteCollectActivity.this);
                                adapter.setOnChildClickListener(TiDanErrorNoteCollectActivity.this);
                            } else {
                                // Reloads keep the existing adapter and the same selectedIds list,
                                // so the adapter keeps tracking expanded groups across reloads.
                                adapter.setFormInfos(result);
                                adapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast(msg);
                        // After the toast, the state view is updated by refreshStateByNetwork.
                        refreshStateByNetwork();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshStateByNetwork();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                    }
                }));
    }

    @Override
    public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
        // Uses the field adapter, not the parameter, because the group item is cast to
        // FormInfoEntity.
        FormInfoEntity parent = (FormInfoEntity) this.adapter.getGroupItem(groupPosition);
        String groupId = parent.getId();
        // A group with zero questions ignores clicks and never expands or collapses.
        if (parent.getQuestionNum() <= 0) {
            return;
        }

        // Toggles the group. The contains checks keep selectedIds free of duplicates and avoid
        // removing an id that is absent.
        boolean expand = this.adapter.isGroupSelected(groupPosition);
        if (expand) {
            this.adapter.deselectGroup(groupPosition);
            if (selectedIds.contains(groupId))
                selectedIds.remove(groupId);
        } else {
            this.adapter.selectGroup(groupPosition);
            if (!selectedIds.contains(groupId))
                selectedIds.add(groupId);
        }

    }

    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
        FormInfoEntity parent = (FormInfoEntity) this.adapter.getGroupItem(groupPosition);
        FormInfoEntity info = (FormInfoEntity) this.adapter.getChildItem(groupPosition, childPosition);
        // A child with no questions shows a toast and opens nothing.
        if (info.getQuestionNum() <= 0) {
            showToast("该节点下暂无试题");
        } else {
            Bundle bundle = new Bundle();
            // The request code 31 here is the one onActivityResult checks. examType 31 is passed
            // to AnswerCardActivity.
            bundle.putInt("examType", 31);
            bundle.putString("formId", info.getFormId());
            bundle.putString("formInfoId", info.getId());
            // The answer card gets the group name as its title and the child name as the point
            // name.
            bundle.putString("title", parent.getName());
            bundle.putString("pointName", info.getName());
            bundle.putString("questionIds", info.getQuestionIds());
            openActivityForResult(AnswerCardActivity.class, bundle, 31);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads the list every time the activity comes back from the stopped state, for example
        // after returning from the answer card.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes RESULT_OK up to this activity's caller, without data, only for results from the
        // answer card.
        if (requestCode == 31 && resultCode == RESULT_OK)
            setResult(RESULT_OK);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The left layout works as the back button and closes the screen.
        if (v.getId() == R.id.left_layout)
            finish();
    }
}
