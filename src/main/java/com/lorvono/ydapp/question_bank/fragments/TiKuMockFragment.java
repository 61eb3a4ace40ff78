/*
 * Lists the mock-exam papers of one paperType in a paged RecyclerView with pull-to-refresh,
 * fetched through MockPresenter. Each request passes pageIndex to getPaperList; onPaperLoaded
 * replaces or appends to paperList, which the MockExamAdapter shares, and advances pageIndex.
 * Tapping a paper stores it in paperEntity and asks for its info, after which openPaper routes to
 * a report, an unlock share dialog, a web page or the paper info screen. A completed share calls
 * shareUnlock, and updateLockProgress lowers the remaining share count. lazyLoadData and onResume
 * reload from page 1 when the stored userId or subjectId change.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseLazyFragment;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.ShareWebActivity;
import com.lorvono.ydapp.question_bank.mock_exam.adapters.MockExamAdapter;
import com.lorvono.ydapp.question_bank.previous_paper_exam.PaperInfoActivity;
import com.lorvono.ydapp.question_exam.MockReportActivity;

import dialogs.BaseActionDialog;
import com.lorvono.ydapp.http.ApiUrls;
import app.core.common.question.mock.mvp.MockContract;
import app.core.common.question.mock.mvp.MockPresenter;
import app.core.common.utils.CalendarUtils;
import app.util.DateUtils;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功       能:题库模考Fragment
 */

public class TiKuMockFragment extends BaseLazyFragment<MockPresenter> implements
        MockContract.MockView, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public List<PaperEntity> paperList;
    public MockExamAdapter mockAdapter;
    public MockPresenter mockPresenter;
    /**
     * Next page to request, counting from 1; it is reset to 1 on refresh, on an OK activity
     * result, and when the user or subject changes.
     */
    public int pageIndex = 1;
    public int categoryId;
    public int paperType;
    public String currentSubjectId;
    public String currentUserId;
    /**
     * The paper last tapped in onItemClick; openPaper, updateLockProgress and onResult all read
     * it.
     */
    public PaperEntity paperEntity;
    public StateView paperStateView;
    /**
     * Created in showLockDialog; updateLockProgress reads its visibility.
     */
    public BaseActionDialog shareDialog;

    /**
     * The paperType stored in the arguments is read back in initView.
     */
    public static TiKuMockFragment newInstance(int paperType) {
        TiKuMockFragment fragment = new TiKuMockFragment();
        Bundle args = new Bundle();
        args.putInt("paperType", paperType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * lockType picks both the share platform and the button text; e.g. num 3 with "weChatCircle"
     * shows "分享 3 次朋友圈解锁" and shares to WEIXIN_CIRCLE, while an unmatched lockType keeps the
     * default text and its action does nothing.
     */
    private void showLockDialog(LockEntity lockEntity) {
        int num = lockEntity.getNum();
        final String lockType  = lockEntity.getLockType();
        shareDialog = new BaseActionDialog(getContext()) {
            @Override
            public void onClose() {
                shareDialog.dismiss();
            }

            @Override
            public void onAction() {
                if ("weChatGroup".equals(lockType)) {
                    shareToPlatform(lockEntity, SHARE_MEDIA.WEIXIN);
                }else if ("weChatCircle".equals(lockType)) {
                    shareToPlatform(lockEntity, SHARE_MEDIA.WEIXIN_CIRCLE);
                }else if ("tentGroup".equals(lockType)) {
                    shareToPlatform(lockEntity, SHARE_MEDIA.QQ);
                }
            }
        };
        shareDialog.show();
        if ("weChatGroup".equals(lockType)) {
            shareDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
        }else if ("weChatCircle".equals(lockType)) {
            shareDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
        }else if ("tentGroup".equals(lockType)) {
            shareDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
        }
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Pull-to-refresh is off while the next page loads, so a refresh cannot reset pageIndex
        // mid-request; onPaperLoaded and loadMoreFailed turn it back on.
        refreshLayout.setEnabled(false);
        mockPresenter.getPaperList(appType, userId, categoryId, paperType, pageIndex);
    }

    @Override
    public void openPaper(List<PaperInfoEntity> listEntity) {
        // Routing: finish other than -1 opens the report; no lock opens PaperInfoActivity; a lock
        // with an h5Url opens that page; a lock with no url opens the share dialog while num > 0
        // and PaperInfoActivity once num reaches 0.
        if (paperEntity.getFinish() == -1) {
            LockEntity lock = paperEntity.getLock();
            if (lock != null) {
                String h5Url = lock.getH5Url();
                if (TextUtils.isEmpty(h5Url)) {
                    if (lock.getNum() > 0) {
                        showLockDialog(lock);
                    }else {
                        Bundle args2 = new Bundle();
                        args2.putInt("examType", 11);
                        args2.putSerializable("entity", paperEntity);
                        // The cast succeeds only when the presenter delivers an ArrayList.
                        args2.putParcelableArrayList("listEntity", (ArrayList<? extends Parcelable>) listEntity);
                        // Request code 11 is the one onActivityResult handles by reloading page 1.
                        openActivityForResult(PaperInfoActivity.class, args2, 11);
                    }
                }else {
                    Bundle args2 = new Bundle();
                    args2.putString("h5Url", h5Url);
                    openActivity(ShareWebActivity.class, args2);
                }
            }else {
                Bundle args2 = new Bundle();
                args2.putInt("examType", 11);
                args2.putSerializable("entity", paperEntity);
                args2.putParcelableArrayList("listEntity", (ArrayList<? extends Parcelable>) listEntity);
                openActivityForResult(PaperInfoActivity.class, args2, 11);
            }
        }else {
            String paperRecordId = paperEntity.getPaperRecordId();
            Bundle args2 = new Bundle();
            args2.putInt("examType", 11);
            args2.putString("paperRecordId", paperRecordId);
            openActivityForResult(MockReportActivity.class, args2, 11);
        }
    }

    @Override
    public void initView() {
        paperType = getArguments().getInt("paperType");
        // categoryId is only set for the "pharmacist" app type and otherwise stays 0 in every
        // request.
        if (TextUtils.equals(appType, "pharmacist")) {
            categoryId = getPharmacistSubjectType();
        }

        // dataLoaded lets lazyLoadData send the first request once the page is visible; prepared
        // stays false until that first page arrives.
        dataLoaded = true;
        paperList = new ArrayList<>();
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The state view wraps the refresh layout, so retry and empty screens cover the list.
        paperStateView = StateView.inject(refreshLayout);
        initStateView(paperStateView, true);
    }

    @Override
    public void onPaperLoaded(PaperEntity entity) {
        // prepared marks the first load as done; from then on lazyLoadData reloads only when the
        // user or subject changed.
        prepared = true;
        refreshLayout.setEnabled(true);
        PageEntity page = entity.getPage();
        List<PaperEntity> list = entity.getPaperList();
        // Page 1 replaces the list and later pages append to it.
        if (pageIndex == 1) {
            paperList.clear();
        }
        if (list != null && list.size() > 0) {
            paperList.addAll(list);
        }
        if (paperList != null && paperList.size() > 0) {
            paperStateView.showContent();
            if (mockAdapter == null) {
                mockAdapter = new MockExamAdapter(getContext(), paperList);
                recyclerView.setAdapter(mockAdapter);
                mockAdapter.setOnItemClickListener(this);
                mockAdapter.setOnLoadMoreListener(this, recyclerView);
            } else {
                // The adapter is given the same paperList instance it already holds.
                mockAdapter.setNewData(paperList);
            }
            // With totalPageSize 3, loading page 1 sets pageIndex to 2 and enables load-more;
            // loading page 3 disables it and leaves pageIndex at 3.
            if (pageIndex == page.getTotalPageSize()) {
                mockAdapter.setEnableLoadMore(false);
            } else {
                pageIndex++;
                mockAdapter.setEnableLoadMore(true);
            }
        } else {
            // Notifying first clears rows still shown from before the list was emptied.
            if (mockAdapter != null) {
                mockAdapter.notifyDataSetChanged();
            }
            paperStateView.showEmpty();
        }
    }

    @Override
    public void loadMoreFailed() {
        refreshLayout.setEnabled(true);
        if (mockAdapter != null) {
            mockAdapter.loadMoreFail();
        }
    }

    @Override
    public void showRequestError(String msg, int code, int type) {
        refreshLayout.setRefreshing(false);
        // The retry view appears only when nothing is listed; otherwise the list stays and the
        // message is toasted.
        if (paperList == null || paperList.isEmpty()) {
            paperStateView.showRetry();
        } else {
            showToast(msg);
        }
    }

    @Override
    public void lazyLoadData() {
        // Preferences are read once either flag is set; the defaults are "" for userId and "1" for
        // subjectId.
        if (dataLoaded || prepared) {
            currentUserId = (String) PrefsUtils.getPreference(getContext(), "userId", "");
            currentSubjectId = (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
        }
        // First request after becoming visible; it uses the current pageIndex, which starts at 1.
        if (dataLoaded && visibleToUser && !prepared) {
            userId = currentUserId;
            subjectId = currentSubjectId;
            mockPresenter.getPaperList(appType, userId, categoryId, paperType, pageIndex);
        } else if (prepared && (!currentUserId.equals(userId) || !currentSubjectId.equals(subjectId))) {
            userId = currentUserId;
            subjectId = currentSubjectId;
            pageIndex = 1;
            mockPresenter.getPaperList(appType, userId, categoryId, paperType, pageIndex);
        }
    }

    @Override
    public void updateLockProgress() {
        //添加日历
        long startTime = DateUtils.parseToMillis("yyyy-MM-dd HH:mm:ss", paperEntity.getStartTimeStr());
        if (System.currentTimeMillis() < startTime) {
            long endTime = startTime + paperEntity.getReplyTime() * 60 * 1000;
            if (!CalendarUtils.hasCalendarEvent(getContext(), paperEntity.getName(), startTime, endTime)) {
                CalendarUtils.addCalendarEvent(getContext(), paperEntity.getName(), paperEntity.getName(), startTime, endTime);
            }
        }
        LockEntity lock = paperEntity.getLock();
        if (lock != null) {
            // Each completed share lowers the count by one; the open dialog's text is refreshed
            // while shares remain and it is dismissed when the count reaches 0.
            lock.setNum(lock.getNum() - 1);
            mockAdapter.notifyDataSetChanged();
            if (shareDialog.isShowing()) {
                int num = lock.getNum();
                if (num > 0){
                    String lockType  = lock.getLockType();
                    if ("weChatGroup".equals(lockType)) {
                        shareDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
                    }else if ("weChatCircle".equals(lockType)) {
                        shareDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
                    }else if ("tentGroup".equals(lockType)) {
                        shareDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
                    }
                }else{
                    shareDialog.dismiss();
                }
            }

        }
    }

    public void shareToPlatform(LockEntity lockEntity, SHARE_MEDIA SHARE_MEDIA) {
        // Fills SHARE_UNLOCK_URL with appType, the lock's otherId, its type, and appType again, in
        // that order.
        String targetUrl = String.format(ApiUrls.SHARE_UNLOCK_URL, appType, lockEntity.getOtherId(), lockEntity.getType(), appType);
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(lockEntity.getShareTitle());
        UMImage thumb = new UMImage(getContext(), R.drawable.share_logo);
        web.setThumb(thumb);
        web.setDescription(lockEntity.getShareDescribe());
        // The share result comes back to this fragment, whose onResult reports the unlock.
        new ShareAction(getActivity())
                .withMedia(web)
                .setPlatform(SHARE_MEDIA)
                .setCallback(this)
                .share();
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public MockPresenter getPresenter() {
        // Each call creates and attaches a new presenter and stores it in mockPresenter, which
        // every request method uses.
        mockPresenter = new MockPresenter();
        mockPresenter.attachView(this);
        return mockPresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 11 is the request code for both PaperInfoActivity and MockReportActivity, so
                // returning OK from either reloads page 1.
                case 11:
                    pageIndex = 1;
                    mockPresenter.getPaperList(appType, userId, categoryId, paperType, pageIndex);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageIndex = 1;
        if (mockAdapter != null) {
            // Load-more is switched off during the refresh so the adapter does not ask for a later
            // page while page 1 is loading.
            mockAdapter.setEnableLoadMore(false);
        }
        mockPresenter.getPaperList(appType, userId, categoryId, paperType, pageIndex);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to EasyPermissions with this fragment as the callback
        // receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onProgress(String currentStr, int progress, int max) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        super.onResult(share_media);
        // Tells the server that the paper in paperEntity was shared.
        mockPresenter.shareUnlock(userId, paperEntity.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        currentUserId = (String) PrefsUtils.getPreference(getContext(), "userId", "");
        currentSubjectId = (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
        // Only the page the user can see reloads here; other pages pick up changes in
        // lazyLoadData.
        if (getUserVisibleHint() && (!currentUserId.equals(userId) || !currentSubjectId.equals(subjectId))) {
            userId = currentUserId;
            subjectId = currentSubjectId;
            pageIndex = 1;
            mockPresenter.getPaperList(appType,userId,categoryId,paperType,pageIndex);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tiku_mock, container, false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter,View view, int position) {
        // Without a userId the login screen opens instead of the paper.
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
        } else {
            paperEntity = (PaperEntity) adapter.getItem(position);
            String paperId = paperEntity.getId();
            mockPresenter.getPaperInfo(userId, paperId);
        }
    }

}
