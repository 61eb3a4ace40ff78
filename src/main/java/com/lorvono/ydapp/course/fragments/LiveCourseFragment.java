/*
 * Shows a paged list of live courses and sends each tap on a course to login, ordering,
 * share-to-unlock, a web page or video playback. Loads go through the presenter's loadCourses from
 * initView, onLazyLoad, onRefresh, onResume and the pay-success event, and results arrive in
 * showCourse and showOrder; pageIndex and isLoading are shared between these paths. A tap stores
 * the course in currentCourse, which openLesson, playVideo and the share result then read, so
 * those paths need a tap to have happened first. The fragment registers with EventBus in initView
 * and unregisters in onDestroy.
 */
package com.lorvono.ydapp.course.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseMvpLazyFragment;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.ydapp.course.adapters.LiveCourseAdapter;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.ShareWebActivity;
import com.lorvono.ydapp.my.AffirmPayActivity;
import com.lorvono.ydapp.my.PlayLandscapeVideoActivity;

import app.util.DeviceInfo;
import util.StringUtils;

import app.course.CourseContract;
import app.course.CoursePresenter;

import dialogs.BaseActionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import api2.ApiConfig;
import api2.ApiObserver;
import api2.LoggingApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.disposables.Disposable;

/**
 * Acts as the presenter's view and as the list's item and child click listener, and passes itself
 * to the adapter and the share action as their load-more and share callback.
 */
public class LiveCourseFragment extends BaseMvpLazyFragment<CoursePresenter> implements CourseContract.View2, OnItemClickListener, OnItemChildClickListener {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    public StateView stateView;
    public LiveCourseAdapter adapter;
    public List<CourseEntity> liveList;
    /**
     * Page number, starting at 1, that the next load asks for; showCourse advances it after each
     * page that is not the last, and refresh and resume reset it to 1.
     */
    public int pageIndex = 1;
    /**
     * Filled from the "id" argument that newInstance stores.
     */
    public String courseId;
    /**
     * Course from the most recent tap; the order, unlock, playback and share-report code all read
     * it.
     */
    public CourseEntity currentCourse;
    /**
     * Set true in initView before the first load; onLazyLoad only starts a load while it is false.
     */
    public boolean isLoading = false;
    public BaseActionDialog shareDialog;

    public Disposable syncDisposable;
    public Disposable shareDisposable;
    public Disposable loadDisposable;
    /**
     * Copied from the tapped course in onItemClick when its status is start, on or back.
     */
    public String appSecret;

    /**
     * The id is stored under "id", and initView reads it into courseId, not into subjectId.
     */
    public static LiveCourseFragment newInstance(String subjectId) {
        LiveCourseFragment fragment = new LiveCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", subjectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPresenter() {
        presenter = new CoursePresenter();
        presenter.attachView(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.lorvono.ydapp.R.layout.fragment_live_course, container, false);
    }

    @Override
    public void initView() {
        // Pairs with the unregister in onDestroy, so setRefresh receives PayLiveSuccess events
        // only while the fragment exists.
        EventBus.getDefault().register(this);
        liveList = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseId = bundle.getString("id");
        }
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // StateView is attached to the refresh layout, so the empty state set in showCourse is
        // shown in place of the list.
        stateView = StateView.inject(refreshLayout);
        bindStateView(stateView, true);
        // Marks the first load as started so onLazyLoad does not request the same page again.
        isLoading = true;
        presenter.loadCourses(userId, subjectId, courseId, pageIndex);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Pull-to-refresh stays off until onLoadFinished turns it back on.
        refreshLayout.setEnabled(false);
        if (!isLoading) {
            presenter.loadCourses(userId, subjectId, courseId, pageIndex);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Going back to page 1 makes showCourse clear the list instead of appending to it, and
        // load-more is turned off so a scroll cannot ask for page 2 while the refresh is running.
        pageIndex = 1;
        if (adapter != null) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        presenter.loadCourses(userId, subjectId, courseId, pageIndex);
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        refreshLayout.setEnabled(true);
        if (adapter != null) {
            // Puts the load-more footer into its failed state, which showCourse overrides with
            // loadMoreComplete or loadMoreEnd when a page arrives.
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * Page 1 replaces the list, and later pages are appended to it. The adapter is created on the
     * first result that has items and is reused after that. For example, with totalPageSize 3,
     * page 1 arrives and pageIndex becomes 2; on page 3, pageIndex equals the total, so loading
     * ends without advancing.
     */
    @Override
    public void showCourse(CourseEntity entity) {
        PageEntity pageEntity = entity.getPage();
        if (pageIndex == 1) {
            liveList.clear();
        }
        List<CourseEntity> tempList = entity.getLiveList();
        liveList.addAll(tempList);
        if (liveList != null && liveList.size() > 0) {
            if (adapter == null) {
                adapter = new LiveCourseAdapter(getActivity(), liveList);
                recyclerView.setAdapter(adapter);
                adapter.getLoadMoreModule().setOnLoadMoreListener(this);
                adapter.setOnItemClickListener(this);
                adapter.setOnItemChildClickListener(this);
            } else {
                adapter.setList(liveList);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }
            // The check runs before the increment, so pageIndex is left at the last page once
            // there are no more pages.
            if (pageIndex == pageEntity.getTotalPageSize()) {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                pageIndex++;
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            // No items: the adapter redraws with the cleared list and the empty state is shown.
            if (adapter != null) adapter.notifyDataSetChanged();
            stateView.showEmpty();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        // A course with a positive price starts an order. A free course with a lock opens its
        // h5Url page if it has one; otherwise the share dialog opens while shares are still owed.
        // A free course without a lock does nothing here.
        if (TextUtils.isEmpty(userId)) {//未登录
            startActivity3(LoginActivity.class);
        } else {
            // Reads from the fragment's own adapter field, which is the one bound to the list.
            currentCourse = this.adapter.getItem(i);
            String price = StringUtils.formatPrice(currentCourse.getPrice());
            if (!TextUtils.isEmpty(price) && Double.parseDouble(price) > 0) {
                presenter.createOrder(userId, currentCourse.getId());
            } else {
                LockEntity lockEntity = currentCourse.getLock();
                if (lockEntity != null) {
                    String h5Url = lockEntity.getH5Url();
                    if (TextUtils.isEmpty(h5Url)) {
                        int num = lockEntity.getNum();
                        if (num > 0) {
                            showShareDialog(lockEntity);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("h5Url", h5Url);
                        startActivity2(ShareWebActivity.class, bundle);
                    }
                }
            }
        }
    }

    @Override
    public void showOrder(OrderEntity entity) {
        // Only the statuses "n" and "r" open the payment confirmation with the order; "y", an
        // empty status or any other value does nothing.
        String optionStatus = entity.getOptionStatus();
        if (!TextUtils.isEmpty(optionStatus)) {
            if (!TextUtils.equals(optionStatus, "y")) {
                if (TextUtils.equals(optionStatus, "n") || TextUtils.equals(optionStatus, "r")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", entity);
                    startActivity2(AffirmPayActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // A visible fragment reloads page 1 only when the current user or subject differs from the
        // stored one. It passes the new values straight to the load as well as storing them.
        if (!isHidden()) {
            String mUserId = getUserId();
            String mSubId = getSubjectId();
            if (!TextUtils.equals(userId, mUserId) || !TextUtils.equals(subjectId, mSubId)) {
                userId = mUserId;
                subjectId = mSubId;
                pageIndex = 1;
                presenter.loadCourses(mUserId, mSubId, courseId, pageIndex);
            }
        }
        super.onResume();
    }

    @Override
    public void onItemClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int i) {
        if (TextUtils.isEmpty(userId)) {//未登录
            startActivity3(LoginActivity.class);
        } else {
            // Only the statuses start, on and back are handled, and end shows a toast. A course
            // that is already OK only plays video; otherwise a positive price starts an order, and
            // a free or empty price goes to openLesson.
            currentCourse = this.adapter.getItem(i);
            String liveStatus = currentCourse.getLiveStatus();
            if (TextUtils.equals(liveStatus, "start") || TextUtils.equals(liveStatus, "on") || TextUtils.equals(liveStatus, "back")) {
                appSecret = currentCourse.getAppSecret();
                if (currentCourse.isIsOk()) {
                    // Inside this branch the status is start, on or back, so playback happens only
                    // for back with backType 0.
                    if (!TextUtils.equals(liveStatus, "start") && !TextUtils.equals(liveStatus, "on") && currentCourse.getBackType() == 0) {
                        playVideo();
                    }
                } else {
                    String price = currentCourse.getPrice();
                    if (!TextUtils.isEmpty(price)) {
                        if (Double.parseDouble(price) > 0)
                            presenter.createOrder(userId, currentCourse.getId());
                        else {
                            openLesson(liveStatus);
                        }
                    } else {
                        openLesson(liveStatus);
                    }
                }
            } else if (TextUtils.equals(liveStatus, "end")) {
                showToast("直播已结束");
            }
        }
    }

    /**
     * The dialog is shown first and its button text is set afterwards, from lockType and num. An
     * unrecognised lockType keeps the dialog's default text, and its action does nothing.
     */
    public final void showShareDialog(LockEntity lockEntity) {
        int num = lockEntity.getNum();
        String lockType = lockEntity.getLockType();
        (shareDialog = new BaseActionDialog(getContext()) {
            @Override
            public void onAction() {
                // Maps the lock type to a platform: weChatGroup to WEIXIN, weChatCircle to
                // WEIXIN_CIRCLE, tentGroup to QQ.
                if (TextUtils.equals(lockType, "weChatGroup")) {
                    shareLock(lockEntity, SHARE_MEDIA.WEIXIN);
                } else if (TextUtils.equals(lockType, "weChatCircle")) {
                    shareLock(lockEntity, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if (TextUtils.equals(lockType, "tentGroup")) {
                    shareLock(lockEntity, SHARE_MEDIA.QQ);
                }
            }

            @Override
            public void onClose() {
                shareDialog.dismiss();
            }
        }).show();

        if (TextUtils.equals(lockType, "weChatGroup")) {
            shareDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
        } else if (TextUtils.equals(lockType, "weChatCircle")) {
            shareDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
        } else if (TextUtils.equals(lockType, "tentGroup")) {
            shareDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
        }
    }

    public final void shareLock(LockEntity lockEntity, SHARE_MEDIA share_media) {
        // Fills the SHARE_URL format with otherId, type and app type in that order, so the format
        // needs three placeholders that match them.
        String url = String.format(ApiConfig.SHARE_URL, lockEntity.getOtherId(), lockEntity.getType(), getAppType());
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(lockEntity.getShareTitle());
        umWeb.setThumb(new UMImage(getContext(), com.lorvono.ydapp.R.drawable.share_logo));
        umWeb.setDescription(lockEntity.getShareDescribe());
        // Setting this fragment as the callback sends the share outcome to onResult below.
        new ShareAction(getActivity()).withMedia(umWeb).setPlatform(share_media).setCallback(this).share();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        super.onResult(share_media);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", "live");
        params.put("otherId", currentCourse.getId());

        LoggingApiClient.getApiService().shareUser(params)
                .compose(RxScheduler.Obs_io_main())
                .as(bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(String response, String message) {
                        LockEntity lockEntity = currentCourse.getLock();
                        if (lockEntity != null) {
                            // The count is lowered locally, not read from the response, which is
                            // ignored.
                            lockEntity.setNum(lockEntity.getNum() - 1);
                            adapter.notifyDataSetChanged();
                            int num = lockEntity.getNum();
                            String lockType = lockEntity.getLockType();
                            if (shareDialog.isShowing()) {
                                if (num > 0) {
                                    if (TextUtils.equals(lockType, "weChatGroup")) {
                                        shareDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
                                    } else if (TextUtils.equals(lockType, "weChatCircle")) {
                                        shareDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
                                    } else if (TextUtils.equals(lockType, "tentGroup")) {
                                        shareDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
                                    }
                                } else {
                                    shareDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog opened here is closed in onComplete.
                        showProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("同步失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Disposing stops any pending subscriptions held in these fields.
        if (syncDisposable != null) syncDisposable.dispose();
        if (shareDisposable != null) shareDisposable.dispose();
        super.onDestroy();
    }

    /**
     * @description 播放直播课程
     */
    public final void openLesson(String lessonStatus) {
        // A lock with an h5Url opens that page. A lock without one opens the share dialog while
        // num is above zero. After that, or when there is no lock, the same playback rule as in
        // onItemClick applies: only a status other than start or on with backType 0 plays video.
        LockEntity lock = currentCourse.getLock();
        if (lock != null) {
            String h5Url = lock.getH5Url();
            if (TextUtils.isEmpty(h5Url)) {
                int num = lock.getNum();
                if (num > 0) {
                    showShareDialog(lock);
                } else {
                    if (!TextUtils.equals(lessonStatus, "start") && !TextUtils.equals(lessonStatus, "on") && currentCourse.getBackType() == 0) {
                        playVideo();
                    }
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("h5Url", h5Url);
                startActivity2(ShareWebActivity.class, bundle);
            }
        } else {
            if (!TextUtils.equals(lessonStatus, "start") && !TextUtils.equals(lessonStatus, "on") && currentCourse.getBackType() == 0) {
                playVideo();
            }
        }
    }

    /**
     * @description 播放视频
     */
    public final void playVideo() {
        // A tablet prefers the videoUrl and a phone prefers the mobileVideoUrl, and each falls
        // back to the other; if both are empty, a toast is shown instead of opening the player.
        String vid = null;
        if (DeviceInfo.isTablet(getContext())) {//平板
            vid = currentCourse.getVideoUrl();
            if (TextUtils.isEmpty(vid)) vid = currentCourse.getMobileVideoUrl();
        } else {//手机
            vid = currentCourse.getMobileVideoUrl();
            if (TextUtils.isEmpty(vid)) vid = currentCourse.getVideoUrl();
        }
        if (TextUtils.isEmpty(vid)) {
            showToast("视频Id为空");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("vid", vid);
            startActivity2(PlayLandscapeVideoActivity.class, bundle);
        }
    }

    /**
     * Runs on the main thread because onRefresh touches views; a successful live payment reloads
     * from page 1 so the paid course's state is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.PayLiveSuccess payLiveSuccess) {
        if (payLiveSuccess != null) {
            onRefresh();
        }
    }
}
