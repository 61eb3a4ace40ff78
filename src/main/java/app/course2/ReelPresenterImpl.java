/*
 * Drives the reel screen's network calls and maps each response onto ReelView. Each method fills a
 * HashMap or takes the caller's, sends it through LoggingApiClient, composes with
 * RxScheduler.Obs_io_main(), binds to mView.bindLifecycle() and subscribes an observer. Posters
 * and courses use ApiObserver, while test papers, the purchase check and the reel itself use
 * ResponseObserver. Entities passed in, such as the ReelEntity, are carried through to the view
 * callbacks, so results arrive with the context they belong to.
 */
package app.course2;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.LoggingApiClient;
import api2.ApiObserver;
import api2.ResponseObserver;
import collection.ListUtils;
import base.BasePresenter;

public class ReelPresenterImpl extends BasePresenter<ReelContract.ReelView> implements ReelContract.ReelPresenter {
    @Override
    public void loadPosters(String professionId) {
        Map<String, Object> params = new HashMap<>();
        // type and activityType are fixed for every poster request and only professionId varies; a
        // null professionId is put into the map as is.
        params.put("type", 1);
        params.put("activityType", 2);
        params.put("professionId", professionId);

        LoggingApiClient.getApiService().queryActivityNav(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle()).subscribe(new ApiObserver<List<PosterEntity>>() {
            @Override
            public void onSuccess(List<PosterEntity> response, String msg) {
                try {
                    mView.showPosters(response);
                } catch (Exception e) {
                }
            }

            // Posters use no loading indicator or toast: both a failure result and a transport
            // error fall back to showPosterLoadFailed, so the view handles both in one place.
            @Override
            public void onFail(String msg) {
                mView.showPosterLoadFailed();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mView.showPosterLoadFailed();
            }
        });
    }

    /**
     * params must hold "page.currentPage" as an Integer, because the (int) casts below unbox it; a
     * missing key throws NullPointerException and another type throws ClassCastException. The
     * callbacks read the map when they fire, not when the request is sent, so a page change the
     * caller makes in between changes which branch runs.
     */
    @Override
    public void loadCourses(Map<String, Object> params) {
        LoggingApiClient.getApiService().listNewCourses(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle()).subscribe(new ApiObserver<CourseEntity>() {
            @Override
            public void onSuccess(CourseEntity response, String msg) {
                try {
                    mView.showContent();
                    mView.showCourse(response);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(String msg) {
                mView.showToast(msg);
                // The toast is always shown first; then with currentPage 1 a failure calls
                // showPageError, while with currentPage 3 it calls loadMoreFailed instead.
                if ((int) params.get("page.currentPage") == 1) {
                    mView.showPageError();
                } else {
                    mView.loadMoreFailed();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if ((int) params.get("page.currentPage") == 1) {
                    mView.showPageError();
                } else {
                    mView.loadMoreFailed();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-page loading indicator is shown only for the first page, and onComplete
                // below never calls hideLoading.
                if ((int) params.get("page.currentPage") == 1) {
                    mView.showLoading();
                }
            }

            @Override
            public void onComplete() {
                // finishRefresh and finishLoadMore are both called whatever the page number, so
                // whichever gesture started the request is ended.
                super.onComplete();
                mView.finishRefresh();
                mView.finishLoadMore();
            }
        });
    }

    @Override
    public void loadTestPapers(ReelEntity reel) {
        // reel must not be null, since getPaperCollectionId is called on it directly.
        Map<String, Object> params = new HashMap<>();
        params.put("paperCollectionId", reel.getPaperCollectionId());
        List<Map<String, String>> examAnswerPatternList = reel.getExamAnswerPatternList();
        // Only the first entry of examAnswerPatternList is used, through its "key" value; when
        // ListUtils.isNotEmpty reports the list empty, examAnswerPattern is left out of the
        // request entirely.
        if (ListUtils.isNotEmpty(examAnswerPatternList)) {
            params.put("examAnswerPattern", examAnswerPatternList.get(0).get("key"));
        }
        LoggingApiClient.getApiService().getPaperList(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle()).subscribe(new ResponseObserver<List<TestPaperEntity>>() {
            @Override
            public void onSuccess(List<TestPaperEntity> response, String msg) {
                try {
                    // reel is passed back alongside the papers; an exception from the view is
                    // printed rather than rethrown.
                    mView.showTestPapers(response, reel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                mView.showToast(msg);

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mView.showToast("获取数据失败");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mView.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }
        });
    }

    @Override
    public void checkPaperPurchase(ReelEntity reel, TestPaperEntity testPaper) {
        Map<String, Object> params = new HashMap<>();
        // The request carries only paperCollectionId; testPaper is never sent and is only handed
        // back to the view with the result.
        params.put("paperCollectionId", reel.getPaperCollectionId());

        LoggingApiClient.getApiService().checkQuestionFormBought(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle()).subscribe(new ResponseObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean response, String msg) {

                try {
                    // response is a Boolean that is unboxed into the boolean parameter of
                    // showPaperCheckResult. A null response throws NullPointerException inside the
                    // try; it is only printed, and the view gets no result.
                    mView.showPaperCheckResult(response, reel, testPaper);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                mView.showToast(msg);

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mView.showToast("获取数据失败");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mView.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }
        });
    }

    @Override
    public void loadReel(String paperCollectionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("paperCollectionId", paperCollectionId);

        // onFail and onError are not overridden here, so failures get only ResponseObserver's own
        // handling, and this presenter shows no toast or error page for them.
        LoggingApiClient.getApiService().getPaperCollectionById(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle()).subscribe(new ResponseObserver<ReelEntity>() {
            @Override
            public void onSuccess(ReelEntity response, String msg) {
                // super.onSuccess runs before the view update, so the base class handles the
                // response first.
                super.onSuccess(response, msg);
                try {
                    mView.showReel(response);
                } catch (Exception e) {
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mView.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }
        });
    }
}
