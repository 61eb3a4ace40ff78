/*
 * Shows a course or textbook goods page: it reads a goods id from the launching intent, asks the
 * presenter to load the goods, and showCourse fills the cover image or preview video, price,
 * discount countdown, sales line, buy button label, tabs and pages from the returned entity. The
 * loaded course field is then shared state read by the buy, share, video and result paths.
 * requestParams is reused for every reload, so a changed user id or a chosen related course
 * carries into later refreshes. The buy button routes by login, share, type, purchase and price
 * state, ending in an order page, the owned-course page, or a free order whose reply comes back
 * through showOrder. A successful or already recorded share makes the page return RESULT_OK with
 * the goods id to its caller.
 */
package com.lorvono.ydapp.courses;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.download.DownloadManager;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementEventListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.vo.PolyvADMatterVO;
import com.github.nukc.stateview.StateView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.adapter.CourseDetailsFragmentAdapter;
import com.lorvono.ydapp.courses.adapter.CourseDetailsTabAdapter;
import com.lorvono.ydapp.courses.adapter.CourseLabelsAdapter;
import com.lorvono.ydapp.courses.fragment.CourseCatalogueFragment;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerMediaController;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPlayErrorView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPreviewView;
import com.lorvono.ydapp.polyvsdk.view.PolyvLoadingLayout;

import app.util.DateUtils;
import util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.course2.SectionContract;
import app.course2.SectionPresenterImpl;

import dialogs.RelevantCourseDialog;

import org.greenrobot.eventbus.ThreadMode;

import api2.ApiConfig;
import api2.ApiObserver;
import api2.LoggingApiClient;

/**
 * 描述：商品详情
 */
@Route(path = "/module_course/CourseDetailsActivity")

public class CourseDetailsActivity extends BaseMvpActivity<SectionPresenterImpl> implements SectionContract.SectionView, ViewPager.OnPageChangeListener {

    /**
     * Key read from the launching extras for the goods to load, and reused as the result extra
     * name when a shared goods is reported back.
     */
    private static final String EXTRA_GOODS_ID = "goodsId";
    /**
     * Bundle keys for pages started from here: the serialized course for order confirmation, the
     * course type for the pay-success page, and the course id for the owned-course page.
     */
    private static final String KEY_ENTITY = "entity";
    private static final String KEY_PAY_TYPE = "type";
    private static final String KEY_COURSE_ID = "courseId";

    @BindView(com.lorvono.module_exam.R.id.appbarLayout)
    public AppBarLayout appbarLayout;

    @BindView(com.lorvono.module_exam.R.id.collapsingToolbar)
    public CollapsingToolbarLayout collapsingToolbar;

    @BindView(R.id.view_layout)
    public RelativeLayout viewLayout; //视频播放器

    @BindView(R.id.polyv_video_view)
    public PolyvVideoView videoView;

    @BindView(R.id.polyv_player_media_controller)
    public PolyvPlayerMediaController mediaController;

    @BindView(R.id.polyv_player_first_start_view)
    public PolyvPlayerPreviewView firstStartView;

    @BindView(R.id.polyv_player_play_error_view)
    public PolyvPlayerPlayErrorView playErrorView;

    @BindView(R.id.loading_layout)
    public PolyvLoadingLayout loadingLayout;

    @BindView(R.id.top_layout)
    public RelativeLayout topLayout;

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;

    @BindView(R.id.right_layout)
    public RelativeLayout rightLayout;

    @BindView(R.id.course_image)
    public ImageView courseImage;//默认图片

    @BindView(R.id.name)
    public TextView name;

    @BindView(R.id.label_recycler_view)
    public RecyclerView labelRecyclerView;

    @BindView(R.id.money)
    public TextView money;//后面跟着的文字的价格

    @BindView(R.id.price_text)
    public TextView priceText;//盒子上面的文字的价格

    @BindView(R.id.zong_money_text)
    public TextView zongMoneyText;//原价文字

    @BindView(R.id.zong_price_text)
    public TextView zongPriceText;//原价数字

    @BindView(R.id.discounts_price_text)
    public TextView discountsPriceText;//已优惠文字

    @BindView(R.id.count_down_layout)
    public RelativeLayout countDownLayout;//倒计时

    @BindView(R.id.count_down_text)
    public TextView countDownText;

    @BindView(R.id.decline_price_text)
    public TextView declinePriceText; //优惠价格

    @BindView(R.id.bottom_layout)
    public CardView bottomLayout;

    @BindView(R.id.tab_recycler_view)
    public RecyclerView tabRecyclerView;

    @BindView(R.id.content)
    public TextView content; //显示现在销售的数量是多少

    @BindView(R.id.buy_button)
    public TextView buyButton;//立即预约或者立即购买

    @BindView(R.id.book_details_text)
    public TextView bookDetailsText; //课本详情

    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    @BindView(R.id.service_image)
    public ImageView serviceImage; //客服图片

    @BindView(R.id.share_text)
    public TextView shareText; //分享文字

    @BindView(R.id.share_view)
    public View shareView;

    /**
     * Tab strip adapter; onTabClick moves the pager from it, and onPageSelected keeps its selected
     * position in step with the pager.
     */
    public CourseDetailsTabAdapter tabAdapter;

    public CourseDetailsFragmentAdapter fragmentAdapter;

    /**
     * Looked up lazily by updateCatalogueState from the fragment adapter, then reused for every
     * later sticky-state change.
     */
    public CourseCatalogueFragment catalogueFragment;

    /**
     * Titles for the four tabs; showCourse overwrites the last entry with the loaded comment
     * count, and the array length also sets the pager's offscreen page limit.
     */
    public String[] tabTitles = {"课程介绍", "课程目录", "老师介绍", "评价(0)"};

    //是否分享过
    public boolean goodsShared;


    /**
     * Null until the first showCourse; most click, share and video handlers read it, and each
     * reload replaces it with the new goods info.
     */
    public CourseEntity course; //课程信息

    /**
     * Shared parameters for every loadCourse call: initView seeds userId and id,
     * requestCourseDetail swaps the id for a related course, onRestart swaps the userId, so
     * onRefresh reloads whatever they last held.
     */
    public Map<String, Object> requestParams = new HashMap<>();

    public String goodsId;

    public Bundle intentBundle;

    public UMWeb shareWeb; //分享内容

    public DownloadManager downloadManager;

    /**
     * Created on the first load that has related courses and then kept; later loads hand it the
     * new course instead of creating another dialog.
     */
    public RelevantCourseDialog aliasDialog; //关联课程弹窗

    /**
     * At most one timer is active: startCountDown cancels the old one before starting another, and
     * loads without the limited discount and onDestroy cancel it too.
     */
    public CountDownTimer countDownTimer;


    /**
     * Set in onStop from the video view's own stop result and read in onResume to decide whether
     * playback is resumed.
     */
    public boolean videoPaused = false;

    @Override
    public void initPresenter() {
        presenter = new SectionPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_merge_course_details;
    }

    @Override
    public void initData() {
        viewPager.addOnPageChangeListener(this);

        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        // tabAdapter is built in initView, so this line needs initView to have run already.
        tabAdapter.setOnItemClickListener(this::onTabClick);
        serviceImage.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        // The collapse offset drives two things: the share hint is hidden once the bar is fully
        // collapsed and shown while it is partly scrolled, and the catalogue page pins its header
        // only in the fully collapsed state; at offset 0 the share hint is left as it is.
        appbarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            //verticalOffset=0的情况是完全展开,最大值和appbarLayout的totalScrollRange相等的情况是折叠完成
            if (verticalOffset == 0) { //展开状态
                updateCatalogueState(false); //吸顶隐藏
            } else if (Math.abs(verticalOffset) >= layout.getTotalScrollRange()) { //折叠状态
                setShareViewsVisibility(View.GONE);
                updateCatalogueState(true); //吸顶显示
            } else {
                setShareViewsVisibility(View.VISIBLE);
                updateCatalogueState(false); //总之跟展开状态一样
            }
        });
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy; the subscription delivers the pay event
        // handled by setRefresh.
        EventBus.getDefault().register(this);

        downloadManager = DownloadManager.getInstance(this);

        //获取到商品id
        Bundle bundle = getIntent().getExtras();

        // Without extras goodsId stays null; with extras but no such key it becomes an empty
        // string; either way it is sent as the id request parameter.
        if (null != bundle) {
            goodsId = bundle.getString(EXTRA_GOODS_ID, "");
        }

        setStateView(StateView.inject(this), false);

        //去掉appbarlayout的阴影区域
        appbarLayout.setOutlineProvider(null);

        //为collapsingToolbar设置阴影区域
        collapsingToolbar.setOutlineProvider(ViewOutlineProvider.BOUNDS);

        // Rounded orange backgrounds are built in code: a 100 px corner radius rounds the buy
        // button's ends, while 10 px only softens the share hint's corners.
        GradientDrawable shape = new GradientDrawable(); //立即购买按钮背景
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(100);
        shape.setColor(ContextCompat.getColor(this, R.color.color_ff6633));
        buyButton.setBackground(shape);

        GradientDrawable sShape = new GradientDrawable(); //分享提示文字
        sShape.setShape(GradientDrawable.RECTANGLE);
        sShape.setCornerRadius(10);
        sShape.setColor(ContextCompat.getColor(this, R.color.color_ff6633));
        shareText.setBackground(sShape);

        labelRecyclerView.setHasFixedSize(true);
        labelRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Labels are laid out left to right and wrap onto new rows as they run out of width.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        labelRecyclerView.setLayoutManager(layoutManager);
        LinearDividerDecoration decoration = new LinearDividerDecoration(true, true, getResources().getDimensionPixelSize(R.dimen.dp10), getResources().getDimensionPixelSize(R.dimen.dp10), 0, 0);
        labelRecyclerView.addItemDecoration(decoration);

        tabRecyclerView.setHasFixedSize(true); //这个是Tab 里面的东西
        tabRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Four columns, one per entry of tabTitles, so all tabs sit in a single row.
        tabRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        tabAdapter = new CourseDetailsTabAdapter(this);
        tabRecyclerView.setAdapter(tabAdapter);

        //视频播放器的初始化操作
        initVideoPlayer();

        // userId comes from the base class and may be empty for a guest; the buy button sends such
        // users to login.
        requestParams.put("userId", userId);
        requestParams.put("id", goodsId);
        presenter.loadCourse(requestParams, true);
    }

    /**
     * 视频播放器初始化
     */
    public final void initVideoPlayer() {
        // The controller is configured and given its parent layout before it is attached to the
        // player, and the loading layout is bound both ways so buffering is shown with the player.
        mediaController.initConfig();
        mediaController.setParentLayout(viewLayout);

        videoView.setMediaController(mediaController);
        videoView.setPlayerBufferingIndicator(loadingLayout);
        loadingLayout.bindVideoView(videoView);

        videoView.setOpenAd(true);
        videoView.setOpenTeaser(true);
        videoView.setOpenQuestion(true);
        videoView.setOpenSRT(true);
        videoView.setOpenPreload(true, 2);
        videoView.setOpenMarquee(true);

        videoView.setAutoContinue(true);

        ((PolyvVideoViewListenerEvent) videoView).setOnPreparedListener(this::onVideoPrepared);
        videoView.setOnVideoTimeoutListener((timeoutType, resetCount) -> onVideoTimeout(timeoutType, resetCount));
        videoView.setOnVideoStatusListener(this::onVideoStatusChanged);
        //这个是视频播放完成
        ((PolyvVideoViewListenerEvent) videoView).setOnCompletionListener(this::onVideoCompletion);
        videoView.setOnVideoPlayErrorListener((IPolyvOnVideoPlayErrorListener2) this::onVideoPlayError);
        videoView.setOnAdvertisementEventListener(new IPolyvOnAdvertisementEventListener2() {
            @Override
            public void onShow(PolyvADMatterVO polyvADMatterVO) {
            }

            @Override
            public void onClick(PolyvADMatterVO polyvADMatterVO) {
                String addrUrl = polyvADMatterVO.getAddrUrl();

                if (TextUtils.isEmpty(addrUrl)) {
                    return;
                }

                // The flag stays true when the URL constructor accepts the address and turns false
                // on MalformedURLException, so an address that fails to parse returns before any
                // intent is built.
                boolean invalidUrl = true;
                try {
                    new URL(addrUrl);
                } catch (MalformedURLException e) {
                    invalidUrl = false;
                }

                if (!invalidUrl) {
                    return;
                }

                // ACTION_VIEW lets the system pick an app that can open the ad address.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(addrUrl));
                startActivity(intent);
            }
        });

        videoView.setNeedGestureDetector(true);
        //单击显示或隐藏控制栏
        videoView.setOnGestureClickListener((x, y) -> toggleMediaController(x, y));
        videoView.setSeekType(0);
        videoView.setLoadTimeoutSecond(false, 60);
        videoView.setBufferTimeoutSecond(false, 30);
        videoView.disableScreenCAP(this, false);

        videoView.setOnGestureDoubleClickListener(this::togglePlayPause);
        // Retry from the error view goes back to the tap-to-play preview rather than resuming the
        // failed stream.
        playErrorView.setRetryPlayListener(this::reloadVideo);
    }

    /**
     * 视频播放器点击事件，显示或者隐藏能播放/暂停和进度的播放器部分
     */
    private void toggleMediaController(boolean isChange, boolean isChangeValue) {
        // Taps are ignored unless the player is playing or ended by an exception, so the
        // controller is not shown over an idle or preview screen.
        if (!videoView.isInPlaybackState() && !videoView.isExceptionCompleted()) {
            return;
        }

        if (null == mediaController) {
            return;
        }

        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    /**
     * 双击 视频播放器，暂停和播放视频
     */
    private void togglePlayPause() {
        if (!videoView.isInPlaybackState() && !videoView.isExceptionCompleted()) {
            return;
        }

        //双击
        if (null != mediaController) {
            // A locked controller swallows the double tap, so playback cannot be toggled while
            // locked.
            if (!mediaController.isLocked()) {
                mediaController.playOrPause();
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads with the same shared parameters, so a related course picked earlier stays the
        // one shown.
        presenter.loadCourse(requestParams, true);
    }


    /**
     * 点击Tab
     */
    private void onTabClick(BaseQuickAdapter adapter, View view, int position) {
        // Tab position maps straight to pager page; onPageSelected then moves the highlight.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                // The share result is set before finishing so the caller sees it.
                returnResultIfShared();
                finishPage();
                break;

            case R.id.right_layout:
                //商品分享
                shareCourse();
                break;

            case R.id.service_image:
                // 点击图标，打开客服窗口
                openCustomerService();
                break;

            case R.id.buy_button:
                // Checks run in a fixed order and each match returns: guests go to login; a
                // shareable goods not yet shared must be shared first; textbooks go to order
                // confirmation; owned courses open the owned-course page; mailed or paid goods go
                // to confirmation; anything else is claimed free through createOrder, answered by
                // showOrder.
                if (TextUtils.isEmpty(userId)) {
                    startPageSimple(LoginActivity.class);
                    return;
                }

                if (course.getIsShareable() == 1 && course.getIsShare() == 0) { //如果是可分享并且该用户没有分享过
                    shareCourse();
                    return;
                }

                if (TextUtils.equals(course.getType(), "classBook")) { //如果是课本
                    intentBundle = new Bundle();
                    intentBundle.putSerializable(KEY_ENTITY, course);
                    startPage(ConfirmOrderActivity.class, intentBundle);
                    return;
                }

                //如果已经购买,就跳转到我的课程详情
                if (course.isIsBuy()) {
                    intentBundle = new Bundle();
                    intentBundle.putString(KEY_COURSE_ID, course.getCourseId());
                    startPage(MyCourseDetailsActivity.class, intentBundle);
                    return;
                }

                // parseDouble throws on text that is not a number, so a non-empty label price must
                // be numeric; an empty, 0 or 0.00 price counts as free unless the post type is
                // post.
                String labelPrice = course.getLabelPrice();

                if (TextUtils.equals("post", course.getPostType()) ||
                        (!TextUtils.isEmpty(labelPrice) && Double.parseDouble(labelPrice) > 0)) {
                    intentBundle = new Bundle();
                    intentBundle.putSerializable(KEY_ENTITY, course);
                    startPage(ConfirmOrderActivity.class, intentBundle);
                } else {
                    //免费领取
                    Map<String, Object> requestParams = new HashMap<>();
                    // A local map is used here so the shared requestParams keeps its id and user
                    // for later reloads.
                    requestParams.put("userId", userId);
                    requestParams.put("goodsId", course.getId());
                    presenter.createOrder(requestParams);
                }
                break;
        }
    }

    @Override
    public void showCourse(CourseEntity entity) {
        // The entity wraps the goods info; a missing one ends the page after a toast rather than
        // rendering empty views.
        course = entity.getGoodsInfo();

        if (null == course) {
            showToast("数据为空");
            finishPage();
            return;
        }

        //logoType 为 img 时显示图片，否则播放视频
        if (TextUtils.equals(course.getLogoType(), "img")) {
            courseImage.setVisibility(View.VISIBLE);
            viewLayout.setVisibility(View.GONE);

            // The cover path is appended to the image base URL; the same placeholder covers both
            // loading and failure.
            Glide.with(this)
                    .load(ApiConfig.IMAGE_BASE_URL + course.getLogo())
                    .placeholder(R.drawable.course_null)
                    .error(R.drawable.course_null)
                    .into(courseImage);
        } else {
            courseImage.setVisibility(View.GONE);
            viewLayout.setVisibility(View.VISIBLE);
            // Video logos go to the preview first; playback starts only when the preview is
            // tapped.
            showFirstStartPreview(ApiConfig.VIDEO_BASE_URL + course.getLogo());
        }

        name.setText(StringUtils.nullToEmpty(course.getName()));

        // A new label adapter is created on every load, replacing the previous list.
        CourseLabelsAdapter adapterQ = new CourseLabelsAdapter(this, course.getLabelList());
        labelRecyclerView.setAdapter(adapterQ);

        // Price colors are reset to orange on each load because the share gate below may have made
        // them transparent on an earlier load.
        money.setTextColor(ContextCompat.getColor(this, R.color.color_ff6633));
        priceText.setTextColor(ContextCompat.getColor(this, R.color.color_ff6633));

        String labelPrice = course.getLabelPrice();

        // Label price 49.9 shows ¥49.9 in both price views; an empty, 0 or 0.00 price shows the
        // free text.
        if (!TextUtils.isEmpty(labelPrice) && Double.parseDouble(labelPrice) > 0) {
            money.setText("¥" + labelPrice);
            priceText.setText("¥" + labelPrice);
        } else {
            money.setText("免费");
            priceText.setText("免费");
        }

        // For discount type 1 the limit time, used as milliseconds by CountDownTimer, must exceed
        // one second for the original-price line and countdown to show; otherwise both are hidden.
        if (course.getDiscountType() == 1) {
            long costTime = course.getLimitTime();

            if (costTime > 1000) {
                String price = course.getPrice();
                if (!TextUtils.isEmpty(price) && Double.parseDouble(price) > 0) {
                    zongMoneyText.setVisibility(View.VISIBLE);
                    zongMoneyText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    zongMoneyText.setText("原价 ¥ " + price);

                    // Saving is the original price minus the label price, formatted to at most two
                    // decimals: price 99 and label 49.9 give 49.1, shown as 直降49.1元 and
                    // 已优惠:¥49.1元.
                    String decline = StringUtils.formatDecimal(Double.parseDouble(price) - Double.parseDouble(labelPrice), "#.##");
                    declinePriceText.setText("直降" + decline + "元");

                    zongPriceText.setVisibility(View.VISIBLE);
                    zongPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    zongPriceText.setText("原价 ¥ " + price);

                    discountsPriceText.setVisibility(View.VISIBLE);
                    discountsPriceText.setText("已优惠:¥" + decline + "元");
                } else {
                    // Without a positive original price only the small strike-through line is
                    // hidden; the countdown still runs.
                    zongMoneyText.setVisibility(View.GONE);
                }

                countDownLayout.setVisibility(View.VISIBLE);
                startCountDown(costTime);
            } else {
                zongMoneyText.setVisibility(View.GONE);
                countDownLayout.setVisibility(View.GONE);
            }
        } else {
            // Any timer from an earlier discounted load is stopped so it no longer ticks into the
            // countdown text.
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            zongMoneyText.setVisibility(View.GONE);
            countDownLayout.setVisibility(View.GONE);
            zongPriceText.setVisibility(View.GONE);
            discountsPriceText.setVisibility(View.GONE);
        }

        /**课程类型*/
        String type = course.getType();
        /** 限售数量*/
        int maximum = course.getLimitSellNum();
        /** 学习数量*/
        int academic = course.getStudyNum();

        // Textbooks show only a sales line and a single detail page; other goods show class hours,
        // the tab strip and the four pages.
        if (TextUtils.equals("classBook", type)) { //如果是课本
            SpannableString spanner;

            if (maximum > 0) { //如果 这个书籍的限售数量大于0,说明是有限售
                String content = "限售:" + maximum + "册 | 已有" + academic + "人购买";
                spanner = new SpannableString(content);
                // Offsets are counted from the fixed Chinese text: with limit 50 and 120 buyers
                // the text is 限售:50册 | 已有120人购买, so the first span covers 3..6 (the digits and 册)
                // and the second starts at 4+2+5 = 11 and ends at 14, covering 120.
                spanner.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), 3, 4 + String.valueOf(maximum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanner.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), 4 + String.valueOf(maximum).length() + 5, 4 + String.valueOf(maximum).length() + 5 + String.valueOf(academic).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else { //如果这个课本没有限售
                String content = "已有" + academic + "人购买";
                spanner = new SpannableString(content);
                // The count starts after the two characters 已有, so 8 buyers colors index 2 to 3.
                spanner.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), 2, 2 + String.valueOf(academic).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            content.setText(spanner);
            buyButton.setText("立即抢购");

            tabRecyclerView.setVisibility(View.GONE);
            bookDetailsText.setVisibility(View.VISIBLE);

            if (null == fragmentAdapter) {
                // The adapter is created once, here with a single blank title; later loads call
                // refreshFragments instead of building a new adapter.
                fragmentAdapter = new CourseDetailsFragmentAdapter(getSupportFragmentManager(), 1, new String[]{""});
                viewPager.setAdapter(fragmentAdapter);
                viewPager.setOffscreenPageLimit(tabTitles.length);
            } else {
                fragmentAdapter.refreshFragments();
            }
        } else {
            //不是课本的时候
            // 课时、已售和限售的部分
            int classHour = course.getClassHour();
            // hourLength anchors every offset: 12 class hours, limit 30 and 7 buyers give 12课时 |
            // 限售:30人 | 已有7人购买, colored at 0..2, 10..12 and 18..19, since 课时 | 限售: is eight
            // characters and 人 | 已有 is six.
            int hourLength = String.valueOf(classHour).length();
            SpannableString spanner;
            if (maximum > 0) {
                String content = classHour + "课时 | 限售:" + maximum + "人 | 已有" + academic + "人购买";
                spanner = new SpannableString(content);
                spanner.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), 0, hourLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanner.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), hourLength + 8, hourLength + 8 + String.valueOf(maximum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanner.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), hourLength + 8 + String.valueOf(maximum).length() + 6, hourLength + 8 + String.valueOf(maximum).length() + 6 + String.valueOf(academic).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String content = classHour + "课时 | 已有" + academic + "人购买";
                spanner = new SpannableString(content);
                spanner.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), 0, hourLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without a limit, 课时 | 已有 is seven characters, so for 12 hours the buyer count
                // starts at index 9.
                spanner.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), hourLength + 7, hourLength + 7 + String.valueOf(academic).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            content.setText(spanner);

            /** 下面的蓝色按钮和Tab*/
            if (course.getIsShareable() == 1 && course.getIsShare() == 0) { //可分享但尚未分享
                // Until the user shares, the price is hidden by painting it transparent and the
                // button offers reservation; onResult undoes both after a successful share.
                shareText.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.VISIBLE);
                buyButton.setText("立即预约");
                money.setTextColor(Color.TRANSPARENT);
                priceText.setTextColor(Color.TRANSPARENT);
            } else {
                if (course.getIsShareable() == 1) {
                    // Already shared on the server, so leaving the page also reports the share
                    // result to the caller.
                    goodsShared = true;
                }

                // Button label: owned gives 进入教室, a positive label price gives 立即抢购, otherwise
                // 免费获取, the same choice onResult makes after sharing.
                if (course.isIsBuy()) {
                    buyButton.setText("进入教室");
                } else {
                    if (!TextUtils.isEmpty(labelPrice) && Double.parseDouble(labelPrice) > 0) {
                        buyButton.setText("立即抢购");
                    } else {
                        buyButton.setText("免费获取");
                    }
                }
            }

            tabRecyclerView.setVisibility(View.VISIBLE);
            bookDetailsText.setVisibility(View.GONE);

            int count = course.getCommentNum();
            // The fourth title is rewritten in place from the comment count, so 12 comments gives
            // 评论(12); the array is then copied into a fresh list for the tab adapter.
            tabTitles[3] = "评论(" + count + ")";

            boolean isHaveFree = course.isIsHaveFree();

            List<String> tabs = new ArrayList<>();
            for (int i = 0; i < tabTitles.length; i++) {
                tabs.add(tabTitles[i]);
            }

            tabAdapter.setShowIcon(isHaveFree);
            tabAdapter.setList(tabs);
            if (null == fragmentAdapter) {
                fragmentAdapter = new CourseDetailsFragmentAdapter(getSupportFragmentManager(), 1, tabTitles);
                viewPager.setAdapter(fragmentAdapter);
                viewPager.setOffscreenPageLimit(tabTitles.length);
            } else {
                fragmentAdapter.refreshFragments();
            }
        }

        // The related-course dialog pops up once, on the first load with a non-empty alias list;
        // picking an entry reloads this page for that goods id through requestCourseDetail.
        if (null == aliasDialog) {
            List<CourseEntity> list = course.getAliasList();
            if (null != list && list.size() > 0) {
                aliasDialog = new RelevantCourseDialog(this, course); //别名弹窗 也就是关联课程弹窗
                aliasDialog.show();
                aliasDialog.setSelectListener(goodsId -> requestCourseDetail(goodsId));
            }
        } else {
            // Later loads, including those started from the dialog itself, just hand it the new
            // course.
            aliasDialog.setCourse(course);
        }
    }

    /**
     * 请求课程详情
     */
    private void requestCourseDetail(String goodsId) {
        // Only the shared id changes, so the user id is kept and later onRefresh calls keep
        // loading this goods.
        requestParams.put("id", goodsId);
        presenter.loadCourse(requestParams, false);
    }


    public final void setShareViewsVisibility(int visibility) {
        // Acts only while the goods is shareable and not yet shared, and skips the update when the
        // hint already has the wanted visibility.
        if (course.getIsShareable() == 1 && course.getIsShare() == 0) {
            if (shareText.getVisibility() != visibility) {
                shareText.setVisibility(visibility);
                shareView.setVisibility(visibility);
            }
        }
    }

    public final void updateCatalogueState(boolean stickyState) {
        // The catalogue fragment is looked up from the adapter the first time and then cached;
        // before the adapter exists the call does nothing.
        if (null == catalogueFragment) {
            if (null != fragmentAdapter) {
                catalogueFragment = (CourseCatalogueFragment) fragmentAdapter.getCatalogueFragment();

                if (null != catalogueFragment) {
                    catalogueFragment.setStickyState(stickyState);
                }
            }
        } else {
            catalogueFragment.setStickyState(stickyState);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        int orientation = newConfig.orientation;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the player only when its onActivityStop returned true at the last stop; the
        // controller gets its resume call every time.
        if (videoPaused) {
            videoView.onActivityResume();
        }
        mediaController.onActivityResume();
    }


    @Override
    public void onStop() {
        super.onStop();
        mediaController.onActivityStop();
        videoPaused = videoView.onActivityStop();
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy: the timer is stopped so it no longer touches views,
        // the share SDK and event bus are released, and the player, preview and controller are
        // torn down.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        videoView.destroy();
        firstStartView.hide();
        mediaController.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press: a locked controller swallows it, full screen is exited instead of leaving,
        // and otherwise the share result is set before the key goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mediaController) {
                if (mediaController.isLocked()) {
                    return true;
                }

                if (mediaController.isFullScreen()) {
                    mediaController.exitFullScreen();
                    return true;
                }
            }

            returnResultIfShared();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 重置播放器并显示预览，点击预览后开始播放指定地址的视频
     */
    public void showFirstStartPreview(String url) {
        // Used on the first load, after completion and on retry, so each ends at the tap-to-play
        // preview rather than playing at once; releasing first drops any current stream, and the
        // old preview is hidden before its callback is replaced with one that plays this url.
        videoView.release(); //重置同时释放播放器
        mediaController.hide(); //隐藏视频播放下面的控制
        mediaController.resetView();
        loadingLayout.setVisibility(View.GONE); //隐藏缓冲界面

        firstStartView.hide();
        firstStartView.setCallback(() -> playVideo(url));
        firstStartView.show(url);
    }


    private void playVideo(String videoPath) {
        // Setting the path starts loading this address in the player.
        videoView.setVideoPath(videoPath);
    }


    //视频准备好之后通知播放器控制器
    private void onVideoPrepared() {
        mediaController.onPrepared();
    }


    //视频加载超时提示
    private void onVideoTimeout(int timeoutType, int timeoutResetCount) {
        showToast("视频加载速度缓慢，请切换到低清晰度的视频或调整网络");
    }

    private void onVideoStatusChanged(int status) {
        // Status values below 60 produce an error toast; values of 60 and above are ignored.
        if (status < 60) {
            showToast("状态错误");
        }
    }

    /**
     * 视频播放结束
     */
    private void onVideoCompletion() {
        // Returns to the preview of the same cover video instead of leaving the player on its last
        // frame.
        showFirstStartPreview(ApiConfig.VIDEO_BASE_URL + course.getLogo());
    }


    //视频播放出错,显示错误界面
    private boolean onVideoPlayError(int errorCode) {
        // Shows the error view with the code and the player, then returns true to the player.
        playErrorView.show(errorCode, videoView);
        return true;
    }

    /**
     * 重新加载视频
     */
    private void reloadVideo() {
        showFirstStartPreview(ApiConfig.VIDEO_BASE_URL + course.getLogo());
    }

    @Override
    public void showVerifiedSection(PlayVerifyEntity entity, String id) {
        // Hands the verification result to the base class's handlePlayVerify with the loaded
        // course and the download manager; the request itself starts in recordStudyProgress.
        handlePlayVerify(1, entity, course, downloadManager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK receives results from the platform apps it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // After returning from another screen, such as login, a changed user id is stored and the
        // course is reloaded so ownership and share state match the new user.
        String userId = getLoginUserId();

        if (!TextUtils.equals(this.userId, userId)) {
            this.userId = userId;
            requestParams.put("userId", userId);
            presenter.loadCourse(requestParams, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.PayCourseEntity event) {
        // Posted by showOrder after a free order succeeds; handled on the main thread, it sets the
        // share result and closes the page.
        returnResultIfShared();
        finishPage();
    }


    /**
     * 分享课程
     */
    public final void shareCourse() {
        // The link is the share base URL plus the goods id; results come back to onResult with
        // this activity as the callback, and only the four listed platforms are offered.
        shareWeb = new UMWeb(ApiConfig.SHARE_BASE_URL + course.getId());
        UMImage image = new UMImage(CourseDetailsActivity.this, R.drawable.share_logo);
        shareWeb.setThumb(image);
        shareWeb.setTitle(course.getName());
        shareWeb.setDescription(course.getShareCopywritingOfApp());

        new ShareAction(this).withMedia(shareWeb)
                .setCallback(this)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .open();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        showToast("分享成功");

        // Only the first share of a shareable, unshared goods changes state: it flips the local
        // share flag, reveals the price, relabels the button and reports the share to the server.
        if (course.getIsShareable() == 1 && course.getIsShare() == 0) { //如果可以分享并且 没有分享过
            goodsShared = true;
            course.setIsShare(1);
            shareText.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            money.setTextColor(ContextCompat.getColor(this, R.color.color_ff6633));
            priceText.setTextColor(ContextCompat.getColor(this, R.color.color_ff6633));

            if (course.isIsBuy()) {
                buyButton.setText("进入教室");
            } else {
                String labelPrice = course.getLabelPrice();
                if (!TextUtils.isEmpty(labelPrice) && Double.parseDouble(labelPrice) > 0) {
                    buyButton.setText("立即抢购");
                } else {
                    buyButton.setText("免费获取");
                }
            }

            //向服务器记录分享
            Map<String, Object> map = new HashMap<>();
            map.put("userId", userId);
            map.put("goodsId", course.getId());
            // The call is bound to the activity lifecycle and both outcomes do nothing, so the
            // local state stays shared whatever the server replies.
            LoggingApiClient.getApiService().shareGoods(map).compose(RxScheduler.Obs_io_main()).as(bindLifecycle()).subscribe(new ApiObserver<String>() {
                @Override
                public void onSuccess(String data, String msg) {

                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    @Override
    public void showOrder(OrderEntity entity) {
        // Status y opens the pay-success page with the course type and posts the pay event, which
        // makes setRefresh finish this page; any other value, including empty, opens order
        // confirmation with the course.
        String optionStatus = entity.getOptionStatus();
        if (!TextUtils.isEmpty(optionStatus) && TextUtils.equals(optionStatus, "y")) {
            Bundle bundle = new Bundle();

            if (null != course) {
                bundle.putString(KEY_PAY_TYPE, StringUtils.nullToEmpty(course.getType()));
            }

            startPage(PaySuccessActivity.class, bundle);
            EventBus.getDefault().post(new BaseEvent.PayCourseEntity());
        } else {
            intentBundle = new Bundle();
            intentBundle.putSerializable(KEY_ENTITY, course);
            startPage(ConfirmOrderActivity.class, intentBundle);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step with swipes as well as tab clicks; the whole tab list is
        // redrawn.
        tabAdapter.setSelectedPosition(position);
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final void returnResultIfShared() {
        // The caller receives RESULT_OK with the goods id only when a share has happened or was
        // already recorded; otherwise no result is set.
        if (goodsShared) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_GOODS_ID, course.getId());
            setResult(Activity.RESULT_OK, intent);
        }
    }

    public CourseEntity getCourse() {
        return course;
    }

    /**
     * 倒计时
     */
    public void startCountDown(long time) {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }


        // Ticks every 1000 ms from the given remaining milliseconds; each tick shows the time left
        // through DateUtils, and finishing hides the discount and countdown views.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (null != countDownText) {
                    countDownText.setText("距活动结束: " + DateUtils.formatDuration(millisUntilFinished));
                }

            }

            @Override
            public void onFinish() {
                if (null != countDownLayout) {
                    zongMoneyText.setVisibility(View.GONE);
                    countDownLayout.setVisibility(View.GONE);
                    zongPriceText.setVisibility(View.GONE);
                    discountsPriceText.setVisibility(View.GONE);
                }
            }
        };

        countDownTimer.start();
    }

    public void recordStudyProgress(String sectionId, String watchTime) {
        // Starts play verification for a section with the current user; the reply arrives in
        // showVerifiedSection.
        presenter.verifySection(userId, sectionId, watchTime);
    }
}
