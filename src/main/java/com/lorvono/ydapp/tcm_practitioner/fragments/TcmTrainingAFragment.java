/*
 * Fragment that shows textbooks in a three-column grid and decides on each tap whether to send the
 * user to login, a web page, a share-to-unlock dialog or the content screen. Data loads the first
 * time the page becomes visible, again on pull-to-refresh, and on resume or revisit only when the
 * logged-in user id has changed. The last tapped book is held in textBookEntity, which the result,
 * share and unlock callbacks all act on, so they expect a tap to have happened first. The unlock
 * path runs from showLockDialog to share2, whose share callback reaches onResult, and onLockShared
 * counts down the remaining shares.
 */
package com.lorvono.ydapp.tcm_practitioner.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.nukc.stateview.StateView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseFragment;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.ShareWebActivity;
import com.lorvono.ydapp.question_bank.textbook.TextBookContentActivity;
import com.lorvono.ydapp.question_bank.textbook.adapters.TextBookAdapter;

import java.util.List;

import dialogs.BaseActionDialog;
import app.common.base.config.ApiConstants;
import app.shared.core.module.training.mvp.TrainingContract;
import app.shared.core.module.training.mvp.TrainingPresenter;
import app.shared.core.module.user.UserInfoManager;

public class TcmTrainingAFragment extends BaseFragment<TrainingPresenter> implements TrainingContract.View {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    /**
     * Created in initView by injecting it over refreshLayout; used to show the empty state when no
     * books arrive.
     */
    public StateView stateView;

    // 打开教材内容页的请求码
    public final int requestCode = 5;
    /**
     * Mirrors the last setUserVisibleHint value, so onResume refreshes only the page the user is
     * actually viewing.
     */
    public boolean visible;
    /**
     * False until the first time the page is visible, which triggers an unconditional load; later
     * visits go through refreshData instead.
     */
    public boolean initialized = false;
    public TrainingPresenter presenter;
    public TextBookEntity textBookEntity;
    /**
     * Stays null until showTextBooks receives a non-empty list; each non-empty result replaces it
     * with a new adapter.
     */
    public TextBookAdapter textBookAdapter;
    public BaseActionDialog shareDialog;

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An empty user id means nobody is logged in, so the tap only opens the login
                // screen and no book is selected.
                if (TextUtils.isEmpty(loginUserId)) {
                    openActivity(LoginActivity.class);
                    return;
                }
                textBookEntity = textBookAdapter.getItem(position);
                LockEntity lock = textBookEntity.getLock();
                // A book with no lock opens its content directly, the same as a lock whose share
                // count has run out.
                if (null != lock) {
                    String h5Url = lock.getH5Url();
                    // A non-empty H5 URL takes precedence over the share count: the book opens in
                    // the web activity whatever num is.
                    if (TextUtils.isEmpty(h5Url)) {
                        // num is the number of shares still needed; for example, with num 3 the
                        // dialog asks for 3 shares, while 0 or less opens the content.
                        if (lock.getNum() > 0) {
                            showLockDialog(lock);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("entity", textBookEntity);
                            // The request code lets onActivityResult tell this screen's result
                            // apart from others.
                            openActivityForResult(TextBookContentActivity.class, bundle, requestCode);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("h5Url", h5Url);
                        openActivityWithExtras(ShareWebActivity.class, bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", textBookEntity);
                    openActivityForResult(TextBookContentActivity.class, bundle, requestCode);
                }
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training_a, container, false);
    }

    @Override
    public void initView() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        initRefreshLayout(refreshLayout);
        stateView = StateView.inject(refreshLayout);
        initStateView(stateView, true);
        recyclerView.setHasFixedSize(true);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    @Override
    public TrainingPresenter createPresenter() {
        // The presenter is kept in a field as well as returned, and it is attached to this view
        // before the base class receives it.
        presenter = new TrainingPresenter();
        presenter.attachView(this);
        return presenter;
    }

    /**
     * Reloads only when the stored user id differs from the current one, for example after logging
     * in as someone else, so returning with the same user does not fetch again; it relies on
     * loginUserId having been assigned when the page was first shown.
     */
    public void refreshData() {
        String userId = getLoginUserId();
        if (!loginUserId.equals(userId)) {
            loginUserId = userId;
            presenter.loadTextBooks(loginUserId);
            presenter.loadTrainingData(loginUserId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == this.requestCode) {
                // The position defaults to 0 if the content screen did not put one in the result.
                int position = data.getIntExtra("position", 0);
                // Updates the tapped book in memory so the grid shows the new progress without a
                // reload, then persists it through the presenter.
                textBookEntity.setUser_index(position);
                textBookAdapter.notifyDataSetChanged();
                presenter.saveUserIndex(loginUserId, textBookEntity.getId(), position);

                // Only the first stored record id is submitted; a null or empty list skips the
                // submission.
                List<String> list = UserInfoManager.getInstance().getRecordIds();
                if (null != list && list.size() > 0) {
                    presenter.submitRecord(loginUserId, list.get(0));
                }
            }
        }
    }

    /**
     * Unlike refreshData, a pull-to-refresh always reloads both data sets with the current id.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadTextBooks(loginUserId);
        presenter.loadTrainingData(loginUserId);
    }

    /**
     * Reached through the callback set in share2; asks the presenter to unlock the currently
     * selected book under a fixed lock tag.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        super.onResult(share_media);
        // 解锁
        presenter.unlock(loginUserId, textBookEntity.getId(), "bookMining_lock");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visible) {
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // visible is updated for both true and false so that onResume can check it.
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        if (isVisibleToUser) {
            if (!initialized) {
                loginUserId = getLoginUserId();
                initialized = true;
                presenter.loadTextBooks(loginUserId);
                presenter.loadTrainingData(loginUserId);
            } else {
                refreshData();
            }
        }
    }

    @Override
    public void showTextBooks(List<TextBookEntity> data) {
        // For a null or empty list only the empty state is shown, and any adapter set earlier
        // stays attached.
        if (null != data && data.size() > 0) {
            textBookAdapter = new TextBookAdapter(getContext(), data);
            recyclerView.setAdapter(textBookAdapter);
        } else {
            stateView.showEmpty();
        }
    }

    /**
     * Builds a dialog whose action shares to the platform matching lockType; for a type other than
     * the three listed, the button keeps its default text and the action does nothing.
     */
    private void showLockDialog(final LockEntity lockEntity) {
        final int num = lockEntity.getNum();
        final String lockType = lockEntity.getLockType();
        shareDialog = new BaseActionDialog(getContext()) {
            @Override
            public void onClose() {
                shareDialog.dismiss();
            }

            @Override
            public void onAction() {
                if ("weChatGroup".equals(lockType)) {
                    // 微信班级群
                    share2(lockEntity, SHARE_MEDIA.WEIXIN);
                } else if ("weChatCircle".equals(lockType)) {
                    // 微信朋友圈
                    share2(lockEntity, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("tentGroup".equals(lockType)) {
                    // qq班级群
                    share2(lockEntity, SHARE_MEDIA.QQ);
                }
            }
        };
        shareDialog.show();
        if ("weChatGroup".equals(lockType)) {
            // 微信班级群
            shareDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(lockType)) {
            // 微信朋友圈
            shareDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
        } else if ("tentGroup".equals(lockType)) {
            // qq班级群
            shareDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
        }
    }

    /**
     * The share link fills SHARE_URL_FORMAT with the share parameter, the lock's other id, its
     * type and the share parameter again, in that order; passing this as the callback routes the
     * outcome to onResult.
     */
    public void share2(LockEntity lockEntity, SHARE_MEDIA share_media) {
        UMWeb web = new UMWeb(String.format(ApiConstants.SHARE_URL_FORMAT, getShareParam(),
                lockEntity.getOtherId(), lockEntity.getType(), getShareParam()));
        web.setTitle(lockEntity.getShareTitle());//标题
        web.setThumb(new UMImage(getContext(), R.drawable.share_logo));  //缩略图
        web.setDescription(lockEntity.getShareDescribe());//描述

        ShareAction shareAction = new ShareAction(getActivity());
        shareAction.withMedia(web)
                .setPlatform(share_media)
                .setCallback(this)
                .share();
    }

    /**
     * Counts down one required share locally and redraws the grid; shareDialog is only created in
     * showLockDialog, so this expects that dialog to have been opened.
     */
    @Override
    public void onLockShared() {
        LockEntity lock = textBookEntity.getLock();
        if (null == lock) {
            return;
        }
        lock.setNum(lock.getNum() - 1);
        textBookAdapter.notifyDataSetChanged();
        if (shareDialog.isShowing()) {
            int num = lock.getNum();
            // With shares still needed, the label is rewritten with the new count, for example 3
            // becoming 2, and when the count reaches 0 the dialog is closed.
            if (num > 0) {
                String lockType = lock.getLockType();
                if ("weChatGroup".equals(lockType)) {
                    // 微信班级群
                    shareDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
                } else if ("weChatCircle".equals(lockType)) {
                    // 微信朋友圈
                    shareDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
                } else if ("tentGroup".equals(lockType)) {
                    // qq班级群
                    shareDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
                }
            } else {
                // 解锁完成，关闭弹窗
                shareDialog.dismiss();
            }
        }
    }

}
