/*
 * Runs the community screen's three network requests, all built the same way. The API call goes
 * through RxScheduler.Obs_io_main and the view's bindLifecycle, then an ApiObserver whose
 * callbacks drive the view's loading, toast and result methods. The view inherited from
 * BasePresenter must be attached before any request is made. Results reach the view only in
 * onSuccess, while onFail carries a message string and onError a Throwable.
 */
package community.profession;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.module_base.entity.OSSEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class CommunityPresenter extends BasePresenter<CommunityContract.View2> implements CommunityContract.Presenter {
    @Override
    public void loadCommunities(String professionId) {
        // The request body holds only the professionId key, and a null id is put into the map as
        // is.
        Map<String, Object> params = new HashMap<>();
        params.put("professionId", professionId);
        // This chain of thread switching, lifecycle binding and an ApiObserver is repeated by
        // every request in this class.
        LoggingApiClient.getApiService().selectForumTagList(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<List<CommunityEntity>>() {
                    @Override
                    public void onSuccess(List<CommunityEntity> data, String msg) {
                        // showContent runs before the list is delivered, and any exception from
                        // either view call is caught and dropped rather than reaching the
                        // observer.
                        try {
                            view.showContent();
                            view.onCommunityListLoaded(data);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // An error here replaces the page with an error state, unlike onFail
                        // below, which only shows the message as a toast.
                        view.showPageError();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFail(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    @Override
    public void loadOssConfig() {
        // Takes no parameters, and on success the voucher reaches the view as an OSSEntity.
        LoggingApiClient.getApiService().getOssVoucher()
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OSSEntity>() {
                    @Override
                    public void onFail(String msg) {
                        view.hideLoading();
                        view.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.hideLoading();
                        view.showToast("失败了");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(OSSEntity entity, String msg) {
                        try {
                            view.onOssConfigLoaded(entity);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    @Override
    public void addTag(final Map<String, Object> params) {
        // Sends the caller's map unchanged. It is final so the success callback can read its tagId
        // entry later.
        LoggingApiClient.getApiService().modifyForum(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFail(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        try {
                            view.showToast(msg);
                            // The tag id comes from the request map, not the response. If no tagId
                            // was put, null is passed on. A non-String value throws
                            // ClassCastException, which the catch drops.
                            view.onTagCreated((String) params.get("tagId"));
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }
                });
    }
}
