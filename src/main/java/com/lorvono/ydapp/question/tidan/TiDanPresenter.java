/*
 * Sends the 题单 requests of the attached view through the logging API client and hands each answer
 * back to that view. Every request starts from params(userId), adds its own keys, runs the call
 * through RxScheduler.Obs_io_main() and subscribes a TiDanObserver. The observer shows and hides
 * the loading indicator and toasts failures, and its show() chooses the view callback that gets
 * the data. The null checks drop a result that arrives while no view is attached.
 */
package com.lorvono.ydapp.question.tidan;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.TiDanEntity;
import com.lorvono.ydapp.entitys.SubjectTestEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * 题单 presenter of the older question bank; the form requests go to the exam host.
 */
public class TiDanPresenter extends BasePresenter<TiDanContract.TiDanView> {

    /** An observer that shows the loading state, a failure's message and hands a result on. */
    private abstract class TiDanObserver<T> extends ApiObserver<T> {
        /**
         * Runs when the subscription starts, so the loading indicator is up before the answer
         * arrives.
         */
        @Override
        public void onStart() {
            if (view != null) view.showLoading();
        }

        @Override
        public void onComplete() {
            // Takes the indicator down when the stream completes.
            if (view != null) view.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            // The base observer gets the error first, and then the fixed "获取数据失败" toast is shown
            // in place of the error's own message.
            super.onError(e);
            if (view != null) view.showToast("获取数据失败");
        }

        @Override
        public void onFail(String msg) {
            // A failure reported by the server carries its own message, which is shown as it is.
            if (view != null) view.showToast(msg);
        }

        @Override
        public void onSuccess(T data, String msg) {
            // show() is reached only with a view attached, so the show() bodies call view without
            // checking it again.
            if (view != null) show(data);
        }

        /**
         * Each request implements this to pass its result type to the matching view callback.
         */
        abstract void show(T data);
    }

    /**
     * Builds a fresh map on every call, so keys added by one request never reach another; "userId"
     * is always present, even when it is null.
     */
    private static Map<String, Object> params(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return params;
    }

    /** 我的题单: the forms the user has. */
    public void getMyTiDanList(String userId) {
        // The whole list of the user's forms goes to showQuestionList unchanged.
        LoggingApiClient.getApiService().listUserQuestionForms(params(userId))
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new TiDanObserver<List<TiDanEntity>>() {
                    @Override
                    void show(List<TiDanEntity> list) {
                        view.showQuestionList(list);
                    }
                });
    }

    /** The forms of the subjects. */
    public void loadTiDanData(String userId) {
        // Unlike getMyTiDanList, this answer is a single TiDanEntity, which goes to showTiDanData.
        LoggingApiClient.getApiService().listFormSubjects(params(userId))
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new TiDanObserver<TiDanEntity>() {
                    @Override
                    void show(TiDanEntity entity) {
                        view.showTiDanData(entity);
                    }
                });
    }

    /** Checks one form for the user: bought or not, and the record of its paper. */
    public void loadQuestionForm(String userId, String formId) {
        checkQuestionForm(userId, formId, false);
    }

    /** The same check, answered to 我的题单's onQuestionSelected. */
    public void getTiDanInfo(String userId, String formId) {
        checkQuestionForm(userId, formId, true);
    }

    /**
     * Both public checks share this request and differ only in the view callback that receives the
     * entity.
     */
    private void checkQuestionForm(String userId, String formId, boolean selected) {
        Map<String, Object> params = params(userId);
        params.put("formId", formId);
        LoggingApiClient.getApiService().checkQuestionForm(params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new TiDanObserver<TiDanEntity>() {
                    @Override
                    void show(TiDanEntity entity) {
                        // true sends the entity to onQuestionSelected and false sends it to
                        // showQuestionForm.
                        if (selected) {
                            view.onQuestionSelected(entity);
                        } else {
                            view.showQuestionForm(entity);
                        }
                    }
                });
    }

    /** The order of a form; it is paid on the payment screen, unless the answer says it already is. */
    public void createOrder(String userId, String formId) {
        Map<String, Object> params = params(userId);
        // The form's id is sent as "goodsId", and the order kind "questionForm" is the first
        // argument of the call.
        params.put("goodsId", formId);
        LoggingApiClient.getApiService().createPayOrderByType("questionForm", params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new TiDanObserver<OrderEntity>() {
                    @Override
                    void show(OrderEntity order) {
                        // The order is passed on unchanged; the view decides from its option
                        // status whether a payment is needed.
                        view.onOrderResult(order);
                    }
                });
    }

    /** type "add" or "del". */
    public void updateFavorite(String userId, String formId, String type) {
        Map<String, Object> params = params(userId);
        // The favourite kind is fixed to "questionForm" and the form goes as "otherId"; "add" or
        // "del" travels as the call's first argument.
        params.put("type", "questionForm");
        params.put("otherId", formId);
        LoggingApiClient.getApiService().favoriteByType(type, params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new TiDanObserver<String>() {
                    @Override
                    void show(String data) {
                        // The answer's data is ignored and the view gets back the type it asked
                        // for, so after a successful "add" TiDanDetailsActivity counts one more
                        // favourite.
                        view.onFavoriteResult(type);
                    }
                });
    }

    /** The paper of a form (or of one of its parts, formInfoId), to be answered. */
    public void beginPaper(String userId, String paperId, String formId, String formInfoId) {
        Map<String, Object> params = params(userId);
        params.put("paperId", paperId);
        params.put("formId", formId);
        // formInfoId names the part whose paper is wanted and is sent along with the paper and
        // form ids.
        params.put("formInfoId", formInfoId);
        LoggingApiClient.getApiService().checkNewPaper(params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new TiDanObserver<SubjectTestEntity>() {
                    @Override
                    void show(SubjectTestEntity entity) {
                        // formId and formInfoId come from the arguments, not from the answer, so
                        // the paper screen can send them back when the paper is submitted.
                        view.openBeginPaper(formId, formInfoId, entity);
                    }
                });
    }
}
