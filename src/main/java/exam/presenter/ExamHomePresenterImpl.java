/*
 * Drives the exam home screen: each method turns its arguments into a request map, calls one API
 * service endpoint, and maps the observer callbacks onto view methods. Success hands the parsed
 * data to a show method, and each success handler catches any exception the view throws while
 * rendering. Error handling differs by method: some show a toast, the list loaders also pass an
 * empty list, posters go to showPosterError, and syncUserData, loadReelDetail and uploadFailedData
 * add no error reporting of their own. Only syncUserData and uploadFailedData touch local storage,
 * one writing fetched user data and the other deleting sent rows of failed_data.
 */
package exam.presenter;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.base.BaseApplication;
import com.lorvono.module_base.entity.ExamViewEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_base.entity.UserDataEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ExamDatabase;
import api2.ApiObserver;
import api2.LoggingApiClient;
import api2.ResponseObserver;
import base.BasePresenter;
import collection.ListUtils;
import app.util.Logger;
import app.util.PrefsUtils;
import json.BusinessInfo;
import knowledge.model.KnowledgeItem;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ExamHomePresenterImpl extends BasePresenter<ExamHomeContract.ExamHomeView> implements ExamHomeContract.ExamHomePresenter {

    @Override
    public void loadSelectedPapers(String majorKey) {
        // loadSpecialItems calls the same getPaperCollectionView endpoint with the same fixed
        // product line and platform keys. The two maps differ only in businessKey.
        Map<String, Object> map = new HashMap<>();
        map.put("productLineKey", "yitiku");
        map.put("businessKey", "selectedPaperCollection");
        map.put("majorKey", majorKey);
        map.put("platformKey", "android");
        LoggingApiClient.getApiService().getPaperCollectionView(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<List<ExamViewEntity>>() {
                    @Override
                    public void onSuccess(List<ExamViewEntity> object, String msg) {
                        // An exception thrown while the view renders is swallowed here, so it
                        // neither reaches onError nor produces a toast.
                        try {
                            view.showSelectedPapers(object);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("获取数据失败");
                        // On error the view still gets showSelectedPapers, with an empty list, so
                        // its list rendering runs on both outcomes.
                        view.showSelectedPapers(new ArrayList<ExamViewEntity>());
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                        view.showSelectedPapers(new ArrayList<ExamViewEntity>());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The error and failure handlers above do not dismiss the dialog opened in
                        // onStart; only this override does.
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void loadPosters(String majorKey) {
        // Posters are keyed by majorKey alone, with no request map. They are the only call in this
        // class observed with ApiObserver instead of ResponseObserver.
        LoggingApiClient.getApiService().getActivityInfo(majorKey)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<List<PosterEntity>>() {
                    @Override
                    public void onSuccess(List<PosterEntity> object, String msg) {
                        // A rendering exception is treated like a failed request and turns into
                        // showPosterError.
                        try {
                            view.showPosters(object);
                        } catch (Exception e) {
                            view.showPosterError();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Neither error path shows a toast; both leave the poster error state to
                        // the view.
                        view.showPosterError();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showPosterError();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void loadSpecialItems(String majorKey) {
        // Uses the same endpoint and fixed keys as loadSelectedPapers, with businessKey
        // specialItem. There is no onStart or onComplete override, so this load opens and closes
        // no loading dialog of its own.
        Map<String, Object> map = new HashMap<>();
        map.put("productLineKey", "yitiku");
        map.put("businessKey", "specialItem");
        map.put("majorKey", majorKey);
        map.put("platformKey", "android");
        LoggingApiClient.getApiService().getPaperCollectionView(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<List<ExamViewEntity>>() {
                    @Override
                    public void onSuccess(List<ExamViewEntity> object, String msg) {
                        try {
                            view.showSpecialItems(object);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Neither error nor failure shows a toast here; the view only receives an
                        // empty list.
                        view.showSpecialItems(new ArrayList<ExamViewEntity>());
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        view.showSpecialItems(new ArrayList<ExamViewEntity>());
                    }
                });
    }

    @Override
    public void syncUserData(final String userId, long timeVersion, final String id) {
        // The request carries only createTimeVersion. userId and id are used after the response:
        // userId keys the database save, and id completes the preference name, so id 42 gives
        // userDataTime42.
        Map<String, Object> map = new HashMap<>();
        map.put("createTimeVersion", timeVersion);
        LoggingApiClient.getApiService().getUserDataForClientClear(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<UserDataEntity>() {
                    @Override
                    public void onSuccess(UserDataEntity object, String msg) {
                        super.onSuccess(object, msg);
                       try {
                           // If object is null, the NullPointerException is caught below and only
                           // logged, so the view is never told.
                           List<UserDataEntity> questionRecord = object.getQuestionRecordDtoList();
                           List<UserDataEntity> userFavorite = object.getUserFavoriteDtoList();
                           List<UserDataEntity> userNote = object.getUserNoteDtoList();
                           // store locally only when the server sent any records
                           if(ListUtils.isNotEmpty(questionRecord) || ListUtils.isNotEmpty(userFavorite) || ListUtils.isNotEmpty(userNote)){
                               ExamDatabase.Companion.getInstance().saveUserData(userId,object);
                               // The stored value is the device's current time in milliseconds
                               // when the save finished, not the timeVersion that was sent.
                               PrefsUtils.putPreference(BaseApplication.getInstance(),"userDataTime"+id,System.currentTimeMillis());
                               // An all-empty response or any exception leaves the view without
                               // this callback.
                               view.onSyncComplete();
                           }
                       }catch (Exception e){
                           Logger.info(e.getMessage()+"...........");
                       }
                    }

                    // onStart, onError and onFailure only defer to the base observer, so a sync
                    // shows no loading indicator or toast.
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                    }
                });
    }

    @Override
    public void loadTestPapers(final ReelEntity item) {
        Map<String,Object> map = new HashMap<>();
        // item must be non-null, because its collection id is read before any request is made.
        map.put("paperCollectionId",item.getPaperCollectionId());
        List<Map<String,String>> list = item.getExamAnswerPatternList();
        // Only the key entry of the first answer pattern is sent. For patterns [{key: A}, {key:
        // B}] the request carries A; when ListUtils reports the list empty, examAnswerPattern is
        // left out.
        if(ListUtils.isNotEmpty(list)){
            map.put("examAnswerPattern",list.get(0).get("key"));
        }
        LoggingApiClient.getApiService().getPaperList(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<List<TestPaperEntity>>() {
                    @Override
                    public void onSuccess(List<TestPaperEntity> object, String msg) {
                        try {
                            // The same item given to loadTestPapers is passed back with the
                            // papers.
                            view.showTestPapers(object,item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void queryFavoriteStatus(final ReelEntity reelEntity, final TestPaperEntity entity) {
        Map<String,Object> map = new HashMap<>();
        // Only reelEntity's paperCollectionId is sent. entity is not part of the request; it is
        // just returned to the view along with the result.
        map.put("paperCollectionId",reelEntity.getPaperCollectionId());
        LoggingApiClient.getApiService().checkQuestionFormBought(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean object, String msg) {
                        try {
                            // The boxed Boolean is unboxed into a boolean parameter, so a null
                            // result throws here and ends in the catch.
                            view.showFavoriteStatus(object,reelEntity,entity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void loadReelDetail(String id) {
        Map<String,Object> map = new HashMap<>();
        map.put("paperCollectionId",id);
        // Only start, success and completion are overridden; errors and failures use
        // ResponseObserver's own handling.
        LoggingApiClient.getApiService().getPaperCollectionById(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<ReelEntity>() {
                    @Override
                    public void onSuccess(ReelEntity object, String msg) {
                        super.onSuccess(object, msg);
                        try {
                            view.showReelDetail(object);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void uploadFailedData(List<KnowledgeItem> data) {
        Map<String,Object> map = new HashMap<>();
        // The body is one JSON object whose list key holds one map per item. Empty data sends an
        // empty list, and null data throws before any request is made.
        List<Map<String,Object>> list = new ArrayList<>();
        for(KnowledgeItem item:data){
            Map<String,Object> m = new HashMap<>();
            m.put("id",item.getId());
            m.put("userId",item.getTitle());
            m.put("data",item.getSubtitle());
            m.put("type",item.getLevel());
            m.put("createTime",item.getUpdateTime());
            list.add(m);
        }
        map.put("list",list);
        RequestBody body = RequestBody.Companion.create(
                new BusinessInfo().toJson(map),
                MediaType.Companion.parse("application/json; Accept: application/json")
        );

        LoggingApiClient.getApiService().syncClientDataList(body)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String object, String msg) {
                        super.onSuccess(object, msg);
                        // uploaded, so the locally kept failed records can go
                        try {
                            // Clears only the rows of failed_data just sent, so rows added during
                            // the upload are kept.
                            for (KnowledgeItem item : data) {
                                // An exception partway through is swallowed, so rows already
                                // deleted stay deleted and the rest remain in failed_data.
                                ExamDatabase.Companion.getInstance().openDatabase().delete("failed_data", "id = ?", new String[]{String.valueOf(item.getId())});
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    public ExamHomePresenterImpl(ExamHomeContract.ExamHomeView view) {
        super(view);
    }
}
