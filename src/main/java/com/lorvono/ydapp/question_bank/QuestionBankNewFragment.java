/*
 * Builds a tabbed question-bank screen inside whichever main activity matches appType, swapping
 * four lazily created child fragments in R.id.frameLayout and optionally running a poster carousel
 * above them. onAttach stores this fragment in the host activity for the current appType, and that
 * activity reference is later used for customer service, tab switching and poster actions. Each
 * show method hides every existing child, capped at STARTED, then adds or shows the target capped
 * at RESUMED, so only the visible child is resumed. loadAdvertising fills adPager; with more than
 * one poster, a Timer posts message 1 to AdHandler every 6 seconds, which advances adIndex
 * cyclically on the main thread until stopAdCarousel or onDestroy tears it down.
 */
package com.lorvono.ydapp.question_bank;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseFragment;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.WebViewActivity;
import com.lorvono.ydapp.main.WestMainActivity;
import com.lorvono.ydapp.main.adapters.AdPagerAdapter;
import com.lorvono.ydapp.nurse.main.NurseMainActivity;
import com.lorvono.ydapp.question_bank.fragments.TiDanFragment;
import com.lorvono.ydapp.question_bank.fragments.TiKuFragment;
import com.lorvono.ydapp.question_bank.fragments.ZhenTiFragment;
import com.lorvono.ydapp.question_bank.fragments.ZhuanXiangFragment;
import com.lorvono.ydapp.tcm_practitioner.CharterMainActivity;
import com.lorvono.ydapp.tcm_practitioner.PharmacistMainActivity;
import com.lorvono.ydapp.tcm_practitioner.TcmMainActivity;
import com.lorvono.ydapp.views.CubeTransformer;
import com.lorvono.ydapp.views.NoScrollViewPager;

import common.app.core.data.local.LocalDataManager;
import dialogs.YearFilterDialog;
import common.app.core.dialog.SubjectSelectDialog;
import com.lorvono.ydapp.http.ResultObserver;
import network.ApiClient;
import app.util.OssConstants;
import util.StringUtils;
import lib.common.app.widget.ViewPagerScroller;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 题库Fragment
 */
public class QuestionBankNewFragment extends BaseFragment implements AdPagerAdapter.OnAdClickListener {
    /**
     * Assigned in initView, so every show method depends on initView having run first.
     */
    public FragmentManager fragmentManager;
    /**
     * Overwritten by each show method with the transaction it is building; it is only meaningful
     * during that call.
     */
    public FragmentTransaction transaction;
    /**
     * The child fragments are created on first show and stay null until then; hideFragments and
     * the is*Visible checks treat null as never added.
     */
    public ZhenTiFragment zhenTiFragment;
    public TiDanFragment tiDanFragment;
    public TiKuFragment tiKuFragment;
    public ZhuanXiangFragment zhuanXiangFragment;
    @BindView(R.id.question_title_layout)
    public LinearLayout questionTitleLayout;
    @BindView(R.id.zhenti_text)
    public TextView zhentiText;
    @BindView(R.id.tidan_text)
    public TextView tidanText;
    @BindView(R.id.my_tidan_text)
    public TextView myTidanText;

    @BindView(R.id.search_image)
    public ImageButton searchImage;
    @BindView(R.id.filter_layout)
    public LinearLayout filterLayout;
    /**
     * onAttach sets only the activity field that matches appType and leaves the other four null,
     * so every use first branches on appType.
     */
    public WestMainActivity westActivity;
    public TcmMainActivity tcmActivity;
    public NurseMainActivity nurseActivity;
    public CharterMainActivity charterActivity;
    public PharmacistMainActivity pharmacistActivity;
    /**
     * Both dialogs are built on their first click and reused afterwards, so the filter dialog
     * keeps the subject list it was given at creation.
     */
    public SubjectSelectDialog searchDialog;
    public YearFilterDialog filterDialog;
    /**
     * Once it is non-null it is never reloaded. Index 0 is the added 全部 entry, followed by the
     * stored subjects.
     */
    public List<SubjectSectionEntity> subjectList;
    /**
     * Set to true by a type 2 poster for the nursing, charterwest and pharmacist hosts. showTiKu
     * consumes it and clears it.
     */
    public boolean needTiKuRefresh = false;

    @BindView(R.id.ad_layout)
    public RelativeLayout adLayout;
    @BindView(R.id.close_ad_layout)
    public LinearLayout closeAdLayout;

    @BindView(R.id.adPager)
    public NoScrollViewPager adPager;

    /**
     * Replaced on each successful poster load. AdHandler reads it by adIndex.
     */
    public List<PosterEntity> posterList;
    public PosterEntity currentPoster;
    /**
     * Index of the poster on screen. It starts at 0 and AdHandler wraps it back to 0 at the end of
     * posterList.
     */
    public int adIndex = 0;
    /**
     * The handler, timer and task are only created when more than one poster is loaded. Otherwise
     * they stay null.
     */
    public AdHandler adHandler;
    public Timer adTimer;
    public TimerTask adTask;
    @BindView(R.id.consultImage)
    public ImageView consultImage;

    @Override
    public void initView() {
        // A radius of 100 px gives fully rounded pill ends to the header for any height up to 200
        // px.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(100f);
        drawable.setColor(Color.WHITE);
        questionTitleLayout.setBackground(drawable);

        // The ZhenTi tab starts highlighted to match the fragment that this method puts into the
        // container.
        zhentiText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
        if (zhenTiFragment == null) zhenTiFragment = new ZhenTiFragment();

        // The child fragment manager ties the tab fragments to this fragment's own lifecycle.
        fragmentManager = getChildFragmentManager();
        // replace removes whatever the container already holds, for example after the view is
        // recreated. Later tab changes use add/hide/show on top of this.
        fragmentManager.beginTransaction().replace(R.id.frameLayout, zhenTiFragment)
                .setMaxLifecycle(zhenTiFragment, Lifecycle.State.RESUMED)
                .commit();
    }

    @Override
    public void initData() {
        // onClick dispatches every one of these views by id.
        zhentiText.setOnClickListener(this);
        tidanText.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        myTidanText.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        closeAdLayout.setOnClickListener(this);
        consultImage.setOnClickListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_question_bank_new, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity is not the type expected for
        // appType. For an unrecognised appType, no activity is stored and no registration happens.
        appType = getAppType();
        if (TextUtils.equals(appType, "west")) {
            westActivity = (WestMainActivity) context;
            westActivity.setQuestionBankFragment(this);
        } else if (TextUtils.equals(appType, "east")) {
            tcmActivity = (TcmMainActivity) context;
            tcmActivity.setQuestionBankFragment(this);
        } else if (TextUtils.equals(appType, "nursing")) {
            nurseActivity = (NurseMainActivity) context;
            nurseActivity.setQuestionBankFragment(this);
        } else if (TextUtils.equals(appType, "charterwest")) {
            charterActivity = (CharterMainActivity) context;
            charterActivity.setQuestionBankFragment(this);
        } else if (TextUtils.equals(appType, "pharmacist")) {
            pharmacistActivity = (PharmacistMainActivity) context;
            pharmacistActivity.setQuestionBankFragment(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.consultImage:
                // Customer service is delegated to the host activity. For any other appType
                // nothing happens.
                if (TextUtils.equals(appType, "west")) {
                    westActivity.openCustomerService();
                } else if (TextUtils.equals(appType, "east")) {
                    tcmActivity.openCustomerService();
                } else if (TextUtils.equals(appType, "nursing")) {
                    nurseActivity.openCustomerService();
                } else if (TextUtils.equals(appType, "charterwest")) {
                    charterActivity.openCustomerService();
                } else if (TextUtils.equals(appType, "pharmacist")) {
                    pharmacistActivity.openCustomerService();
                }
                break;
            case R.id.zhenti_text:
                // Nothing runs while ZhenTi is already visible, so repeated taps do not start new
                // transactions.
                if (!isZhenTiVisible()) {
                    if (zhenTiFragment != null) {
                        // Page 2 of ZhenTiFragment uses the filter instead of search. If the user
                        // left ZhenTi on page 2, returning to it shows filterLayout and hides
                        // searchImage; any other page shows the reverse.
                        if (zhenTiFragment.getCurrentPosition() == 2) {
                            searchImage.setVisibility(View.GONE);
                            filterLayout.setVisibility(View.VISIBLE);
                        } else {
                            searchImage.setVisibility(View.VISIBLE);
                            filterLayout.setVisibility(View.GONE);
                        }
                    }
                    // The my-list link belongs to the TiDan tab only.
                    myTidanText.setVisibility(View.GONE);

                    // Both tab styles are cleared before the chosen tab is highlighted. Skipping
                    // this would leave both tabs looking selected.
                    resetTabStyles();
                    zhentiText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    zhentiText.setTextColor(Color.WHITE);
                    showZhenTi();
                }
                break;
            case R.id.tidan_text:
                // On the TiDan tab neither search nor filter applies, so both are hidden and only
                // the my-list link is shown.
                if (!isTiDanVisible()) {
                    searchImage.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                    myTidanText.setVisibility(View.VISIBLE);

                    resetTabStyles();
                    tidanText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    tidanText.setTextColor(Color.WHITE);
                    showTiDan();
                }
                break;
            // These two cases only hide search and reset tab styles. They do not call a show
            // method here.
            case R.id.tiku_text:
                if (!isTiKuVisible()) {
                    searchImage.setVisibility(View.GONE);
                    resetTabStyles();
                }
                break;
            case R.id.zhuanxiang_text:
                if (!isZhuanXiangVisible()) {
                    searchImage.setVisibility(View.GONE);
                    resetTabStyles();
                }
                break;
            case R.id.my_tidan_text:
                // An empty userId means no logged-in user, so the login screen opens instead of
                // the user's list.
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(MyTiDanActivity.class);
                }
                break;
            case R.id.search_image:
                // The listener passes the chosen position to selectZhenTiPage, which forwards it
                // to ZhenTiFragment.updateOrderFragments.
                if (searchDialog == null) {
                    searchDialog = new SubjectSelectDialog(getContext());
                    searchDialog.show();
                    searchDialog.setListener(position -> {
                        selectZhenTiPage(position);
                    });
                } else {
                    searchDialog.show();
                }
                break;
            case R.id.filter_layout:
                // The subject list is read once and cached; the synthetic 全部 entry with subject id
                // 0 is put at index 0. Dialog positions therefore index this list directly, so
                // position 0 passes subject id 0 to notifyYearFragment. An empty or null list shows a
                // toast and the dialog is not opened.
                if (subjectList == null) {
                    subjectList = LocalDataManager.getInstance().getSubjectSectionList();
                    if (subjectList == null || subjectList.size() <= 0) {
                        showToast("查询失败");
                        return;
                    }
                    SubjectSectionEntity quanbuEntity = new SubjectSectionEntity();
                    quanbuEntity.setSubjectId(0L);
                    quanbuEntity.setSubjectName("全部");
                    subjectList.add(0, quanbuEntity);
                }
                // The listener maps a dialog position to a subject id. Position 0 gives 0 for 全部,
                // and position 1 gives the id of the first stored subject.
                if (filterDialog == null) {
                    filterDialog = new YearFilterDialog(getContext());
                    filterDialog.setYears(subjectList);
                    filterDialog.show();
                    filterDialog.setListener(position -> {
                        if (zhenTiFragment != null) {
                            zhenTiFragment.notifyYearFragment(subjectList.get(position).getSubjectId());
                        }
                    });
                } else {
                    filterDialog.show();
                }
                break;
            case R.id.close_ad_layout:
                // The timer is stopped before hiding so it does not keep paging an invisible
                // pager. The layout stays gone until a later successful load sets it visible
                // again.
                stopAdCarousel();
                adLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removing every queued message stops a pending carousel tick from being handled after
        // destruction.
        if (adHandler != null) {
            adHandler.removeCallbacksAndMessages(null);
            adHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled with the view because AdHandler moves adPager, which belongs to
        // that view.
        stopAdCarousel();
        super.onDestroyView();
    }

    /**
     * 加载广告并在多于一条时启动轮播
     */
    private void loadAdvertising() {
        // Common request parameters are added to the map, and appType selects which poster list is
        // requested.
        HashMap<String, Object> map = new HashMap<>();
        ApiClient.addCommonParams(map);
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // onSuccess can touch views. setSubscription keeps hold of the subscription.
        setSubscription(ApiClient.getApi().getPosterList(appType, map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<PosterEntity>>() {
                    @Override
                    public void onSuccess(List<PosterEntity> list, String message) {
                        try {
                            posterList = list;
                            // A null or empty list leaves adLayout's visibility unchanged.
                            if (posterList != null && posterList.size() > 0) {
                                adLayout.setVisibility(View.VISIBLE);
                                // currentPoster is read at whatever adIndex currently holds. The
                                // index is not reset here.
                                currentPoster = posterList.get(adIndex);
                                if (currentPoster != null) {
                                    AdPagerAdapter adapter = new AdPagerAdapter(getContext(), posterList);
                                    adapter.setOnAdClickListener(QuestionBankNewFragment.this);
                                    adPager.setAdapter(adapter);
                                    adPager.setPageTransformer(true, new CubeTransformer());
                                    // The custom scroller stretches each page change animation to
                                    // 1000 ms.
                                    ViewPagerScroller scroller = new ViewPagerScroller(getActivity());
                                    scroller.setScrollDuration(1000);
                                    scroller.initViewPager(adPager);
                                    // A single poster stays static. Only two or more posters start
                                    // the timer.
                                    if (posterList.size() > 1) {
                                        adHandler = new AdHandler(QuestionBankNewFragment.this);
                                        adTimer = new Timer();
                                        // The TimerTask runs on the Timer's own thread, so it only
                                        // posts message 1. The page change itself happens on the
                                        // main thread in AdHandler.
                                        adTask = new TimerTask() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Message message = new Message();
                                                    message.what = 1;
                                                    adHandler.sendMessage(message);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };
                                        // With a 0 delay the first tick fires at once, so the
                                        // pager moves from poster 0 to 1 right after loading. With
                                        // three posters, the shown order then runs 1, 2, 0, 1 …
                                        // every 6000 ms.
                                        adTimer.schedule(adTask, 0L, 6000L);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                }));
    }

    /**
     * 停止广告轮播
     */
    public void stopAdCarousel() {
        // Timer.cancel ends its thread and drops any scheduled runs. Nulling both fields lets a
        // later load create new ones and makes repeated calls harmless.
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        if (adTask != null) {
            adTask.cancel();
            adTask = null;
        }
    }

    /**
     * Returns the field as it is, which is null until ZhenTiFragment is created.
     */
    public ZhenTiFragment getZhenTiFragment() {
        if (zhenTiFragment != null) return zhenTiFragment;
        return null;
    }

    /**
     * GONE is used rather than INVISIBLE, so the header collapses the space of the hidden control.
     */
    public void setFilterLayoutVisible(boolean isVisible) {
        if (isVisible) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }
    }

    public void setSearchImageVisible(boolean isVisible) {
        if (isVisible) {
            searchImage.setVisibility(View.VISIBLE);
        } else {
            searchImage.setVisibility(View.GONE);
        }
    }

    /**
     * Fragment.isVisible is false when the fragment is hidden or not added, and a null field means
     * it was never created.
     */
    public boolean isTiDanVisible() {
        return tiDanFragment != null && tiDanFragment.isVisible();
    }

    public boolean isTiKuVisible() {
        return tiKuFragment != null && tiKuFragment.isVisible();
    }

    public boolean isZhenTiVisible() {
        return zhenTiFragment != null && zhenTiFragment.isVisible();
    }

    public boolean isZhuanXiangVisible() {
        return zhuanXiangFragment != null && zhuanXiangFragment.isVisible();
    }

    /**
     * 设置搜索弹窗选择的题库
     *
     * @param typeIndex 题库位置
     */
    public void selectZhenTiPage(int typeIndex) {
        if (zhenTiFragment != null) {
            zhenTiFragment.updateOrderFragments(typeIndex);
        }
    }

    /**
     * 重置真题列表
     */
    public void resetZhenTi() {
        // Does nothing until ZhenTiFragment exists.
        if (zhenTiFragment != null) {
            zhenTiFragment.reloadOrderFragments();
        }
    }

    public void setNeedTiKuRefresh(boolean needRefresh) {
        this.needTiKuRefresh = needRefresh;
    }

    /**
     * Sets both tabs to a transparent background and the main text color. getContext must be
     * non-null, so the fragment must be attached.
     */
    public void resetTabStyles() {
        zhentiText.setBackgroundResource(R.color.transparency);
        zhentiText.setTextColor(ContextCompat.getColor(QuestionBankNewFragment.this.getContext(), R.color.color_main));

        tidanText.setBackgroundResource(R.color.transparency);
        tidanText.setTextColor(ContextCompat.getColor(QuestionBankNewFragment.this.getContext(), R.color.color_main));
    }

    /**
     * The index is passed to a different host method for each app type. For charterwest and
     * pharmacist, or when the host reference is null, nothing happens.
     */
    public void selectHostTab(int index) {
        if (TextUtils.equals(appType, "west")) {
            if (westActivity != null) {
                westActivity.switchTab(index);
            }
        } else if (TextUtils.equals(appType, "east")) {
            if (tcmActivity != null) {
                tcmActivity.openShopTab(index);
            }
        } else if (TextUtils.equals(appType, "nursing")) {
            if (nurseActivity != null) {
                nurseActivity.jumpToShopTab(index);
            }
        } else if (TextUtils.equals(appType, "charterwest")) {
        } else if (TextUtils.equals(appType, "pharmacist")) {
        }
    }

    /**
     * A new fragment is added without a lifecycle cap, so it reaches RESUMED. An existing one is
     * shown and raised back to RESUMED after hideFragments capped it at STARTED.
     */
    public void showTiDan() {
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (tiDanFragment == null) {
            tiDanFragment = new TiDanFragment();
            transaction.add(R.id.frameLayout, tiDanFragment);
        } else {
            transaction.show(tiDanFragment)
                    .setMaxLifecycle(tiDanFragment, Lifecycle.State.RESUMED);
        }
        transaction.commit();
    }

    public void showTiKu() {
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (tiKuFragment == null) {
            tiKuFragment = new TiKuFragment();
            // The pending-select flag is handed over when the fragment is created, so its first
            // setup can act on it.
            tiKuFragment.setPendingSelect(needTiKuRefresh);
            transaction.add(R.id.frameLayout, tiKuFragment);
        } else {
            transaction.show(tiKuFragment)
                    .setMaxLifecycle(tiKuFragment, Lifecycle.State.RESUMED);
            // An already created fragment gets the flag, and when it is true it also restores its
            // selected tab straight away.
            tiKuFragment.setPendingSelect(needTiKuRefresh);
            if (needTiKuRefresh && tiKuFragment != null) {
                tiKuFragment.restoreSelectedTab();
            }
        }
        transaction.commit();
        // Cleared after the commit so the next showTiKu does not repeat the restore.
        needTiKuRefresh = false;
    }

    /**
     * Restores the tab directly, without using or clearing needTiKuRefresh.
     */
    public void refreshTiKu() {
        if (tiKuFragment != null) {
            tiKuFragment.restoreSelectedTab();
        }
    }

    public void showZhenTi() {
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (zhenTiFragment == null) {
            zhenTiFragment = new ZhenTiFragment();
            transaction.add(R.id.frameLayout, zhenTiFragment);
        } else {
            transaction.show(zhenTiFragment)
                    .setMaxLifecycle(zhenTiFragment, Lifecycle.State.RESUMED);
        }
        transaction.commit();
    }

    public void showZhuanXiang() {
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (zhuanXiangFragment == null) {
            zhuanXiangFragment = new ZhuanXiangFragment();
            transaction.add(R.id.frameLayout, zhuanXiangFragment);
        } else {
            transaction.show(zhuanXiangFragment)
                    .setMaxLifecycle(zhuanXiangFragment, Lifecycle.State.RESUMED);
        }
        transaction.commit();
    }

    /**
     * Hiding with a STARTED cap pauses each hidden child. The target of the calling show method is
     * hidden here too, and the show or add later in the same transaction leaves it visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (zhenTiFragment != null) {
            transaction.hide(zhenTiFragment)
                    .setMaxLifecycle(zhenTiFragment, Lifecycle.State.STARTED);
        }
        if (tiDanFragment != null) {
            transaction.hide(tiDanFragment)
                    .setMaxLifecycle(tiDanFragment, Lifecycle.State.STARTED);
        }
        if (tiKuFragment != null) {
            transaction.hide(tiKuFragment)
                    .setMaxLifecycle(tiKuFragment, Lifecycle.State.STARTED);
        }
        if (zhuanXiangFragment != null) {
            transaction.hide(zhuanXiangFragment)
                    .setMaxLifecycle(zhuanXiangFragment, Lifecycle.State.STARTED);
        }
    }

    /**
     * 广告跳转
     */
    @Override
    public void onAdClick(PosterEntity advertisingEntity) {
        // nullToEmpty keeps a null type from throwing in the String switch. Unknown types match no
        // case and are ignored.
        switch (StringUtils.nullToEmpty(advertisingEntity.getType())) {
            // Type 1 opens moreUrl in WebViewActivity marked as "poster". An empty URL does
            // nothing.
            case "1": {
                String url = advertisingEntity.getMoreUrl();
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "poster");
                    bundle.putString("url", url);
                    openActivity(WebViewActivity.class, bundle);
                }
            }
            break;

            // Type 2 needs a logged-in user. The west and east hosts open the URL, while the other
            // three set needTiKuRefresh and ask their host to select the question-bank tab; if the
            // host returns true, refreshTiKu runs at once. The flag stays true until a later
            // showTiKu clears it.
            case "2":
                if (TextUtils.isEmpty(getUserId())) {
                    openActivity(LoginActivity.class);
                } else {
                    String url = advertisingEntity.getMoreUrl();
                    if (TextUtils.equals(appType, "west")) {
                        if (westActivity != null && !TextUtils.isEmpty(url)) {
                            westActivity.openUrl(url);
                        }
                    } else if (TextUtils.equals(appType, "east")) {
                        if (tcmActivity != null && !TextUtils.isEmpty(url)) {
                            tcmActivity.openPosterUrl(url);
                        }
                    } else if (TextUtils.equals(appType, "nursing")) {
                        if (nurseActivity != null) {
                            needTiKuRefresh = true;
                            if (nurseActivity.selectTiKuTab()) {
                                refreshTiKu();
                            }
                        }
                    } else if (TextUtils.equals(appType, "charterwest")) {
                        if (charterActivity != null) {
                            needTiKuRefresh = true;
                            if (charterActivity.ensureQuestionBankReady()) {
                                refreshTiKu();
                            }
                        }
                    } else if (TextUtils.equals(appType, "pharmacist")) {
                        if (pharmacistActivity != null) {
                            needTiKuRefresh = true;
                            if (pharmacistActivity.checkTikuTab()) {
                                refreshTiKu();
                            }
                        }
                    }
                }
                break;

            // Poster types 3, 4 and 5 map to host tab indexes 3, 1 and 2 through selectHostTab.
            case "3": {
                selectHostTab(3);
            }
            break;

            case "4": {
                selectHostTab(1);
            }
            break;

            case "5": {
                selectHostTab(2);
            }
            break;
            case "6": {
                String url = advertisingEntity.getMoreUrl();
                // moreUrl is used as the mini program user name, falling back to
                // OssConstants.miniProgramUserName when empty. The release build of the mini
                // program is requested.
                url = TextUtils.isEmpty(url) ? OssConstants.miniProgramUserName : url;
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), OssConstants.WX_APP_ID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = url;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            }
            break;
        }
    }

    /**
     * Refreshes the ZhenTi current tab and TiKu if they exist. TiDan and ZhuanXiang are left
     * untouched.
     */
    public void refreshAll() {
        if (zhenTiFragment != null)
            zhenTiFragment.refreshCurrentTab();
        if (tiKuFragment != null)
            tiKuFragment.onRefresh();
    }

    /**
     * The class is static and holds a WeakReference, so queued messages do not keep the fragment
     * alive. It is created in onSuccess on the main thread, so it handles messages on the main
     * looper.
     */
    public static class AdHandler extends Handler {
        public final WeakReference<QuestionBankNewFragment> fragmentRef;

        public AdHandler(QuestionBankNewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            QuestionBankNewFragment fragment = fragmentRef.get();
            if (fragment != null && msg.what == 1) {
                // Wrap example: with three posters, adIndex 2 becomes 3, equals the list size, and
                // resets to 0.
                fragment.adIndex++;
                if (fragment.adIndex == fragment.posterList.size()) {
                    fragment.adIndex = 0;
                }
                fragment.currentPoster = fragment.posterList.get(fragment.adIndex);
                fragment.adPager.setCurrentItem(fragment.adIndex);
            }
            super.handleMessage(msg);
        }
    }
}
