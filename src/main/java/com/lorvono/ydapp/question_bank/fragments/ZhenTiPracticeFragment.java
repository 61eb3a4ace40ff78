/*
 * Shows exam-question practice as an expandable list in which each group is one subject and each
 * child one of its sections, all read from a local cache. loadSections queries that cache on a
 * background thread, groups the rows by subjectId and then, back on the UI thread, loads
 * per-subject lock data from preferences and hands both to the adapter. Tapping a locked group
 * opens a web page or a share dialog. A successful share reports to the server, and the returned
 * lock JSON is saved through saveLock, which refreshes the list and the dialog. Child taps and
 * header taps open other screens whose results update counts or trigger a reload.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseNewLazyFragment;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.ShareWebActivity;
import com.lorvono.ydapp.question_bank.QuestionErrorNoteCollectActivity;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;

import network.ApiClient;
import common.app.core.data.local.LocalDataManager;
import question.adapter.SubjectSectionAdapter;
import dialogs.BaseActionDialog;
import com.lorvono.ydapp.http.ApiUrls;
import com.lorvono.ydapp.http.ResultObserver;
import util.LogUtils;
import app.util.PrefsUtils;
import util.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:真题练习(章节练习)
 */
public class ZhenTiPracticeFragment extends BaseNewLazyFragment implements ExpandableListView.OnGroupCollapseListener {
    @BindView(R.id.expandableListView)
    public ExpandableListView expandableListView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set in onAttach, so it is only usable after attach; it receives refreshTab(4) after results
     * come back.
     */
    public ZhenTiFragment parentFragment;
    public SubjectSectionAdapter adapter;
    /**
     * selectedGroup is used again later by onActivityResult (request 20) and onResult, so it must
     * still point at the tapped row when those callbacks arrive.
     */
    public int selectedGroup, selectedChild;//当前点击的分组和子项
    /**
     * -1 means no group is currently expanded by this fragment; onGroupCollapse resets it to that
     * value.
     */
    public int expandedGroup = -1;//上一次展开的项的索引
    public View headerView;
    /**
     * Keys have the form subjectId + "_" + moduleKey, for example "12_practicePoint"; the map is
     * null until a non-empty lock string has been read from preferences.
     */
    public Map<String, LockEntity> lockMap;
    /**
     * Values read in onResume and compared with the inherited userId and subjectId to decide
     * whether the list must be rebuilt.
     */
    public String currentUserId, currentToken;
    /**
     * Used in three places that must agree: the adapter suffix, the lock map key in loadLock and
     * the moduleLock request parameter in onResult.
     */
    public String moduleKey = "practicePoint";
    public LockEntity currentLock;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question_child, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent must be a ZhenTiFragment, or this cast throws ClassCastException.
        parentFragment = (ZhenTiFragment) getParentFragment();
    }

    @Override
    public void initView() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initRefreshLayout(refreshLayout);
        // The adapter and header view are built only once per fragment instance, so the header is
        // not added a second time when initView runs again; loadSections still runs on every call.
        if (adapter == null) {
            adapter = new SubjectSectionAdapter(getContext(), null, "_" + moduleKey);
            initHeaderView();
            expandableListView.addHeaderView(headerView);
            expandableListView.setAdapter(adapter);
        }
        loadSections();
    }

    /**
     * 头部布局
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.include_question_head, null);
        LinearLayout errorLayout = headerView.findViewById(R.id.error_layout);
        LinearLayout noteLayout = headerView.findViewById(R.id.note_layout);
        LinearLayout collectLayout = headerView.findViewById(R.id.collect_layout);
        // All three header rows share this fragment's onClick, which tells them apart by view id.
        errorLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupCollapseListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 22 comes from the error, note and collect screens opened in onClick; the
                // whole list is reloaded because those screens may change any counts.
                case 22:
                    onRefresh();
                    parentFragment.refreshTab(4);
                    break;
                // Request 20 comes from AnswerCardActivity opened in onChildClick. Only the tapped
                // child's count is replaced, and then the group total is summed again from its
                // children. For example, children with userNum 3 and 5, where the second comes
                // back with count 7, give a group userNum of 3 + 7 = 10.
                case 20:
                    if (data == null) {
                        return;
                    }
                    // A missing "count" extra resets the child's progress to 0.
                    int count = data.getIntExtra("count", 0);
                    SubjectSectionEntity groupEntity = (SubjectSectionEntity) adapter.getGroup(selectedGroup);
                    SubjectSectionEntity childEntity = (SubjectSectionEntity) adapter.getChild(selectedGroup, selectedChild);
                    childEntity.setUserNum(count);
                    int userNum = 0;
                    for (SubjectSectionEntity child : groupEntity.getChildSections()) {
                        userNum += child.getUserNum();
                    }
                    groupEntity.setUserNum(userNum);
                    adapter.notifyDataSetChanged();
                    parentFragment.refreshTab(4);
                    break;
            }
        }
    }

    // 展开分组item
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Recorded before the lock check, so onResult can later find the subject that the share is
        // meant to unlock.
        selectedGroup = groupPosition;
        SubjectSectionEntity entity = (SubjectSectionEntity) adapter.getGroup(groupPosition);
        // The lock check only runs for logged-in users; anonymous users fall straight through to
        // expand or collapse.
        if (!TextUtils.isEmpty(userId)) {//登录后，进行锁验证
            loadLock(entity.getSubjectId());
            if (currentLock != null) {
                String h5Url = currentLock.getH5Url();
                // A lock with an h5Url takes priority over share unlocking, and the tap is
                // consumed so the group does not expand.
                if (!TextUtils.isEmpty(h5Url)) {//跳转h5界面
                    Bundle bundle = new Bundle();
                    bundle.putString("h5Url", h5Url);
                    openActivity(ShareWebActivity.class, bundle);
                    return true;
                } else {
                    shareCount = currentLock.getNum();
                    // A lock with num of 0 or less counts as unlocked, so the code falls through
                    // to the normal expand logic.
                    if (shareCount > 0) {
                        shareType = StringUtils.getShareType(currentLock.getLockType());
                        showShareDialog();
                        return true;
                    }
                }
            }
        }
        // Groups whose num is 0 or less swallow the tap (return true), so they never expand.
        if (entity.getNum() > 0) {
            // Say group 2 is open and group 5 is tapped: group 2 collapses, group 5 expands and is
            // scrolled to the top, and expandedGroup becomes 5. Tapping group 5 again skips this
            // branch and returns false, so the list collapses it and onGroupCollapse sets
            // expandedGroup back to -1.
            if (expandedGroup != groupPosition) {//上次和本次展开的不是同一项,则将上次的子项闭合，注意参数
                expandableListView.collapseGroup(expandedGroup);
                //点击后就展开改分组项的子项,注意参数
                expandableListView.expandGroup(groupPosition);
                expandedGroup = groupPosition;
                //将选中的子选项滚动到顶端显示
                parent.setSelectedGroup(groupPosition);
                return true;
            }
        } else {
            return true;
        }
        //再次点击已展开的项，交由列表默认处理闭合
        return false;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadSections();
    }

    /**
     * 加载本地缓存的章节信息
     */
    private void loadSections() {
        // The query runs on a plain thread because local storage must not be read on the UI
        // thread; all adapter changes are posted back through runOnUiThread.
        startRefreshing();
        new Thread(() -> {
            // Reads sections for the inherited appType. The meaning of the remaining literal
            // arguments is defined by LocalDataManager.
            List<SubjectSectionEntity> sections = LocalDataManager.getInstance().querySubjectSections(appType, "", 1, 0, false);
            Activity activity = getActivity();
            // If the fragment has already left its activity, the result is dropped rather than
            // posted to a detached UI.
            if (activity == null) {
                return;
            }
            // Sets needsReload to false only when local data exists, so onResume keeps retrying
            // while the cache is empty.
            if (sections != null && sections.size() > 0) {//本地有章节信息
                needsReload = false;
                List<SubjectSectionEntity> dataList = new ArrayList<>();
                Map<Long, SubjectSectionEntity> dataMap = new HashMap<>();
                // Rows are grouped by subjectId, and groups keep the order in which each subject
                // first appears. Rows for subjects 1, 1, 2 with num 10, 5, 4 give two groups,
                // holding the two subject-1 rows and the one subject-2 row, with each child's num
                // and userNum added onto its group.
                for (final SubjectSectionEntity entity : sections) {
                    Long subjectId = entity.getSubjectId();
                    if (!dataMap.containsKey(subjectId)) {
                        SubjectSectionEntity groupEntity = new SubjectSectionEntity();
                        groupEntity.setSubjectId(entity.getSubjectId());
                        groupEntity.setSubjectName(entity.getSubjectName());
                        groupEntity.setChildSections(new ArrayList<SubjectSectionEntity>());
                        groupEntity.getChildSections().add(entity);
                        int num = groupEntity.getNum();
                        groupEntity.setNum(num + entity.getNum());
                        num = groupEntity.getUserNum();
                        groupEntity.setUserNum(num + entity.getUserNum());
                        dataList.add(groupEntity);
                        dataMap.put(subjectId, groupEntity);
                    } else {
                        SubjectSectionEntity groupEntity = dataMap.get(subjectId);
                        groupEntity.getChildSections().add(entity);
                        int num = groupEntity.getNum();
                        groupEntity.setNum(num + entity.getNum());
                        num = groupEntity.getUserNum();
                        groupEntity.setUserNum(num + entity.getUserNum());
                    }
                }
                activity.runOnUiThread(() -> {
                    // Lock data is reloaded before every list refresh so that lock badges match
                    // the newly built groups.
                    loadLockMap();
                    adapter.setLockMap(lockMap);
                    adapter.setSections(dataList);
                    adapter.notifyDataSetChanged();
                    stopRefreshing();
                });
            } else {
                activity.runOnUiThread(() -> {
                    if (adapter != null) {
                        // An empty or missing cache clears the list instead of keeping stale
                        // sections.
                        adapter.setSections(null);
                        adapter.notifyDataSetChanged();
                    }
                    stopRefreshing();
                });
            }
        }).start();
    }

    /**
     * 加载缓存锁信息
     */
    private void loadLockMap() {
        // Locks are stored as one JSON map per inherited subjectId under the key "userLock" +
        // subjectId. An empty preference leaves lockMap at its previous value rather than clearing
        // it.
        String userLock = (String) PrefsUtils.getPreference(getContext(), "userLock" + subjectId, "");
        LogUtils.log(userLock);
        if (!TextUtils.isEmpty(userLock)) {
            lockMap = new Gson().fromJson(userLock, new TypeToken<Map<String, LockEntity>>() {
            }.getType());
        }
    }

    /**
     * 加载分类锁信息
     */
    private void loadLock(Long subjectId) {
        if (lockMap != null) {
            String key = subjectId + "_" + moduleKey;
            if (lockMap.containsKey(key)) {
                currentLock = lockMap.get(key);
            } else {
                currentLock = null;
            }
        } else {
            currentLock = null;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Anonymous users are sent to login, and the child tap is not handled any further.
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
            return false;
        }
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        SubjectSectionEntity childEntity = (SubjectSectionEntity) adapter.getChild(groupPosition, childPosition);
        // Sections without questions only show a toast, so AnswerCardActivity is never opened with
        // nothing to answer.
        if (childEntity.getNum() <= 0) {
            showToast("该节点下暂无试题");
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("examType", 20);
        bundle.putParcelable("entity", childEntity);
        // Request code 20 is matched in onActivityResult, which writes the returned count back
        // into this child.
        openActivityForResult(AnswerCardActivity.class, bundle, 20);
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
            return;
        }
        Bundle bundle = new Bundle();
        // All three header entries pass real = 1 and the same request code 22, and differ only in
        // the "type" string.
        bundle.putInt("real", 1);
        switch (view.getId()) {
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

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (expandedGroup == groupPosition) {
            expandedGroup = -1;
        }
    }

    public BaseActionDialog shareDialog;

    /**
     * The dialog's action button turns shareType into a share platform. A shareType other than the
     * three known values leaves both the button text and the action unset.
     */
    private void showShareDialog() {
        shareDialog = new BaseActionDialog(getContext()) {
            @Override
            public void onClose() {
                shareDialog.dismiss();
            }

            @Override
            public void onAction() {
                if ("weChatGroup".equals(shareType)) {
                    shareWeb(SHARE_MEDIA.WEIXIN);
                } else if ("weChatCircle".equals(shareType)) {
                    shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("tentGroup".equals(shareType)) {
                    shareWeb(SHARE_MEDIA.QQ);
                }
            }
        };
        shareDialog.show();
        if ("weChatGroup".equals(shareType)) {
            shareDialog.setButtonText("分享 " + shareCount + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(shareType)) {
            shareDialog.setButtonText("分享 " + shareCount + " 次朋友圈解锁");
        } else if ("tentGroup".equals(shareType)) {
            shareDialog.setButtonText("分享 " + shareCount + " 个QQ班级群解锁");
        }
    }

    //分享次数和分享类型
    public int shareCount;
    public String shareType;

    /**
     * Needs currentLock to be non-null, which holds when this is reached through the dialog opened
     * by onGroupClick. The URL is built from the fragment's subjectId together with the lock's
     * otherId and type, and this fragment is the share callback, so a completed share arrives in
     * onResult.
     */
    public void shareWeb(SHARE_MEDIA share_media) {
        UMWeb umWeb = new UMWeb(String.format(ApiUrls.SHARE_UNLOCK_URL, subjectId, currentLock.getOtherId(), currentLock.getType(), subjectId));
        umWeb.setTitle(currentLock.getShareTitle());
        umWeb.setThumb(new UMImage(getActivity(), R.drawable.share_logo));
        umWeb.setDescription(currentLock.getShareDescribe());
        new ShareAction(getActivity()).withMedia(umWeb).setPlatform(share_media).setCallback(this).share();
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        super.onResult(platform);
        // The subject comes from selectedGroup, that is, the group whose lock opened the share
        // dialog.
        SubjectSectionEntity entity = (SubjectSectionEntity) adapter.getGroup(selectedGroup);
        Long subjectId = entity.getSubjectId();
        Map<String, Object> params = new HashMap<>();
        ApiClient.addCommonParams(params);
        params.put("userId", userId);
        params.put("subjectId", subjectId);
        // moduleLock tells the server which module's lock the share counts toward, matching the
        // key used in lockMap.
        params.put("moduleLock", moduleKey);
        ApiClient.getApi().shareSubject(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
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

                    @Override
                    public void onFailure(String str) {
                        showToast(str);
                    }

                    @Override
                    public void onSuccess(Object o, String str) {
                        // The response object is serialized back to JSON and stored as the new
                        // lock map; serialization errors are ignored, so the old locks stay in
                        // place.
                        if (o != null) {
                            try {
                                String json = new Gson().toJson(o);
                                if (!TextUtils.isEmpty(json)) {
                                    saveLock(subjectId, json);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    /**
     * Does the same child-then-group recount as request 20 in onActivityResult, but for an
     * arbitrary position supplied by the caller; it does nothing before the adapter exists.
     */
    public void updateChildUserNum(int group, int child, int num) {
        if (adapter != null) {
            SubjectSectionEntity groupSectionEntity = (SubjectSectionEntity) adapter.getGroup(group);
            SubjectSectionEntity childSectionEntity = (SubjectSectionEntity) adapter.getChild(group, child);
            childSectionEntity.setUserNum(num);
            int userNum = 0;
            for (SubjectSectionEntity entity : groupSectionEntity.getChildSections()) {
                userNum += entity.getUserNum();
            }
            groupSectionEntity.setUserNum(userNum);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        currentUserId = getUserId();
        currentToken = getSubjectId2();
        // Reloads when the login or subjectId has changed, or a reload was requested. getUserId and
        // getSubjectId2 must not return null, or equals throws.
        if (!currentUserId.equals(userId) || !currentToken.equals(subjectId) || needsReload) {
            // Stored so that the next onResume only reloads again if the login or subject changes
            // once more.
            userId = currentUserId;
            subjectId = currentToken;
            loadSections();
        }
    }

    /**
     * Rereads only the lock preferences and redraws, without querying sections again.
     */
    public void refreshLockState() {
        if (adapter != null) {
            loadLockMap();
            adapter.setLockMap(lockMap);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Forces the next onResume to reload, and keeps doing so until loadSections finds cached data.
     */
    public void setNeedReload() {
        needsReload = true;
    }

    public void saveLock(long subjectId, String lock) {
        // Writes under the fragment's own subjectId, the same key loadLockMap reads, while the
        // subjectId parameter only chooses which group's lock loadLock looks up.
        PrefsUtils.putPreference(getContext(), "userLock" + this.subjectId, lock);
        loadLockMap();
        loadLock(subjectId);
        adapter.setLockMap(lockMap);
        adapter.notifyDataSetChanged();
        // After a share the dialog either shows the remaining count (for example, num going from 3
        // to 2 changes the text to "分享 2 …") or closes once the lock reaches 0 or disappears from
        // the map.
        if (currentLock != null) {
            if (shareDialog.isShowing()) {
                shareCount = currentLock.getNum();
                if (shareCount > 0) {
                    shareType = StringUtils.getShareType(currentLock.getLockType());
                    if ("weChatGroup".equals(shareType)) {
                        shareDialog.setButtonText("分享 " + shareCount + " 个微信班级群解锁");
                    } else if ("weChatCircle".equals(shareType)) {
                        shareDialog.setButtonText("分享 " + shareCount + " 次朋友圈解锁");
                    } else if ("tentGroup".equals(shareType)) {
                        shareDialog.setButtonText("分享 " + shareCount + " 个QQ班级群解锁");
                    }
                } else {
                    shareDialog.dismiss();
                }
            }
        } else {
            shareDialog.dismiss();
        }
    }
}
