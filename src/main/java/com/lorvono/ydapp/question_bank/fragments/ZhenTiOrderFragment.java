/*
 * Shows past exam papers grouped by subject in an expandable list. Sections are read from local
 * storage on a worker thread, and each subject gets one header whose counts add up its children. A
 * header tap checks a lock map kept in preferences: a locked subject opens a web page or a share
 * dialog. A reported share posts to the server, saves the returned lock JSON and refreshes this
 * page and its sibling through the parent fragment. A child tap opens the answer card for a
 * result, and the returned count is written back and passed on; groupPosition and childPosition
 * carry the tapped item from the click to that later callback.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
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
import com.lorvono.ydapp.question_bank.adapters.ZhenTiExpandableAdapter;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;

import network.ApiClient;
import common.app.core.data.local.LocalDataManager;
import dialogs.BaseActionDialog;
import com.lorvono.ydapp.http.ApiUrls;
import com.lorvono.ydapp.http.ResultObserver;
import util.LogUtils;
import app.util.PrefsUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历年试卷 - 顺序
 */
public class ZhenTiOrderFragment extends BaseNewLazyFragment implements
        GroupedRecyclerViewAdapter.OnHeaderClickListener, GroupedRecyclerViewAdapter.OnChildClickListener {

    /**
     * Filled by the view-binding class from the inflated layout and set back to null when it
     * unbinds.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Created on the first load that finds sections; later loads reuse it and only swap its
     * sections and lock map.
     */
    public ZhenTiExpandableAdapter adapter;

    /**
     * Set in onAttach from the parent fragment and used to forward answer counts and lock
     * refreshes to the other order page.
     */
    public ZhenTiFragment zhenTiFragment;

    /**
     * Set on each header or child click and read later in onResult and onActivityResult to find
     * which section the share or answer card belonged to.
     */
    public int groupPosition; //组位置
    public int childPosition; //子位置

    /**
     * Index into filtrateKeys, passed as the third argument to getSubjectSections, so changing it
     * changes which sections load.
     */
    public int filtrateIndex = 0; //筛选项
    public String[] filtrateKeys; //筛选项
    public String currentUserId;   //当前的userid
    public String currentBranch;   //当前的护士/执业类型关键词
    /**
     * Used as a key suffix for lock lookups: subject 12 is looked up as "12_realPoint", and the
     * adapter is given "_realPoint".
     */
    public String lockModule = "realPoint"; //所属模块
    /**
     * Count of shares still needed, taken from the lock entity and shown in the dialog's button
     * text.
     */
    public int shareNum;  //分享的次数
    /**
     * Result of the last updateLock call; null means the subject has no lock entry, and shareTo
     * and saveLock read it afterwards.
     */
    public LockEntity lockEntity;

    /**
     * Read from the "type" argument and also decides which order type is passed to the parent
     * after an answer or a lock save.
     */
    public int orderType; //0：顺序 1：乱序

    /**
     * Held by reference by the adapter, which gets it only when it is created, so later changes to
     * this list are still seen.
     */
    public List<Long> expandedSubjectIds = new ArrayList<>();//被展开科目ID集合
    /**
     * Stays null until preferences hold lock JSON, and a later empty preference leaves the
     * previous map in place.
     */
    public Map<String, LockEntity> lockMap;   //用于判断各个节点是否需要解锁
    /**
     * Result of StringUtils.getShareType, matched against three keys to pick the share platform
     * and the button text.
     */
    public String  shareType;  //分享的类型
    public BaseActionDialog shareDialog;

    /**
     * Stores the order type under "type", where initView reads it back.
     */
    public static ZhenTiOrderFragment newInstance(int type) {
        ZhenTiOrderFragment fragment = new ZhenTiOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Left empty: loading is started from initView, onResume, pull-to-refresh and the reload
     * methods below.
     */
    @Override
    public void onLazyLoad() {

    }

    @Override
    public void initView() {
        // getArguments() is null when no arguments were set, so the fragment has to be made
        // through newInstance.
        orderType = getArguments().getInt("type");

        // An unknown appType leaves filtrateKeys null, and the loop below would then throw if
        // a saved filter key exists.
        if (TextUtils.equals(appType, "west")) {
            filtrateKeys = getResources().getStringArray(R.array.filtrateWestKey);
        } else if (TextUtils.equals(appType, "east")) {
            filtrateKeys = getResources().getStringArray(R.array.filtrateEastKey);
        } else if (TextUtils.equals(appType, "nursing")) {
            filtrateKeys = getResources().getStringArray(R.array.filtrateEastKey);
        } else if (TextUtils.equals(appType, "charterwest") ||
                TextUtils.equals(appType, "pharmacist")) {
            filtrateKeys = getResources().getStringArray(R.array.filtratePractitionerKey);
        }

        // The filter is saved per appType. If the saved key is not in the current array,
        // filtrateIndex keeps its old value, which starts at 0.
        String filtrateKey = (String) PrefsUtils.getPreference(getContext(), "filtrate"+appType,"");
        if (!TextUtils.isEmpty(filtrateKey)) {
            for (int i = 0; i < filtrateKeys.length; i++) {
                if (TextUtils.equals(filtrateKey, filtrateKeys[i])) {
                    filtrateIndex = i;
                    break;
                }
            }
        }

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置固定大小
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Starts the first load; onResume may start another if the user, the branch or the reload
        // flag differ.
        loadSubjects();
    }

    /**
     * Reads every section for appType and filtrateIndex off the UI thread and groups them by
     * subject, keeping the order in which each subject first appears. For example, A (subject 1,
     * num 5), B (subject 2, num 3), C (subject 1, num 4) give two groups: subject 1 with children
     * A and C, plus 5 and 4 added to its num, then subject 2 with B. The adapter is then updated
     * on the UI thread.
     */
    private void loadSubjects() {
        startRefreshing();
        new Thread(() -> {
            //获取该科目下的所有试卷
            List<SubjectSectionEntity> subjectSections = LocalDataManager.getInstance().getSubjectSections(appType, 0, filtrateIndex);
            if (subjectSections != null && subjectSections.size() > 0) {
                // Cleared only when sections are found, so an empty result keeps the flag and the
                // next onResume tries again.
                needsReload = false;
                List<SubjectSectionEntity> sections = new ArrayList<>();
                // Lets a later section with the same subjectId find its group directly, while the
                // sections list keeps the display order.
                Map<Long, SubjectSectionEntity> map = new HashMap<>();    //用于存放用于科目分组的Section

                for (SubjectSectionEntity subjectSection : subjectSections) {
                    Long parentSubjectId = subjectSection.getSubjectId();
                    if (!map.containsKey(parentSubjectId)) {
                        SubjectSectionEntity subjectSection1 = new SubjectSectionEntity();
                        subjectSection1.setSubjectId(subjectSection.getSubjectId());
                        subjectSection1.setSubjectName(subjectSection.getSubjectName());
                        subjectSection1.setChildSections(new ArrayList<>());
                        subjectSection1.getChildSections().add(subjectSection);
                        subjectSection1.setNum(subjectSection1.getNum() + subjectSection.getNum());
                        subjectSection1.setUserNum(subjectSection1.getUserNum() + subjectSection.getUserNum());
                        sections.add(subjectSection1);
                        map.put(parentSubjectId, subjectSection1);
                    } else {
                        SubjectSectionEntity subjectSection1 = map.get(parentSubjectId);
                        subjectSection1.getChildSections().add(subjectSection);
                        subjectSection1.setNum(subjectSection1.getNum() + subjectSection.getNum());
                        subjectSection1.setUserNum(subjectSection1.getUserNum() + subjectSection.getUserNum());
                    }
                }
                // getActivity() is null once the fragment is detached, so a load that finishes
                // after that skips the UI update.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    // Runs on the UI thread before the adapter is given lockMap, so each load
                    // shows the lock state saved most recently.
                    loadLockMap();
                    // Only the first successful load registers this fragment as header and child
                    // listener.
                    if (adapter == null) {
                        adapter = new ZhenTiExpandableAdapter(getContext(), sections, "_"+lockModule);
                        adapter.setLockMap(lockMap);
                        adapter.setExpandedSubjectIds(expandedSubjectIds);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnHeaderClickListener(this);
                        adapter.setOnChildClickListener(this);
                    } else {
                        adapter.setLockMap(lockMap);
                        adapter.setSections(sections);
                        adapter.notifyDataChanged();
                    }
                    stopRefreshing();
                });
            } else {
                // No sections: an existing adapter is emptied, and the lock map is not reloaded on
                // this path.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    if (adapter != null) {
                        adapter.setSections(null);
                        adapter.notifyDataSetChanged();
                    }
                    stopRefreshing();
                });
            }
        }).start();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question_child, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user id and branch are compared with the base class's userId and subjectId fields to
        // decide whether the list must be reloaded.
        currentUserId = getUserId();
        currentBranch = getSubjectId2();
        //三个有一个不匹配，就要重新加载。
        if (!currentUserId.equals(userId) || !currentBranch.equals(subjectId) || needsReload) {
            // Storing the current values makes them the baseline for the next onResume comparison.
            userId = currentUserId;
            subjectId = currentBranch;
            loadSubjects();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for forwarding; the cast fails unless this fragment sits inside a ZhenTiFragment.
        zhenTiFragment = (ZhenTiFragment) getParentFragment();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        //下拉刷新重新加载
        loadSubjects();
    }

    /**
     * Setting the same index does nothing. A visible page reloads at once; a hidden one only sets
     * needsReload so that its next onResume reloads.
     */
    public void setFiltrateIndex(int index) {
        if (filtrateIndex == index) {
            return;
        }
        filtrateIndex = index;
        if (isVisible()) {
            loadSubjects();
        } else {
            needsReload = true;
        }
    }

    @Override
    public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
        this.groupPosition = groupPosition;
        // Uses the field adapter rather than the listener argument so that the cast section comes
        // from this fragment's own adapter.
        SubjectSectionEntity subjectSection = (SubjectSectionEntity) this.adapter.getGroupSection(groupPosition);
        Long subjectId = subjectSection.getSubjectId();

        boolean isCan = false;   //是否可以进行操作
        // 判断当前节点是否被锁住
        if (!TextUtils.isEmpty(userId)) {
            // Sets the lockEntity field, which shareTo and saveLock read later for the same
            // subject.
            updateLock(subjectId);
            if (lockEntity != null) {
                String h5Url = lockEntity.getH5Url();
                if (!TextUtils.isEmpty(h5Url)) {
                    //跳转h5页面
                    Bundle bundle = new Bundle();
                    bundle.putString("h5Url", h5Url);
                    openActivity(ShareWebActivity.class, bundle);
                } else {
                    shareNum = lockEntity.getNum();
                    if (lockEntity.getNum() > 0) {
                        shareType = StringUtils.getShareType(lockEntity.getLockType());

                        showShareDialog();

                    }  else {
                        isCan = true;
                    }
                }
            } else {
                isCan = true;
            }
        } else {
            isCan = true;
        }

        if (isCan) { // 没有被锁住,可以操作
            //获取该科目下的试题个数不为0，才可以打开节点
            if (subjectSection.getNum() > 0) {
                //没有展开，需要展开
                if (!this.adapter.isGroupExpanded(groupPosition)) {
                    // The list is cleared before the new ID is added, so after an expand it holds
                    // only the subject opened last.
                    expandedSubjectIds.clear();
                    recyclerView.scrollToPosition(groupPosition);
                    this.adapter.expandGroup(groupPosition);
                    if (!expandedSubjectIds.contains(subjectId)) {
                        expandedSubjectIds.add(subjectId);
                    }
                } else {    //已经展开了
                    this.adapter.collapseGroup(groupPosition);
                    if (expandedSubjectIds.contains(subjectId)) {
                        expandedSubjectIds.remove(subjectId);
                    }
                }
            }
        }
    }

    /**
     * Builds a dialog whose action maps shareType to a share platform; an unknown type makes the
     * button do nothing. The button text is set after show(), using the share count.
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
                    shareTo(SHARE_MEDIA.WEIXIN);
                } else if ("weChatCircle".equals(shareType)) {
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("tentGroup".equals(shareType)) {
                    shareTo(SHARE_MEDIA.QQ);
                }
            }
        };
        shareDialog.show();
        if ("weChatGroup".equals(shareType)) { //微信群
            shareDialog.setButtonText("分享 " + shareNum + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(shareType)) { //朋友圈
            shareDialog.setButtonText("分享 " + shareNum + " 次朋友圈解锁");
        } else if ("tentGroup".equals(shareType)) { //qq群
            shareDialog.setButtonText("分享 " + shareNum + " 个QQ班级群解锁");
        }
    }

    /**
     * 分享
     */
    public void shareTo(SHARE_MEDIA share_media) {
        // SHARE_LOCK_URL takes four arguments, and appType fills both the first and the last.
        String url = String.format(ApiUrls.SHARE_LOCK_URL, appType, lockEntity.getOtherId(), lockEntity.getType(), appType);

        UMWeb web = new UMWeb(url);
        web.setTitle(lockEntity.getShareTitle());
        web.setThumb(new UMImage(getActivity(), R.drawable.share_logo));
        web.setDescription(lockEntity.getShareDescribe());
        new ShareAction(getActivity()).withMedia(web).setPlatform(share_media).setCallback(this).share();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        super.onResult(share_media);
        SubjectSectionEntity subjectSection = (SubjectSectionEntity) this.adapter.getGroupSection(groupPosition);
        Long subjectId = subjectSection.getSubjectId();

        Map<String, Object> param = new HashMap<>();
        // Common parameters are added first, and the specific keys are put after them.
        ApiClient.addCommonParams(param);
        param.put("userId", userId);
        param.put("subjectId", subjectId);
        param.put("moduleLock", lockModule);
        // The request runs on an IO thread and its callbacks run on the main thread, where the
        // dialog and the adapter can be touched.
        ApiClient.getService().shareSubject(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Object>() {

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
                    public void onFailure(String errorMessage) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object object, String msg) {
                        // The returned object is turned back into JSON and saved as the whole lock
                        // map. Empty JSON is skipped, and a failure during saving is swallowed, so
                        // the stored lock is left as it was.
                        if (object != null) {
                            try {
                                String lockJson = new Gson().toJson(object);
                                if (!TextUtils.isEmpty(lockJson)) {
                                    saveLock(subjectId, lockJson);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                });
    }

    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition,
                             int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
        } else {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            SubjectSectionEntity subjectSection = (SubjectSectionEntity) this.adapter.getChildSection(groupPosition, childPosition);
            //获取该科目下的试题个数不为0，才可以打开节点
            if (subjectSection.getNum() > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("examType", 20);
                if (orderType == 1) {
                    bundle.putBoolean("isUnOrder", true);
                }
                bundle.putParcelable("entity", subjectSection);
                // Request code 20 is what onActivityResult checks for before applying the returned
                // count.
                openActivityForResult(AnswerCardActivity.class, bundle, 20);
            } else {
                showToast("该节点下暂无试题");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //在答完题返回后，更新本地的数据
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 20) {
                if (data == null) {
                    return;
                }
                int userNum = data.getIntExtra("count", 0);
                SubjectSectionEntity subjectSection = (SubjectSectionEntity) this.adapter.getGroupSection(groupPosition);
                SubjectSectionEntity childSession = (SubjectSectionEntity) this.adapter.getChildSection(groupPosition, childPosition);
                childSession.setUserNum(userNum);
                int nUserNum = 0;
                for (SubjectSectionEntity section : subjectSection.getChildSections()) {
                    nUserNum += section.getUserNum();
                }
                subjectSection.setUserNum(nUserNum);
                adapter.notifyDataSetChanged();

                // The other order type is passed on (0 sends 1, 1 sends 0), so the parent updates
                // the sibling page.
                if (orderType == 0) {
                    zhenTiFragment.notifyDataChanged(1, groupPosition, childPosition, userNum);
                } else {
                    zhenTiFragment.notifyDataChanged(0, groupPosition, childPosition, userNum);
                }
            }
        }
    }

    /**
     * Called through the parent to apply a count from the sibling page. It uses the same
     * replace-then-sum rule and is skipped while no adapter exists.
     */
    public void updateUserNum(int groupPosition, int childPosition, int userNum) {
        if (adapter != null) {
            SubjectSectionEntity subjectSection = (SubjectSectionEntity) this.adapter.getGroupSection(groupPosition);
            SubjectSectionEntity childSession = (SubjectSectionEntity) this.adapter.getChildSection(groupPosition, childPosition);
            childSession.setUserNum(userNum);
            int nUserNum = 0;
            for (SubjectSectionEntity section : subjectSection.getChildSections()) {
                nUserNum += section.getUserNum();
            }
            subjectSection.setUserNum(nUserNum);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up the key subjectId plus "_" plus lockModule. A missing map or a missing key sets
     * lockEntity to null, which callers treat as unlocked.
     */
    private void updateLock(Long subjectId) {
        if (lockMap != null) {
            String mapKey = subjectId + "_"+lockModule;
            if (lockMap.containsKey(mapKey)) {
                lockEntity = lockMap.get(mapKey);
            } else {
                lockEntity = null;
            }
        } else {
            lockEntity = null;
        }
    }

    /**
     * Reads the lock JSON saved for this appType and parses it into a map from key to LockEntity.
     * An empty preference leaves lockMap unchanged.
     */
    private  void loadLockMap() {
        String lock = (String) PrefsUtils.getPreference(getContext(), "userLock"+appType,"");
        LogUtils.log(lock);
        if (!TextUtils.isEmpty(lock)) {
            lockMap = new Gson().fromJson(lock, new TypeToken<Map<String, LockEntity>>() {
            }.getType());
        }
    }

    /**
     * Reloads the lock map from preferences and redraws; nothing happens before the first load has
     * created the adapter.
     */
    public void refreshLock() {
        if (adapter != null) {
            loadLockMap();
            adapter.setLockMap(lockMap);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same visible-or-defer rule as setFiltrateIndex.
     */
    public void refreshIfVisible() {
        if (isVisible()) {
            loadSubjects();
        } else {
            needsReload = true;
        }
    }

    /**
     * Only sets the flag; the reload happens on the next onResume.
     */
    public void markLockChanged() {
        needsReload = true;
    }

    /**
     * Saves the server lock JSON per appType, then refreshes the sibling page before reloading
     * its own lock state.
     */
    public void saveLock(long subjectId, String json) {
        PrefsUtils.putPreference(getContext(), "userLock"+appType, json);
        //刷新其它页（乱序和答题卡）的锁状态
        if (orderType == 0) {
            zhenTiFragment.refreshOrderFragment(1);
        } else {
            zhenTiFragment.refreshOrderFragment(0);
        }

        // Reloading the map and looking up the subject again makes lockEntity match the lock state
        // the server just returned.
        loadLockMap();
        updateLock(subjectId);

        adapter.setLockMap(lockMap);
        adapter.notifyDataSetChanged();

        // A remaining share count above 0 updates the open dialog's button text; a count of 0, or
        // no lock entry, dismisses the dialog.
        if (lockEntity != null) {
            if (shareDialog.isShowing()) {
                shareNum  = lockEntity.getNum();
                if (shareNum > 0) {
                   shareType = StringUtils.getShareType(lockEntity.getLockType());
                   if ("weChatGroup".equals(shareType)) { //微信群
                       shareDialog.setButtonText("分享 " + shareNum + " 个微信班级群解锁");
                   } else if ("weChatCircle".equals(shareType)) { //朋友圈
                       shareDialog.setButtonText("分享 " + shareNum + " 次朋友圈解锁");
                   } else if ("tentGroup".equals(shareType)) { //qq群
                       shareDialog.setButtonText("分享 " + shareNum + " 个QQ班级群解锁");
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
