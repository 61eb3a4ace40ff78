/*
 * Lists a module's subjects as expandable groups built from locally stored sections, with a header
 * of error, note and collect shortcuts. loadSubjects runs its query on a background thread and
 * groups the rows by subjectId. It then posts the result, together with the lock map read from
 * preferences, to the adapter on the UI thread. A group tap checks the subject's lock: a lock with
 * an h5Url opens a web page, and one with a positive num opens a share dialog. A completed share
 * is posted to the server, and the returned lock JSON is stored. Child taps open an answer card,
 * whose result updates progress and refreshes the parent ZhenTiFragment's four tabs.
 */
package com.lorvono.ydapp.question_bank.fragments;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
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
import network.ApiClient;
import com.lorvono.ydapp.application.BaseNewLazyFragment;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class TiKuCaseFragment extends BaseNewLazyFragment implements ExpandableListView.OnGroupCollapseListener {

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.expandableListView)
    public ExpandableListView expandableListView;

    public View headerView;

    public ZhenTiFragment parentFragment;
    public SubjectSectionAdapter adapter;//适配器

    public BaseActionDialog shareDialog;

    /**
     * groupPosition and childPosition remember the last tap, so onActivityResult and onResult can
     * find the section again; expandedGroup is the one open group, or -1 for none.
     */
    public int groupPosition, childPosition, expandedGroup = -1;

    /**
     * Keyed by subjectId + "_" + lockModule, for example "12_pointRough" for subject 12; stays
     * null until preferences hold lock data.
     */
    public Map<String, LockEntity> lockMap;
    public LockEntity currentLock;
    /**
     * lockModule is both the lock-key suffix and the moduleLock value sent after a share;
     * currentUserId and currentModuleKey are only scratch values for onResume.
     */
    public String currentUserId, currentModuleKey, lockModule = "pointRough", shareType;

    public int shareCount;//分享到的个数

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the parent is a ZhenTiFragment; any other parent makes this cast throw
        // ClassCastException.
        parentFragment = (ZhenTiFragment) getParentFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question_child, container, false);
    }

    @Override
    public void onLazyLoad() {
        //设置下拉刷新颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initRefreshLayout(refreshLayout);

        // The adapter is built once, so repeated lazy loads don't add the header again; the header
        // goes in before setAdapter, the order ListView required before API 19.
        if (adapter == null) {
            // The suffix passed here matches the one updateCurrentLock uses to build lock keys.
            adapter = new SubjectSectionAdapter(getContext(), null, "_" + lockModule);
            addHeaderLayout();
            expandableListView.addHeaderView(headerView);
            expandableListView.setAdapter(adapter);
        }

        loadSubjects();

    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupCollapseListener(this);
    }

    private void addHeaderLayout() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.include_question_head, null);
        LinearLayout errorLayout = headerView.findViewById(R.id.error_layout);
        LinearLayout noteLayout = headerView.findViewById(R.id.note_layout);
        LinearLayout collectLayout = headerView.findViewById(R.id.collect_layout);

        errorLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }

    /**
     * 加载科目章节数据
     */
    private void loadSubjects() {
        // Shows the loading state, then queries the sections off the UI thread; every adapter and
        // view change is posted back with runOnUiThread.
        showLoadingState();

        new Thread(() -> {
            List<SubjectSectionEntity> subjectEntityList = LocalDataManager.getInstance().querySubjectSections(appType, "", 0, 0, true);
            Activity activity = getActivity();
            // If the fragment detached during the query there is no activity to post to, so the
            // result is dropped.
            if (activity == null) {
                return;
            }
            // With no stored sections the adapter is cleared and needsReload stays unchanged, so
            // the next resume with needsReload set tries again.
            if (subjectEntityList == null || subjectEntityList.size() <= 0) {
                activity.runOnUiThread(() -> {
                    adapter.setSections(null);
                    adapter.notifyDataSetChanged();
                    showContentState();
                });

                return;
            }

            needsReload = false;

            // Groups rows by subjectId in first-seen order. For example, rows (subject 5, num 10,
            // userNum 2), (5, 6, 1) and (7, 4, 0) give two groups, if a fresh entity's counts
            // start at 0. Group 5 has two children, num 16 and userNum 3. Group 7 has one child,
            // num 4 and userNum 0.
            List<SubjectSectionEntity> data = new ArrayList<>();
            Map<Long, SubjectSectionEntity> sectionEntityMap = new HashMap<>();

            for (SubjectSectionEntity subjectEntity : subjectEntityList) {
                Long subjectId = subjectEntity.getSubjectId();
                if (!sectionEntityMap.containsKey(subjectId)) {
                    SubjectSectionEntity sectionEntity = new SubjectSectionEntity();
                    sectionEntity.setSubjectId(subjectEntity.getSubjectId());
                    sectionEntity.setSubjectName(subjectEntity.getSubjectName());
                    sectionEntity.setChildSections(new ArrayList<>());
                    sectionEntity.getChildSections().add(subjectEntity);
                    sectionEntity.setNum(sectionEntity.getNum() + subjectEntity.getNum());
                    sectionEntity.setUserNum(sectionEntity.getUserNum() + subjectEntity.getUserNum());
                    data.add(sectionEntity);

                    sectionEntityMap.put(subjectId, sectionEntity);
                } else {
                    SubjectSectionEntity sectionEntity = sectionEntityMap.get(subjectId);
                    sectionEntity.getChildSections().add(subjectEntity);
                    sectionEntity.setNum(sectionEntity.getNum() + subjectEntity.getNum());
                    sectionEntity.setUserNum(sectionEntity.getUserNum() + subjectEntity.getUserNum());
                }
            }

            // loadLockMap runs here, on the UI thread, so the adapter gets the lock map for the
            // current subjectId together with the new sections.
            activity.runOnUiThread(() -> {
                loadLockMap();

                adapter.setLockMap(lockMap);
                adapter.setSections(data);
                adapter.notifyDataSetChanged();

                showContentState();
            });
        }).start();

    }

    /**
     * 更新当前锁定实体
     */
    private void updateCurrentLock(Long subjectId) {

        // A missing map or key sets currentLock to null, which onGroupClick treats as unlocked.
        if (lockMap != null) {
            String key = subjectId + "_" + lockModule;
            if (lockMap.containsKey(key)) {
                currentLock = lockMap.get(key);
            } else {
                currentLock = null;
            }

        } else {
            currentLock = null;
        }

    }

    private void loadLockMap() {
        // Reads lock JSON stored under "userLock" plus the module key, the same key
        // saveLockAndRefresh writes; an empty value leaves any earlier lockMap in place.
        String lockData = (String) PrefsUtils.getPreference(getContext(), "userLock" + subjectId, "");
        LogUtils.log(lockData);
        if (!TextUtils.isEmpty(lockData)) {
            lockMap = new Gson().fromJson(lockData, new TypeToken<Map<String, LockEntity>>() {
            }.getType());
        }
    }

    private void showShareDialog() {
        // onAction maps shareType to a share platform: weChatGroup to WEIXIN, weChatCircle to
        // WEIXIN_CIRCLE and tentGroup to QQ; any other type does nothing.
        shareDialog = new BaseActionDialog(getContext()) {

            @Override
            public void onClose() {
                shareDialog.dismiss();
            }

            @Override
            public void onAction() {
                if ("weChatGroup".equals(shareType)) {
                    shareToPlatform(SHARE_MEDIA.WEIXIN);
                } else if ("weChatCircle".equals(shareType)) {
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("tentGroup".equals(shareType)) {
                    shareToPlatform(SHARE_MEDIA.QQ);
                }
            }

        };

        shareDialog.show();

        // The button text is set after show and states shareCount; an unmatched shareType keeps
        // the dialog's own text.
        if ("weChatGroup".equals(shareType)) {
            shareDialog.setButtonText("分享 " + shareCount + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(shareType)) {
            shareDialog.setButtonText("分享 " + shareCount + " 次朋友圈解锁");
        } else if ("tentGroup".equals(shareType)) {
            shareDialog.setButtonText("分享 " + shareCount + " 个QQ班级群解锁");
        }

    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Only the tracked group resets expandedGroup, so collapsing another group keeps the
        // tracker intact.
        if (expandedGroup == groupPosition) {
            expandedGroup = -1;
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // Stored before any return, so a later share result maps back to this group in onResult.
        this.groupPosition = groupPosition;

        SubjectSectionEntity subject = (SubjectSectionEntity) adapter.getGroup(groupPosition);

        // Logged-out users skip the lock check and go straight to the expand logic.
        if (!TextUtils.isEmpty(userId)) {
            //已登录
            updateCurrentLock(subject.getSubjectId());// 更新锁定实体

            if (currentLock != null) {
                //锁定不为空，不是可用就要分享

                String h5Url = currentLock.getH5Url();

                // An h5Url takes precedence over the share count: the group opens a web page and
                // does not expand.
                if (!TextUtils.isEmpty(h5Url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("h5Url", h5Url);
                    openActivity(ShareWebActivity.class, bundle);
                    return true;
                }

                shareCount = currentLock.getNum();

                // A positive num means shares are still needed; a lock with num 0 and no h5Url
                // falls through as unlocked.
                if (currentLock.getNum() > 0) {
                    shareType = StringUtils.getShareType(currentLock.getLockType());
                    showShareDialog();
                    return true;
                }

            }

        }

        // A subject with no questions consumes the tap and never expands.
        if (subject.getNum() <= 0) {
            return true;
        }

        // 展开一组时折叠其他组
        if (expandedGroup != groupPosition) {
            // 折叠以前展开的组
            expandableListView.collapseGroup(expandedGroup);
            // 展开一组
            expandableListView.expandGroup(groupPosition);
            // Tracked only here, so taps keep at most one group expanded.
            expandedGroup = groupPosition;
            parent.setSelectedGroup(groupPosition);
            return true;
        }

        // Tapping the group that is already expanded returns false, which lets ExpandableListView
        // collapse it; onGroupCollapse then resets expandedGroup to -1.
        return false;
    }

    public void shareToPlatform(SHARE_MEDIA platform) {
        // subjectId fills the first and fourth format arguments. Called only when currentLock is set
        // from a group tap.
        String webUrl = String.format(ApiUrls.LOCK_SHARE_URL, subjectId, currentLock.getOtherId(), currentLock.getType(), subjectId);
        UMWeb web = new UMWeb(webUrl);
        web.setTitle(currentLock.getShareTitle());
        web.setThumb(new UMImage(getContext(), R.drawable.share_logo));
        web.setDescription(currentLock.getShareDescribe());
        // setCallback(this) routes the share outcome to this fragment, and onResult then records
        // the share with the server.
        new ShareAction(getActivity()).withMedia(web).setPlatform(platform).setCallback(this).share();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // 判断是否已经登录，没有跳到登录的页面
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
            return false;
        }

        // Stored for the request-code-20 result, which updates this child's progress.
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;

        SubjectSectionEntity section = (SubjectSectionEntity) adapter.getChild(groupPosition, childPosition);

        // A section without questions shows a toast and opens nothing.
        if (section.getNum() <= 0) {
            showToast("该节点下暂无试题");
            return false;
        }

        Bundle bundle = new Bundle();
        // examType 20 and request code 20 pair with the progress update in onActivityResult.
        bundle.putInt("examType", 20);
        bundle.putParcelable("entity", section);
        openActivityForResult(AnswerCardActivity.class, bundle, 20);

        return false;
    }

    /**
     * 标记下次进入时需要重新加载数据
     */
    public void markNeedReload() {
        // onResume reloads while this flag is set; loadSubjects clears it once stored sections are
        // found.
        needsReload = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 判断是否已经登录，没有跳到登录的页面
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
            return;
        }

        // Each shortcut opens QuestionErrorNoteCollectActivity with isCaseTiKu set and a type of
        // error, note or collect, all under request code 22.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCaseTiKu", true);
        int id = v.getId();
        switch (id) {
            case R.id.error_layout://错题库
                bundle.putString("type", "error");
                openActivityForResult(QuestionErrorNoteCollectActivity.class, bundle, 22);
                break;
            case R.id.note_layout://考试笔记
                bundle.putString("type", "note");
                openActivityForResult(QuestionErrorNoteCollectActivity.class, bundle, 22);
                break;
            case R.id.collect_layout://收藏试题
                bundle.putString("type", "collect");
                openActivityForResult(QuestionErrorNoteCollectActivity.class, bundle, 22);
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 20://刷新节点进度
                    if (data == null) {
                        return;
                    }
                    // The returned count replaces the child's userNum, and the group total is
                    // rebuilt from all its children. For example, children at 2 and 1, with a
                    // returned count of 5 for the first, give the group 6.
                    int completeNum = data.getIntExtra("count", 0);
                    // groupPosition and childPosition are the ones saved in onChildClick.
                    SubjectSectionEntity section = (SubjectSectionEntity) adapter.getGroup(groupPosition);
                    SubjectSectionEntity childSection = (SubjectSectionEntity) adapter.getChild(groupPosition, childPosition);
                    childSection.setUserNum(completeNum);

                    int totalUserNum = 0;
                    for (SubjectSectionEntity seEntity : section.getChildSections()) {
                        totalUserNum += seEntity.getUserNum();
                    }

                    section.setUserNum(totalUserNum);
                    adapter.notifyDataSetChanged();
                    //刷新整个试题库数量
                    parentFragment.refreshTab(0);
                    parentFragment.refreshTab(1);
                    parentFragment.refreshTab(2);
                    parentFragment.refreshTab(3);
                    break;
                case 22:
                    // Code 22 reloads the whole list and then all four parent tabs.
                    onRefresh();
                    parentFragment.refreshTab(0);
                    parentFragment.refreshTab(1);
                    parentFragment.refreshTab(2);
                    parentFragment.refreshTab(3);

                    break;

            }
        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadSubjects();
    }

    @Override
    public void onResume() {
        super.onResume();

        currentUserId = getUserId();
        currentModuleKey = getSubjectId2();

        // Reloads when the user, the module or the needsReload flag has changed. getUserId
        // must not return null, or equals throws.
        if (!currentUserId.equals(userId) || !currentModuleKey.equals(subjectId) || needsReload) {
            // subjectId is set before loadSubjects, so loadLockMap reads the lock data for the new
            // module.
            userId = currentUserId;
            subjectId = currentModuleKey;
            loadSubjects();
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        super.onResult(platform);

        // groupPosition is the group tapped before the share dialog opened, so the share is
        // recorded for that subject.
        SubjectSectionEntity section = (SubjectSectionEntity) adapter.getGroup(groupPosition);

        final Long subjectId = section.getSubjectId();

        Map<String, Object> map = new HashMap<>();
        // Common request parameters go in first, then userId, subjectId and moduleLock.
        ApiClient.addCommonParams(map);

        map.put("userId", userId);
        map.put("subjectId", subjectId);
        map.put("moduleLock", lockModule);

        // The request runs on the IO scheduler and its callbacks on the main thread, where the
        // loading indicator shown in onStart is dismissed in onCompleted.
        ApiClient.getService().shareSubject(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onSuccess(Object response, String errMsg) {
                        if (response != null) {

                            try {
                                Gson gson = new Gson();
                                // The response is stored back as JSON under "userLock" + this
                                // fragment's subjectId, the same key loadLockMap reads.
                                String data = gson.toJson(response);
                                if (!TextUtils.isEmpty(data)) {
                                    saveLockAndRefresh(subjectId, data);
                                }

                            } catch (Exception e) {
                                // Any error while serializing or saving is dropped without a
                                // message.
                                return;
                            }

                        }

                    }

                    @Override
                    public void onFail(String errMsg) {
                        TiKuCaseFragment.this.showToast(errMsg);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        TiKuCaseFragment.this.dismissLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        TiKuCaseFragment.this.showToast("同步失败");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        TiKuCaseFragment.this.showLoading();
                    }
                });

    }

    public void saveLockAndRefresh(long subjectId, String data) {

        // Writes under this.subjectId, the module key, not under the subjectId parameter, which
        // only selects currentLock below.
        PrefsUtils.putPreference(getContext(), "userLock" + this.subjectId, data);

        loadLockMap();
        updateCurrentLock(subjectId);// 更新锁定实体

        // The adapter is refreshed before the dialog checks, so the list reflects the new lock map
        // even when the dialog is closed.
        adapter.setLockMap(lockMap);
        adapter.notifyDataSetChanged();

        if (currentLock != null) {
            //锁定不为空，不是可用就要分享


            if (!shareDialog.isShowing()) {
                return;
            }

            shareCount = currentLock.getNum();

            // If the subject is still locked with shares left, the button text is updated to the
            // new count; otherwise the subject is unlocked and the dialog closes.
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

        } else {
            shareDialog.dismiss();
        }

    }

}
