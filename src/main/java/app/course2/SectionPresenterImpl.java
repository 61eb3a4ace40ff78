/*
 * Backs a SectionView with three independent requests: course info from getCourseInfo, order
 * creation through createUserOrder, and a section check through checkPlatformSection. Each call
 * runs through RxScheduler.Obs_io_main() and view.bindLifecycle(). Each answers in an anonymous
 * ApiObserver that switches the view between loading, error and content states or opens and closes
 * a loading dialog. No state is shared between the calls.
 */
package app.course2;

import base.BasePresenter;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import api2.ApiObserver;
import network.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class SectionPresenterImpl extends BasePresenter<SectionContract.SectionView> implements SectionContract.SectionPresenter {


    @Override
    public void loadCourse(Map<String, Object> params, boolean isVisible) {
        // isVisible only picks the loading style in onStart: the page loading state when true, the
        // dialog when false. Failures show the page error state whichever style was chosen.
        ApiClient.getApiService().getCourseInfo(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<CourseEntity>() {

            @Override
            public void onFailed(String message) {
                view.showToast(message);
                view.showPageError();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Only the dialog is dismissed on completion. The page loading state chosen when
                // isVisible is true is not hidden here.
                view.dismissLoadingDialog();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showPageError();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (isVisible) {
                    view.showLoading();
                } else {
                    view.showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(CourseEntity entity, String message) {
                try {
                    // showContent comes before showCourse. Exceptions from either call are caught
                    // and dropped.
                    view.showContent();
                    view.showCourse(entity);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void createOrder(Map<String, Object> params) {
        // The caller's map is forwarded unchanged, and this method adds no keys of its own.
        ApiClient.getApiService().createUserOrder(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<OrderEntity>() {

            @Override
            public void onComplete() {
                super.onComplete();
                view.dismissLoadingDialog();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoadingDialog();
            }

            @Override
            public void onFailed(String message) {
                view.showToast(message);
            }

            @Override
            public void onSuccess(OrderEntity entity, String message) {
                try {
                    view.showOrder(entity);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void verifySection(String userId, String url, String sectionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Only userId and sectionId are sent. url is passed straight through to
        // showVerifiedSection.
        params.put("sectionId", sectionId);
        ApiClient.getApiService().checkPlatformSection(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<PlayVerifyEntity>() {

            @Override
            public void onFailed(String message) {
                view.showToast(message);
                view.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(PlayVerifyEntity entity, String message) {
                try {
                    // Dismissing before the entity is touched closes the dialog on success. A null
                    // entity or a throwing view lands in the catch, which dismisses again and
                    // shows nothing.
                    view.dismissLoadingDialog();
                    entity.setSectionId(sectionId);
                    view.showVerifiedSection(entity, url);
                } catch (Exception e) {
                    view.dismissLoadingDialog();
                }
            }

            @Override
            public void onComplete() {
                // The dialog is already closed in onFailed, onSuccess and onError, so completion
                // adds no step of its own.
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showToast("访问数据失败");
                view.dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoadingDialog();
            }
        });
    }
}
