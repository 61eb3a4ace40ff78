package shared.app.core.mvp.subjectivity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.OSSEntity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * Loads the OSS credentials for a subjective answer's uploads and hands them to the screen.
 */
public class AnswerPresenter extends BasePresenter implements AnswerContract.Presenter {
    public AnswerContract.AnswerView answerView;

    public void attachView(AnswerContract.AnswerView view) {
        this.answerView = view;
    }

    @Override
    public void loadOssEntity() {
        answerView.showLoading();
        LoggingApiClient.getApiService().getOssVoucher()
                .compose(RxScheduler.Obs_io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) answerView, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<OSSEntity>() {
                    @Override
                    public void onSuccess(OSSEntity data, String msg) {
                        answerView.submitAnswer(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        answerView.dismissLoading();
                        answerView.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        answerView.dismissLoading();
                        answerView.showToast("上传失败");
                    }
                });
    }
}
