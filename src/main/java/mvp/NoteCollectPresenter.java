/*
 * Loads, for one user and subject, the courses that hold notes or favourites, and drives the page
 * state. loadCourses posts userId and subjectId to the list for the given type, and the observer
 * moves the view from loading to content or empty, or to an error page with a toast.
 */
package mvp;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * 笔记/收藏课程: the courses of a subject in which the user has notes ("note") or favourites
 * ("favorite"), loaded from app/{type}/course/list.
 */
public class NoteCollectPresenter extends BasePresenter<NoteCollectContract.View> {

    public void loadCourses(String userId, String subjectId, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("subjectId", subjectId);
        // The type is part of the request path, so "note" and "favorite" each reach their own
        // list; the request is bound to the view's lifecycle.
        LoggingApiClient.getApiService().listCoursesByType(type, map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<List<CourseEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(List<CourseEntity> result, String msg) {
                        // The list is handed over before the state switches, so the view already
                        // has the result when the empty or content page shows.
                        mView.showCourses(result);
                        if (result == null || result.isEmpty()) {
                            mView.showEmpty();
                        } else {
                            mView.showContent();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showToast(msg);
                        mView.showPageError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showToast("获取数据失败");
                        mView.showPageError();
                    }
                });
    }
}
