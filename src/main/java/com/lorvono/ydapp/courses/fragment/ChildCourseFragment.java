/*
 * Shows one course category as a paged, pull-to-refresh list, with a header of up to three poster
 * images when the category key is empty. Requests go through the presenter, and results come back
 * through showCourse, showPosters and showReel. Poster clicks lead to a web page, a course page,
 * or a paper-collection flow: showReel, then showTestPapers or a purchase check, ending in
 * showPaperCheckResult. requestParams and currentPage are shared state: onRefresh resets the page
 * to 1 and each showCourse advances it for the next onLoadMore. The parent CoursesFragment drives
 * onCountDown, which ticks the discount timers held in the course items.
 */
package com.lorvono.ydapp.courses.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.nukc.stateview.StateView;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseMvpLazyFragment;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.CourseMajorEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_exam.activity.QuestionDanBuyActivity;
import com.lorvono.module_exam.activity.QuestionDanDetailsActivity;
import com.lorvono.module_exam.activity.SinglePaperDetailsActivity;
import com.lorvono.ydapp.courses.CourseDetailsActivity;
import com.lorvono.ydapp.courses.adapter.CourseAdapter;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.WebViewActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.course2.ReelContract;
import app.course2.ReelPresenterImpl;

import collection.ListUtils;


import api2.ApiConfig;

public class ChildCourseFragment extends
        BaseMvpLazyFragment<ReelPresenterImpl> implements ReelContract.ReelView, CoursesFragment.CountDownListener {
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(com.lorvono.ydapp.R.id.recyclerView)
    public RecyclerView recyclerView;

    public View headView;
    public SimpleDraweeView imageOne;
    public SimpleDraweeView imageTwo;
    public SimpleDraweeView imageThree;

    public CourseAdapter courseAdapter;
    //课程接口参数
    public Map<String, Object> requestParams;
    /**
     * Supplied through newInstance. Whether its key is empty decides the poster header, poster
     * loading, the header offset in onCountDown and the empty-page rule in showCourse, while its
     * type and key go into every course request.
     */
    public CourseMajorEntity courseMajor;
    //轮播数据
    public List<PosterEntity> posters;
    //课程列表数据
    public List<CourseEntity> courseList;

    public final int firstPage = 1;
    /**
     * Between responses this is the page the next loadCourses call asks for; inside showCourse it
     * is the page just received. For 3 pages: refresh sends 1, the reply moves it to 2, load-more
     * sends 2, the reply moves it to 3, and the reply for page 3 ends loading.
     */
    public int currentPage = firstPage;

    //有倒计时的课
    public boolean hasCountdown = false;
    //数据加载中
    public boolean loading = false;

    /**
     * Set in onAttach from the parent fragment; while it is null the countdown is never started
     * from here.
     */
    public CoursesFragment coursesFragment;

    /**
     * The major is stored under the key "entity", and initView reads it back under the same key.
     */
    public static ChildCourseFragment newInstance(CourseMajorEntity courseMajor) {
        ChildCourseFragment fragment = new ChildCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", courseMajor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPresenter() {
        presenter = new ReelPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.lorvono.ydapp.R.layout.fragment_course_child, container, false);
    }

    @Override
    public void initView() {
        courseMajor = (CourseMajorEntity) getArguments().getSerializable("entity");
        //网络接口参数
        requestParams = new HashMap<>();
        //课程列表数据
        courseList = new ArrayList<>();

        // subjectId and userId are inherited values read at this moment; onResume later puts in a
        // new userId if the login state changed.
        requestParams.put("professionId", subjectId);
        requestParams.put("type", courseMajor.getType());
        requestParams.put("goodsType", courseMajor.getKey());
        requestParams.put("page.currentPage", currentPage);
        requestParams.put("userId", userId);

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);

        bindStateView(StateView.inject(refreshLayout), true);

        //设置固定大小
        recyclerView.setHasFixedSize(true);
        //创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        //设置分隔线
        int dividerHeight = getResources().getDimensionPixelSize(com.lorvono.ydapp.R.dimen.dp750_28);
        recyclerView.addItemDecoration(new LinearDividerDecoration(true, false,
                dividerHeight, 0));

        //设置适配器
        courseAdapter = new CourseAdapter(getContext(), courseList);
        recyclerView.setAdapter(courseAdapter);
        // The fragment itself is the load-more and item-click listener, handled by onLoadMore and
        // onItemClick below.
        courseAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        courseAdapter.setOnItemClickListener(this);

        // The header takes adapter position 0, so every course sits one position later;
        // onCountDown adds 1 for this case.
        if (TextUtils.isEmpty(courseMajor.getKey())) {
            initHeadView();
        }

        // Starts the first page load, and the poster load in the header case, as soon as the views
        // exist.
        onRefresh();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (courseAdapter != null) {
            courseAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * 初始化banner
     */
    public final void initHeadView() {
        headView = LayoutInflater.from(getContext()).inflate(com.lorvono.ydapp.R.layout.include_head_course, null);
        imageOne = headView.findViewById(com.lorvono.ydapp.R.id.imageOne);
        imageTwo = headView.findViewById(com.lorvono.ydapp.R.id.imageTwo);
        imageThree = headView.findViewById(com.lorvono.ydapp.R.id.imageThree);

        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageThree.setOnClickListener(this);

        // Added to the adapter before any data arrives; showPosters later shows or hides it.
        courseAdapter.addHeaderView(headView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Request code 1 is the one used in onItemClick for shareable, not yet shared courses.
            String shareGoodsId = (data != null) ? data.getStringExtra("goodsId") : null;
            // Only the first course with the returned id is marked shared, so later clicks on it
            // in onItemClick start the page normally instead of waiting for a result. A missing id
            // or adapter leaves the list unchanged.
            if (!TextUtils.isEmpty(shareGoodsId) && courseAdapter != null) {
                List<CourseEntity> list = courseAdapter.getData();
                for (CourseEntity course : list) {
                    if (TextUtils.equals(shareGoodsId, course.getId())) {
                        course.setIsShare(1);
                        break;
                    }
                }
                courseAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // loading pauses onCountDown while the list may change, and disabling pull-to-refresh
        // keeps a refresh from resetting the page mid-request; showCourse undoes both.
        loading = true;
        refreshLayout.setEnabled(false);
        // requestParams already holds the next page number, put there by the previous showCourse.
        presenter.loadCourses(requestParams);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Each image maps to the poster at the same index and does nothing when fewer posters
            // arrived; with two posters, a tap on imageThree is ignored.
            case com.lorvono.ydapp.R.id.imageOne:
                if (posters != null && posters.size() > 0) {
                    handlePosterClick(posters.get(0));
                }
                break;
            case com.lorvono.ydapp.R.id.imageTwo:
                if (posters != null && posters.size() >= 2) {
                    handlePosterClick(posters.get(1));
                }
                break;
            case com.lorvono.ydapp.R.id.imageThree:
                if (posters != null && posters.size() >= 3) {
                    handlePosterClick(posters.get(2));
                }
                break;
        }
    }

    /**
     * Jump type 1 opens the poster's URL in the web view, 2 opens the course page for otherId, and
     * 3 loads the paper collection otherId after a login check. Any other type, and an empty URL
     * or id, is ignored.
     */
    public final void handlePosterClick(PosterEntity advertEntity) {
        int jumpType = advertEntity.getJumpType();
        switch (jumpType) {
            case 1:
                //外链跳转
                String moreUrl = advertEntity.getMoreUrl();
                if (!TextUtils.isEmpty(moreUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "poster");
                    bundle.putString("url", moreUrl);
                    startActivity2(WebViewActivity.class, bundle);
                }
                break;
            case 2:
                //跳转课程页
                String courseId = advertEntity.getOtherId();
                if (!TextUtils.isEmpty(courseId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", courseId);
                    startActivity2(CourseDetailsActivity.class, bundle);
                }
                break;
            case 3:
                //未登录先跳转登录，否则加载试卷集
                userId = getUserId();
                if (TextUtils.isEmpty(userId)) {
                    startActivity3(LoginActivity.class);
                } else {
                    String reelId = advertEntity.getOtherId();
                    if (!TextUtils.isEmpty(reelId)) {
                        // The collection comes back through showReel.
                        presenter.loadReel(reelId);
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loading = true;
        // Posters are requested only in the header case, the same condition under which
        // initHeadView created headView.
        if (TextUtils.isEmpty(courseMajor.getKey())) {
            presenter.loadPosters(subjectId);
        }
        // The assignment inside put resets both the field and the request to page 1.
        requestParams.put("page.currentPage", currentPage = firstPage);
        if (courseAdapter != null) {
            // Load-more is switched off while the first page is in flight, so the footer cannot
            // ask for a later page against a reset list; showCourse switches it back on when the
            // reply has page data.
            courseAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        presenter.loadCourses(requestParams);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A parent of any other type throws here. With a CoursesFragment parent, this fragment
        // becomes its countdown listener so onCountDown gets called.
        coursesFragment = (CoursesFragment) getParentFragment();
        if (coursesFragment != null) {
            coursesFragment.setChangeCountDownListener(this);
        }
    }

    @Override
    public void showCourse(CourseEntity course) {
        loading = false;
        refreshLayout.setEnabled(true);
        PageEntity entity = course.getPage();
        // Page 1 replaces the list and later pages append to it.
        if (currentPage == firstPage) {
            courseList.clear();
        }
        List<CourseEntity> temp = course.getGoodsList();
        courseList.addAll(temp);
        courseAdapter.setList(courseList);
        //判断是否加载更多
        if (entity != null) {
            // Without page data, load-more keeps its last state, which after a refresh is off.
            // When the page just received equals the total (page 3 of 3), loading ends; otherwise
            // the next number is stored and the footer is reset.
            courseAdapter.getLoadMoreModule().setEnableLoadMore(true);
            int total = entity.getTotalPageSize();
            if (currentPage == total) {
                courseAdapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                requestParams.put("page.currentPage", ++currentPage);
                courseAdapter.getLoadMoreModule().loadMoreComplete();
            }
        }
        //遍历列表判断有无倒计时的课程
        if (courseList != null && courseList.size() > 0) {
            // The flag is recomputed over the whole list. The parent's countdown starts at the
            // first item with discount type 1 and at least 1000 left, and the scan stops there.
            hasCountdown = false;
            List<CourseEntity> list = courseAdapter.getData();
            for (CourseEntity item : list) {
                if (item.getDiscountType() == 1) {
                    long limitTime = item.getLimitTime();
                    if (limitTime >= 1000L) {
                        hasCountdown = true;
                        if (coursesFragment != null) {
                            coursesFragment.startCountDown();
                        }
                        break;
                    }
                }
            }
        } else {
            //没有数据就显示空页面
            if (TextUtils.isEmpty(courseMajor.getKey())) {
                // In the header case an empty course list still keeps the page if posters are
                // present.
                if (posters == null || posters.size() <= 0) {
                    showEmpty();
                }
            } else {
                showEmpty();
            }
        }
    }

    @Override
    public void showTestPapers(List<TestPaperEntity> testPapers, ReelEntity reel) {
        // Only the first paper is used. A price above zero sends it through the purchase check
        // answered in showPaperCheckResult; a free collection opens it as purchased.
        if (ListUtils.isNotEmpty(testPapers)) {
            TestPaperEntity testPaper = testPapers.get(0);
            boolean needPurchase = (reel.getPrice().compareTo(BigDecimal.ZERO) > 0);
            if (needPurchase) {
                //需要付费查看
                presenter.checkPaperPurchase(reel, testPaper);
            } else {
                openSinglePaper(reel, testPaper, true);
            }
        } else {
            showToast("暂无试卷");
        }
    }

    /**
     * Used for collections opened without a single paper, from showReel and showPaperCheckResult.
     */
    public final void openQuestionDetails(ReelEntity reel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reelEntity", reel);
        startActivity2(QuestionDanDetailsActivity.class, bundle);
    }

    public final void openSinglePaper(ReelEntity reel, TestPaperEntity testPaper, boolean isPurchased) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPurchased", isPurchased);
        bundle.putSerializable("reelEntity", reel);
        bundle.putSerializable("paperEntity", testPaper);
        startActivity2(SinglePaperDetailsActivity.class, bundle);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemClick(adapter, view, position);
        CourseEntity course = (CourseEntity) adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", course.getId());
        // Courses that are not shareable, or are already shared, open normally; the rest use
        // request code 1 so onActivityResult can mark them shared.
        if (course.getIsShareable() == 0 || course.getIsShare() == 1) {
            startActivity2(CourseDetailsActivity.class, bundle);
        } else {
            startActivityForResult2(CourseDetailsActivity.class, bundle, 1);
        }
    }

    @Override
    public void showPaperCheckResult(boolean isPurchased, ReelEntity reel, TestPaperEntity testPaper) {
        // A null paper means the check came from showReel for a collection of a type other than 1
        // or 2: buyers go to the question details, others to the buy page with the collection id
        // set in showReel. A non-null paper opens with the checked purchase state.
        if (testPaper == null) {
            if (isPurchased) {
                openQuestionDetails(reel);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("paperCollectionId", reel.getPaperCollectionId());
                bundle.putSerializable("reelEntity", reel);
                startActivity2(QuestionDanBuyActivity.class, bundle);
            }
        } else {
            openSinglePaper(reel, testPaper, isPurchased);
        }
    }

    @Override
    public void showPosters(List<PosterEntity> slideshow) {
        // The list is kept for the click handlers. One poster fills imageOne, two fill the first
        // two images, and three or more fill all three and ignore the rest; each URL is
        // ApiConfig.IMAGE_URL followed by the poster's image path.
        posters = slideshow;
        if (posters != null && posters.size() > 0) {
            headView.setVisibility(View.VISIBLE);
            int size = posters.size();
            if (size == 1) {
                imageOne.setImageURI(Uri.parse(ApiConfig.IMAGE_URL + posters.get(0).getImgUrl()));
            } else if (size == 2) {
                //两个banner的情况
                imageOne.setImageURI(Uri.parse(ApiConfig.IMAGE_URL + posters.get(0).getImgUrl()));
                imageTwo.setImageURI(Uri.parse(ApiConfig.IMAGE_URL + posters.get(1).getImgUrl()));
            } else {
                //超过两个banner的情况
                imageOne.setImageURI(Uri.parse(ApiConfig.IMAGE_URL + posters.get(0).getImgUrl()));
                imageTwo.setImageURI(Uri.parse(ApiConfig.IMAGE_URL + posters.get(1).getImgUrl()));
                imageThree.setImageURI(Uri.parse(ApiConfig.IMAGE_URL + posters.get(2).getImgUrl()));
            }
        } else {
            headView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPosterLoadFailed() {
        // A failed reload keeps the header when posters from an earlier load are still held.
        if (posters == null || posters.size() <= 0) {
            headView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showReel(ReelEntity reel) {
        // The id is copied into paperCollectionId, which showPaperCheckResult passes to the buy
        // page.
        reel.setPaperCollectionId(reel.getId());
        int paperType = reel.getPaperCollectionType();
        // Types 1 and 2 load their papers and continue in showTestPapers. Other types skip the
        // paper list and either check the purchase with a null paper or open for free.
        if (paperType == 1 || paperType == 2) {
            presenter.loadTestPapers(reel);
        } else {
            //其他
            if (reel.getPrice().compareTo(BigDecimal.ZERO) > 0) {
                //需要付费查看
                presenter.checkPaperPurchase(reel, null);
            } else {
                openQuestionDetails(reel);
            }
        }
    }

    @Override
    public void onCountDown() {
        // Ticks are ignored when no timer is running, while a load may be replacing the list, or
        // when the list is empty.
        if (!hasCountdown) return;
        if (loading) return;
        if (courseAdapter == null || courseAdapter.getData().size() <= 0) return;
        boolean shouldUpdate = false;
        for (int i = 0; i < courseAdapter.getData().size(); i++) {
            CourseEntity course = courseAdapter.getItem(i);
            if (course.getDiscountType() == 1) {
                long limitTime = course.getLimitTime();
                if (limitTime >= 1000L) {
                    shouldUpdate = true;
                    // Each tick takes 1000 from the remaining time; once it is under 1000 the
                    // item's discount type becomes 0, so it drops out of later ticks. For 2500:
                    // 1500, then 500 with the discount cleared.
                    limitTime -= 1000L;
                    course.setLimitTime(limitTime);
                    if (limitTime < 1000L) {
                        course.setDiscountType(0);
                    }
                    // Only a visible page redraws rows; the header case adds 1 to skip the header
                    // at position 0.
                    if (isFragmentVisible) {
                        if ((TextUtils.isEmpty(courseMajor.getKey()))) {
                            courseAdapter.notifyItemChanged(i + 1);
                        } else {
                            courseAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
        // When no item had time left, later ticks return early until showCourse finds a new timer.
        hasCountdown = shouldUpdate;
    }

    @Override
    public void onResume() {
        // On returns after the first load, a different user id (a login or logout) updates the
        // request and reloads from page 1. This runs before super.onResume.
        if (!isFirstLoad) {
            String userId = getUserId();
            if (!TextUtils.equals(this.userId, userId)) {
                this.userId = userId;
                requestParams.put("userId", this.userId);
                onRefresh();
            }
        }
        super.onResume();
    }
}
