/*
 * Submits a goods review and fetches an OSS voucher, each as a single request through the shared
 * API service. Every chain runs through RxScheduler.Obs_io_main() and the view's bindLifecycle()
 * before it subscribes an ApiObserver. The observer callbacks drive the view: showLoading when the
 * request starts, then a toast and a success callback, or a failure toast. Both methods
 * dereference the view from BasePresenter while building the chain, so a view must be attached
 * before either is called.
 */
package app.comment;

import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.OSSEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class GoodsCommentPresenter extends BasePresenter<GoodsCommentContract.GoodsCommentView> implements GoodsCommentContract.GoodsCommentActions {
    @Override
    public void submitComment(String userId, String orderId, String goodsId, String content, String imgPath, int mark) {
        // The keys of the map become the request fields, and the order id is sent under the key
        // "requestId", not "orderId".
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("requestId", orderId);
        params.put("goodsId", goodsId);
        params.put("content", content);
        params.put("mark", mark);
        // The image path is added only when it is non-null and non-empty, so a review without
        // pictures leaves the "imagePath" key out instead of sending "".
        if (!TextUtils.isEmpty(imgPath)) {
            params.put("imagePath", imgPath);
        }
        LoggingApiClient.getApiService().createOrderAssess(params)
                .compose(RxScheduler.Obs_io_main())
                .as(this.view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        try {
                            // The message returned with the success result is shown before the
                            // view is told the comment went through.
                            GoodsCommentPresenter.this.view.showToast(msg);
                            GoodsCommentPresenter.this.view.onCommentSuccess();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // super.onComplete() runs first, then the loading indicator raised in
                        // onStart is cleared.
                        GoodsCommentPresenter.this.view.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        GoodsCommentPresenter.this.view.showLoading();
                    }

                    @Override
                    public void onFailure(String failedMsg) {
                        GoodsCommentPresenter.this.view.showToast(failedMsg);
                    }
                });
    }

    /**
     * Takes no parameters and hands the returned OSSEntity to showOssEntity. There is no
     * onComplete override, so hideLoading is called only from onFailure and onError.
     */
    @Override
    public void fetchOssToken() {
        LoggingApiClient.getApiService().getOssVoucher()
                .compose(RxScheduler.Obs_io_main())
                .as(this.view.bindLifecycle())
                .subscribe(new ApiObserver<OSSEntity>() {
                    @Override
                    public void onSuccess(OSSEntity result, String msg) {
                        try {
                            GoodsCommentPresenter.this.view.showOssEntity(result);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        GoodsCommentPresenter.this.view.showLoading();
                    }

                    @Override
                    public void onFailure(String failedMsg) {
                        GoodsCommentPresenter.this.view.hideLoading();
                        GoodsCommentPresenter.this.view.showToast(failedMsg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base error handling in super.onError runs before loading is hidden and a
                        // fixed failure text is shown.
                        super.onError(e);
                        GoodsCommentPresenter.this.view.hideLoading();
                        GoodsCommentPresenter.this.view.showToast("失败了");
                    }
                });
    }
}
