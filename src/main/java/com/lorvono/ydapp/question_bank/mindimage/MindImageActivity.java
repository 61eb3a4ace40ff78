/*
 * Shows the user's textbooks in a three-column grid with pull-to-refresh. A tapped book goes to
 * one of three places: a web page, a share-to-unlock dialog, or MindImageContentActivity, which is
 * opened for a result. The presenter is asked for lock info and the book list, and the list comes
 * back through showTextBooks. selectedBook is shared state: a tap sets it, and the result handler,
 * the Umeng share callback and updateLockAfterShare all read it later. A share made from the
 * dialog goes through Umeng's ShareAction with this activity as the callback. A successful share
 * asks the presenter to unlock the book, and updateLockAfterShare counts the lock down and
 * relabels or closes the dialog.
 */
package com.lorvono.ydapp.question_bank.mindimage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.nukc.stateview.StateView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.ydapp.main.ShareWebActivity;
import com.lorvono.ydapp.question_bank.textbook.adapters.TextBookAdapter;

import com.lorvono.ydapp.http.ApiUrls;
import dialogs.BaseActionDialog;
import common.shared.base.question.mindmap.mvp.MindImageContract;
import common.shared.base.question.mindmap.mvp.MindImagePresenter;
import common.app.core.data.local.LocalDataManager;

import java.util.List;

/**
 * 思维导图列表页
 * 使用MVP模式实现
 */
public class MindImageActivity extends BaseActivity<MindImagePresenter> implements MindImageContract.View {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    /**
     * Assigned only in getPresenter, so initData, onRefresh, onResult and onActivityResult all
     * depend on getPresenter having run first.
     */
    public MindImagePresenter presenter;

    /**
     * Tags the content-screen launch; onActivityResult compares against this field as
     * this.requestCode because its parameter has the same name.
     */
    public final int requestCode = 4;
    /**
     * Book from the last grid tap; later callbacks act on it rather than on a position, so it must
     * be set before a result or share callback arrives.
     */
    public TextBookEntity selectedBook;
    public TextBookAdapter adapter;

    public BaseActionDialog shareDialog;

    @Override
    public MindImagePresenter getPresenter() {
        // Each call builds a fresh presenter, attaches this view to it and overwrites the field.
        presenter = new MindImagePresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mind_image;
    }

    @Override
    public void initView() {
        refreshLayout.setOnRefreshListener(this);
        leftLayout.setOnClickListener(this);
        // Routing for a tap: no lock opens the content screen; a lock with a non-empty h5Url opens
        // that page; an empty h5Url with num > 0 (for example 2 shares still needed) opens the
        // share dialog; num <= 0 counts as unlocked and opens the content screen.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the field adapter, not the listener's adapter parameter, which
                // shadows it.
                selectedBook = MindImageActivity.this.adapter.getItem(position);
                LockEntity lock = selectedBook.getLock();
                if (lock != null) {
                    String h5Url = lock.getH5Url();
                    if (TextUtils.isEmpty(h5Url)) {
                        if (lock.getNum() > 0) {
                            showLockDialog(lock);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("entity", selectedBook);
                            openActivityForResult(MindImageContentActivity.class, bundle, requestCode);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("h5Url", h5Url);
                        openActivity(ShareWebActivity.class, bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", selectedBook);
                    openActivityForResult(MindImageContentActivity.class, bundle, requestCode);
                }
            }
        });
    }

    @Override
    public void initData() {
        title.setText(getResources().getString(R.string.mind_image));
        // The four colours cycle in the pull-to-refresh spinner.
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        // Wraps the refresh layout in a StateView so showTextBooks can swap in an empty view.
        initStateView(StateView.inject(refreshLayout), false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        //首次加载数据
        presenter.loadLockInfo(userId);
        presenter.loadTextBooks(userId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's share SDK has to see every activity result so that the share callbacks in this
        // class fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the content screen launched in the click listener is handled;
        // other codes are left to the calls above.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            // The chosen page index, defaulting to 0, is stored on the selected book, redrawn and
            // saved through the presenter.
            int position = data.getIntExtra("position", 0);
            selectedBook.setUser_index(position);
            adapter.notifyDataSetChanged();
            presenter.updateUserIndex(userId, selectedBook.getId(), position);
            List<String> idList = LocalDataManager.getInstance().getUserIdList();
            // The stored id list may be null or empty; only its first entry is used to bind the
            // user.
            if (idList != null && idList.size() > 0) {
                presenter.bindUser(userId, idList.get(0));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId != R.id.left_layout) {
            return;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // Releases the Umeng share API before the base class tears down.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadLockInfo(userId);
        presenter.loadTextBooks(userId);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        super.onResult(share_media);
        presenter.unlockByShare(userId, selectedBook.getId(), "mindMap_lock");
    }

    @Override
    public void showTextBooks(List<TextBookEntity> bookList) {
        // Null or empty results show the StateView empty view and leave any current adapter
        // untouched.
        if (bookList != null && bookList.size() > 0) {
            // Turns pull-to-refresh off once books are shown.
            refreshLayout.setEnabled(false);
            // The adapter is built on the first non-empty result and only refilled after that.
            if (adapter == null) {
                adapter = new TextBookAdapter(this, bookList);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(bookList);
            }
        } else {
            stateView.showEmpty();
        }
    }

    @Override
    public void updateLockAfterShare() {
        // Counts the selected book's lock down by one and redraws the grid. For example, with num
        // 3 and weChatCircle the open dialog then reads "分享 2 次朋友圈解锁"; once num reaches 0 the
        // dialog is dismissed. An unknown lockType keeps the old button text.
        LockEntity lock = selectedBook.getLock();
        if (lock != null) {
            lock.setNum(lock.getNum() - 1);
            adapter.notifyDataSetChanged();
            if (shareDialog.isShowing()) {
                int num = lock.getNum();
                if (num > 0) {
                    String lockType = lock.getLockType();
                    if ("weChatGroup".equals(lockType)) {
                        shareDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
                    } else if ("weChatCircle".equals(lockType)) {
                        shareDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
                    } else if ("tentGroup".equals(lockType)) {
                        shareDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
                    }
                } else {
                    shareDialog.dismiss();
                }
            }
        }
    }

    public void shareLock(LockEntity lock, SHARE_MEDIA shareMedia) {
        // Fills MIND_IMAGE_SHARE_URL with appType, the lock's otherId, its type and appType again,
        // in that order; the format string must take four values.
        UMWeb web = new UMWeb(String.format(ApiUrls.MIND_IMAGE_SHARE_URL, appType, lock.getOtherId(), lock.getType(), appType));
        web.setTitle(lock.getShareTitle());
        web.setThumb(new UMImage(this, R.drawable.share_logo));
        web.setDescription(lock.getShareDescribe());
        // Passing this as the callback is what later leads to onResult.
        new ShareAction(this).withMedia(web).setPlatform(shareMedia).setCallback(this).share();
    }

    private void showLockDialog(final LockEntity lock) {
        // A new dialog replaces shareDialog on every locked tap; updateLockAfterShare works on
        // whichever dialog was created last.
        final int num = lock.getNum();
        final String lockType = lock.getLockType();
        shareDialog = new BaseActionDialog(this) {
            @Override
            public void onClose() {
                shareDialog.dismiss();
            }

            @Override
            public void onAction() {
                // The lock type picks the share target: weChatGroup goes to WeChat, weChatCircle
                // to WeChat Moments, and tentGroup to QQ. Any other type makes the button do
                // nothing.
                if ("weChatGroup".equals(lockType)) {
                    shareLock(lock, SHARE_MEDIA.WEIXIN);
                } else if ("weChatCircle".equals(lockType)) {
                    shareLock(lock, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("tentGroup".equals(lockType)) {
                    shareLock(lock, SHARE_MEDIA.QQ);
                }
            }
        };
        shareDialog.show();
        // The button label is set after show(); an unknown lockType keeps the dialog's default
        // text.
        if ("weChatGroup".equals(lockType)) {
            shareDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(lockType)) {
            shareDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
        } else if ("tentGroup".equals(lockType)) {
            shareDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
        }
    }
}
