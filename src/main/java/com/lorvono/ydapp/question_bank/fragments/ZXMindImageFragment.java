/*
 * Shows mind-map textbooks in a three-column grid, opens one on tap and holds locked ones behind a
 * share-to-unlock dialog. loadTextBooks and loadLockInfo are requested together on the first
 * visible load, on pull-to-refresh and when the stored user or subject changes. The list arrives
 * through showTextBooks. A tap sets selectedTextBook, which later drives the reading-position
 * update in onActivityResult and the unlock in onResult. A finished share calls unlockByShare, and
 * updateLockAfterShare then lowers the lock count and updates or closes the dialog.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.nukc.stateview.StateView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseLazyFragment;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.ShareWebActivity;
import com.lorvono.ydapp.question_bank.mindimage.MindImageContentActivity;
import com.lorvono.ydapp.question_bank.textbook.adapters.TextBookAdapter;

import app.util.PrefsUtils;
import dialogs.BaseActionDialog;
import com.lorvono.ydapp.http.ApiUrls;
import common.app.core.data.local.LocalDataManager;
import common.shared.base.question.mindmap.mvp.MindImageContract;
import common.shared.base.question.mindmap.mvp.MindImagePresenter;

import java.util.List;

/**
 * @desc 思维导图
 */
public class ZXMindImageFragment extends BaseLazyFragment<MindImagePresenter> implements MindImageContract.View {
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public StateView stateView;
    public TextBookAdapter adapter;
    public MindImagePresenter presenter;
    /**
     * The last tapped book; onActivityResult, onResult and updateLockAfterShare all act on it, so
     * they rely on a tap having happened first.
     */
    public TextBookEntity selectedTextBook;

    /**
     * Request code for MindImageContentActivity, checked again in onActivityResult.
     */
    public final int requestCode = 4;

    @Override
    public void initView() {
        dataLoaded = true;
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);

        stateView = StateView.inject(refreshLayout);
        initStateView(stateView, true);

        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Checks run in this order: no user id opens login; a lock with an H5 url opens
                // that page in ShareWebActivity; a lock with a positive count shows the unlock
                // dialog; anything else, including no lock at all, opens the content for a result.
                // Example: a lock with an empty url and num 2 shows the dialog; the same lock with
                // num 0 opens the book.
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                } else {
                    // Uses the outer adapter field rather than the listener parameter, so the item
                    // comes from TextBookAdapter.
                    selectedTextBook = ZXMindImageFragment.this.adapter.getItem(position);
                    LockEntity lock = selectedTextBook.getLock();
                    if (lock != null) {
                        String H5url = lock.getH5Url();
                        if (TextUtils.isEmpty(H5url)) {
                            int num = lock.getNum();
                            if (num > 0) {
                                showLockDialog(lock);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("entity", selectedTextBook);
                                openActivityForResult(MindImageContentActivity.class, bundle, requestCode);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("h5Url", H5url);
                            openActivity(ShareWebActivity.class, bundle);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("entity", selectedTextBook);
                        openActivityForResult(MindImageContentActivity.class, bundle, requestCode);
                    }
                }
            }
        });
    }

    @Override
    public MindImagePresenter getPresenter() {
        presenter = new MindImagePresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            // Needs the result intent, since the position extra is read from it; a missing extra
            // counts as chapter 0.
            int lastChapterIndex = data.getIntExtra("position", 0);
            // Stored locally and redrawn before the server call, so the grid shows the new
            // position at once.
            selectedTextBook.setUser_index(lastChapterIndex);

            /*界面显示*/
            adapter.notifyDataSetChanged();

            presenter.updateUserIndex(userId, selectedTextBook.getId(), lastChapterIndex);

            // Only the first entry of the local list is bound, and only when the list is
            // non-empty.
            List<String> classCodeList = LocalDataManager.getInstance().getUserIdList();
            if (classCodeList != null && classCodeList.size() > 0) {
                presenter.bindUser(userId, classCodeList.get(0));
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The book list and the lock info are always requested together, as in onResume and
        // lazyLoadData.
        presenter.loadTextBooks(userId);
        presenter.loadLockInfo(userId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zx_mind_image, container, false);
    }

    /**
     * The last preference values, compared with userId and subjectId to notice a login or subject
     * change.
     */
    public String savedUserId;
    public String savedSubjectId;

    @Override
    public void onResume() {
        super.onResume();
        savedUserId = (String) PrefsUtils.getPreference(getActivity(), "userId", "");
        savedSubjectId = (String) PrefsUtils.getPreference(getActivity(), "subjectId", "1");
        // Reloads only while the page is visible and only if the stored user or subject differs;
        // missing preferences read as an empty user and subject 1.
        if (getUserVisibleHint() && (!savedUserId.equals(userId) || !savedSubjectId.equals(subjectId))) {
            userId = savedUserId;
            subjectId = savedSubjectId;
            presenter.loadTextBooks(userId);
            presenter.loadLockInfo(userId);
        }
    }

    @Override
    public void lazyLoadData() {
        // Preferences are read once the views are ready or a list has arrived; when neither holds,
        // the change check below is skipped too, since it needs prepared.
        if (dataLoaded || prepared) {
            savedUserId = (String) PrefsUtils.getPreference(getActivity(), "userId", "");
            savedSubjectId = (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
        }
        // Here prepared is set only by a non-empty list, so an empty reply keeps this first-load
        // branch open for later visits.
        if (dataLoaded && visibleToUser && !prepared) {
            userId = savedUserId;
            subjectId = savedSubjectId;
            /*列表数据*/
            presenter.loadTextBooks(userId);
            presenter.loadLockInfo(userId);
        } else {
            if (prepared && (!savedUserId.equals(userId) || !savedSubjectId.equals(subjectId))) {
                userId = savedUserId;
                subjectId = savedSubjectId;
                /*列表数据*/
                presenter.loadTextBooks(userId);
                presenter.loadLockInfo(userId);
            }
        }
    }

    @Override
    public void showTextBooks(List<TextBookEntity> textBookList) {
        if (textBookList != null && textBookList.size() > 0) {
            prepared = true;
            // The adapter is created from the first non-empty list; later lists are swapped in
            // with setNewData.
            if (adapter == null) {
                adapter = new TextBookAdapter(getContext(), textBookList);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(textBookList);
            }
        } else {
            // A null or empty list shows the empty state and leaves prepared unchanged.
            stateView.showEmpty();
        }
    }

    /*************************************************************
     ********************************************************
     * 介绍：分享解锁
     *********************************************************
     ************************************************************/
    @Override
    public void onResult(SHARE_MEDIA platform) {
        // After a successful share the server is asked to unlock the selected book with the lock
        // kind mindMap_lock.
        super.onResult(platform);
        //分享成功回调
        presenter.unlockByShare(userId, selectedTextBook.getId(), "mindMap_lock");
    }

    @Override
    public void updateLockAfterShare() {
        /*解锁页面一个*/
        LockEntity lock = selectedTextBook.getLock();
        if (lock != null) {
            // Each share takes one off the count. Example: num 1 becomes 0, so a showing dialog is
            // dismissed; num 3 becomes 2 and the button text is rewritten for 2.
            lock.setNum(lock.getNum() - 1);
            adapter.notifyDataSetChanged();
            if (lockDialog.isShowing()) {
                int num = lock.getNum();
                if (num > 0) {
                    String lockType = lock.getLockType();
                    if ("weChatGroup".equals(lockType)) {
                        lockDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
                    } else if ("weChatCircle".equals(lockType)) {
                        lockDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
                    } else if ("tentGroup".equals(lockType)) {
                        lockDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
                    }
                } else {
                    lockDialog.dismiss();
                }
            }
        }
    }

    /**
     * Created by showLockDialog; updateLockAfterShare rewrites its button or closes it.
     */
    public BaseActionDialog lockDialog;

    private void showLockDialog(final LockEntity entity) {
        // The button shows how many shares are still needed. The action sends weChatGroup to
        // WeChat chat, weChatCircle to WeChat Moments and tentGroup to QQ; other types do nothing.
        int num = entity.getNum();
        final String lockType = entity.getLockType();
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
        // The text is set after show(), in the same wording updateLockAfterShare uses later.
        lockDialog.show();
        if ("weChatGroup".equals(lockType)) {
            lockDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(lockType)) {
            lockDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
        } else if ("tentGroup".equals(lockType)) {
            lockDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
        }
    }

    /**
     * Fills ApiUrls.SHARE_LOCK_URL with appType, the lock's otherId, its type and appType again,
     * and shares the link with the lock's title, description and thumbnail. onResult receives the
     * success callback.
     */
    public void shareToPlatform(LockEntity lock, SHARE_MEDIA platform) {
        String url = ApiUrls.SHARE_LOCK_URL;
        String shareUrl = String.format(url, appType, lock.getOtherId(), lock.getType(),appType);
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
