/*
 * Shows a three-column grid of textbooks loaded through presenter22 and routes each tap. Unlocked
 * books open TextBookContentActivity for a result, books with an h5Url open ShareWebActivity, and
 * locked books offer a share dialog. A successful share (onResult) asks the presenter to unlock,
 * and onUnlockSuccess then counts down the shares still needed on the tapped book. The reading
 * position returned by the content screen is written back to the tapped entity and saved through
 * the presenter. The entity field holds the last tapped book and every later callback reads it, so
 * each callback depends on a tap having happened first.
 */
package com.lorvono.ydapp.question_bank.textbook;

import android.app.Activity;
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
import common.app.core.data.local.LocalDataManager;
import lib.app.core.question.textbook.mvp.ZXTrainingAPresenter;
import lib.app.core.question.textbook.mvp.ZXTrainingAView;

import java.util.List;

/**
 * 教材
 */
public class TextBookActivity extends BaseActivity<ZXTrainingAPresenter> implements ZXTrainingAView.ViewCallback {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    /**
     * Set only in getPresenter, so getPresenter must have run before initData or onRefresh call
     * into it.
     */
    public ZXTrainingAPresenter presenter22;
    public TextBookAdapter adapter;
    /**
     * Tags the content-screen launch so that onActivityResult can tell its reply apart from the
     * results passed on to the share SDK.
     */
    public final int requestCode = 5;
    /**
     * Holds the most recently tapped book, which onActivityResult, onResult and onUnlockSuccess
     * read later.
     */
    public TextBookEntity entity;
    public BaseActionDialog shareDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_book;
    }

    @Override
    public void initView() {
        refreshLayout.setOnRefreshListener(this);
        leftLayout.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Kept in the field because the content result and the share callbacks arrive
                // later and need to know which book was tapped.
                entity = TextBookActivity.this.adapter.getItem(i);

                LockEntity lockEntity = entity.getLock();
                if (lockEntity != null) {
                    String h5Url = lockEntity.getH5Url();
                    // With no h5Url, num counts the shares still needed: num 2 shows the dialog,
                    // while num 0 opens the book the same way as an unlocked one.
                    if (TextUtils.isEmpty(h5Url)) {
                        if (lockEntity.getNum() > 0) {
                            showLockDialog(lockEntity);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("entity", entity);
                            openActivityForResult(TextBookContentActivity.class, bundle, requestCode);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("h5Url", h5Url);
                        openActivity(ShareWebActivity.class, bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", entity);
                    openActivityForResult(TextBookContentActivity.class, bundle, requestCode);
                }
            }
        });
    }

    @Override
    public void initData() {
        title.setText(getResources().getString(R.string.question_book));
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        initStateView(StateView.inject(refreshLayout), false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // onRefresh repeats both loads, and their results come back through the ViewCallback
        // methods such as onTextBookList.
        presenter22.loadTextBooks(userId);
        presenter22.loadTextBookStatus(userId);
    }

    @Override
    public ZXTrainingAPresenter getPresenter() {
        presenter22 = new ZXTrainingAPresenter();
        presenter22.attachView(this);
        return presenter22;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter22.loadTextBooks(userId);
        presenter22.loadTextBookStatus(userId);
    }

    @Override
    public void onTextBookList(List<TextBookEntity> list) {
        // A non-empty list turns off pull-to-refresh from then on. The adapter is created once and
        // later lists replace its data, while an empty or null list shows the empty state instead.
        if (list != null && list.size() > 0) {
            refreshLayout.setEnabled(false);
            if (adapter == null) {
                adapter = new TextBookAdapter(TextBookActivity.this, list);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(list);
            }
        } else {
            stateView.showEmpty();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request so the share SDK receives the results of screens it started,
        // before this activity checks for its own request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            // position comes from the content screen and defaults to 0. It is stored on the tapped
            // entity, shown through the adapter, and then saved for this book.
            int position = data.getIntExtra("position", 0);
            entity.setUser_index(position);
            adapter.notifyDataSetChanged();
            presenter22.saveReadPosition(userId, entity.getId(), position);
            // Only the first locally stored textbook id is uploaded, and an empty or null list
            // skips the upload.
            List<String> open = LocalDataManager.getInstance().queryTextBookIds();
            if (open != null && open.size() > 0) {
                presenter22.uploadOpenId(userId, open.get(0));
            }
        }
    }

    private void showLockDialog(LockEntity lockEntity) {
        int num = lockEntity.getNum();
        // lockType chooses both the share platform and the button text, so any other value keeps
        // the default text and makes onAction do nothing.
        String lockType = lockEntity.getLockType();
        shareDialog = new BaseActionDialog(TextBookActivity.this) {
            @Override
            public void onClose() {
                shareDialog.dismiss();
            }

            @Override
            public void onAction() {
                if ("weChatGroup".equals(lockType)) {
                    shareToPlatform(lockEntity, SHARE_MEDIA.WEIXIN);
                } else if ("weChatCircle".equals(lockType)) {
                    shareToPlatform(lockEntity, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("tentGroup".equals(lockType)) {
                    shareToPlatform(lockEntity, SHARE_MEDIA.QQ);
                }
            }
        };
        shareDialog.show();

        if ("weChatGroup".equals(lockType)) {
            shareDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(lockType)) {
            shareDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
        } else if ("tentGroup".equals(lockType)) {
            shareDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
        }
    }

    public void shareToPlatform(LockEntity lockEntity, SHARE_MEDIA share_media) {
        // SHARE_URL is filled with four format arguments, and appType is used as both the first
        // and the last.
        UMWeb web = new UMWeb(String.format(ApiUrls.SHARE_URL, appType, lockEntity.getOtherId(), lockEntity.getType(), appType));
        web.setTitle(lockEntity.getShareTitle()); //标题
        web.setThumb(new UMImage(this, R.drawable.share_logo)); //缩略图
        web.setDescription(lockEntity.getShareDescribe()); //描述
        // Passing this as the callback makes onResult run after a successful share, which is what
        // starts the unlock request.
        new ShareAction(this).withMedia(web)
                .setPlatform(share_media)
                .setCallback(this)
                .share();
    }

    @Override
    public void onUnlockSuccess() {
        LockEntity lockEntity = entity.getLock();
        if (lockEntity != null) {
            // Each confirmed share lowers num by one. For example, num 3 becomes 2 and the button
            // shows 2; when num reaches 0 the dialog closes, and the next tap opens the book.
            lockEntity.setNum(lockEntity.getNum() - 1);
            adapter.notifyDataSetChanged();
            if (shareDialog.isShowing()) {
                int num = lockEntity.getNum();
                if (num > 0) {
                    String lockType = lockEntity.getLockType();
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

    @Override
    public void onResult(SHARE_MEDIA platform) {
        super.onResult(platform);
        // Requests the unlock for the tapped book's id with a fixed lock tag, and onUnlockSuccess
        // handles the reply.
        presenter22.unlockByShare(userId, entity.getId(), "bookMining_lock");
    }

    @Override
    public void onDestroy() {
        // Releases the share SDK's resources before the base class tears down the activity.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }
}
