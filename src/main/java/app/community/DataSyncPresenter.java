/*
 * Synchronises data between the local exam database and the server in two directions. syncUserData
 * downloads user data for a createTimeVersion, saves it for the user and records the sync time in
 * preferences. syncFailedData reads the locally stored failed-data list and, when it has entries,
 * hands it to uploadFailedData. That method posts all items as one JSON body and clears the
 * failed_data table once the server accepts it. Each end of the upload path calls
 * showSyncComplete, whether the list was empty or the upload failed, errored or succeeded.
 */
package app.community;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.UserDataEntity;
import com.lorvono.ydapp.application.MyApplication;

import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import base.BasePresenter;

import collection.ListUtils;

import knowledge.model.KnowledgeItem;

import api.ExamDatabase;

import com.google.gson.Gson;

import api2.LoggingApiClient;
import api2.ResponseObserver;

import util.LogUtils;

public class DataSyncPresenter extends BasePresenter<SyncContract.View2> implements SyncContract.Actions {

    public boolean syncingUserData = false;
    public boolean uploadingFailed = false;
    public boolean syncPending = false;

    /**
     * The timestamp is written only after saveUserData returns, under the key "userDataTime" plus
     * timeVersion. For example, timeVersion "2" writes userDataTime2 with
     * System.currentTimeMillis(). If saving throws, the stamp is skipped and the error is only
     * logged.
     */
    @Override
    public void syncUserData(final String userId, long createTimeVersion, final String timeVersion) {
        Map<String, Object> params = new HashMap<>();
        params.put("createTimeVersion", createTimeVersion);

        LoggingApiClient.getApiService().getUserDataForClientClear(params).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<UserDataEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(UserDataEntity userDataEntity, String msg) {
                        super.onSuccess(userDataEntity, msg);
                        //将请求结果保存到数据库
                        try {
                            ExamDatabase.Companion.getInstance().saveUserData(userId, userDataEntity);
                            //同步成功更新时间
                            PrefsUtils.putPreference(MyApplication.getInstance2(), "userDataTime" + timeVersion, System.currentTimeMillis());
                        } catch (Exception e) {
                            LogUtils.log(e.getMessage() + "...........");
                        }
                    }
                });
    }

    /**
     * Each KnowledgeItem becomes one record: id from getId, userId from the title, data from the
     * subtitle, type from the level and createTime from the update time. The records sit under
     * "list" in a single map that Gson serialises.
     */
    @Override
    public void uploadFailedData(List<KnowledgeItem> list) {
        Map<String, Object> params = new HashMap<>();
        List<Object> list1 = new ArrayList<>();
        for (KnowledgeItem item : list) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", item.getId());
            map.put("userId", item.getTitle());
            map.put("data", item.getSubtitle());
            map.put("type", item.getLevel());
            map.put("createTime", item.getUpdateTime());
            list1.add(map);
        }
        params.put("list", list1);
        Gson converter = new Gson();
        String json = converter.toJson(params);
        // The JSON string is sent as the raw request body with this media type rather than as form
        // fields.
        RequestBody requestBody = RequestBody.Companion.create(json, MediaType.Companion.parse("application/json; Accept: application/json"));

        LoggingApiClient.getApiService().syncClientDataList(requestBody).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    // Thrown errors still report completion, so the caller's flow continues while
                    // the failed rows stay in the table for a later attempt.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showSyncComplete();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showSyncComplete();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    // The delete has no condition, so it empties the whole failed_data table, not
                    // only the uploaded ids.
                    @Override
                    public void onSuccess(String data, final String msg) {
                        super.onSuccess(data, msg);
                        try {
                            //删除同步数据
                            ExamDatabase.Companion.getInstance().execSql("delete from failed_data");
                            view.showSyncComplete();
                        } catch (Exception ignored) {
                            view.showSyncComplete();
                        }
                    }
                });
    }

    /**
     * Entry point for the upload: when ListUtils finds the list empty, no request is made and
     * completion is reported at once.
     */
    public void syncFailedData(String userId) {
        List<KnowledgeItem> list = ExamDatabase.Companion.getInstance().getFailedDataList();
        if (ListUtils.isNotEmpty(list)) {
            uploadFailedData(list);
        } else {
            view.showSyncComplete();
        }
    }
}
