/*
 * Shows a question bank's sections as an expandable list in which flat section rows are grouped by
 * subject id, and each group's num and userNum are the sums over its children. loadData queries
 * LocalDataManager on a background thread and hands the grouped result to the adapter on the UI
 * thread. A reload happens on first visibility, on pull-to-refresh, after request 22 returns, and
 * when the stored userId or subjectId changes. Group taps look up lockMap, which is parsed from
 * the preference "userLock"+subjectId and keyed by section id plus "_realPoint", and either open a
 * web page or a share dialog. A finished share calls shareSubject, and saveLockData stores the
 * returned JSON, re-reads it and updates the dialog. groupPosition and childPosition are set by
 * the click handlers and read later by onActivityResult and onResult.
 */
package com.lorvono.ydapp.question_bank.fragments;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.app.Activity;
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
import network.ApiClient;
import com.lorvono.ydapp.application.BaseLazyFragment;
import dialogs.BaseActionDialog;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;
import com.lorvono.ydapp.http.ApiUrls;
import com.lorvono.ydapp.http.ResultObserver;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.ShareWebActivity;
import common.app.core.data.local.LocalDataManager;
import question.adapter.SubjectSectionAdapter;
import com.lorvono.ydapp.question_bank.QuestionErrorNoteCollectActivity;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;
import util.LogUtils;
import app.util.PrefsUtils;
import util.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZXPoliticsFragment extends BaseLazyFragment implements ExpandableListView.OnGroupCollapseListener {

    /**
     * Assigned by ZXPoliticsFragment_ViewBinding and set to null again by its unbind.
     */
    @BindView(R.id.expandableListView)
    public ExpandableListView expandableListView;//可展开列表
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;//下拉刷新

    /**
     * Header row holding the error, note and collect entries; initHeaderView builds it once, and
     * it is added before the adapter is set.
     */
    public View headerView;

    public SubjectSectionAdapter adapter;
    /**
     * Freshly read preference values; they are compared with the inherited userId and subjectId to
     * detect a change of user or subject.
     */
    public String userId8;
    public String subjectId8;
    /**
     * Index of the one group kept open, or -1 when none; onGroupClick sets it and onGroupCollapse
     * clears it.
     */
    public int expandedGroup = -1;
    /**
     * Positions of the last tapped group and child, read later by onActivityResult (request 20)
     * and by onResult after a share.
     */
    public int groupPosition;
    public int childPosition;
    /**
     * Appended to a section id to form a lockMap key, e.g. section 12 gives "12_realPoint".
     */
    public String realPointSuffix = "_realPoint";
    public BaseActionDialog shareDialog;
    public int lockNum;//弹框显示剩余的解锁次数
    /**
     * Set through StringUtils.getShareType; only "weChatGroup", "weChatCircle" and "tentGroup"
     * give the dialog button text and a share platform.
     */
    public String shareType;
    /**
     * Stays null until loadLockMap finds a non-empty stored JSON; a later empty value leaves the
     * previous map in place.
     */
    public Map<String, LockEntity> lockMap;
    /**
     * Lock of the tapped or just-shared section; share2 builds its link from it and saveLockData
     * checks it to decide whether to close the dialog.
     */
    public LockEntity currentLock;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zx_politics, container, false);
    }

    @Override
    public void initView() {
        // Marks the view as ready so that lazyLoadData's first-load branch can run once the
        // fragment becomes visible.
        dataLoaded = true;
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
    }

    @Override
    public void lazyLoadData() {
        // 读取当前用户id和科目id
        if (dataLoaded || prepared) {
            // User id defaults to "" (logged out) and subject id defaults to "1".
            userId8 = (String) PrefsUtils.getPreference(getActivity(), "userId", "");
            subjectId8 = (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
        }

        //获取到用户id后赋值展示数据
        if (dataLoaded && visibleToUser && !prepared) { // 首次可见时加载
            userId = userId8;
            subjectId = subjectId8;
            if (adapter == null) {
                adapter = new SubjectSectionAdapter(getContext(), null, realPointSuffix);
                initHeaderView();
                expandableListView.addHeaderView(headerView);
                expandableListView.setAdapter(adapter);
            }
            loadData();
        } else if (prepared && (!userId8.equals(userId) || !subjectId8.equals(subjectId))) {
            userId = userId8;
            subjectId = subjectId8;
            loadData();
        }
    }

    @Override
    public void initData() {
        // The fragment itself handles refresh, group, child and collapse events; the collapse
        // listener keeps expandedGroup in step with the list.
        refreshLayout.setOnRefreshListener(this);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupCollapseListener(this);
    }

    private void initHeaderView() {
        // Taps on the three entries all go to onClick, which tells them apart by view id.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.include_question_head, null);
        LinearLayout errorLayout = headerView.findViewById(R.id.error_layout);
        LinearLayout noteLayout = headerView.findViewById(R.id.note_layout);
        LinearLayout collectLayout = headerView.findViewById(R.id.collect_layout);
        errorLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }

    private void loadData() {
        // Both UI-thread branches below end with stopRefreshing, so the spinner shown here is
        // cleared once a result is posted.
        startRefreshing();
        new Thread(() -> {
            List<SubjectSectionEntity> queryData = LocalDataManager.getInstance().querySubjectSections(appType, "", 0, 1, false);
            Activity activity = getActivity();
            // A detached fragment has no activity to post to, so the query result is dropped.
            if (activity == null) {
                return;
            }
            // A null or empty result clears the list and leaves prepared false, so the next
            // visible pass takes the first-load branch again.
            if (queryData == null || queryData.size() <= 0) {
                activity.runOnUiThread(() -> {
                    // 更新UI
                    if (adapter != null) {
                        adapter.setSections(null);
                        adapter.notifyDataSetChanged();
                    }
                    stopRefreshing();
                });
                return;
            }
            prepared = true;
            List<SubjectSectionEntity> sections = new ArrayList<>();
            // The map finds each row's group by subject id, while the list keeps groups in
            // first-seen order; e.g. rows (5, num 3, userNum 1), (5, num 2, userNum 2) and (7, num
            // 4) give group 5 with two children, num 5 and userNum 3, then group 7 with num 4.
            Map<Long, SubjectSectionEntity> map = new HashMap<>();
            for (SubjectSectionEntity section : queryData) {
                Long sectionId = section.getSubjectId();
                if (!map.containsKey(sectionId)) {
                    SubjectSectionEntity sectionEntity = new SubjectSectionEntity();
                    sectionEntity.setSubjectId(section.getSubjectId());
                    sectionEntity.setSubjectName(section.getSubjectName());
                    sectionEntity.setChildSections(new ArrayList<>());
                    sectionEntity.getChildSections().add(section);
                    // The first child's counts are added onto the new entity's own starting
                    // values.
                    sectionEntity.setNum(sectionEntity.getNum() + section.getNum());
                    sectionEntity.setUserNum(sectionEntity.getUserNum() + section.getUserNum());
                    sections.add(sectionEntity);
                    map.put(sectionId, sectionEntity);
                } else {
                    SubjectSectionEntity sectionEntity = map.get(sectionId);
                    sectionEntity.getChildSections().add(section);
                    sectionEntity.setNum(sectionEntity.getNum() + section.getNum());
                    sectionEntity.setUserNum(sectionEntity.getUserNum() + section.getUserNum());
                }
            }
            activity.runOnUiThread(() -> {
                // The lock map is read before the sections are set, so the adapter draws lock
                // state for the same rows.
                loadLockMap();
                adapter.setLockMap(lockMap);
                adapter.setSections(sections);
                adapter.notifyDataSetChanged();
                stopRefreshing();
            });
        }).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any header tap without a logged-in user opens login instead.
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
        } else {
            Bundle bundle = new Bundle();
            // The type string picks the list that is shown; all three use request 22, so returning
            // with RESULT_OK reloads the sections.
            bundle.putBoolean("isPolitics", true);
            switch (v.getId()) {
                case R.id.error_layout:
                    bundle.putString("type", "error");
                    openActivityForResult(QuestionErrorNoteCollectActivity.class, bundle, 22);
                    break;
                case R.id.note_layout:
                    bundle.putString("type", "note");
                    openActivityForResult(QuestionErrorNoteCollectActivity.class, bundle, 22);
                    break;
                case R.id.collect_layout:
                    bundle.putString("type", "collect");
                    openActivityForResult(QuestionErrorNoteCollectActivity.class, bundle, 22);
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
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Kept so that onResult can find this group's subject id after a share finishes.
        this.groupPosition = groupPosition;
        SubjectSectionEntity groupEntity = (SubjectSectionEntity) adapter.getGroup(groupPosition);
        // Only logged-in users are checked for locks; logged-out users fall through to normal
        // expanding.
        if (!TextUtils.isEmpty(userId)) {
            Long sectionId = groupEntity.getSubjectId();
            if (lockMap != null && lockMap.containsKey(sectionId + realPointSuffix)) {
                currentLock = lockMap.get(sectionId + realPointSuffix);
                if (currentLock != null) {
                    String h5Url = currentLock.getH5Url();
                    // A non-empty h5Url takes priority: a web page opens and the group does not
                    // expand.
                    if (!TextUtils.isEmpty(h5Url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("h5Url", h5Url);
                        openActivity(ShareWebActivity.class, bundle);
                        return true;
                    } else {
                        // A lock with num of 0 or less counts as unlocked, and the tap falls
                        // through to expanding.
                        lockNum = currentLock.getNum();
                        if (currentLock.getNum() > 0) {
                            shareType = StringUtils.getShareType(currentLock.getLockType());
                            showShareDialog();
                            return true;
                        }
                    }
                }
            }
        }
        // A group with no questions consumes the tap, so it never expands.
        if (groupEntity.getNum() <= 0) {
            return true;
        }
        // Keeps only one group open at a time. Returning true marks the tap as handled, while
        // returning false for the group that is already open lets the list's own handling collapse
        // it, which then calls onGroupCollapse.
        if (expandedGroup != groupPosition) {
            expandableListView.collapseGroup(expandedGroup);
            expandableListView.expandGroup(groupPosition);
            expandedGroup = groupPosition;
            parent.setSelectedGroup(groupPosition);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Every path returns false, so the list's own child-click handling still runs.
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
            return false;
        }
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        SubjectSectionEntity childEntity = (SubjectSectionEntity) adapter.getChild(groupPosition, childPosition);
        if (childEntity.getNum() <= 0) {
            showToast("该节点下暂无试题");
        } else {
            Bundle bundle = new Bundle();
            // Exam type 20 and request 20 pair with the case 20 branch of onActivityResult.
            bundle.putInt("examType", 20);
            bundle.putParcelable("entity", childEntity);
            openActivityForResult(AnswerCardActivity.class, bundle, 20);
        }
        return false;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Only clears the tracked index when the group that collapsed is the tracked one.
        if (expandedGroup == groupPosition) {
            expandedGroup = -1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads while visible when the stored user or subject differs from the loaded one, e.g.
        // after a return from login.
        userId8 = (String) PrefsUtils.getPreference(getActivity(), "userId", "");
        subjectId8 = (String) PrefsUtils.getPreference(getActivity(), "subjectId", "1");
        if (getUserVisibleHint() && (!userId8.equals(userId) || !subjectId8.equals(subjectId))) {
            userId = userId8;
            subjectId = subjectId8;
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    if (data == null) {
                        return;
                    }
                    // count becomes the child's done count, and the group's userNum is re-summed
                    // from all its children; e.g. children at 2, 0 and 3 with count 4 for the
                    // second child give the group 9.
                    int count = data.getIntExtra("count", 0);
                    SubjectSectionEntity groupEntity = (SubjectSectionEntity) adapter.getGroup(groupPosition);
                    SubjectSectionEntity childEntity = (SubjectSectionEntity) adapter.getChild(groupPosition, childPosition);
                    childEntity.setUserNum(count);
                    int userCount = 0;
                    for (SubjectSectionEntity section : groupEntity.getChildSections()) {
                        userCount += section.getUserNum();
                    }
                    groupEntity.setUserNum(userCount);
                    adapter.notifyDataSetChanged();
                    break;
                case 22:
                    // Request 22 comes back from the error, note or collect list, and it triggers
                    // a full reload.
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        super.onResult(share_media);
        SubjectSectionEntity groupEntity = (SubjectSectionEntity) adapter.getGroup(groupPosition);
        Long sectionId = groupEntity.getSubjectId();
        Map<String, Object> map = new HashMap<>();
        ApiClient.addCommonParams(map);
        map.put("userId", userId);
        map.put("subjectId", sectionId);
        map.put("moduleLock", "realPoint");
        // The request runs on the io scheduler and its callbacks run on the main thread, where the
        // UI and dialog updates below happen.
        ApiClient.getService().shareSubject(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object result, String msg) {
                        if (result != null) {
                            // The result is turned back into JSON for storage; any exception here
                            // is swallowed, which leaves the stored lock data unchanged.
                            try {
                                String json = new Gson().toJson(result);
                                if (!TextUtils.isEmpty(json)) {
                                    saveLockData(sectionId, json);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("同步失败");
                    }
                });
    }

    private void showShareDialog() {
        // A new dialog is built for each lock tap, and its action picks the share platform from
        // shareType.
        shareDialog = new BaseActionDialog(getContext()) {
            @Override
            public void onClose() {
                shareDialog.dismiss();
            }

            @Override
            public void onAction() {
                if ("weChatGroup".equals(shareType)) {
                    share2(SHARE_MEDIA.WEIXIN);
                } else if ("weChatCircle".equals(shareType)) {
                    share2(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("tentGroup".equals(shareType)) {
                    share2(SHARE_MEDIA.QQ);
                }
            }
        };
        shareDialog.show();
        // The button text is set after show() and includes the remaining lockNum, e.g. a lockNum
        // of 2 gives the text with 2.
        if ("weChatGroup".equals(shareType)) {
            shareDialog.setButtonText("分享 " + lockNum + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(shareType)) {
            shareDialog.setButtonText("分享 " + lockNum + " 次朋友圈解锁");
        } else if ("tentGroup".equals(shareType)) {
            shareDialog.setButtonText("分享 " + lockNum + " 个QQ班级群解锁");
        }
    }

    public void share2(SHARE_MEDIA share_media) {
        // The URL template is filled with subjectId, the lock's otherId, its type and subjectId
        // again; the share result comes back to onResult through setCallback(this).
        String shareUrl = String.format(ApiUrls.SHARE_URL, subjectId, currentLock.getOtherId(), currentLock.getType(), subjectId);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(currentLock.getShareTitle());
        web.setThumb(new UMImage(getActivity(), R.drawable.share_logo));
        web.setDescription(currentLock.getShareDescribe());
        new ShareAction(getActivity()).withMedia(web).setPlatform(share_media).setCallback(this).share();
    }

    private void loadLockMap() {
        // The key holds the current subject id, so each subject keeps its own stored lock map.
        String json = (String) PrefsUtils.getPreference(getContext(), "userLock" + subjectId, "");
        LogUtils.log(json);
        if (!TextUtils.isEmpty(json)) {
            lockMap = new Gson().fromJson(json, new TypeToken<Map<String, LockEntity>>() {
            }.getType());
        }
    }

    /**
     * The parameter subjectId is the section id, while the preference key uses the field
     * this.subjectId. The steps run in order: store, re-read the map, select the section's lock,
     * refresh the adapter, then update or close the dialog.
     */
    public void saveLockData(long subjectId, String json) {
        PrefsUtils.putPreference(getContext(), "userLock" + this.subjectId, json);
        loadLockMap();
        selectLock(subjectId);
        adapter.setLockMap(lockMap);
        adapter.notifyDataSetChanged();
        // The dialog closes when the section no longer has a lock or its num reaches 0; otherwise
        // its text shows the new count.
        if (currentLock != null) {
            if (shareDialog.isShowing()) {
                lockNum = currentLock.getNum();
                if (lockNum > 0) {
                    shareType = StringUtils.getShareType(currentLock.getLockType());
                    if ("weChatGroup".equals(shareType)) {
                        shareDialog.setButtonText("分享 " + lockNum + " 个微信班级群解锁");
                    } else if ("weChatCircle".equals(shareType)) {
                        shareDialog.setButtonText("分享 " + lockNum + " 次朋友圈解锁");
                    } else if ("tentGroup".equals(shareType)) {
                        shareDialog.setButtonText("分享 " + lockNum + " 个QQ班级群解锁");
                    }
                } else {
                    shareDialog.dismiss();
                }
            }
        } else {
            shareDialog.dismiss();
        }
    }

    private void selectLock(Long sectionId) {
        // Sets currentLock to null when the map is missing or has no entry for the section, and
        // saveLockData then closes the dialog.
        if (lockMap != null && lockMap.containsKey(sectionId + realPointSuffix)) {
            currentLock = lockMap.get(sectionId + realPointSuffix);
        } else {
            currentLock = null;
        }
    }
}
