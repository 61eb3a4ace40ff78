/*
 * Runs a fixed setup in onCreate and undoes it in onDestroy. The setup covers layout, view
 * binding, status bar, presenter, and the cached user, subject and app type, followed by the
 * initView, initListener and initData hooks. The activity keeps one loading dialog, an optional
 * StateView and optional refresh layouts, each reached through null-checked helpers, so a screen
 * may use only some of them. The user id, token and settings are read from preferences on each
 * call, while the userId, subjectId and appType fields are cached at creation. The activity also
 * acts as the screen side of a presenter, a share listener and a pager listener, mostly through
 * empty or forwarding bodies that subclasses override.
 */
package com.lorvono.ydapp.application;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.nukc.stateview.StateView;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import app.core.base.util.LiveType;
import app.route.RouteNavigator;
import app.util.NetworkUtils;
import app.util.PrefsUtils;
import app.util.StatusBarUtils;
import base.BasePresenter;
import base.BaseView;
import dialogs.LoadingDialog;
import rx.Subscription;

import java.util.HashMap;

/**
 * 旧版页面的Activity基类: 布局、ButterKnife绑定、Presenter、状态栏、加载框、状态页和页面跳转
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseView, UMShareListener, ViewPager.OnPageChangeListener {

    public Unbinder unbinder;

    public T presenter;
    public String userId;
    public String subjectId;
    public String appType;

    public LoadingDialog loadingDialog;

    public SwipeRefreshLayout swipeRefreshLayout;
    public SmartRefreshLayout smartRefreshLayout;
    public Subscription subscription;

    // 上次点击时间，用于防止多次点击
    public long lastClickTime;
    public StateView stateView;

    /**
     * This layout resource is inflated first thing in onCreate.
     */
    public abstract int getLayoutId();

    /**
     * initView, initListener and initData run in that order, after the presenter and the cached
     * fields are set.
     */
    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    /**
     * Called once in onCreate to fill presenter. A subclass returns its presenter here, because
     * the base version just returns the field, which is still null at that point.
     */
    public T getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife can bind its views.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils.setLightMode(this, true);
        presenter = getPresenter();
        // These values are cached once, so a login or subject change during the screen's life
        // shows only after they are read again (loadAppType does this for appType).
        userId = getLoginUserId();
        subjectId = (String) PrefsUtils.get(this, "subjectId", "1");
        appType = getAppType();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to the closing
        // window. The presenter is then detached, the subscription is cancelled if still live, and
        // the views are unbound.
        dismissLoading();
        if (presenter != null) {
            presenter.detachView();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开美洽客服会话; 已登录时附带用户Id、昵称和手机号 (as the current base's openCustomerService)
     */
    public void openCustomerService() {
        MQIntentBuilder chatBuilder = new MQIntentBuilder(this);
        // Client info is attached only for a logged-in user; the nickname and mobile default to
        // empty strings.
        if (!TextUtils.isEmpty(getLoginUserId())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("用户Id", getLoginUserId());
            map.put("name", (String) PrefsUtils.getPreference(this, "nickName", ""));
            map.put("tel", (String) PrefsUtils.getPreference(this, "currentMobile", ""));
            chatBuilder.setClientInfo(map);
        }
        startActivity(chatBuilder.build());
    }

    public boolean checkNetwork() {
        if (NetworkUtils.isNetworkConnected(this)) {
            return true;
        } else {
            showToast("无网络连接,请先连接网络!");
            return false;
        }
    }

    /**
     * 未登录时提示并返回false
     */
    public boolean checkLogin() {
        // An empty stored user id, which is the default when none is saved, means the user is not
        // logged in.
        if (TextUtils.isEmpty(getLoginUserId())) {
            showToast("请先登录");
            return false;
        }
        return true;
    }

    public String getLoginUserId() {
        return (String) PrefsUtils.get(this, "userId", "");
    }

    public String getToken() {
        return (String) PrefsUtils.get(this, "token", "");
    }

    public String getAppType() {
        return (String) PrefsUtils.get(this, "appType", "west");
    }

    public void loadAppType() {
        // Rereads the cached app type, for use after it has been switched.
        appType = getAppType();
    }

    public int getPharmacistSubjectType() {
        return (int) PrefsUtils.get(this, "pharmacistSubjectType", 1);
    }

    /**
     * Where a downloaded question-database update (an .sql file) is kept: the app's own files.
     */
    public String getSqlPath(String fileName) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the path then
        // falls back to the internal files dir. For example, "update.sql" gives …/sql/update.sql.
        // mkdirs does nothing if the folder already exists.
        java.io.File dir = getExternalFilesDir("sql");
        if (dir == null) {
            dir = new java.io.File(getFilesDir(), "sql");
        }
        dir.mkdirs();
        return new java.io.File(dir, fileName).getAbsolutePath();
    }

    public void initStateView(StateView stateView, boolean openEmptyClick) {
        this.stateView = stateView;
        // Retry taps, and empty-view taps when openEmptyClick is true, call onRefresh, which
        // subclasses override to reload.
        stateView.setOnRetryClickListener(this::onRefresh);
        if (openEmptyClick) {
            stateView.setOnEmptyClickListener(this::onRefresh);
        }
    }

    /**
     * These state helpers do nothing until initStateView has run.
     */
    public void showEmpty() {
        if (stateView != null) {
            stateView.showEmpty();
        }
    }

    public void showContent() {
        if (stateView != null) {
            stateView.showContent();
        }
    }

    public void showError() {
        if (stateView != null) {
            stateView.showRetry();
        }
    }

    public void refreshStateByNetwork() {
        // The retry view is shown in every case, and the toast adds a reason only when the device
        // is offline.
        showError();
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast("无网络连接,请先连接网络!");
        }
    }

    public void showLoading() {
        // 加载框只创建一次, 之后重复使用
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Repeated calls reuse one dialog, which is never shown twice or on a finishing activity.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.showLoading();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissLoading();
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        // Registers the activity so that a pull calls onRefresh; the smart-layout setter registers
        // nothing.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public void setSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        this.smartRefreshLayout = smartRefreshLayout;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void startRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Ends both kinds of refresh, whichever one the screen uses.
     */
    public void finishRefresh() {
        stopRefreshing();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public void openActivity(Class<?> activity) {
        openActivity(activity, null);
    }

    /**
     * Plain launches are not debounced.
     */
    public void openActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> activity, int requestCode) {
        openActivityForResult(activity, null, requestCode);
    }

    public void openActivityForResult(Class<?> activity, Bundle bundle, int requestCode) {
        // Only the for-result launch is debounced: a tap within 300 ms of the last accepted one
        // does nothing.
        if (!isRapidClick()) {
            Intent intent = new Intent(this, activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, requestCode);
        }
    }

    // 两次点击间隔不超过300ms视为重复点击
    private boolean isRapidClick() {
        long time = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first call always passes. A blocked call does not move
        // it, so taps at 1000, 1200 and 1350 ms pass, block and pass, the last being 350 ms after
        // the accepted one.
        long timeD = time - lastClickTime;
        if (timeD > 300) {
            lastClickTime = time;
        }
        return timeD <= 300;
    }

    // ---- what a presenter calls on its screen (BaseView) ----

    public void hideLoading() {
        // These BaseView methods forward to the dialog, state-view and refresh helpers above.
        dismissLoading();
    }

    public void showErrorView() {
        showError();
    }

    public void onDataLoadFailed() {
        showError();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    public void finishLoadMore() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    public void showRefreshing() {
        startRefreshing();
    }

    public void loadMoreFailed() {
        // A load-more failure only ends the load-more animation.
        finishLoadMore();
    }

    public <E> AutoDisposeConverter<E> bindLifecycle() {
        // Streams given this converter are disposed at ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    // ---- a share started from the screen (UMShareListener) ----

    public void onStart(SHARE_MEDIA platform) {
    }

    /**
     * Each share outcome is reported as a toast, while onStart stays silent.
     */
    public void onResult(SHARE_MEDIA platform) {
        showToast("分享成功");
    }

    public void onError(SHARE_MEDIA platform, Throwable t) {
        showToast("分享失败");
    }

    public void onCancel(SHARE_MEDIA platform) {
        showToast("分享取消");
    }

    // ---- the screen's pager (ViewPager.OnPageChangeListener) ----

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Opens the customer-service chat.
     */
    public void contactService() {
        // Unlike openCustomerService, this attaches no client info.
        startActivity(new MQIntentBuilder(this).build());
    }

    /**
     * Enters a course's live room or, for PLAYBACK, its recording (videoUrl) on the Baijiayun player's route.
     */
    public void openLiveRoom(boolean live, LiveType type, String roomId, String appSecret, String videoUrl) {
        PlayVerifyEntity entity = new PlayVerifyEntity();
        entity.setIsOk(true);
        entity.setPlatform(1);
        entity.setRoomId(roomId);
        entity.setAppSecret(appSecret);
        // Any type other than LIVE gets the status "back", and the video URL is set either way.
        entity.setLiveStatus(type == LiveType.LIVE ? "on" : "back");
        entity.setMobileVideoUrl(videoUrl);
        RouteNavigator.openPlayBJ(entity);
    }
}
