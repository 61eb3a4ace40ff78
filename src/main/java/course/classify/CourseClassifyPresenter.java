/*
 * Loads course and live subject categories for a user and drives the view through the request. An
 * empty or null userId is sent as the integer 0 rather than as a string, so "userId" may hold
 * either type. onStart shows the loading state. Success shows the content and then the categories,
 * and exceptions raised while rendering are dropped. onFailure toasts the error and shows the
 * error state, onError also shows the error state, and onComplete only ends load-more.
 */
package course.classify;

import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseClassifyEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class CourseClassifyPresenter extends BasePresenter<CourseClassifyContract.View> implements CourseClassifyContract.Presenter {
  @Override
  public void loadClassify(String userId) {
    Map<String, Object> map = new HashMap<>();
    map.put("userId", TextUtils.isEmpty(userId) ? 0 : userId);
    LoggingApiClient.getApiService().listCourseAndLiveSubjects(map)
        .compose(RxScheduler.Obs_io_main())
        .as(mView.bindLifecycle())
        .subscribe(new ApiObserver<CourseClassifyEntity>() {
          @Override
          public void onFailure(String error) {
            mView.showToast(error);
            mView.showError();
          }

          @Override
          public void onSuccess(CourseClassifyEntity courseClassifyEntity, String msg) {
            try {
              mView.showContent();
              mView.showClassify(courseClassifyEntity);
            } catch (Exception e) {

            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            mView.showError();
          }

          @Override
          public void onStart() {
            super.onStart();
            mView.showLoading();
          }

          @Override
          public void onComplete() {
            super.onComplete();
            mView.finishLoadMore();
          }
        });
  }
}
