/*
 * Shows a paged list of mock exam papers in a pull-to-refresh RecyclerView, with MockPresenter
 * fetching the data and calling back showPaperList, showPaperInfo, showRequestError and
 * loadMoreFailed. pageIndex is the shared paging state: it is reset to 1 by refresh, by a user or
 * subject change and by a returning result, and it advances after each page that is not the last.
 * Tapping a paper leads to login, to the exam report, to an H5 page, to a share-to-unlock dialog
 * or to the paper info screen. A confirmed share lowers the paper's remaining unlock count
 * locally.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.lorvono.ydapp.question_bank.adapters.ZhenTiMockAdapter;
import com.lorvono.ydapp.question_bank.previous_paper_exam.PaperInfoActivity;
import com.lorvono.ydapp.question_exam.ExamReportActivity;

import app.util.PrefsUtils;
import dialogs.BaseActionDialog;
import com.lorvono.ydapp.http.ApiUrls;
import app.core.common.question.mock.mvp.MockContract;
import app.core.common.question.mock.mvp.MockPresenter;

import java.util.ArrayList;
import java.util.List;

public class ZhenTiMockFragment extends BaseLazyFragment<MockPresenter> implements MockContract.MockView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Page the next request asks for. showPaperList advances it after a non-last page, so
     * load-more fetches the following page; setting it back to 1 makes the next result replace the
     * list.
     */
    public int pageIndex = 1;
    public ZhenTiMockAdapter adapter;
    /**
     * Rows gathered across pages, created in initView; the adapter is built on this same list.
     */
    public List<PaperEntity> paperList;
    /**
     * Set in getPresenter; every request in this fragment goes through it.
     */
    public MockPresenter presenter20;
    /**
     * Last tapped paper; showPaperInfo, onResult and onShareSuccess all act on it, so they refer
     * to whatever was tapped most recently.
     */
    public PaperEntity selectedPaper;
    public TiKuFragment tiKuFragment;
    public BaseActionDialog shareDialog;
    /**
     * Fresh values read from preferences, compared against userId and subjectId to detect a login
     * or subject change.
     */
    public String userId11, subjectId11;
    /**
     * Assigned only for the pharmacist appType in initView; otherwise it keeps the int default of
     * 0.
     */
    public int paperType;

    @Override
    public void showPaperList(PaperEntity paperEntity) {
        // Marks that a first load has landed, which switches lazyLoadData to its change-detection
        // branch.
        prepared = true;
        // Pull-to-refresh was disabled in onLoadMoreRequested; it is turned back on once a page
        // arrives.
        refreshLayout.setEnabled(true);
        PageEntity page = paperEntity.getPage();
        List<PaperEntity> list = paperEntity.getPaperList();

        // Page 1 means a fresh load, so earlier rows are dropped. For example, a refresh after
        // three pages leaves only the new page 1.
        if (pageIndex == 1) {
            paperList.clear();
        }
        if (list != null && list.size() > 0) {
            paperList.addAll(list);
        }
        if (paperList != null && paperList.size() > 0) {
            stateView.showContent();
            // The first non-empty result creates the adapter and wires the click and load-more
            // listeners; later results only hand over the list again.
            if (adapter == null) {
                adapter = new ZhenTiMockAdapter(getContext(), paperList);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
                adapter.setOnLoadMoreListener(this, recyclerView);
            } else {
                adapter.setNewData(paperList);
            }
            // Example with 3 total pages: after page 1 pageIndex becomes 2, after page 2 it
            // becomes 3, and when page 3 arrives it equals the total, so load-more is switched
            // off.
            if (pageIndex == page.getTotalPageSize()) {
                adapter.setEnableLoadMore(false);
            } else {
                pageIndex++;
                adapter.setEnableLoadMore(true);
            }
        } else {
            // No rows at all: the adapter is refreshed so stale rows disappear, and the empty
            // state is shown.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            stateView.showEmpty();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Pull-to-refresh is off while the next page loads; showPaperList or loadMoreFailed turns
        // it back on.
        refreshLayout.setEnabled(false);
        presenter20.getPaperList(appType, userId, paperType, 1, pageIndex);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zhenti_mock, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored ids are re-read on every resume; userId defaults to "" and subjectId to "1".
        userId11 = (String) PrefsUtils.getPreference(getContext(), "userId", "");
        subjectId11 = (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
        // Only a visible fragment reloads, and only when the user or subject changed, starting
        // again at page 1.
        if (getUserVisibleHint()) {
            if (!userId11.equals(userId) || !subjectId11.equals(subjectId)) {
                userId = userId11;
                subjectId = subjectId11;
                pageIndex = 1;
                presenter20.getPaperList(appType, userId, paperType, 1, pageIndex);
            }
        }
    }

    @Override
    public MockPresenter getPresenter() {
        // Attached to this fragment so the presenter can call the MockView methods; the field
        // keeps it for later requests.
        presenter20 = new MockPresenter();
        presenter20.attachView(this);
        return presenter20;
    }

    @Override
    public void initView() {
        if (TextUtils.equals(appType, "pharmacist")) {
            paperType = getPharmacistSubjectType();
        }
        // Tells lazyLoadData that the views are ready.
        dataLoaded = true;
        paperList = new ArrayList<>();
        //下拉刷新
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        //状态页
        stateView = StateView.inject(refreshLayout);
        initStateView(stateView, true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        //分隔线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclear_divider));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void lazyLoadData() {
        // Preferences are read once the views are ready or a first load has finished.
        if (dataLoaded || prepared) {
            userId11 = (String) PrefsUtils.getPreference(getContext(), "userId", "");
            subjectId11 = (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
        }
        // First load: the views are ready, the fragment is visible and nothing has loaded yet. It
        // uses the current pageIndex, which starts at 1.
        if (dataLoaded && visibleToUser && !prepared) {
            userId = userId11;
            subjectId = subjectId11;
            presenter20.getPaperList(appType, userId, paperType, 1, pageIndex);
        } else if (prepared) {
            if (!userId11.equals(userId) || !subjectId11.equals(subjectId)) {
                userId = userId11;
                subjectId = subjectId11;
                pageIndex = 1;
                presenter20.getPaperList(appType, userId, paperType, 1, pageIndex);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resets to page 1 and blocks load-more so it can't fire during the refresh; showPaperList
        // switches it back on.
        pageIndex = 1;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        presenter20.getPaperList(appType, userId, paperType, 1, pageIndex);
    }

    @Override
    public void loadMoreFailed() {
        // pageIndex was not advanced, so a retry from the adapter asks for the same page again.
        refreshLayout.setEnabled(true);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the parent fragment; a parent of any other type throws ClassCastException here.
        tiKuFragment = (TiKuFragment) getParentFragment();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // An empty userId sends the user to login instead of opening the paper.
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
        } else {
            selectedPaper = (PaperEntity) adapter.getItem(position);
            // Only a finish value of -1 leads toward starting the paper; any other value opens the
            // report for its paperRecordId. A paper with no questions only shows a toast.
            if (selectedPaper.getFinish() == -1) {
                if (selectedPaper.getQuestionNum() > 0) {
                    String paperId = selectedPaper.getId();
                    //判断需不需要分享解锁
                    LockEntity lockData = selectedPaper.getLock();
                    // Without a lock, paper info is fetched directly. With a lock, an h5Url opens
                    // that page. With no h5Url, a positive num shows the share dialog, and zero or
                    // less fetches paper info.
                    if (lockData != null) {
                        String h5Url = lockData.getH5Url();
                        //需要分享 判断h5 url
                        if (TextUtils.isEmpty(h5Url)) {
                            if (lockData.getNum() > 0) { //还需分享解锁
                                showShareUnlockDialog(lockData);
                            } else { //解锁次数满了 可以开始考试
                                presenter20.getPaperInfo(userId, paperId);
                            }
                        } else { //直接跳转到H5页面
                            Bundle bundle = new Bundle();
                            bundle.putString("h5Url", h5Url);
                            openActivity(ShareWebActivity.class, bundle);
                        }
                    } else { //不需要分享
                        presenter20.getPaperInfo(userId, paperId);
                    }
                } else {
                    showToast("该试卷下无试题");
                }
            } else {
                // Request code 27 lets onActivityResult reload the list when the report screen
                // returns RESULT_OK.
                if (checkNetwork()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("examType", 27);
                    bundle.putString("paperRecordId", selectedPaper.getPaperRecordId());
                    openActivityForResult(ExamReportActivity.class, bundle, 27);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both PaperInfoActivity and ExamReportActivity are started with code 27; a RESULT_OK from
        // either reloads the list from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 27) {
            pageIndex = 1;
            presenter20.getPaperList(appType, userId, paperType, 1, pageIndex);
        }
    }

    @Override
    public void showPaperInfo(List<PaperInfoEntity> list) {
        Bundle bundle = new Bundle();
        bundle.putInt("examType", 27);
        bundle.putSerializable("entity", selectedPaper);
        bundle.putParcelableArrayList("listEntity", (ArrayList) list);
        openActivityForResult(PaperInfoActivity.class, bundle, 27);
    }

    @Override
    public void showRequestError(String msg, int code, int type) {
        // Stops the spinner. With no rows on screen the retry state replaces the list; otherwise
        // the rows stay and only a toast shows.
        refreshLayout.setRefreshing(false);
        if (paperList == null || paperList.isEmpty()) {
            stateView.showRetry();
        } else {
            showToast(msg);
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        super.onResult(share_media);
        // Share callback; reports the share for the tapped paper to the presenter.
        presenter20.reportShare(userId, selectedPaper.getId());
    }

    /**
     * 展示分享解锁dialog
     *
     * @param lockEntity 解锁信息
     */
    private void showShareUnlockDialog(LockEntity lockEntity) {
        int num = lockEntity.getNum();
        String lockType = lockEntity.getLockType();
        // Close cancels the dialog. Action shares to the platform matching lockType: weChatGroup
        // goes to WEIXIN, weChatCircle to WEIXIN_CIRCLE, tentGroup to QQ. Any other lockType does
        // nothing.
        shareDialog = new BaseActionDialog(getContext()) {
            @Override
            public void onClose() {
                cancel();
            }

            @Override
            public void onAction() {
                if ("weChatGroup".equals(lockType)) { //点击微信班级群
                    shareToPlatform(lockEntity, SHARE_MEDIA.WEIXIN);
                } else if ("weChatCircle".equals(lockType)) { //点击到微信朋友圈
                    shareToPlatform(lockEntity, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("tentGroup".equals(lockType)) { //点击到QQ班级群
                    shareToPlatform(lockEntity, SHARE_MEDIA.QQ);
                }
            }
        };
        shareDialog.show();
        // Button text is set after show(). For example, num 3 with weChatCircle gives "分享 3
        // 次朋友圈解锁"; an unknown lockType keeps the dialog's default text.
        if ("weChatGroup".equals(lockType)) { //微信班级群
            shareDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(lockType)) { //微信朋友圈
            shareDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
        } else if ("tentGroup".equals(lockType)) { //QQ班级群
            shareDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
        }
    }

    /**
     * 分享到指定平台
     */
    public void shareToPlatform(LockEntity lockEntity, SHARE_MEDIA share_media) {
        //分享网页
        UMWeb web = new UMWeb(String.format(ApiUrls.SHARE_UNLOCK_URL, appType, lockEntity.getOtherId(), lockEntity.getType(), appType));
        web.setTitle(lockEntity.getShareTitle());//标题
        web.setThumb(new UMImage(getContext(), R.drawable.share_logo));  //缩略图
        web.setDescription(lockEntity.getShareDescribe());//描述
        new ShareAction(getActivity()).withMedia(web)
                .setPlatform(share_media)//传入平台
                .setCallback(this)//回调监听器
                .share();
    }

    //剩余解锁次数减一并刷新弹窗
    @Override
    public void onShareSuccess() {
        // Lowers the tapped paper's count locally. From num 2 the button then reads 1; from num 1
        // the count becomes 0, the dialog closes, and the next tap goes straight to getPaperInfo.
        LockEntity lockEntity = selectedPaper.getLock();
        if (lockEntity != null) {
            int num = lockEntity.getNum(); //解锁条数
            lockEntity.setNum(num - 1);
            // Redraws rows so the list reflects the lowered count.
            adapter.notifyDataSetChanged();
            if (shareDialog.isShowing()) {
                if (num - 1 > 0) {
                    String lockType = lockEntity.getLockType();
                    if ("weChatGroup".equals(lockType)) { //微信班级群
                        shareDialog.setButtonText("分享 " + (num - 1) + " 个微信班级群解锁");
                    } else if ("weChatCircle".equals(lockType)) { //微信朋友圈
                        shareDialog.setButtonText("分享 " + (num - 1) + " 次朋友圈解锁");
                    } else if ("tentGroup".equals(lockType)) { //QQ班级群
                        shareDialog.setButtonText("分享 " + (num - 1) + " 个QQ班级群解锁");
                    }
                } else {
                    shareDialog.dismiss();
                }
            }
        }
    }
}
