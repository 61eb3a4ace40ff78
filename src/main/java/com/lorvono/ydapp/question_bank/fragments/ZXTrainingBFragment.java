/*
 * Shows a three-column grid of textbooks, topped by a header with cache and collection entries,
 * for the user and subject stored in preferences. lazyLoadData builds the adapter and header
 * before the first request, and showTextBooks then fills the list. onResume, the refresh gesture
 * and a successful return from the content screen reload it through the presenter. Taps go to
 * login, a web page, a share-to-unlock dialog or the content screen. The tapped item is kept for
 * the share result and for onShareProgress, which counts the remaining shares down.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lorvono.ydapp.question_bank.adapters.ZXTrainingBAdapter;
import com.lorvono.ydapp.question_bank.training_b.TrainingBCacheActivity;
import com.lorvono.ydapp.question_bank.training_b.TrainingBCollectActivity;
import com.lorvono.ydapp.question_bank.training_b.TrainingBContentActivity;

import app.util.PrefsUtils;
import dialogs.BaseActionDialog;
import com.lorvono.ydapp.http.ApiUrls;
import trainingb.TrainingBPresenter;
import trainingb.TrainingBContract.TrainingBView;

import java.util.List;

public class ZXTrainingBFragment extends BaseLazyFragment<TrainingBPresenter> implements TrainingBView, AdapterView.OnItemClickListener {
    /**
     * 打造教材b接口的实现类
     */
    private TrainingBPresenter presenter;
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
     * 头布局
     */
    private View headView;
    /**
     * 打造教材列表的适配器
     */
    private ZXTrainingBAdapter adapter;
    /**
     * 状态视图
     */
    @BindView(R.id.stateView)
    StateView stateView;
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
    private final int requestCode = 1;

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training_b, container, false);
    }

    @Override
    public void initView() {
        // Marks the views as ready, which both branches of lazyLoadData check.
        dataLoaded = true;
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        initStateView(stateView, true);
    }

    @Override
    public void lazyLoadData() {
        // Preferences are read only once the views are ready or a list has loaded, so in the
        // second branch both current ids are set. A missing user id reads as "" and a missing
        // subject id as "1".
        if (dataLoaded || prepared) {
            currentUserId = (String) PrefsUtils.getPreference(getActivity(), "userId", "");
            currentSubjectId = (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
        }
        // First load: views ready, fragment visible and no non-empty list yet. prepared turns true
        // only on a non-empty list, so an empty result lets this branch run again.
        if (dataLoaded && visibleToUser && !prepared) {
            userId = currentUserId;
            subjectId = currentSubjectId;
            // The null check keeps the header from being added a second time when this branch runs
            // again after an empty result.
            if (null == adapter) {
                adapter = new ZXTrainingBAdapter(getContext(), null);
                recyclerView.setAdapter(adapter);
                //初始化头布局
                initHeadView();
                adapter.addHeaderView(headView);
            }
            //获取列表
            presenter.loadTextBooks(userId);
        } else if (prepared && (!currentUserId.equals(userId) || !currentSubjectId.equals(subjectId))) {
            userId = currentUserId;
            subjectId = currentSubjectId;
            //获取列表
            presenter.loadTextBooks(userId);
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
                entity = ZXTrainingBFragment.this.adapter.getItem(position);
                //解锁相关
                LockEntity lockEntity = entity.getLock();
                // With a lock, a non-empty h5Url opens that page. Otherwise a remaining count
                // above zero shows the share dialog and a count of 0 or less opens the content
                // screen. Without a lock the content screen opens directly.
                if (null != lockEntity) {
                    String h5Url = lockEntity.getH5Url();
                    if (TextUtils.isEmpty(h5Url)) {
                        if (lockEntity.getNum() > 0) {
                            showLockDialog(lockEntity);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("entity", entity);
                            // Opened for a result so that onActivityResult can reload the list on
                            // return.
                            openActivityForResult(TrainingBContentActivity.class, bundle, requestCode);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("h5Url", h5Url);
                        openActivity(ShareWebActivity.class, bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", entity);
                    openActivityForResult(TrainingBContentActivity.class, bundle, requestCode);
                }
            }
        });
    }

    /**
     * 初始化头布局：缓存与收藏入口
     */
    private void initHeadView() {
        // Reuses a shared header layout. The error area becomes the cache entry with its own icon
        // and text, the note area is hidden, the view with id view is shown, and the cache and
        // collection areas send clicks to onClick.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.include_question_head, null);
        LinearLayout errorLayout = headView.findViewById(R.id.error_layout);
        ImageView errorImage = headView.findViewById(R.id.error_image);
        TextView errorText = headView.findViewById(R.id.error_text);
        LinearLayout noteLayout = headView.findViewById(R.id.note_layout);
        LinearLayout collectLayout = headView.findViewById(R.id.collect_layout);
        View view = headView.findViewById(R.id.view);
        view.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.mipmap.download_course);
        errorText.setText("缓存");
        noteLayout.setVisibility(View.GONE);
        errorLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Any other id is handled only by the base class call above.
        switch (view.getId()) {
            case R.id.error_layout://缓存
                openActivity(TrainingBCacheActivity.class);
                break;
            case R.id.collect_layout://收藏
                openActivity(TrainingBCollectActivity.class);
                break;
        }
    }

    @Override
    public TrainingBPresenter getPresenter() {
        // Builds a new presenter on each call and stores it in the field the rest of the class
        // uses.
        presenter = new TrainingBPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void showTextBooks(List<TextBookEntity> data) {
        // A null or empty list shows the empty state and leaves prepared false, so lazyLoadData
        // will try its first-load branch again.
        if (null != data && data.size() > 0) {
            prepared = true;
            // Because lazyLoadData creates the adapter first, later results normally take the setNewData
            // branch and keep the header.
            if (null == adapter) {
                adapter = new ZXTrainingBAdapter(getContext(), data);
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
        // num and lockType are read once here. onShareProgress later rewrites the button text from
        // the entity's updated count.
        final int num = lockEntity.getNum();
        final String lockType = lockEntity.getLockType();
        shareDialog = new BaseActionDialog(getContext()) {
            @Override
            public void onAction() {
                // Only these three lock types map to a platform; any other type makes the button
                // do nothing.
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
        // Text is set after show(), and an unknown type keeps the default text. For num 2 and
        // "tentGroup" it reads "分享 2 个QQ班级群解锁".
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
        //获取列表
        presenter.loadTextBooks(userId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from the content screen reloads the whole list; the result intent
        // itself is not read.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            //获取列表
            presenter.loadTextBooks(userId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        currentUserId = (String) PrefsUtils.getPreference(getActivity(), "userId", "");
        currentSubjectId = (String) PrefsUtils.getPreference(getActivity(), "subjectId", "1");
        // Same user/subject change check as lazyLoadData, applied only while the fragment is
        // marked visible.
        if (getUserVisibleHint() && (!currentUserId.equals(userId) || !currentSubjectId.equals(subjectId))) {
            userId = currentUserId;
            subjectId = currentSubjectId;
            //获取列表
            presenter.loadTextBooks(userId);
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        super.onResult(share_media);
        // Runs after a successful share started by shareToPlatform. The unlock request uses the
        // last tapped entity and the tag "audioVip_lock".
        presenter.shareUnlock(userId, entity.getId(), "audioVip_lock");
    }

    @Override
    public void onShareProgress() {
        LockEntity lockEntity = entity.getLock();
        if (null != lockEntity) {
            // Each unlock lowers the remaining count by one. From 2 the button shows 1; from 1 the
            // dialog closes, and the next tap opens the content screen.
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
