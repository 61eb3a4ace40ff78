/*
 * Turns textbook screen actions into API calls and hands the results to the view. Each method
 * builds a new parameter map, sends it through LoggingApiClient's service bound to the view's
 * lifecycle, and reacts through an ApiObserver. Video and audio both get their token from
 * getVideoToken; they differ in the URL sent and in which view callback gets the result. The two
 * list calls differ in feedback: fetchTextBooks shows a loader and an error state, while
 * loadPurchasedTextBooks reports only success.
 */
package textbook;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.TextBookEntity;

import util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class ContentPresenter extends BasePresenter<ContentContract.ContentView> implements ContentContract.TextBookActions {
    @Override
    public void fetchVideoToken(String userId, String type, boolean isRole) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("videoUrl", type);
        LoggingApiClient.getApiService()
                .getVideoToken(param)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<TextBookEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("获取token失败");
                    }

                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onSuccess(TextBookEntity data, String msg) {
                        view.showVideoToken(data, isRole);
                    }
                });
    }

    @Override
    public void fetchTextBooks(String userId, String subjectId) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("subjectId", subjectId);
        LoggingApiClient.getApiService()
                .listAudioVips(param)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<List<TextBookEntity>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }


                    @Override
                    public void onFailure(String error) {
                        view.showToast(error);
                        // The error state follows the toast and uses the default in
                        // ContentContract unless the view overrides it.
                        view.showLoadError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.log(e.getMessage());
                        view.showToast("获取数据失败");
                        view.showLoadError();
                    }

                    @Override
                    public void onSuccess(List<TextBookEntity> data, String msg) {
                        // The list goes to the view as received; no empty check is made here.
                        view.showTextBooks(data);
                    }
                });
    }

    @Override
    public void fetchAudioToken(TextBookEntity entity, String subjectId) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", subjectId);
        param.put("videoUrl", entity.getAudioUrl());
        LoggingApiClient.getApiService()
                .getVideoToken(param)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<TextBookEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("获取token失败");
                    }

                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onSuccess(TextBookEntity data, String msg) {
                        // Only the token is copied from the response into the entity the caller
                        // passed in, and that same entity, not the response, goes to showAudio.
                        entity.setVideoToken(data.getVideoToken());
                        view.showAudio(entity);
                    }
                });
    }

    @Override
    public void buyAudioVip(String subjectId, String type, String priceId) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", subjectId);
        // With type fixed to audioVip, this uses the same favoriteByType call as the forum follow,
        // with a different type.
        param.put("type", "audioVip");
        param.put("otherId", type);
        LoggingApiClient.getApiService()
                .favoriteByType(priceId, param)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        view.showToast(msg);
                        // priceId is echoed back so the view knows which price was ordered.
                        view.onOrderSuccess(priceId);
                    }
                });

    }

    @Override
    public void loadPurchasedTextBooks(String subjectId) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", subjectId);
        LoggingApiClient.getApiService()
                .listAudioVipFavorites(param)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<List<TextBookEntity>>() {
                    @Override
                    public void onFailure(String error) {
                    }

                    @Override
                    public void onSuccess(List<TextBookEntity> data, String msg) {
                        view.showSearchResults(data);
                    }
                });
    }
}
