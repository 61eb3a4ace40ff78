/*
 * Shows past exam papers grouped by year in an expandable list nested inside a ZhenTiFragment
 * parent. onLazyLoad sets up the refresh spinner, a header with error, note and collect rows, and
 * an empty adapter, then calls loadData. loadData queries the local database on a worker thread,
 * folds the rows into one group per year and posts the result to the UI thread. Tapping a child
 * opens AnswerCardActivity with request 21, and tapping a header row opens
 * YearErrorNoteCollectExpandActivity with request 23; onActivityResult uses these codes to update
 * counts and refresh the parent's tabs. onResume reloads when the account or subject changed or
 * after markNeedReload.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseNewLazyFragment;
import com.lorvono.ydapp.entitys.ExamYearEntity;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.question_bank.YearErrorNoteCollectExpandActivity;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;

import dialogs.BaseActionDialog;
import com.lorvono.ydapp.http.ApiUrls;
import common.app.core.data.local.LocalDataManager;
import question.adapter.ExamYearAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 年份
 */

public class ZhenTiYearExpandFragment extends BaseNewLazyFragment {
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.expandableList)
    public ExpandableListView expandableList;
    public ExamYearAdapter adapter;
    public ZhenTiFragment parentFragment;
    public View headerView;
    public String currentSubjectId;
    public ExamYearEntity yearEntity;
    public String currentAccount;
    public String yearMode = "yerReal";
    /**
     * Position of the group opened by onGroupClick; -1 means no group has been opened yet.
     */
    public int selectedGroupIndex = -1;
    /**
     * Group and child of the last tapped child, kept so the request-21 result can be written back
     * to the same row.
     */
    public int selectedGroup;
    public int selectedChild;
    public Map<String, LockEntity> lockMap;
    /**
     * Chooses the share platform and the button wording in showShareDialog; values other than the
     * three checked ones do nothing.
     */
    public String shareType;
    /**
     * Supplies the id, type, title and description for share4, so it must be set before a share
     * starts.
     */
    public LockEntity lockEntity;
    public BaseActionDialog shareDialog;
    /**
     * Number shown in the share button text.
     */
    public int shareCount;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question_year, container, false);
    }

    /**
     * Inflated with no parent so it can be added as a list header; all three rows send their
     * clicks to this fragment's onClick.
     */
    private void createHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.include_question_head, null);
        LinearLayout errorLayout = headerView.findViewById(R.id.error_layout);
        LinearLayout noteLayout = headerView.findViewById(R.id.note_layout);
        LinearLayout collectLayout = headerView.findViewById(R.id.collect_layout);
        errorLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }

    /**
     * Reads the year list from the local database off the UI thread, groups it by year and hands
     * the result back to the UI thread. Every path that still has a host activity ends in
     * stopRefreshing, so the spinner started here never stays on while the fragment is attached.
     */
    private void loadData() {
        startRefreshing();
        Thread thread = new Thread(() -> {
            //数据库走起
            List<ExamYearEntity> enties = LocalDataManager.getInstance().getExamYearList(appType, 0L);
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // A null or empty query takes the else branch, which clears the list instead of
            // leaving old groups on screen.
            if (enties != null && enties.size() > 0) {
                // The flag is cleared only when rows were found, so an empty result leaves a
                // pending reload for the next onResume.
                needsReload = false;
                List<ExamYearEntity> groupList = new ArrayList<>();
                Map<String, ExamYearEntity> groupMap = new HashMap<>();
                ExamYearEntity group;
                // groupList keeps groups in order of first appearance, and the map is used only
                // for lookup. For example, rows 2020/num 5, 2021/num 3, 2020/num 4 give the groups
                // 2020 and then 2021; 2020 has two children and adds 5 and 4 to its num.
                for (ExamYearEntity entity : enties) {
                    if (!groupMap.containsKey(entity.getYear())) {
                        group = new ExamYearEntity();
                        group.setYear(entity.getYear());
                        group.setChildSections(new ArrayList<>());
                        group.getChildSections().add(entity);
                        group.setNum(group.getNum() + entity.getNum());
                        group.setUserNum(group.getUserNum() + entity.getUserNum());
                        groupList.add(group);
                        groupMap.put(entity.getYear(), group);
                    } else {
                        group = groupMap.get(entity.getYear());
                        group.getChildSections().add(entity);
                        group.setNum(group.getNum() + entity.getNum());
                        group.setUserNum(group.getUserNum() + entity.getUserNum());
                    }
                }
                // The host activity is read on the worker thread once the query finishes; nothing
                // is posted if the fragment is detached by then.
                activity.runOnUiThread(() -> {
                    // Creates the adapter if none exists yet; otherwise swaps in the new group
                    // list and redraws the existing adapter.
                    if (adapter == null) {
                        adapter = new ExamYearAdapter(getContext(), groupList);
                        expandableList.setAdapter(adapter);
                    } else {
                        adapter.setYears(groupList);
                        adapter.notifyDataSetChanged();
                    }
                    stopRefreshing();
                });
            } else {
                activity.runOnUiThread(() -> {
                    if (adapter != null) {
                        // A null list empties the adapter.
                        adapter.setYears(null);
                        adapter.notifyDataSetChanged();
                    }
                    stopRefreshing();
                });
            }
        });
        thread.start();
    }

    @Override
    public void initListener() {
        // The fragment itself handles pull-to-refresh and both kinds of list tap.
        refreshLayout.setOnRefreshListener(this);
        expandableList.setOnGroupClickListener(this);
        expandableList.setOnChildClickListener(this);
    }

    @Override
    public void onLazyLoad() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initRefreshLayout(refreshLayout);
        // The header has to be added before setAdapter, and only once. The adapter null check
        // stops a second onLazyLoad from adding a duplicate header.
        if (adapter == null) {
            createHeaderView();
            expandableList.addHeaderView(headerView);
            adapter = new ExamYearAdapter(getContext(), null);
            expandableList.setAdapter(adapter);
        }
        loadData();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Without a logged-in user the tap goes to login instead; returning false leaves the
        // list's default click handling in place.
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
            return false;
        }
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        ExamYearEntity entity = (ExamYearEntity) adapter.getChild(groupPosition, childPosition);
        // A child with num 0 or less has no questions, so only a toast is shown.
        if (entity.getNum() <= 0) {
            showToast("该节点下暂无试题");
            return false;
        }
        Bundle intent = new Bundle();
        // Request code 21 is matched in onActivityResult to update this child's answered count.
        intent.putInt("examType", 21);
        intent.putParcelable("entity", entity);
        openActivityForResult(AnswerCardActivity.class, intent, 21);
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ExamYearEntity groupEntity = (ExamYearEntity) adapter.getGroup(groupPosition);
        // Returning true consumes the tap, so groups without questions never expand.
        if (groupEntity.getNum() <= 0) {
            return true;
        }
        // Keeps one group open at a time: the previous group is collapsed and the tapped one
        // expanded by hand, and true stops the list toggling it again. Tapping the group that is
        // already selected falls through to the list's own toggle.
        if (selectedGroupIndex != groupPosition) {
            expandableList.collapseGroup(selectedGroupIndex);
            expandableList.expandGroup(groupPosition);
            selectedGroupIndex = groupPosition;
            parent.setSelectedGroup(selectedGroupIndex);
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // All three header rows need a logged-in user.
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
            return;
        }
        // Each row opens the same screen with a different "type" and request code 23.
        Bundle intent = new Bundle();
        switch (v.getId()) {
            case R.id.error_layout:
                intent.putString("type", "error");
                openActivityForResult(YearErrorNoteCollectExpandActivity.class, intent, 23);
                break;
            case R.id.note_layout:
                intent.putString("type", "note");
                openActivityForResult(YearErrorNoteCollectExpandActivity.class, intent, 23);
                break;
            case R.id.collect_layout:
                intent.putString("type", "collect");
                openActivityForResult(YearErrorNoteCollectExpandActivity.class, intent, 23);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The getUserId value is stored in userId, and the getSubjectId2 value is stored in
        // subjectId. A change in either value, or a pending needsReload, triggers a reload when
        // the fragment comes back into view.
        currentAccount = getUserId();
        currentSubjectId = getSubjectId2();
        if (!currentAccount.equals(userId) || !currentSubjectId.equals(subjectId) || needsReload) {
            userId = currentAccount;
            subjectId = currentSubjectId;
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled screen leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 21:
                    //当前添加的是年份答题卡
                    int count = data.getIntExtra("count", 0);
                    // These positions depend on the list being unchanged since onChildClick stored
                    // selectedGroup and selectedChild.
                    ExamYearEntity groupEntity = (ExamYearEntity) adapter.getGroup(selectedGroup);
                    ExamYearEntity childEntity = (ExamYearEntity) adapter.getChild(selectedGroup, selectedChild);
                    childEntity.setUserNum(count);
                    int totalNum = 0;
                    for (ExamYearEntity entity : groupEntity.getChildSections()) {
                        totalNum += entity.getUserNum();
                    }
                    groupEntity.setUserNum(totalNum);
                    adapter.notifyDataSetChanged();
                    //界面刷新
                    parentFragment.refreshTab(0);
                    parentFragment.refreshTab(1);
                    break;
                case 23:
                    //全部刷新
                    onRefresh();
                    //界面刷新
                    parentFragment.refreshTab(0);
                    parentFragment.refreshTab(1);
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent must be a ZhenTiFragment, otherwise the cast throws; onActivityResult uses
        // this reference for refreshTab.
        parentFragment = (ZhenTiFragment) getParentFragment();
    }

    /**
     * Makes the next onResume reload even when the account and subject are unchanged.
     */
    public void markNeedReload() {
        needsReload = true;
    }

    /**
     * 分享弹框
     */
    private void showShareDialog() {
        // onAction maps shareType to a share platform; onClose only cancels the dialog.
        shareDialog = new BaseActionDialog(getContext()) {
            @Override
            public void onClose() {
                cancel();
            }

            @Override
            public void onAction() {
                if ("weChatGroup".equals(shareType)) {
                    share4(SHARE_MEDIA.WEIXIN);
                } else if ("weChatCircle".equals(shareType)) {
                    share4(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("tentGroup".equals(shareType)) {
                    share4(SHARE_MEDIA.QQ);
                }
            }
        };
        shareDialog.show();
        if ("weChatGroup".equals(shareType)) {
            // The count is shown in the text for the chosen platform, for example "分享 3 次朋友圈解锁"
            // when shareCount is 3.
            shareDialog.setButtonText("分享 " + shareCount + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(shareType)) {
            shareDialog.setButtonText("分享 " + shareCount + " 次朋友圈解锁");
        } else if ("tentGroup".equals(shareType)) {
            shareDialog.setButtonText("分享 " + shareCount + " 个QQ班级群解锁");
        }
    }

    public void share4(SHARE_MEDIA shareMedia) {
        // The unlock URL is filled with appType, the lock's other id, its type and appType again,
        // in that order.
        UMWeb web = new UMWeb(String.format(ApiUrls.SHARE_UNLOCK_URL, appType, lockEntity.getOtherId(), lockEntity.getType(), appType));
        web.setTitle(lockEntity.getShareTitle());//标题
        web.setThumb(new UMImage(getContext(), R.drawable.share_logo));
        web.setDescription(lockEntity.getShareDescribe());//描述
        // A ShareAction needs the host activity, and the fragment receives its result callbacks.
        new ShareAction(getActivity())
                .withMedia(web)
                .setPlatform(shareMedia)
                .setCallback(this)
                .share();
    }

}
