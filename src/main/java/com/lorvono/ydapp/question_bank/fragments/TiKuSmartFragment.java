/*
 * Shows a signed-in user's weekly tests: a horizontal subject picker and a percent list sit in a
 * header above a paged list of tests, with a create button that shows how many tests remain this
 * week. lazyLoadData and onResume read the stored user and subject ids, swap in the login layout
 * when no user is stored, and call presenter14.getSubjects when the ids change. onSubjectsLoaded
 * picks weekSubjectId, then asks for the test info and page 1 of the tests. onWeekTestInfoLoaded
 * and onWeekTestsLoaded fill the views from the replies, sharing weekSubjectId, page and weekTests
 * with the click and refresh handlers.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseLazyFragment;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.ydapp.entitys.WeekTestEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.question_bank.adapters.SmartSubjectAdapter;
import com.lorvono.ydapp.question_bank.week_test.BeginWeekTestActivity;
import com.lorvono.ydapp.question_bank.week_test.CreateWeekTestActivity;
import com.lorvono.ydapp.question_bank.week_test.WeekTestReportActivity;
import com.lorvono.ydapp.question_bank.week_test.adapters.WeekListAdapter;
import com.lorvono.ydapp.views.NoScrollListView;

import app.util.PrefsUtils;
import util.StringUtils;
import app.core.common.question.weektest.adapter.PercentListAdapter;
import weektest.mvp.WeekTestContract;
import weektest.mvp.WeekTestPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 周测列表
 */
public class TiKuSmartFragment extends BaseLazyFragment<WeekTestPresenter> implements WeekTestContract.WeekTestView {

    /**
     * These fields are filled and cleared by TiKuSmartFragment_ViewBinding, which assigns them
     * directly, so they cannot be private.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.create_test)
    public TextView createTest;
    @BindView(R.id.content_layout)
    public LinearLayout contentLayout;
    @BindView(R.id.go_login)
    public Button goLogin;
    @BindView(R.id.login_layout)
    public LinearLayout loginLayout;

    /**
     * Created in getPresenter and attached to this fragment as its WeekTestView; every subject,
     * info and test-list request in this class goes through it.
     */
    public WeekTestPresenter presenter14;

    /**
     * Latest user and subject read from PrefsUtils, compared against the base-class userId and
     * subjectId to detect a login or subject change.
     */
    public String userId4;
    public String subjectId4;

    /**
     * Built only in initHeader, so they stay null until the first load in lazyLoadData has run;
     * headRecyclerView holds the subject picker and headList the percent list.
     */
    public View headerView;
    public RecyclerView headRecyclerView;
    public NoScrollListView headList;

    /**
     * Holds the tests from every page fetched so far; it is created in initView, emptied when a
     * page-1 reply arrives and appended to for later pages.
     */
    public List<WeekTestEntity> weekTests;
    public PercentListAdapter percentAdapter;
    public SmartSubjectAdapter subjectAdapter;
    public WeekListAdapter weekListAdapter;

    /**
     * The 1-based page to request next; onWeekTestsLoaded advances it after each page that is not
     * the last, and every reload resets it to 1.
     */
    public int page = 1;
    /**
     * The selected subject, saved under the "weekSubjectId" preference; while it is empty,
     * onRefresh and onResume request the subjects instead of the tests.
     */
    public String weekSubjectId;
    public int remainingNum;
    /**
     * Stays false until onWeekTestInfoLoaded reports a positive remaining count, so the create
     * button refuses to open the create screen before then.
     */
    public boolean canCreate = false;
    public Bundle openBundle;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tiku_smart, container, false);
    }

    @Override
    public WeekTestPresenter getPresenter() {
        // A new presenter is created on every call and replaces the previous one in presenter14.
        presenter14 = new WeekTestPresenter();
        presenter14.attachView(this);
        return presenter14;
    }

    @Override
    public void onSubjectsLoaded(List<WeekTestEntity> entitys) {
        // A null or empty subject list changes nothing, and prepared keeps its old value. Any
        // other list sets prepared, which sends later lazyLoadData calls to the change-detection
        // branch.
        if (entitys != null && entitys.size() > 0) {
            prepared = true;
            // Example: the list ids are 3 and 5. A stored "5" is found and kept. A stored "9" is
            // not in the list, so weekSubjectId stays empty and the check below picks "3" and
            // saves it over "9".
            String _weekSubjectId = (String) PrefsUtils.getPreference(getContext(), "weekSubjectId", "");
            // A stored id is restored only if it is still in the returned list; otherwise
            // weekSubjectId is left empty, and the check below falls back to the first entry.
            if (!TextUtils.isEmpty(_weekSubjectId)) {
                weekSubjectId = "";
                for (int i = 0; i < entitys.size(); i++) {
                    String subjectId = entitys.get(i).getId();
                    if (_weekSubjectId.equals(subjectId)) {
                        weekSubjectId = subjectId;
                        break;
                    }
                }
            } else {
                weekSubjectId = StringUtils.valueOf(entitys.get(0).getId());
                PrefsUtils.putPreference(getContext(), "weekSubjectId", weekSubjectId);
            }
            if (TextUtils.isEmpty(weekSubjectId)) {
                weekSubjectId = StringUtils.valueOf(entitys.get(0).getId());
                PrefsUtils.putPreference(getContext(), "weekSubjectId", weekSubjectId);
            }
            // The first reply creates the subject adapter on headRecyclerView, which therefore
            // needs initHeader to have run already; later replies only replace its data and
            // selection.
            if (subjectAdapter == null) {
                subjectAdapter = new SmartSubjectAdapter(getContext(), entitys);
                subjectAdapter.setSelectedId(weekSubjectId);
                headRecyclerView.setAdapter(subjectAdapter);
            } else {
                subjectAdapter.setSelectedId(weekSubjectId);
                subjectAdapter.setNewData(entitys);
            }
            // page is reset before the list request, so that onWeekTestsLoaded treats the reply as
            // page 1 and clears the old tests.
            presenter14.getWeekTestInfo(userId, weekSubjectId);
            page = 1;
            presenter14.getWeekTests(userId, weekSubjectId, page);
        }
    }

    @Override
    public void onWeekTestInfoLoaded(WeekTestEntity percentInfo) {
        // percentInfo is dereferenced without a null check. Any count of zero or below disables
        // creation, and the label then always shows 0.
        createTest.setVisibility(View.VISIBLE);
        remainingNum = percentInfo.getNum();
        if (remainingNum > 0) {
            canCreate = true;
            createTest.setText("创建测试 (本周剩余次数" + remainingNum + "次)");
            createTest.setBackgroundColor(getResources().getColor(R.color.color_main));
        } else {
            canCreate = false;
            createTest.setText("创建测试 (本周剩余次数0次)");
            createTest.setBackgroundColor(getResources().getColor(R.color.color_a8));
        }
        // A null or empty percent list leaves the percent adapter, if it exists, showing its
        // previous rows.
        List<WeekTestEntity> entitys = percentInfo.getPercentList();
        if (entitys != null && entitys.size() > 0) {
            if (percentAdapter == null) {
                percentAdapter = new PercentListAdapter(getContext(), entitys);
                headList.setAdapter(percentAdapter);
            } else {
                percentAdapter.setData(entitys);
                percentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onWeekTestsLoaded(WeekTestEntity weekTestEntity) {
        PageEntity pageEntity = weekTestEntity.getPage();
        // A page-1 reply replaces the list, so the old tests are cleared and the adapter notified
        // before the new ones are added.
        if (page == 1) {
            weekTests.clear();
            if (weekListAdapter != null) weekListAdapter.notifyDataSetChanged();
        }
        List<WeekTestEntity> testEntitys = weekTestEntity.getUserWeekTestList();
        if (testEntitys != null && testEntitys.size() > 0) {
            weekTests.addAll(testEntitys);
        }
        // When the reply adds nothing and the list is still empty, no adapter is created and the
        // load-more state stays as it was.
        if (weekTests != null && weekTests.size() > 0) {
            if (weekListAdapter == null) {
                weekListAdapter = new WeekListAdapter(getContext(), weekTests);
                recyclerView.setAdapter(weekListAdapter);
                // This fragment is the load-more listener, with recyclerView as the list it
                // watches.
                weekListAdapter.setOnLoadMoreListener(this, recyclerView);
            } else {
                weekListAdapter.setNewData(weekTests);
            }
            // Example: totalPageSize is 3. The page-1 reply moves page to 2 and keeps load-more
            // on, and the page-3 reply turns load-more off and leaves page at 3. getPage() must
            // not return null here.
            if (page == pageEntity.getTotalPageSize()) {
                weekListAdapter.setEnableLoadMore(false);
            } else {
                page++;
                weekListAdapter.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void initView() {
        // Marks the views as ready, which lets lazyLoadData make the first request.
        dataLoaded = true;
        // The list must exist before onWeekTestsLoaded clears it or adds to it.
        weekTests = new ArrayList<>();
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        updateLoginState();
    }

    /**
     * Inflates the header without a parent view; lazyLoadData then attaches it to weekListAdapter.
     * Tapping a subject selects it, saves it and reloads the info and page 1 of its tests.
     */
    private void initHeader() {
        //初始化头部
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.head_week_tests, null);
        headRecyclerView = headerView.findViewById(R.id.recyclerView);
        headList = headerView.findViewById(R.id.headList);
        headRecyclerView.setHasFixedSize(true);

        headRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        headRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WeekTestEntity weekTestEntity = (WeekTestEntity) adapter.getItem(position);
                weekSubjectId = weekTestEntity.getId();
                // subjectAdapter is the only adapter ever set on headRecyclerView, so it exists
                // whenever a subject can be tapped.
                subjectAdapter.setSelectedId(weekSubjectId);
                subjectAdapter.notifyDataSetChanged();
                PrefsUtils.putPreference(getContext(), "weekSubjectId", weekSubjectId);
                presenter14.getWeekTestInfo(userId, weekSubjectId);
                page = 1;
                presenter14.getWeekTests(userId, weekSubjectId, page);
            }
        });
    }

    @Override
    public void lazyLoadData() {
        // The stored ids are read only once the views are ready or the subjects have loaded; the
        // user id defaults to empty and the subject id to "1".
        if (dataLoaded || prepared) {
            userId4 = (String) PrefsUtils.getPreference(getActivity(), "userId", "");
            subjectId4 = (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
        }
        // On the first load the ids are copied without a login check, a header-bearing list
        // adapter is created, and the subjects are requested. The header has to exist before
        // onSubjectsLoaded uses headRecyclerView.
        if (dataLoaded && visibleToUser && !prepared) {
            userId = userId4;
            subjectId = subjectId4;
            // This guard keeps the header from being built and added more than once.
            if (weekListAdapter == null) {
                weekListAdapter = new WeekListAdapter(getContext(), null);
                recyclerView.setAdapter(weekListAdapter);
                weekListAdapter.setOnLoadMoreListener(this, recyclerView);
                initHeader();
                weekListAdapter.addHeaderView(headerView);
            }
            presenter14.getSubjects();
        } else if (prepared) {
            if (userId4.equals(userId) && subjectId4.equals(subjectId)) {
                //不需操作
            } else {
                userId = userId4;
                subjectId = subjectId4;
                updateLoginState();
                if (!TextUtils.isEmpty(userId)) {
                    presenter14.getSubjects();
                }
            }
        }
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);
        createTest.setOnClickListener(this);
        goLogin.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WeekTestEntity weekTestEntity = weekListAdapter.getItem(position);
                // Status 0 opens the start screen, while 1 and 2 both open the report; any other
                // status does nothing. The tapped entity goes along as the serializable "entity"
                // extra.
                int state = weekTestEntity.getStatus();
                switch (state) {
                    case 0:
                        openBundle = new Bundle();
                        openBundle.putSerializable("entity", weekTestEntity);
                        openActivity(BeginWeekTestActivity.class, openBundle);
                        break;
                    case 1:
                        openBundle = new Bundle();
                        openBundle.putSerializable("entity", weekTestEntity);
                        openActivity(WeekTestReportActivity.class, openBundle);
                        break;
                    case 2:
                        openBundle = new Bundle();
                        openBundle.putSerializable("entity", weekTestEntity);
                        openActivity(WeekTestReportActivity.class, openBundle);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then this switch handles the two views this
        // fragment registered.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.create_test:
                if (canCreate) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCreate", true);
                    // The selected subject id travels as "testId", along with an "isCreate" flag.
                    bundle.putString("testId", weekSubjectId);
                    openActivity(CreateWeekTestActivity.class, bundle);
                } else {
                    showToast("本周无可用创建次数");
                }
                break;
            case R.id.go_login:
                openActivity(LoginActivity.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Without a subject, the subject reload also fetches the info and page 1. With a subject,
        // only page 1 of the tests is fetched, and load-more is turned off until onWeekTestsLoaded
        // decides again.
        page = 1;
        if (TextUtils.isEmpty(weekSubjectId)) {
            presenter14.getSubjects();
        } else {
            if (weekListAdapter != null) weekListAdapter.setEnableLoadMore(false);
            presenter14.getWeekTests(userId, weekSubjectId, page);
        }
    }

    /**
     * Shows the login layout in place of the content when userId is empty. goLogin's background
     * must be a GradientDrawable, or the cast throws; its stroke is removed and it is filled with
     * the main color.
     */
    public void updateLoginState() {
        if (TextUtils.isEmpty(userId)) {
            loginLayout.setVisibility(View.VISIBLE);
            GradientDrawable myGrad = (GradientDrawable) goLogin.getBackground();
            myGrad.setStroke(0, 0);
            myGrad.setColor(ContextCompat.getColor(getContext(), R.color.color_main));
            contentLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored ids are read again on every resume, but nothing happens unless the fragment
        // is visible to the user.
        userId4 = (String) PrefsUtils.getPreference(getActivity(), "userId", "");
        subjectId4 = (String) PrefsUtils.getPreference(getActivity(), "subjectId", "1");
        if (getUserVisibleHint()) {
            if (userId4.equals(userId) && subjectId4.equals(subjectId)) {
                // With the same ids and no user there is nothing to fetch; with the same ids and a
                // user, the info and page 1 are fetched again, or the subjects if no subject is
                // chosen yet.
                if (TextUtils.isEmpty(userId)) return;
                if (TextUtils.isEmpty(weekSubjectId)) {
                    presenter14.getSubjects();
                } else {
                    presenter14.getWeekTestInfo(userId, weekSubjectId);
                    page = 1;
                    presenter14.getWeekTests(userId, weekSubjectId, page);
                }
            } else {
                userId = userId4;
                subjectId = subjectId4;
                updateLoginState();
                if (!TextUtils.isEmpty(userId)) {
                    presenter14.getSubjects();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts the list's load-more footer into its failed state when the view goes away.
        if (weekListAdapter != null) weekListAdapter.loadMoreFail();
    }

    /**
     * Turns off pull-to-refresh and requests the current page for weekSubjectId, which is still
     * null if no subject has been chosen yet.
     */
    public void onFirstVisible() {
        refreshLayout.setEnabled(false);
        presenter14.getWeekTests(userId, weekSubjectId, page);
    }
}
