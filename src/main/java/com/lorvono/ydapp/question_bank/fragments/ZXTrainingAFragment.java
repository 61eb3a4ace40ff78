/*
 * Shows a three-column grid of textbooks for the user and subject stored in preferences, and sends
 * each tap to login, a web page, a share-to-unlock dialog or the content screen. lazyLoadData,
 * onResume and the refresh gesture ask the presenter for the unlock status and the list, and
 * onTextBookList fills the adapter with the result. The tapped textbook is kept in entity so that
 * later callbacks act on it: the content screen's result, the share result and the unlock success.
 * A share made through Umeng reports back to onResult, which asks the presenter to unlock, and
 * onUnlockSuccess then counts the remaining shares down.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.lorvono.ydapp.question_bank.textbook.TextBookContentActivity;
import com.lorvono.ydapp.question_bank.textbook.adapters.TextBookAdapter;

import app.util.PrefsUtils;
import dialogs.BaseActionDialog;
import com.lorvono.ydapp.http.ApiUrls;
import lib.app.core.question.textbook.mvp.ZXTrainingAPresenter;
import lib.app.core.question.textbook.mvp.ZXTrainingAView;
import common.app.core.data.local.LocalDataManager;

import java.util.List;

public class ZXTrainingAFragment extends BaseLazyFragment<ZXTrainingAPresenter>implements ZXTrainingAView.ViewCallback {
    /**
     * 打造教材接口的实现类
     */
    private ZXTrainingAPresenter presenter;
    /**
     * 列表
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * 刷新布局
     */
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * 打造教材列表的适配器
     */
    private TextBookAdapter adapter;
    /**
     * 当前读取的用户id
     */
    private String currentUserId;
    /**
     * 当前读取的科目id
     */
    private String currentSubjectId;
    /**
     * 解锁弹框
     */
    private BaseActionDialog shareDialog;
    /**
     * 当前点击的教材
     */
    private TextBookEntity entity;
    /**
     * 跳转到打造教材详情中的请求码
     */
    private final int requestCode = 5;
    /**
     * Created in initView by wrapping the refresh layout, and switched to its empty state when a
     * loaded list has no items.
     */
    private StateView stateView;

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training_a, container, false);
    }

    @Override
    public void initView() {
        // Marks the views as ready, which both branches of lazyLoadData check before loading.
        dataLoaded = true;
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        stateView = StateView.inject(refreshLayout);
        initStateView(stateView, true);
        recyclerView.setHasFixedSize(true);
        // Three columns per row; with a fixed size set, adapter changes do not make the
        // RecyclerView measure itself again.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    @Override
    public void lazyLoadData() {
        // Preferences are read only once the views are ready or a list has loaded, and the second
        // branch depends on it, since prepared being true means both current ids were set here. A
        // missing user id reads as an empty string and a missing subject id as "1".
        if (dataLoaded || prepared) {
            currentUserId = (String) PrefsUtils.getPreference(getActivity(), "userId", "");
            currentSubjectId = (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
        }
        // First load: the views are ready, the fragment is visible and no non-empty list has
        // arrived yet. Because prepared only turns true on a non-empty list, an empty result
        // leaves this branch open for the next visible load.
        if (dataLoaded && visibleToUser && !prepared) {
            userId = currentUserId;
            subjectId = currentSubjectId;
            presenter.loadTextBookStatus(userId);//保存课程数
            presenter.loadTextBooks(userId);//获取列表
        } else if (prepared && (!currentUserId.equals(userId) || !currentSubjectId.equals(subjectId))) {
            userId = currentUserId;
            subjectId = currentSubjectId;
            presenter.loadTextBookStatus(userId);//保存课程数
            presenter.loadTextBooks(userId);//获取列表
        }
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // An empty user id means nobody is logged in, so the tap only opens login.
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                    return;
                }
                //当前点击的条目
                entity = ZXTrainingAFragment.this.adapter.getItem(position);
                //解锁相关
                LockEntity lockEntity = entity.getLock();
                // With a lock, a non-empty h5Url opens that page. Otherwise a remaining count
                // above zero (for example 2) shows the share dialog, and a count of 0 or less
                // opens the content screen. Without a lock the content screen opens at once.
                if (null != lockEntity) {
                    String h5Url = lockEntity.getH5Url();
                    if (TextUtils.isEmpty(h5Url)) {
                        if (lockEntity.getNum() > 0) {
                            showLockDialog(lockEntity);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("entity", entity);
                            // Opened for a result so that onActivityResult can store the reading
                            // position it returns.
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
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public ZXTrainingAPresenter getPresenter() {
        // Builds a new presenter on each call and stores it in the field that the rest of the
        // class uses.
        presenter = new ZXTrainingAPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onTextBookList(List<TextBookEntity> data) {
        // A null or empty list shows the empty state and leaves prepared false, so lazyLoadData
        // will try its first-load branch again.
        if (null != data && data.size() > 0) {
            prepared = true;
            if (null == adapter) {
                adapter = new TextBookAdapter(getContext(), data);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(data);
            }
        } else {
            stateView.showEmpty();
        }
    }

    /**
     * 显示解锁弹框
     *
     * @param lockEntity 解锁实体类
     */
    private void showLockDialog(final LockEntity lockEntity) {
        // num and lockType are read once here. The share button uses lockType, while
        // onUnlockSuccess later rewrites the button text from the entity's updated count.
        final int num = lockEntity.getNum();
        final String lockType = lockEntity.getLockType();
        shareDialog = new BaseActionDialog(getContext()) {
            @Override
            public void onAction() {
                // Only these three lock types map to a platform, so any other type makes the
                // button do nothing.
                if (TextUtils.equals("weChatGroup", lockType)) {//微信班级
                    shareToPlatform(lockEntity, SHARE_MEDIA.WEIXIN);
                } else if (TextUtils.equals("weChatCircle", lockType)) {//微信朋友圈
                    shareToPlatform(lockEntity, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if (TextUtils.equals("tentGroup", lockType)) {//qq班级群
                    shareToPlatform(lockEntity, SHARE_MEDIA.QQ);
                }
            }

            @Override
            public void onClose() {
                shareDialog.dismiss();
            }

        };
        shareDialog.show();
        // The button text is set after show(), and an unknown lock type keeps the dialog's default
        // text. For num 3 and "weChatCircle" it reads "分享 3 次朋友圈解锁".
        if (TextUtils.equals("weChatGroup", lockType)) {//微信班级
            shareDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
        } else if (TextUtils.equals("weChatCircle", lockType)) {//微信朋友圈
            shareDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
        } else if (TextUtils.equals("tentGroup", lockType)) {//qq班级群
            shareDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads with the userId already stored. Preferences are not read again here, so a change
        // of login is picked up by onResume or lazyLoadData instead.
        presenter.loadTextBookStatus(userId);//保存课程数
        presenter.loadTextBooks(userId);//获取列表
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the content screen counts, and the returned "position" is 0 when
        // it is absent.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            int position = data.getIntExtra("position", 0);
            // The position is written onto the tapped entity and the grid is redrawn so the item
            // shows it at once, then the position is saved through the presenter.
            entity.setUser_index(position);
            adapter.notifyDataSetChanged();
            presenter.saveReadPosition(userId, entity.getId(), position);//保存章节点
            // Only the first locally stored textbook id is uploaded, and nothing is sent when the
            // local store has none.
            List<String> ttIDs = LocalDataManager.getInstance().queryTextBookIds();
            if (null != ttIDs && ttIDs.size() > 0) {
                presenter.uploadOpenId(userId, ttIDs.get(0));//保存知识点
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        currentUserId = (String) PrefsUtils.getPreference(getActivity(), "userId", "");
        currentSubjectId = (String) PrefsUtils.getPreference(getActivity(), "subjectId", "1");
        // Same user/subject change check as lazyLoadData, applied only while the fragment is
        // marked visible, for example after coming back from login with a new user id.
        if (getUserVisibleHint() && (!currentUserId.equals(userId) || !currentSubjectId.equals(subjectId))) {
            userId = currentUserId;
            subjectId = currentSubjectId;
            presenter.loadTextBookStatus(userId);//保存课程数
            presenter.loadTextBooks(userId);//获取列表
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        super.onResult(share_media);
        // Runs after a successful share started by shareToPlatform, which registered this fragment
        // as the callback. The unlock request uses the last tapped entity and the tag
        // "bookMining_lock".
        presenter.unlockByShare(userId, entity.getId(), "bookMining_lock");
    }

    @Override
    public void onUnlockSuccess() {
        LockEntity lockEntity = entity.getLock();
        if (null != lockEntity) {
            // Each unlock lowers the remaining count by one. From 2 the button shows 1; from 1 the
            // dialog closes. The next tap on the item then opens the content screen, because the
            // count is no longer positive.
            lockEntity.setNum(lockEntity.getNum() - 1);
            adapter.notifyDataSetChanged();
            if (shareDialog.isShowing()) {
                int num = lockEntity.getNum();
                if (num > 0) {
                    String lockType = lockEntity.getLockType();
                    if (TextUtils.equals("weChatGroup", lockType)) {
                        shareDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
                    } else if (TextUtils.equals("weChatCircle", lockType)) {
                        shareDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
                    } else if (TextUtils.equals("tentGroup", lockType)) {
                        shareDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
                    }
                } else {
                    shareDialog.dismiss();
                }
            }
        }
    }

    /**
     * 分享
     *
     * @param lockEntity   试题解锁类
     * @param share_media  友盟分享类
     */
    public void shareToPlatform(LockEntity lockEntity, SHARE_MEDIA share_media) {
        // The share URL format takes four arguments, and appType fills both the first and the
        // last.
        UMWeb web = new UMWeb(String.format(ApiUrls.SHARE_LOCK_URL, appType,
                lockEntity.getOtherId(), lockEntity.getType(), appType));
        web.setTitle(lockEntity.getShareTitle());//标题
        web.setThumb(new UMImage(getContext(), R.drawable.share_logo));
        web.setDescription(lockEntity.getShareDescribe());
        // setCallback(this) sends the outcome of the share back to this fragment's onResult.
        new ShareAction(getActivity()).withMedia(web)
                .setPlatform(share_media)
                .setCallback(this)
                .share();
    }
}
