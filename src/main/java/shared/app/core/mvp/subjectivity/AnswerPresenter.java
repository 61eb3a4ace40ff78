/*
 * Fetches OSS upload credentials for a subjective answer and passes them to the view. The request
 * runs on io, answers on main and is bound to the view's lifecycle.
 */
package shared.app.core.mvp.subjectivity;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.OSSEntity;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * Loads the OSS credentials for a subjective answer's uploads and hands them to the screen.
 */
public class AnswerPresenter extends BasePresenter<AnswerContract.AnswerView> implements AnswerContract.Presenter {

    @Override
    public void loadOssEntity() {
        // This presenter dismisses the loading it starts here only on failure or error. On
        // success, the view receives the credentials with loading still shown.
        view.showLoading();
        LoggingApiClient.getApiService().getOssVoucher()
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OSSEntity>() {
                    @Override
                    public void onSuccess(OSSEntity data, String msg) {
                        view.submitAnswer(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.dismissLoading();
                        view.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first; then loading is hidden and the fixed
                        // 上传失败 toast is shown.
                        super.onError(e);
                        view.dismissLoading();
                        view.showToast("上传失败");
                    }
                });
    }
}
