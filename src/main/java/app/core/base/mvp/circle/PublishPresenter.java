/*
 * Publishes a circle post in two steps. requestOssToken fetches an upload voucher and hands it to
 * the view, which uploads the chosen pictures; publishCircle then sends the post's params map. The
 * voucher call reports a failure only by toast. The publish call shows a loading dialog while it
 * runs and dismisses it on either outcome; on success it also shows a success toast and tells the
 * view the post is done.
 */
package app.core.base.mvp.circle;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.OSSEntity;

import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * 发布圈子: the post (title, content, tagId, vote, imagePath) goes to app/forum/modify; pictures need
 * the upload voucher first (app/voucher).
 */
public class PublishPresenter extends BasePresenter<PublishContract.IView> {

    public void requestOssToken() {
        LoggingApiClient.getApiService().getOssVoucher()
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OSSEntity>() {
                    @Override
                    public void onSuccess(OSSEntity data, String msg) {
                        view.uploadImages(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    public void publishCircle(Map<String, Object> params) {
        // The params map goes to the service as given; this method adds nothing to it.
        LoggingApiClient.getApiService().modifyForum(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        // The dialog opened in onStart is dismissed in both the success and the
                        // failure callback.
                        view.dismissLoadingDialog();
                        view.showToast("发布成功");
                        view.returnClassifyResult();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.dismissLoadingDialog();
                        view.showToast(msg);
                    }
                });
    }
}
