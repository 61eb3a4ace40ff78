/*
 * Base screen that every activity extends. onCreate inflates getLayoutId, binds views, paints a
 * white status bar with dark icons, reads the user, subject and app type from preferences, and
 * then calls initView and initData, so subclasses find those fields already set. Subclasses share
 * its StateView, SwipeRefreshLayout and LoadingDialog. State-view retry and empty clicks, the
 * empty list view and pull-to-refresh all call onRefresh, which subclasses override to reload.
 * Navigation helpers open and close screens with slide animations, and the share callbacks report
 * each stage as a toast.
 */
package com.lorvono.module_base.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.nukc.stateview.StateView;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.lorvono.module_base.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.NetworkUtils;
import app.util.PrefsUtils;
import app.util.StatusBarUtils;
import listener.BaseListener;
import refreshlistener.PageStateCallback;
import ui.loading.LoadingDialog;
import app.route.RouteNavigator;
import com.baijiayun.download.DownloadManager;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;

/**
 * Activity基类: 布局、ButterKnife绑定、状态栏、加载框、状态页和页面跳转
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, PageStateCallback, UMShareListener, BaseListener {

    /**
     * Released in onDestroy, after the loading dialog has been dismissed.
     */
    public Unbinder unbinder;
    /**
     * Created on the first showLoadingDialog call and reused after that; null until then.
     */
    public LoadingDialog loadingDialog;
    /**
     * userId, appType and subjectId are read from preferences once in onCreate. A login or subject
     * change made elsewhere shows up here only when the screen is recreated, or, for userId, when
     * openCustomerService reads it again.
     */
    public String userId;
    public String appType;
    public String subjectId;
    /**
     * Null until setStateView is called; until then showLoading, showEmpty, showErrorView and
     * showContent do nothing.
     */
    public StateView stateView;
    /**
     * Set by initSwipeRefresh; stopRefresh and showRefreshing do nothing while it is null.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    //最后一次点击时间
    public long lastClickTime;

    /**
     * Layout resource that onCreate inflates before ButterKnife binds, so every bound view must
     * exist in it.
     */
    public abstract int getLayoutId();

    /**
     * Called once from onCreate, after the preference fields are filled and before initData.
     */
    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife looks the bound views up in
        // it.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // 默认白色状态栏、深色图标, 子类可在initView中改用setStatusBarColor/setFitsSystemWindows
        setStatusBarColor(Color.WHITE, true);
        // Read before initView so subclasses can use userId, subjectId and appType while building
        // their views.
        userId = getLoginUserId();
        subjectId = getSubjectId();
        appType = getAppType();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        dismissLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSmartRefresh(RefreshLayout refreshLayout) {
    }

    /**
     * Each of the four share callbacks only shows a toast for its stage of a share that uses this
     * screen as its listener.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        showToast("正在调起分享");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        showToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        showToast("分享失败," + throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        showToast("分享已取消");
    }

    public Context getContext() {
        return this;
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a toast asking the user to connect and returns false when there is no network, so
     * callers can simply return on false.
     */
    public boolean checkNetwork() {
        if (NetworkUtils.isNetworkConnected(this)) {
            return true;
        } else {
            showToast("无网络连接,请先连接网络!");
            return false;
        }
    }

    public <T> AutoDisposeConverter<T> bindLifecycle() {
        // Used with as(...) on an Rx stream; the subscription is disposed when this activity
        // reaches ON_DESTROY, so results are not delivered after the screen is gone.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    public String getLoginUserId() {
        // An empty string means no user is logged in, which openCustomerService checks.
        return (String) PrefsUtils.getPreference(this, "userId", "");
    }

    public String getSubjectId() {
        return (String) PrefsUtils.getPreference(this, "subjectId", "1");
    }

    public String getAppType() {
        return (String) PrefsUtils.getPreference(this, "appType", "west");
    }

    /**
     * 状态栏颜色; lightMode为true时状态栏图标为深色
     */
    public void setStatusBarColor(int color, boolean lightMode) {
        // Turning fitsSystemWindows on keeps content below the coloured status bar; this undoes
        // what setFitsSystemWindows(View) sets.
        StatusBarUtils.setFitsSystemWindows(this, true);
        StatusBarUtils.setStatusBarColor(this, color);
        StatusBarUtils.setLightMode(this, lightMode);
    }

    /**
     * 内容延伸到透明状态栏下; 传入的view加上状态栏高度的顶部内边距
     */
    public void setFitsSystemWindows(View view) {
        StatusBarUtils.setFitsSystemWindows(this, false);
        StatusBarUtils.setTransparentStatusBar(this);
        if (view != null) {
            // Adds the status bar height to the existing top padding. With 16 px of padding and a
            // 72 px status bar the view gets 88 px, so calling this twice on one view adds the
            // height twice.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarUtils.getStatusBarHeight(this),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public void initSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        // Pull-to-refresh calls this activity's onRefresh, the same hook the state view and the
        // empty view use.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main);
    }

    public void stopRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void setStateView(StateView stateView, boolean needEmptyClick) {
        this.stateView = stateView;
        // Retry, and with needEmptyClick also a tap on the empty page, reloads through onRefresh;
        // the subclass decides what to fetch.
        stateView.setOnRetryClickListener(this::onRefresh);
        if (needEmptyClick) {
            stateView.setOnEmptyClickListener(this::onRefresh);
        }
    }

    public void showLoading() {
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    public void hideLoading() {
        showContent();
    }

    public void showContent() {
        if (stateView != null) {
            stateView.showContent();
        }
    }

    public void hideStateView() {
        showContent();
    }

    public void showEmpty() {
        if (stateView != null) {
            stateView.showEmpty();
        }
    }

    public void showErrorView() {
        if (stateView != null) {
            stateView.showRetry();
        }
    }

    public void onDataLoadFailed() {
        showErrorView();
    }

    public void finishRefresh() {
        stopRefresh();
    }

    public void finishLoadMore() {
        // Both load-more outcomes end in onLoadFinished, so a subclass stops its indicator in one
        // place.
        onLoadFinished();
    }

    public void loadMoreFailed() {
        onLoadFinished();
    }

    /**
     * Called when a load-more request has ended; screens with a load-more list stop its indicator here.
     */
    public void onLoadFinished() {
    }

    public void showRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 空列表布局: 图片、文字(textRes不为0时用资源文字), needEmptyClick时点击重新加载
     */
    public View getEmptyView(RecyclerView recyclerView, int imageRes, int textRes, String text, boolean needEmptyClick) {
        // Inflated against the RecyclerView to get its layout params but not attached; the caller
        // adds it where it is shown.
        View emptyView = getLayoutInflater().inflate(R.layout.base_empty, recyclerView, false);
        // An imageRes of 0 keeps the layout's own image.
        if (imageRes != 0) {
            ((ImageView) emptyView.findViewById(R.id.emptyImage)).setImageResource(imageRes);
        }
        TextView emptyText = emptyView.findViewById(R.id.emptyText);
        // A non-zero textRes wins over text. If the chosen text is empty the label is hidden, so
        // passing 0 and null gives an image-only view.
        emptyText.setText(textRes != 0 ? getString(textRes) : text);
        emptyText.setVisibility(TextUtils.isEmpty(emptyText.getText()) ? View.GONE : View.VISIBLE);
        if (needEmptyClick) {
            emptyView.setOnClickListener(v -> onRefresh());
        }
        return emptyView;
    }

    public View createCustomEmptyView(RecyclerView recyclerView, int imageRes, int textRes, String text, boolean needEmptyClick) {
        return getEmptyView(recyclerView, imageRes, textRes, text, needEmptyClick);
    }

    public void showLoadingDialog() {
        showLoadingDialog(false);
    }

    public void showLoadingDialog(boolean isCancelable) {
        // The cancelable flag is applied only when the dialog is created, so later calls with a
        // different flag keep the first one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(isCancelable);
        }
        // Skipped while the activity is finishing or while the dialog is already up, so repeated
        // calls show it only once.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.showLoading();
        }
    }

    public void showProgressDialog() {
        showLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissLoading();
        }
    }

    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // The new screen slides in from the right while this one slides out to the left;
        // finishPage plays the reverse.
        overridePendingTransition(R.anim.xpage_slide_in_right, R.anim.xpage_slide_out_left);
    }

    public void startPageSimple(Class<?> cls) {
        startPage(cls, null);
    }

    public void startPageForResult(Class<?> cls, Bundle bundle, int requestCode) {
        // Guarded by isFastClick, so a second call within 300 ms is dropped and a double tap does
        // not open two screens; startPage has no such guard.
        if (!isFastClick()) {
            Intent intent = new Intent(this, cls);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.xpage_slide_in_right, R.anim.xpage_slide_out_left);
        }
    }

    public void startPageForResultSimple(Class<?> cls, int requestCode) {
        startPageForResult(cls, null, requestCode);
    }

    /**
     * 播放校验之后进入播放: 平台0为保利威点播页, 平台1为百家云播放页(直播/回放), 校验未通过则提示先购买.
     * from: 0我的课程 1课程详情 3课程日历 4直播列表; course为所点课节(直播列表为null).
     */
    public void handlePlayVerify(int from, PlayVerifyEntity entity, CourseEntity course, DownloadManager downloadManager) {
        // A null result, or one not marked ok, is treated as not purchased.
        if (entity == null || !entity.isIsOk()) {
            showToast("请先购买");
            return;
        }
        // Platforms 0 and 1 each go to their own player route; any other value opens nothing.
        switch (entity.getPlatform()) {
            case 0:
                RouteNavigator.openPlay(entity);
                break;
            case 1:
                RouteNavigator.openPlayBJ(entity);
                break;
        }
    }

    public void openActivity(Class<?> cls) {
        startPage(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        startPage(cls, bundle);
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        startPageForResult(cls, null, requestCode);
    }

    public void finishPage() {
        finish();
        overridePendingTransition(R.anim.xpage_slide_in_left, R.anim.xpage_slide_out_right);
    }

    /**
     * 打开美洽客服会话; 已登录时附带用户Id、昵称和手机号
     */
    public void openCustomerService() {
        MQIntentBuilder chatBuilder = new MQIntentBuilder(this);
        // Read again here so a login made after onCreate is included; this also updates the field.
        userId = getLoginUserId();
        // With an empty user id the chat opens without client info.
        if (!TextUtils.isEmpty(userId)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("用户Id", userId);
            map.put("name", (String) PrefsUtils.getPreference(this, "nickName", ""));
            map.put("tel", (String) PrefsUtils.getPreference(this, "currentMobile", ""));
            chatBuilder.setClientInfo(map);
        }
        startActivity(chatBuilder.build());
    }

    // 两次打开间隔不超过300ms视为重复点击
    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // lastClickTime starts at 0, so the first call passes. For example, after a call accepted
        // at 1000 ms, a call at 1250 ms gives 250 ≤ 300 and is dropped without moving
        // lastClickTime, while a call at 1400 ms gives 400 and passes.
        if (timeD > 300) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }
}
