/*
 * Shows a two-level list of past exam papers of one paper type, loaded through
 * SubjectTestPresenter, and opens either a paper's report or its start screen. Loads are started
 * by lazyLoadData, onResume, pull-to-refresh and a returning result with request code 11. Each of
 * them calls getPaperList with appType, userId, paperType and pharmacistSubjectId, and the
 * presenter answers through showPaperList or openTestEntity. Group taps switch the open group,
 * which is tracked in expandedGroupIndex and reset by onGroupCollapse. Tapping a paper requests
 * its test data by paper id, and openTestEntity picks the next screen from that answer.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseLazyFragment;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.entitys.SubjectTestEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.question_bank.previous_paper_exam.PaperInfoActivity;
import com.lorvono.ydapp.question_exam.MockReportActivity;

import app.util.PrefsUtils;
import dialogs.BaseActionDialog;
import com.lorvono.ydapp.http.ApiUrls;
import app.core.common.question.subjecttest.SubjectTestContract;
import app.core.common.question.subjecttest.SubjectTestPresenter;
import shared.app.core.question.adapter.ExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 真题模考-历年真题
 */
public class TiKuTestPracticeFragment extends BaseLazyFragment<SubjectTestPresenter>
        implements SubjectTestContract.SubjectTestView, ExpandableListView.OnGroupCollapseListener {

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.expandableList)
    public ExpandableListView expandableList;

    /**
     * Created and attached in getPresenter; every list and test request in this class goes through
     * it.
     */
    public SubjectTestPresenter presenter;
    /**
     * Placed over refreshLayout in initView; showPaperList uses it to show the empty state for a
     * null or empty reply.
     */
    public StateView stateView;

    /**
     * Built from the first non-empty list and reused afterwards, so later lists only replace its
     * data; onChildClick reads tapped papers from it.
     */
    public ExpandableAdapter adapter;

    /**
     * Read from the fragment arguments in initView and sent with every paper-list request.
     */
    public String paperType;
    public int pageIndex = 1;
    /**
     * The last tapped child paper, set in onChildClick before its test data is requested.
     */
    public PaperEntity selectedPaper;
    /**
     * Stays 0 unless appType is pharmacist, in which case initView fills it from
     * getPharmacistSubjectType.
     */
    public int pharmacistSubjectId;
    /**
     * Position of the group treated as open, or -1 when none; set by showPaperList and
     * onGroupClick and cleared by onGroupCollapse.
     */
    public int expandedGroupIndex = -1;

    /**
     * Stores paperType in the arguments under the key paperType so that initView can read it back,
     * including after the fragment is recreated.
     */
    public static TiKuTestPracticeFragment newInstance(String paperType) {
        TiKuTestPracticeFragment fragment = new TiKuTestPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paperType", paperType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // Needs the arguments bundle that newInstance sets.
        paperType = getArguments().getString("paperType");
        if (TextUtils.equals(appType,"pharmacist")) {
            pharmacistSubjectId = getPharmacistSubjectType();
        }
        // Marks the views as ready so lazyLoadData may send the first request once the page is
        // visible.
        dataLoaded = true;
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);

        // StateView is layered over the refresh layout so the empty state can replace the list
        // area.
        stateView = StateView.inject(refreshLayout);
        initStateView(stateView, true);
    }

    @Override
    public void initData() {
        // The fragment itself listens for refresh, group clicks, child clicks and group collapses.
        refreshLayout.setOnRefreshListener(this);
        expandableList.setOnGroupClickListener(this);
        expandableList.setOnChildClickListener(this);
        expandableList.setOnGroupCollapseListener(this);
    }

    public void loadData() {
        /*禁用刷新*/
        refreshLayout.setEnabled(false);
        presenter.getPaperList(appType,userId, paperType, pharmacistSubjectId);
    }

    @Override
    public View createView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tiku_test_practice, container, false);
    }

    @Override
    public SubjectTestPresenter getPresenter() {
        // Creates a new presenter on each call, attaches this fragment as its view and keeps it in
        // the presenter field.
        presenter = new SubjectTestPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 is the one openTestEntity uses for both the report screen and the
        // paper-info screen, so either one finishing with RESULT_OK reloads the list and picks up
        // new record ids.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            /*需要刷新记录*/
            pageIndex = 1;
            presenter.getPaperList(appType,userId, paperType, pharmacistSubjectId);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull-to-refresh reloads the whole list starting from the first page.
        pageIndex = 1;
        presenter.getPaperList(appType,userId, paperType, pharmacistSubjectId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Missing preferences read as an empty user id and subject 1; a user or subject that
        // differs from the last one used triggers a reload, but only while the page is visible.
        savedUserId = (String) PrefsUtils.getPreference(getActivity(), "userId", "");
        savedSubjectId = (String) PrefsUtils.getPreference(getActivity(), "subjectId", "1");
        if (getUserVisibleHint() && (!savedUserId.equals(userId) || !savedSubjectId.equals(subjectId))) {
            userId = savedUserId;
            subjectId = savedSubjectId;
            pageIndex = 1;
            presenter.getPaperList(appType,userId, paperType, pharmacistSubjectId);
        }
    }

    /**
     * The last values read from preferences, compared with userId and subjectId to detect a
     * change.
     */
    public String savedUserId;
    public String savedSubjectId;

    @Override
    public void lazyLoadData() {
        // Preferences are read only after initView has run or a list has arrived; when neither
        // holds, the change check below is skipped too, because it needs prepared.
        if (dataLoaded || prepared) {
            savedUserId = (String) PrefsUtils.getPreference(getContext(), "userId", "");
            savedSubjectId = (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
        }
        // First load: the views are ready, the page is visible and no list has arrived yet. After
        // that prepared is true, and only a changed user or subject reloads.
        if (dataLoaded && visibleToUser && !prepared) {
            userId = savedUserId;
            subjectId = savedSubjectId;
            presenter.getPaperList(appType,userId, paperType, pharmacistSubjectId);
        } else {
            if (prepared && (!savedUserId.equals(userId) || !savedSubjectId.equals(subjectId))) {
                userId = savedUserId;
                subjectId = savedSubjectId;
                pageIndex = 1;
                presenter.getPaperList(appType,userId, paperType, pharmacistSubjectId);
            }
        }
    }

    @Override
    public void showPaperList(List<PaperEntity> paperList) {
        // Set even for an empty reply, so lazyLoadData stops treating later visits as the first
        // load.
        prepared = true;
        if (paperList != null && paperList.size() > 0) {
            /*在第一次装载数据的时候，据id是否为0来判断是否展开哪一项*/
            if (adapter == null) {
                adapter = new ExpandableAdapter(getContext(), paperList);
                expandableList.setAdapter(adapter);

                for (int i = 0; i < paperList.size(); i++) {
                    List<PaperEntity> children = paperList.get(i).getPaperMapList();
                    if (children != null && children.size() > 0) {
                        for (PaperEntity paperEntity : children) {
                            String id = paperEntity.getPaperRecordId();
                            // The empty check comes first, so an empty id counts as untaken and is
                            // never parsed.
                            if (TextUtils.isEmpty(id) || Long.parseLong(id) == 0) {
                                expandedGroupIndex = i;
                                expandableList.expandGroup(expandedGroupIndex);
                                return;
                            }
                        }
                    }
                }
                // Reached only when no group holds an untaken paper; a stored non-negative index
                // is then expanded.
                if (expandedGroupIndex >= 0) {
                    expandableList.expandGroup(expandedGroupIndex);
                }
            } else {
                // Later lists replace the adapter data in place without scanning again for an
                // untaken paper.
                adapter.setData(paperList);
                adapter.notifyDataSetChanged();
            }
        } else {
            // For a null or empty reply an existing adapter keeps its old data behind the empty
            // state.
            stateView.showEmpty();
        }
    }

    @Override
    public void openTestEntity(SubjectTestEntity subjectTestEntity) {
        // A positive record id means the paper was already taken, so its report opens. Otherwise
        // the paper starts in PaperInfoActivity, but only when both the paper and its section list
        // are present. Example: record id "42" opens MockReportActivity with examType 11; "0" or
        // an empty id goes to the paper-info branch.
        String paperRecordId = subjectTestEntity.getPaperRecordId();
        if (!TextUtils.isEmpty(paperRecordId) && Long.parseLong(paperRecordId) > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("examType", 11);
            bundle.putString("paperRecordId", paperRecordId);
            openActivityForResult(MockReportActivity.class, bundle, 11);
        } else {
            PaperEntity paperEntity = subjectTestEntity.getPaper();
            List<PaperInfoEntity> paperInfoEntityList = subjectTestEntity.getPaperMiddleList();
            if (paperEntity != null && paperInfoEntityList != null && paperInfoEntityList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("examType", 11);
                bundle.putSerializable("entity", paperEntity);
                // The cast needs the section list to be an ArrayList of Parcelable elements,
                // because the bundle carries it as a parcelable list.
                bundle.putParcelableArrayList("listEntity", (ArrayList<? extends Parcelable>) paperInfoEntityList);
                openActivityForResult(PaperInfoActivity.class, bundle, 11);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        // Without a user id the tap only opens login and no request is made.
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
        } else {
            selectedPaper = (PaperEntity) adapter.getChild(groupPosition, childPosition);
            String paperId = selectedPaper.getId();
            if (!TextUtils.isEmpty(paperId)) {
                presenter.getSubjectTest(userId, paperId);
            } else {
                showToast("试卷Id为空");
            }
        }
        // Returning false leaves the click unconsumed by this listener.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Tapping a different group collapses the tracked one, expands the new one and returns
        // true so the list does not toggle it again. Tapping the tracked group returns false,
        // which lets the list collapse it and reach onGroupCollapse.
        if (expandedGroupIndex != groupPosition) {
            expandableList.collapseGroup(expandedGroupIndex);
            expandableList.expandGroup(groupPosition);
            expandedGroupIndex = groupPosition;

            // Moves the list selection to the opened group so it comes into view.
            parent.setSelectedGroup(groupPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Only collapsing the tracked group clears it to -1, so the next group tap always counts
        // as a switch.
        if (expandedGroupIndex == groupPosition) {
            expandedGroupIndex = -1;
        }
    }

    /*************************************************************
     ********************************************************
     * 介绍：锁相关
     *********************************************************
     ************************************************************/
    private void showLockDialog(final LockEntity entity) {
        // The remaining share count and the lock type are captured for the dialog's button text
        // and its action.
        final int num = entity.getNum();
        final String lockType = entity.getLockType();
        // The action picks the share platform from lockType: weChatGroup shares to WeChat chat,
        // weChatCircle to WeChat Moments and tentGroup to QQ; any other type does nothing.
        lockDialog = new BaseActionDialog(getContext()) {
            @Override
            public void onClose() {
                lockDialog.dismiss();
            }

            @Override
            public void onAction() {
                if ("weChatGroup".equals(lockType)) {
                    shareToPlatform(entity, SHARE_MEDIA.WEIXIN);
                } else if ("weChatCircle".equals(lockType)) {
                    shareToPlatform(entity, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("tentGroup".equals(lockType)) {
                    shareToPlatform(entity, SHARE_MEDIA.QQ);
                }
            }
        };
        lockDialog.show();
        // The button text is set after show() and names the count; for example num 3 with
        // weChatCircle gives "分享 3 次朋友圈解锁".
        if ("weChatGroup".equals(lockType)) {
            lockDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(lockType)) {
            lockDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
        } else if ("tentGroup".equals(lockType)) {
            lockDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
        }
    }

    /**
     * Replaced each time showLockDialog runs; its anonymous subclass dismisses itself through this
     * field.
     */
    public BaseActionDialog lockDialog;

    /**
     * Fills ApiUrls.SHARE_LOCK_URL in order with appType, the lock's otherId, its type and appType
     * again. It shares that link with the lock's title, its description and the share_logo
     * thumbnail, and this fragment receives the share callbacks.
     */
    public void shareToPlatform(LockEntity lock, SHARE_MEDIA platform) {
        String url = ApiUrls.SHARE_LOCK_URL;
        String shareUrl = String.format(url, appType,lock.getOtherId(), lock.getType(),appType);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(lock.getShareTitle());
        UMImage image = new UMImage(getContext(), R.drawable.share_logo);
        web.setThumb(image);
        web.setDescription(lock.getShareDescribe());//描述
        new ShareAction(getActivity())
                .withMedia(web)
                .setPlatform(platform)
                .setCallback(this)
                .share();
    }
}
