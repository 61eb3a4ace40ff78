/*
 * Feeds a PlaySectionView with a course entity from getTodayCourse and with section checks from
 * checkPlatformSection. The only shared state, loadingVisible, starts true and becomes false on
 * the first successful course load. From then on, loadProfessionCourses stops showing page loading
 * and page error states and reports failures only by toast. The section check ignores that flag
 * and uses the loading dialog instead.
 */
package app.course2;

import base.BasePresenter;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import api2.ApiObserver;
import network.ApiClient;
import util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class PlaySectionPresenterImpl extends BasePresenter<PlaySectionContract.PlaySectionView> implements PlaySectionContract.PlaySectionPresenter {

    // Page-level loading and error states are only used until the first successful load.
    public boolean loadingVisible=true;

    @Override
    public void loadProfessionCourses(String userId, String professionClassId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // The argument professionClassId is sent under the key professionId.
        params.put("professionId", professionClassId);
        ApiClient.getApiService().getTodayCourse(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<CourseEntity>() {
            @Override
            public void onFailed(String message) {
                view.showToast(message);
                if (loadingVisible) {
                    view.showPageError();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // hideLoading runs on completion whatever loadingVisible is, so it is also called
                // for later silent reloads.
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The throwable's message is both toasted and logged. getMessage can return null
                // for exceptions built without a message.
                view.showToast(e.getMessage());
                LogUtils.log(e.getMessage());
                if (loadingVisible) {
                    view.showPageError();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (loadingVisible) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(CourseEntity entity, String message) {
                try {
                    if (loadingVisible) {
                        // The flag is cleared before showContent and showProfessionCourses, so it
                        // stays false even if either of them throws into the catch below.
                        loadingVisible=false;
                    }
                    view.showContent();
                    view.showProfessionCourses(entity);
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public void verifySection(String userId, String url, String sectionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // url is not sent to the server; it is only carried through to showVerifiedSection
        // alongside the entity.
        params.put("sectionId", sectionId);
        ApiClient.getApiService().checkPlatformSection(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<PlayVerifyEntity>() {
            @Override
            public void onFailed(String message) {
                view.showToast(message);
            }

            @Override
            public void onSuccess(PlayVerifyEntity entity, String message) {
                try {

                    // The checked sectionId overwrites the entity's own. A null entity makes this
                    // line throw, the catch drops the exception, and the view gets nothing.
                    entity.setSectionId(sectionId);
                    view.showVerifiedSection(entity, url);
                } catch (Exception e) {
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();

                // In this method the dialog is closed only here, not in onFailed or onError.
                view.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showToast("访问数据失败");
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoadingDialog();
            }
        });
    }
}
