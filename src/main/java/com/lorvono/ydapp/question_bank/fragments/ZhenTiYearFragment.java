/*
 * Shows the exam-year entries stored locally for the current subject and the chosen filter year,
 * and decides per tap whether an entry opens or is gated by this module's lock record, which is
 * kept as JSON in preferences under the subject. loadData rereads the lock, queries the list on a
 * background thread and applies the result to the adapter on the UI thread. A tap checks login,
 * then the lock: a web URL opens a page, a positive count opens a share dialog, and anything else
 * opens the answer card. A successful share is reported to the server, whose reply replaces the
 * stored lock, and the dialog is relabelled or closed. Answer-card results update the tapped entry
 * and ask the parent ZhenTiFragment, cast in onAttach, to refresh tabs 0, 1 and 4.
 */
package com.lorvono.ydapp.question_bank.fragments;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseNewLazyFragment;
import com.lorvono.ydapp.entitys.ExamYearEntity;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.ShareWebActivity;
import com.lorvono.ydapp.question_bank.adapters.ZhenTiYearAdapter;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;

import network.ApiClient;
import common.app.core.data.local.LocalDataManager;
import dialogs.BaseActionDialog;
import com.lorvono.ydapp.http.ApiUrls;
import com.lorvono.ydapp.http.ResultObserver;
import app.util.PrefsUtils;
import util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * 按照年份的所有真题
 */
public class ZhenTiYearFragment extends BaseNewLazyFragment {
    /**
     * Assigned by ZhenTiYearFragment_ViewBinding, so it is null before binding and after unbind.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public ZhenTiYearAdapter adapter;
    /**
     * The same key selects this fragment's entry from the stored lock map and is sent as
     * moduleLock when a share is reported, so both sides read one record.
     */
    public String moduleKey = "yerReal";
    /**
     * Restored per subject in initView and replaced by setFilterYear; loadData passes it to
     * getExamYearList.
     */
    public Long filterYear = 0L;//筛选年份
    /**
     * Set in onAttach; onActivityResult calls refreshTab on it.
     */
    public ZhenTiFragment zhenTiFragment;// 真题 内容
    public Map<String, LockEntity> lockMap;
    /**
     * This module's lock, or null; null means taps open the exam with no gate.
     */
    public LockEntity lockEntity;
    public BaseActionDialog shareDialog;
    /**
     * shareCount and shareType are copied from lockEntity when the dialog opens and after each
     * successful share; they drive the button wording and the platform chosen in onAction.
     */
    public int shareCount;
    public String shareType;
    /**
     * Kept so that onActivityResult can write the returned count onto the same entry that was
     * opened.
     */
    public ExamYearEntity selectedEntity;//选中的节点
    /**
     * currentUserId and currentSubject hold onResume's fresh values for comparison with the
     * inherited userId and subjectId.
     */
    public String currentUserId;
    public String currentSubject;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhenti_year, container, false);
        return view;
    }

    @Override
    public void initView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.recyclear_divider);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The key includes subjectId, so each subject keeps its own saved year; the 0l default
        // makes the stored value come back as a Long.
        Long year = (Long) PrefsUtils.getPreference(getContext(), "filterYear" + subjectId, 0l);
        filterYear = year;

        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent of any other type fails this cast; with no parent the field becomes null.
        zhenTiFragment = (ZhenTiFragment) getParentFragment();
    }

    /**
     * Clears lockEntity when nothing is stored for this subject, or when stored JSON parses to a
     * map without this module.
     */
    private void loadLockEntity() {
        // onResult writes the server reply under this same key, so a share is seen on the next
        // call.
        String json = (String) PrefsUtils.getPreference(getContext(), "userLock" + subjectId, "");
        if (!TextUtils.isEmpty(json)) {
            // The parse may still produce no map, which the null check below turns into no lock.
            lockMap = new Gson().fromJson(json, new TypeToken<Map<String, LockEntity>>() {
            }.getType());
            if (lockMap != null) {
                if (lockMap.containsKey(moduleKey)) {
                    lockEntity = lockMap.get(moduleKey);
                } else {
                    lockEntity = null;
                }
            } else {
                lockEntity = null;
            }
        } else {
            lockEntity = null;
        }
    }

    private void loadData() {
        loadLockEntity();
        // The local query runs off the main thread, and adapter and view changes are posted back
        // to it; a detached fragment posts nothing.
        new Thread(() -> {
            // A null or empty list takes the else branch, which empties an existing adapter.
            List<ExamYearEntity> list = LocalDataManager.getInstance().getExamYearList(subjectId, filterYear);
            Activity activity = getActivity();
            // getActivity is null once the fragment is detached; the result is then dropped.
            if (activity == null) {
                return;
            }
            if (list != null && list.size() > 0) {
                // needsReload is cleared only when rows were found, so after an empty result
                // onResume loads again.
                needsReload = false;
                activity.runOnUiThread(() -> {
                    // The first non-empty result creates the adapter; later loads only swap its
                    // data.
                    if (adapter == null) {
                        adapter = new ZhenTiYearAdapter(getContext(), list);
                        // The lock is set before the adapter is attached or given data, so the
                        // first bind already sees it.
                        adapter.setLockEntity(lockEntity);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setLockEntity(lockEntity);
                        adapter.setNewData(list);
                    }
                    stopRefreshing();
                });
            } else {
                activity.runOnUiThread(() -> {
                    if (adapter != null) {
                        // Passing null empties the shown list; with no adapter yet there is
                        // nothing to clear.
                        adapter.setNewData(null);
                    }
                    stopRefreshing();
                });
            }
        }).start();
    }

    @Override
    public void initListener() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An empty userId sends the user to login before any lock is checked.
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                    return;
                }
                // Order: no lock opens the entry; a URL opens the web page; a count above 0 asks
                // for shares; a count of 0 or less opens the entry. For example num 3 with
                // lockType mapped to weChatCircle shows a dialog asking for 3 shares.
                if (lockEntity != null) {
                    String url = lockEntity.getH5Url();
                    if (TextUtils.isEmpty(url)) {
                        shareCount = lockEntity.getNum();
                        if (lockEntity.getNum() > 0) {//需要任务解锁
                            shareType = StringUtils.getShareType(lockEntity.getLockType());
                            showShareDialog();
                        } else {
                            //免费模块
                            openExam(position);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("h5Url", url);
                        openActivity(ShareWebActivity.class, bundle);
                    }
                } else {
                    openExam(position);
                }
            }
        });
    }

    private void openExam(int position) {
        // An entry whose num is 0 or less only shows a toast and starts nothing.
        selectedEntity = adapter.getItem(position);
        if (selectedEntity.getNum() <= 0) {
            showToast("该节点下暂无试题");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("examType", 21);
        bundle.putParcelable("entity", selectedEntity);
        // Request code 21 matches the first case of onActivityResult.
        openActivityForResult(AnswerCardActivity.class, bundle, 21);
    }

    @Override
    public void onResume() {
        super.onResume();
        currentUserId = getUserId();
        currentSubject = getSubjectId2();
        // Reloads when the user or subject changed, or when needsReload is still set by
        // markNeedRefresh or an empty load; the fields are updated first so loadData queries the
        // new subject.
        if (!currentUserId.equals(userId) || !currentSubject.equals(subjectId) || needsReload) {
            userId = currentUserId;
            subjectId = currentSubject;
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Rereads both the lock and the list.
        loadData();
    }

    private void showShareDialog() {
        // onAction maps shareType to a platform; an unmatched type does nothing when tapped.
        shareDialog = new BaseActionDialog(getContext()) {
            @Override
            public void onClose() {
                cancel();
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
        // Wording is picked by shareType after show(); an unmatched type sets no text here.
        if ("weChatGroup".equals(shareType)) {
            shareDialog.setButtonText("分享 " + shareCount + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(shareType)) {
            shareDialog.setButtonText("分享 " + shareCount + " 次朋友圈解锁");
        } else if ("tentGroup".equals(shareType)) {
            shareDialog.setButtonText("分享 " + shareCount + " 个QQ班级群解锁");
        }
    }

    public void shareToPlatform(SHARE_MEDIA media) {
        // The URL template is filled with subjectId twice plus the lock's otherId and type;
        // lockEntity is non-null because the dialog opens only when a lock exists.
        String url = String.format(ApiUrls.SHARE_UNLOCK_URL, subjectId, lockEntity.getOtherId(), lockEntity.getType(), subjectId);
        UMWeb web = new UMWeb(url);
        web.setTitle(lockEntity.getShareTitle());
        web.setThumb(new UMImage(getContext(), R.drawable.share_logo));
        web.setDescription(lockEntity.getShareDescribe());
        // This fragment is the share callback, so onResult below follows the share.
        new ShareAction(ZhenTiYearFragment.this.getActivity())
                .withMedia(web)
                .setPlatform(media)
                .setCallback(ZhenTiYearFragment.this).share();
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        super.onResult(platform);
        Map<String, Object> params = new HashMap<>();
        ApiClient.addCommonParams(params);
        params.put("userId", userId);
        // The subject is sent as the current subjectId, the same one the lock JSON is saved under.
        params.put("subjectId", subjectId);
        params.put("moduleLock", moduleKey);
        setSubscription(ApiClient.getApi().shareSubject(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onSuccess(Object o, String msg) {
                        // The reply object is turned back into JSON, stored as the subject's lock
                        // map and reread, so lockEntity reflects the server's new count.
                        if (o == null) return;
                        try {
                            Gson gson = new Gson();
                            String json = gson.toJson(o);
                            if (TextUtils.isEmpty(json)) return;
                            PrefsUtils.putPreference(getContext(), "userLock" + subjectId, json);
                            loadLockEntity();
                            if (adapter != null) {
                                adapter.setLockEntity(lockEntity);
                                adapter.notifyDataSetChanged();
                            }
                            // A missing lock or a count of 0 or less closes the dialog; a positive
                            // count relabels it, e.g. num 2 with weChatGroup asks for 2 more group
                            // shares. Relabelling happens only while the dialog is showing.
                            if (lockEntity != null) {
                                if (shareDialog.isShowing()) {
                                    shareCount = lockEntity.getNum();
                                    if (shareCount > 0) {
                                        shareType = StringUtils.getShareType(lockEntity.getLockType());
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
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading indicator shown here is hidden in onCompleted.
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
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; count defaults to 0 when absent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 21://跳到答题
                    int count = data.getIntExtra("count", 0);
                    // The entry is patched in place and redrawn rather than reloaded from storage.
                    if (selectedEntity != null) {
                        selectedEntity.setUserNum(count);
                    }
                    adapter.notifyDataSetChanged();
                    zhenTiFragment.refreshTab(0);
                    zhenTiFragment.refreshTab(1);
                    zhenTiFragment.refreshTab(4);
                    break;
                case 23:
                    // Unlike case 21 this reloads the whole list and lock through onRefresh.
                    onRefresh();
                    zhenTiFragment.refreshTab(0);
                    zhenTiFragment.refreshTab(1);
                    zhenTiFragment.refreshTab(4);
                    break;
            }
        }
    }

    /**
     * 设置筛选年份
     *
     * @param year 年份
     */
    public void setFilterYear(Long year) {
        // The new year is not written to preferences here, so initView restores the previously
        // saved value.
        filterYear = year;
        loadData();
    }

    /**
     * 刷新锁
     */
    public void refreshLock() {
        // Does nothing before the first non-empty load has created the adapter; otherwise rereads
        // the stored lock and redraws all rows.
        if (adapter != null) {
            loadLockEntity();
            adapter.setLockEntity(lockEntity);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 标记需要刷新
     */
    public void markNeedRefresh() {
        // Defers the reload to the next onResume.
        needsReload = true;
    }
}
