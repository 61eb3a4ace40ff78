/*
 * Shows the detail page of one sellable course and loads it through CourseDetailsPresenter, using
 * the shared requestParams map that holds "userId" and "id". initView wires the lists, tabs and
 * video player, then issues the first request. The presenter answers in showGoodsInfo, which
 * stores goodsEntity, fills the header, price and buy button, and creates or refreshes the pager's
 * fragment adapter. goodsEntity is then read by the click handlers, the share action and every
 * video replay. Choosing another class alias, a changed login on restart, or a refresh re-sends
 * the same map with one entry replaced. onStop, onResume and onDestroy pause, resume and release
 * the video player.
 */
package com.lorvono.ydapp.course;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementEventListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.vo.PolyvADMatterVO;
import com.github.nukc.stateview.StateView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.course.adapters.GoodsClassTypeAdapter;
import com.lorvono.ydapp.course.adapters.GoodsDetailsFragmentAdapter;
import com.lorvono.ydapp.course.adapters.GoodsDetailsTabAdapter;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.courses.ConfirmOrderActivity;
import com.lorvono.ydapp.courses.MyCourseDetailsActivity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerMediaController;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPlayErrorView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPreviewView;
import com.lorvono.library_widget.LinearDividerDecoration;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.base.util.LiveType;
import util.StringUtils;
import app.core.base.course.details.CourseDetailsContract;
import app.core.base.course.details.CourseDetailsPresenter;
import app.common.base.config.ApiConstants;
import app.download4.DisplayOptions;
import app.core.base.player.util.PermissionChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is also the pager's page-change listener, the click listener of several layouts,
 * and the listener of the chapter TabLayout.
 */
public class GoodsDetailsActivity extends BaseActivity<CourseDetailsPresenter>
        implements CourseDetailsContract.CourseDetailsView, TabLayout.OnTabSelectedListener {

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.courseImage)
    public ImageView courseImage;
    @BindView(R.id.polyv_video_view)
    public PolyvVideoView videoView;
    @BindView(R.id.polyv_player_media_controller)
    public PolyvPlayerMediaController mediaController;
    @BindView(R.id.polyv_player_first_start_view)
    public PolyvPlayerPreviewView firstStartView;
    @BindView(R.id.polyv_player_play_error_view)
    public PolyvPlayerPlayErrorView playErrorView;
    @BindView(R.id.collapsingToolbar)
    public CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.tabRecyclerView)
    public RecyclerView tabRecyclerView;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.content)
    public TextView content;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.limitSell)
    public TextView limitSell;
    @BindView(R.id.money_image)
    public TextView moneyImage;
    @BindView(R.id.money)
    public TextView money;
    @BindView(R.id.lineView)
    public View lineView;
    @BindView(R.id.sell_content)
    public TextView sellContent;
    @BindView(R.id.top_layout)
    public RelativeLayout topLayout;
    @BindView(R.id.view_layout)
    public RelativeLayout viewLayout;
    @BindView(R.id.loading_progress)
    public ProgressBar loadingProgress;
    @BindView(R.id.bottom_layout)
    public RelativeLayout bottomLayout;
    @BindView(R.id.bottom_money_image)
    public TextView bottomMoneyImage;
    @BindView(R.id.price_text)
    public TextView priceText;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.right_image)
    public ImageView rightImage;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.buyButton)
    public Button buyButton;
    @BindView(R.id.service_layout)
    public LinearLayout serviceLayout;

    /**
     * Reused scratch bundle that is rebuilt before each navigation that passes extras.
     */
    public Bundle bundle;
    public CourseDetailsPresenter presenter;
    /**
     * Set only by setTabsVisible and read in onPageSelected to decide whether the chapter tabs may
     * reappear on page 1.
     */
    public boolean hasSections;
    public GoodsClassTypeAdapter classTypeAdapter;
    public GoodsDetailsTabAdapter tabAdapter;
    /**
     * Tab order here fixes page order: the grid tabs, the pager fragments and the page-1 check all
     * rely on these four positions. Index 3 is rewritten with the comment count on every response.
     */
    public String[] tabTitles =
            {"课程介绍", "课程目录", "老师介绍", "评价(0)"};
    public GoodsDetailsFragmentAdapter fragmentAdapter;
    public String goodsId;
    /**
     * Long-lived request arguments; callers replace single keys and re-send the whole map, so the
     * other key keeps its last value.
     */
    public Map<String, Object> requestParams = new HashMap<>();
    /**
     * Null until the first successful response, and replaced on each later one.
     */
    public CourseEntity goodsEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_details;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        title.setText("课程详情");
        rightLayout.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.course_share);
        goodsId = getIntent().getStringExtra("goodsId");
        initStateView(StateView.inject(this), false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        LinearDividerDecoration dividerDecoration = new LinearDividerDecoration(20);
        recyclerView.addItemDecoration(dividerDecoration);
        tabRecyclerView.setHasFixedSize(true);
        tabRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        tabRecyclerView.setLayoutManager(gridLayoutManager);
        tabAdapter = new GoodsDetailsTabAdapter(this);
        tabRecyclerView.setAdapter(tabAdapter);
        classTypeAdapter = new GoodsClassTypeAdapter(this);
        recyclerView.setAdapter(classTypeAdapter);
        // The TabLayout's first child is the strip that holds the tab views, so setting dividers
        // on it draws a separator between adjacent chapter tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tab_divider_bg));
        initVideoPlayer();
        // Starts the screen with the player out of full screen, so the portrait layout is in
        // effect when the page opens.
        PermissionChecker.initScreen(this);
        mediaController.exitFullScreen();
        // userId comes from the base activity and may be empty when nobody is logged in;
        // onBuyClick and onRestart depend on that.
        requestParams.put("userId", userId);
        requestParams.put("id", goodsId);
        presenter.getGoodsDetails(requestParams);
    }

    @Override
    public void initListener() {
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.addOnPageChangeListener(this);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        // A grid tab's position maps straight to a pager page, since both are built from tabTitles
        // in the same order.
        tabAdapter.setOnItemClickListener((adapter, view, position) ->
                viewPager.setCurrentItem(position));
        classTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseEntity typeEntity = (CourseEntity) adapter.getItem(position);
            // Tapping the alias already shown does nothing. Otherwise only "id" is replaced, so
            // the request keeps the current userId, and later refreshes load that alias.
            if (!TextUtils.equals(goodsEntity.getId(), typeEntity.getId())) {
                requestParams.put("id", typeEntity.getId());
                presenter.getGoodsDetails(requestParams);
            }
        });
        serviceLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(this);
    }

    public CourseEntity getGoodsEntity() {
        return goodsEntity;
    }

    /**
     * Records whether chapter tabs apply and, when they do, rebuilds one tab per course section.
     * If the section list is null or empty, the layout is still shown but its old tabs stay.
     */
    public void setTabsVisible(boolean visible) {
        hasSections = visible;
        if (visible) {
            tabLayout.setVisibility(View.VISIBLE);
            List<CourseEntity> classList = goodsEntity.getCourseSectionList();
            if (classList != null && classList.size() > 0) {
                // Clears existing tabs so that repeated calls do not add the same chapters twice.
                tabLayout.removeAllTabs();
                for (int i = 0; i < classList.size(); i++) {
                    CourseEntity entity = classList.get(i);
                    tabLayout.addTab(tabLayout.newTab().setText(entity.getName()));
                }
            }
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A logged-out user goes to login first. Otherwise the whole serialized entity goes to order
     * confirmation.
     */
    public void onBuyClick() {
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
        } else {
            bundle = new Bundle();
            bundle.putSerializable("entity", goodsEntity);
            openActivity(ConfirmOrderActivity.class, bundle);
        }
    }

    @Override
    public void showGoodsInfo(CourseEntity data) {
        // The response wraps the real course in getGoodsInfo. If that is null, the page closes and
        // returns before any view or adapter is touched.
        goodsEntity = data.getGoodsInfo();
        if (goodsEntity == null) {
            showToast("数据为空");
            finish();
            return;
        }
        // Only a logo type of exactly "img" shows a still image; any other value, null included,
        // treats the logo as a video path.
        if (TextUtils.equals(goodsEntity.getLogoType(), "img")) {
            courseImage.setVisibility(View.VISIBLE);
            viewLayout.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(ApiConstants.IMAGE_PREFIX +
                    goodsEntity.getLogo(), courseImage, DisplayOptions.defaultOptions());
        } else {
            courseImage.setVisibility(View.GONE);
            viewLayout.setVisibility(View.VISIBLE);
            playVideo(ApiConstants.VIDEO_PREFIX + goodsEntity.getLogo());
        }
        name.setText(StringUtils.formatText(goodsEntity.getName()));
        // For example, labels "A" and a class hour of 32 produce "A   32" followed by the
        // lesson-count suffix.
        content.setText(goodsEntity.getLabels() + "   " + goodsEntity.getClassHour() + "课时");
        List<CourseEntity> typeList = goodsEntity.getAliasList();
        // The alias selector is filled with the current id marked as selected; without aliases it
        // is hidden.
        if (typeList != null && typeList.size() > 0) {
            classTypeAdapter.setSelectedId(goodsEntity.getId());
            classTypeAdapter.setNewData(typeList);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        limitSell.setText("限售" + goodsEntity.getLimitSellNum() + "人");
        String labelPrice = goodsEntity.getLabelPrice();
        // A price counts as paid only when it is non-empty and parses above zero. For example,
        // "199" shows 199 in both price fields, while "0" or "0.00" shows the free text and hides
        // both currency marks.
        if (!TextUtils.isEmpty(labelPrice) && Double.parseDouble(labelPrice) > 0) {
            moneyImage.setVisibility(View.VISIBLE);
            money.setText(labelPrice);
            bottomMoneyImage.setVisibility(View.VISIBLE);
            priceText.setText(labelPrice);
        } else {
            moneyImage.setVisibility(View.GONE);
            money.setText("免费");
            bottomMoneyImage.setVisibility(View.GONE);
            priceText.setText("免费");
        }
        sellContent.setText("已售:" + goodsEntity.getStudyNum() + "人");
        // The same isIsBuy flag also decides in onClick whether the button opens the course or
        // starts a purchase.
        if (goodsEntity.isIsBuy()) {
            buyButton.setText("进入教室");
        } else {
            buyButton.setText("立即抢购");
        }
        int commentNum = goodsEntity.getCommentNum();
        // Overwrites the fourth title with the current comment count. For example, 12 comments
        // gives the comment label followed by "(12)".
        tabTitles[3] = "评论(" + commentNum +")";
        boolean haveFree = goodsEntity.isIsHaveFree();
        // The tab grid receives a list copy of the titles. The badge flag comes from whether the
        // course has free content.
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            titleList.add(tabTitles[i]);
        }
        tabAdapter.setShowBadge(haveFree);
        tabAdapter.setNewData(titleList);
        // The first response creates the adapter, and the offscreen limit equal to the tab count
        // keeps all pages alive. Later responses, after an alias switch or a refresh, call
        // refreshAll on the existing adapter instead of replacing it.
        if (fragmentAdapter == null) {
            fragmentAdapter = new GoodsDetailsFragmentAdapter(getSupportFragmentManager(), tabTitles);
            viewPager.setAdapter(fragmentAdapter);
            viewPager.setOffscreenPageLimit(tabTitles.length);
        } else {
            fragmentAdapter.refreshAll();
        }
    }

    //离开页面时视频是否在播放
    public boolean videoPlayed = false;

    /**
     * Configures the player once, before any playVideo call. Every replay path below rebuilds the
     * video path from the current goodsEntity.
     */
    private void initVideoPlayer() {
        //绑定皮肤
        mediaController.initConfig(viewLayout);
        //视频控制器
        videoView.setMediaController(mediaController);
        //缓冲加载指示器
        videoView.setPlayerBufferingIndicator(loadingProgress);
        //打开广告
        videoView.setOpenAd(true);
        //打开预告
        videoView.setOpenTeaser(true);
        //打开暂停问答
        videoView.setOpenQuestion(true);
        //打开字幕
        videoView.setOpenSRT(true);
        //打开预加载
        videoView.setOpenPreload(true, 2);
        //打开水印
        videoView.setOpenMarquee(true);
        //自动续播
        videoView.setAutoContinue(true);
        //手势区域
        videoView.setNeedGestureDetector(true);
        videoView.setSeekType(0);

        videoView.setLoadTimeoutSecond(false, 60);
        videoView.setBufferTimeoutSecond(false, 30);
        //设置禁止截屏
        videoView.disableScreenCAP(this, false);
        //准备出来的监听
        ((PolyvVideoViewListenerEvent) videoView).setOnPreparedListener(() -> {
            mediaController.onPrepared();
        });
        // Any load or buffer timeout shows a hint to lower the definition or check the network.
        videoView.setOnVideoTimeoutListener((reason, what) -> {
            showToast("视频加载速度缓慢，请切换到低清晰度的视频或调整网络");
        });
        // Status codes below 60 are reported as a state error; other codes pass silently.
        videoView.setOnVideoStatusListener(status -> {
            if (status < 60) {
                showToast("状态错误");
            }
        });
        ((PolyvVideoViewListenerEvent) videoView).setOnCompletionListener(() -> {
            //自动续播放的
            playVideo(ApiConstants.VIDEO_PREFIX + goodsEntity.getLogo());
        });
        //错误监听
        videoView.setOnVideoPlayErrorListener((IPolyvOnVideoPlayErrorListener2) code -> {
            // Returning true marks the error as handled after the error view has been shown with
            // its code.
            playErrorView.show(code, videoView);
            return true;
        });
        //广告监听
        videoView.setOnAdvertisementEventListener(new IPolyvOnAdvertisementEventListener2() {
            @Override
            public void onShow(PolyvADMatterVO adMatterVO) {

            }

            @Override
            public void onClick(PolyvADMatterVO adMatterVO) {
                // The ad's address is opened only if it is non-empty and parses as a java.net.URL.
                // A malformed address returns silently without starting anything.
                if (!TextUtils.isEmpty(adMatterVO.getAddrUrl())) {
                    //校验地址格式
                    try {
                        new URL(adMatterVO.getAddrUrl());
                    } catch (MalformedURLException e) {
                        return;
                    }
                    // Hands the address to whatever app handles a VIEW intent.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(adMatterVO.getAddrUrl()));
                    startActivity(intent);
                }
            }
        });
        //手势单击监听控制
        videoView.setOnGestureClickListener((x, y) -> {
            // A single tap toggles the controller only while the video is playing or has ended
            // through an exception.
            if (videoView.isInPlaybackState() || videoView.isExceptionCompleted()) {
                if (null != mediaController) {
                    if (mediaController.isShowing()) {
                        mediaController.hide();
                    } else {
                        mediaController.show();
                    }
                }
            }
        });
        videoView.setOnGestureDoubleClickListener(() -> {
            if (videoView.isInPlaybackState() || videoView.isExceptionCompleted()) {
                // A double tap toggles play and pause under the same conditions, but not while the
                // controller is locked.
                if (null != mediaController && !mediaController.isLocked()) {
                    mediaController.playOrPause();
                }
            }
        });

        // Retry uses the current goodsEntity, so after an alias switch it replays the new course's
        // video.
        playErrorView.setRetryPlayListener(() -> playVideo(ApiConstants.VIDEO_PREFIX + goodsEntity.getLogo()));
    }

    /**
     * Releases any current playback, hides the controller and spinner, then shows the preview
     * view. setVideoPath runs only when the preview's callback fires, so nothing loads until then.
     */
    public void playVideo(String videoPath) {
        videoView.release();//释放视频
        mediaController.hide();
        loadingProgress.setVisibility(View.GONE);
        firstStartView.setCallback(() -> videoView.setVideoPath(videoPath));
        firstStartView.show(videoPath);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                // The share link is SHARE_URL plus the course id, offered to four targets.
                UMWeb web = new UMWeb(ApiConstants.SHARE_URL + goodsEntity.getId());
                web.setThumb(new UMImage(this, R.drawable.share_logo));
                web.setTitle(goodsEntity.getName());
                web.setDescription("快来加入明途考研，助你一战成硕");
                new ShareAction(this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE)
                        .open();
                break;
            case R.id.service_layout:
                contactService();
                break;
            case R.id.buyButton:
                // A bought course opens the course view by courseId; otherwise onBuyClick routes
                // to login or order confirmation.
                if (goodsEntity.isIsBuy()) {
                    bundle = new Bundle();
                    bundle.putString("courseId", goodsEntity.getCourseId());
                    openActivity(MyCourseDetailsActivity.class, bundle);
                } else {
                    onBuyClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)
                collapsingToolbar.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.setScrollFlags(0);
            collapsingToolbar.setLayoutParams(params);
            topLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            collapsingToolbar.setLayoutParams(params);
            topLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initView; the player, preview and controller are released
        // before the base teardown.
        EventBus.getDefault().unregister(this);
        videoView.destroy();
        firstStartView.hide();
        mediaController.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back leaves full screen and consumes the event instead of closing the
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK && PermissionChecker.isLandscape(this)) {
            if (mediaController != null) {
                mediaController.exitFullScreen();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageSelected(int position) {
        // Marks the grid tab that matches the page. Chapter tabs appear only on page index 1 and
        // only when hasSections is set; every other page hides them.
        super.onPageSelected(position);
        tabAdapter.setSelectedIndex(position);
        tabAdapter.notifyDataSetChanged();
        if (position == 1) {
            if (hasSections) {
                tabLayout.setVisibility(View.VISIBLE);
            }
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Repeats the last request, including any alias id chosen before.
        presenter.getGoodsDetails(requestParams);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        String currentUserId = getLoginUserId();
        // For example, a user who tapped buy while logged out, logged in and came back now has a
        // non-empty id, so the data is reloaded and the buy state reflects that user.
        if (!TextUtils.equals(userId, currentUserId)) {
            userId = currentUserId;
            requestParams.put("userId", userId);
            presenter.getGoodsDetails(requestParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the controller resume and the player's resume act on state saved by onStop.
        if (videoPlayed) {
            videoView.onActivityResume();
        }
        mediaController.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mediaController.pause();
        // Pauses the controller first, then stores whether the player reports it was playing.
        videoPlayed = videoView.onActivityStop();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The adapter is null until the first response, so tab events before then are ignored.
        // Otherwise the chapter position is passed to the pages.
        if (fragmentAdapter != null) {
            fragmentAdapter.selectChapter(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.PayCourseEntity event) {
        finish();
    }

    @Override
    public CourseDetailsPresenter getPresenter() {
        presenter = new CourseDetailsPresenter();
        presenter.attachView(this);
        return presenter;
    }

    public void requestCourseAccess(String courseId, String classId) {
        // The answer arrives in handleCourseAccess together with the course id.
        presenter.checkCourseAccess(userId, courseId, classId);
    }

    @Override
    public void handleCourseAccess(CourseEntity data, String courseId) {
        // Without access, only a purchase prompt is shown. With access, the type string is parsed
        // as an int: 2 opens the play screen with the entity, 3 branches on live status, and other
        // types do nothing.
        if (data.isIsOk()) {
            int courseType = Integer.parseInt(data.getType());
            switch (courseType) {
                case 2:
                    bundle = new Bundle();
                    bundle.putSerializable("entity", data);
                    openActivity(CoursePlayDetailsActivity.class, bundle);
                    break;
                case 3://直播课程
                    String status = data.getLiveStatus();
                    // "start" opens the course view, "on" joins the live room, "end" shows a hint,
                    // and "back" opens playback with the video URL. Any other status does nothing.
                    if (TextUtils.equals(status, "start")) {
                        bundle = new Bundle();
                        bundle.putString("courseId", courseId);
                        openActivity(MyCourseDetailsActivity.class, bundle);
                    } else if (TextUtils.equals(status, "on")) {
                        openLiveRoom(true, LiveType.LIVE, data.getRoomId(), data.getAppSecret(), null);
                    } else if (TextUtils.equals(status, "end")) {
                        showToast(getResources().getString(R.string.live_end_hint));
                    } else if (TextUtils.equals(status, "back")) {
                        openLiveRoom(false, LiveType.PLAYBACK, data.getRoomId(), data.getAppSecret(), data.getVideoUrl());
                    }
                    break;
                default:
                    break;
            }
        } else {
            showToast("请先购买");
        }
    }
}
