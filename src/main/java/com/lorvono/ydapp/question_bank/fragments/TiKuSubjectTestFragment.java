/*
 * Lists the subject test papers for the current app type and user, and starts a test when a paper
 * is tapped. lazyLoadData, onResume, onRefresh and an OK result from the test screen each call
 * presenter15.getPaperList with appType, userId, "subject" and subjectType. onPaperListLoaded
 * fills the adapter or shows an empty state. A tap sends signed-out users to login and otherwise
 * opens the paper's record or asks for the test. onSubjectTestLoaded opens the test screen with
 * request code 28.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseLazyFragment;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.entitys.SubjectTestEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.question_bank.SubjectTestInfoActivity;
import com.lorvono.ydapp.question_bank.SubjectTestRecordActivity;
import com.lorvono.ydapp.question_bank.adapters.TiKuSubjectTestAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import app.util.PrefsUtils;
import app.core.common.question.subjecttest.SubjectTestContract;
import app.core.common.question.subjecttest.SubjectTestPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 学科测试列表
 */
public class TiKuSubjectTestFragment extends BaseLazyFragment<SubjectTestPresenter> implements SubjectTestContract.SubjectTestView, BaseQuickAdapter.OnItemClickListener {

    /**
     * These fields are assigned and cleared directly by TiKuSubjectTestFragment_ViewBinding.
     */
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public SubjectTestPresenter presenter15;
    /**
     * These hold the latest user and subject ids read from PrefsUtils; they are compared against
     * the base-class userId and subjectId to decide whether to reload.
     */
    public String userId5;
    public String subjectId5;
    public TiKuSubjectTestAdapter adapter;


    /**
     * Injected over refreshLayout in initView; this class uses it to show the empty state.
     */
    public StateView stateView8;

    /**
     * Stays 0 unless appType is "pharmacist", in which case initView takes it from
     * getPharmacistSubjectType.
     */
    public int subjectType;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zhenti_subject, container, false);
    }

    @Override
    public SubjectTestPresenter getPresenter() {
        presenter15 = new SubjectTestPresenter();
        presenter15.attachView(this);
        return presenter15;
    }

    @Override
    public void onPaperListLoaded(List<PaperEntity> entitys) {
        // prepared is set even for a null or empty reply, so later lazyLoadData calls only reload
        // when the ids change.
        prepared = true;

        if (entitys != null && entitys.size() > 0) {
            if (adapter == null) {
                adapter = new TiKuSubjectTestAdapter(getContext(), entitys);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            } else {
                adapter.setNewData(entitys);
            }
        } else {
            // The empty state is shown without clearing the adapter, so an existing adapter keeps
            // its previous papers.
            stateView8.showEmpty();
        }
    }

    @Override
    public void onSubjectTestLoaded(SubjectTestEntity testEntity) {
        // A test opens only when the reply has both a paper and a non-empty paper-middle list;
        // each missing part gives its own toast, and a null reply does nothing.
        if (testEntity != null) {
            PaperEntity paperInfo = testEntity.getPaper();
            if (paperInfo != null) {
                List<PaperInfoEntity> infoEntitys = testEntity.getPaperMiddleList();
                if (infoEntitys != null && infoEntitys.size() > 0) {
                    Bundle bundle = new Bundle();
                    // The examType extra and the request code are both 28, and onActivityResult
                    // reacts only to request code 28.
                    bundle.putInt("examType", 28);
                    bundle.putSerializable("entity", paperInfo);
                    // The raw cast needs getPaperMiddleList to return an ArrayList, or it throws
                    // ClassCastException.
                    bundle.putParcelableArrayList("listEntity", (ArrayList) infoEntitys);
                    openActivityForResult(SubjectTestInfoActivity.class, bundle, 28);
                } else {
                    showToast("暂无试题");
                }
            } else {
                showToast("试卷为空");
            }
        }
    }

    @Override
    public void initView() {
        // TextUtils.equals returns false for a null appType, so subjectType stays 0 in that case.
        if (TextUtils.equals(appType, "pharmacist")) {
            subjectType = getPharmacistSubjectType();
        }
        dataLoaded = true;
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);

        stateView8 = StateView.inject(refreshLayout);
        initStateView(stateView8, true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration decor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decor.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclear_divider));
        recyclerView.addItemDecoration(decor);
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void lazyLoadData() {
        if (dataLoaded || prepared) {
            userId5 = (String) PrefsUtils.getPreference(getActivity(), "userId", "");
            subjectId5 = (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
        }
        // The first paper request goes out even with an empty user id; taps then send the user to
        // login.
        if (dataLoaded && visibleToUser && !prepared) {
            userId = userId5;
            subjectId = subjectId5;
            presenter15.getPaperList(appType, userId, "subject", subjectType);
        } else if (prepared) {
            if (userId5.equals(userId) && subjectId5.equals(subjectId)) {
                //不需操作
            } else {
                userId = userId5;
                subjectId = subjectId5;
                presenter15.getPaperList(appType, userId, "subject", subjectType);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
        } else {
            PaperEntity paperEntity = (PaperEntity) adapter.getItem(position);
            String id = paperEntity.getPaperId();
            boolean isDo = paperEntity.isIsDo();
            // An empty id or one of 0 or below means the subject has no paper. Example: id "0"
            // with isDo true opens the record screen, and with isDo false shows a toast. A
            // non-numeric id makes parseLong throw.
            if (TextUtils.isEmpty(id) || Long.parseLong(id) <= 0) {
                if (isDo) {
                    Bundle bundle = new Bundle();
                    bundle.putString("subjectId", paperEntity.getId());
                    openActivity(SubjectTestRecordActivity.class, bundle);
                } else {
                    showToast("该学科下暂无试卷");
                }
            } else {
                if (isDo) {
                    // A paper already done lets the user choose between its record, the negative
                    // button, and a new test, the positive button, which requests the test as in
                    // the plain case.
                    new MaterialDialog.Builder(getContext())
                            .title("温馨提示")
                            .content("你已有完成的试卷了,是否进入新的试卷")
                            .negativeText("试卷记录")
                            .positiveText("进入考试")
                            .onNegative((dialog, which) -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("subjectId", paperEntity.getId());
                                openActivity(SubjectTestRecordActivity.class, bundle);
                            })
                            .onPositive((dialog, which) -> {
                                presenter15.getSubjectTest(userId, id);
                            })
                            .show();
                } else {
                    presenter15.getSubjectTest(userId, id);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the test screen opened with code 28 reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 28) {
            presenter15.getPaperList(appType, userId, "subject", subjectType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the fragment is visible, each resume rereads the stored ids and reloads the papers
        // only when the user or subject has changed.
        userId5 = (String) PrefsUtils.getPreference(getActivity(), "userId", "");
        subjectId5 = (String) PrefsUtils.getPreference(getActivity(), "subjectId", "1");
        if (getUserVisibleHint()) {
            if (userId5.equals(userId) && subjectId5.equals(subjectId)) {
                //不需操作
            } else {
                userId = userId5;
                subjectId = subjectId5;
                presenter15.getPaperList(appType, userId, "subject", subjectType);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull to refresh always reloads the papers with the current ids and subjectType.
        presenter15.getPaperList(appType, userId, "subject", subjectType);
    }
}
