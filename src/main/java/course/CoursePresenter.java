/*
 * Loads the course tab's classify tabs, one page of a tab's courses, and a section check before a
 * download. Each is one LoggingApiClient request bound to the view's lifecycle. The callbacks
 * follow one pattern: onStart shows a loading state, onSuccess passes the entity to the view, and
 * onFailure or onError shows an error or falls back. onComplete then ends the refresh or the
 * dialog. Because the view's callbacks default to no-ops, the tab screen and the list screen can
 * both use this presenter.
 */
package course;

import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseClassifyEntity;
import com.lorvono.module_base.entity.CourseEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

/**
 * 课程页面: the classify tabs, one page of a tab's courses, and the section check before a
 * download.
 */
public class CoursePresenter extends BasePresenter<CourseContract.CourseView> implements CourseContract.Presenter {

    @Override
    public void loadClassify(String userId) {
        Map<String, Object> map = new HashMap<>();
        // Without a user id the value sent is the number 0 rather than an empty string, so this
        // map mixes Integer and String values.
        map.put("userId", TextUtils.isEmpty(userId) ? 0 : userId);
        LoggingApiClient.getApiService().listCourseAndLiveSubjects(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<CourseClassifyEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(CourseClassifyEntity classifyEntity, String msg) {
                        // Any exception thrown by the view while showing the tabs is caught and
                        // dropped.
                        try {
                            mView.showContent();
                            mView.showClassify(classifyEntity);
                        } catch (Exception e) {
                        }
                    }

                    // Without an answer the tabs saved by the last load are shown.
                    @Override
                    public void onFailure(String msg) {
                        // The message is toasted first, then the content state replaces the
                        // loading state before the cached tabs are restored.
                        mView.showToast(msg);
                        mView.showContent();
                        mView.restoreCachedTabs();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error takes the same fallback as a failure reply, without a
                        // toast from this override.
                        super.onError(e);
                        mView.showContent();
                        mView.restoreCachedTabs();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Stops the pull-to-refresh indicator when the request completes.
                        mView.finishRefresh();
                    }
                });
    }

    @Override
    public void loadCourseList(String userId, String professionId, String subjectId, final int pageNum) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("professionId", professionId);
        map.put("subjectId", subjectId);
        // The page is sent as page.currentPage. Only page 1 shows the full-page loading and error
        // states, so a later page's failure only toasts.
        map.put("page.currentPage", pageNum);
        LoggingApiClient.getApiService().listNewCourses(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<CourseEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (pageNum == 1) {
                            mView.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(CourseEntity course, String msg) {
                        try {
                            mView.showContent();
                            mView.onLoadSuccess(course);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showToast(msg);
                        // Example: page 3 failing leaves the page as it is with just the toast,
                        // while page 1 failing shows the error page.
                        if (pageNum == 1) {
                            mView.showPageError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (pageNum == 1) {
                            mView.showPageError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.finishRefresh();
                        // After finishRefresh, onLoadComplete tells the list screen the page
                        // request has ended, so it can stop its load-more state.
                        mView.onLoadComplete();
                    }
                });
    }

    @Override
    public void queryDownloadStatus(String userId, String courseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // The course id is sent under the key sectionId, since the check is for one section.
        map.put("sectionId", courseId);
        LoggingApiClient.getApiService().checkSection(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<CourseEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // A loading dialog is shown over the current list instead of the page
                        // loading state. It is closed in onComplete.
                        mView.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(CourseEntity course, String msg) {
                        try {
                            mView.onCheckPlay(course);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A transport error shows a fixed toast ("获取数据失败", failed to get data)
                        // instead of a server message.
                        mView.showToast("获取数据失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.dismissLoadingDialog();
                    }
                });
    }
}
