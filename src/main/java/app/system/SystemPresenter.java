/*
 * Handles the settings screen's work against the API, with each request running on an io thread
 * and delivering on the main thread, bound to the view's lifecycle. The version check passes the
 * server's version data to the view, and a new version counts only when the server flag is "y" and
 * its version code is higher than the installed one. downloadVersion uses the same test before
 * handing the apk url to the download service. uploadFailedData sends the unsynced records as one
 * JSON body, then either logs out or asks the user through the sync dialog.
 */
package app.system;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.AppVersionEntity;
import com.lorvono.module_base.update.DownloadIntentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ExamDatabase;
import api2.ApiObserver;
import api2.LoggingApiClient;
import app.util.ActivityUtils;
import base.BasePresenter;
import knowledge.model.KnowledgeItem;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SystemPresenter extends BasePresenter<SystemContract.SystemView> implements SystemContract.SystemActions {
    public Context context;

    public SystemPresenter(Context context, SystemContract.SystemView view) {
        super(view);
        this.context = context;
    }

    @Override
    public void getVersionInfo(String appType, boolean showTip) {
        LoggingApiClient.getApiService().getAppVersion(appType)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<AppVersionEntity>() {
                    @Override
                    public void onSuccess(AppVersionEntity versionInfo, String msg) {
                        view.showVersionInfo(versionInfo);
                        // The version data is always shown; the "already newest" toast appears
                        // only when the user asked and no newer version exists.
                        if (showTip && !hasNewVersion(versionInfo)) {
                            view.showToast("已是最新版本");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failures of an automatic check stay silent; only a check the user
                        // started shows the error message.
                        if (showTip) {
                            view.showToast(msg);
                        }
                    }
                });
    }

    @Override
    public void downloadVersion(AppVersionEntity versionInfo) {
        // A download needs both a newer version and a non-empty apk url; otherwise the user is
        // told the app is already the newest.
        if (hasNewVersion(versionInfo) && !TextUtils.isEmpty(versionInfo.getAndroid_apk())) {
            view.showToast("开始下载新版本");
            DownloadIntentService.startDownload(context, versionInfo.getAndroid_apk());
        } else {
            view.showToast("已是最新版本");
        }
    }

    private boolean hasNewVersion(AppVersionEntity versionInfo) {
        // Example: installed code 12 with flag "y" and server code "13" gives true, while server
        // code "12" gives false. A server code that is not an integer makes parseInt throw
        // NumberFormatException.
        return "y".equals(versionInfo.getAndtoid_flag())
                && ActivityUtils.getVersionCode(context) < Integer.parseInt(versionInfo.getAndroid_code());
    }

    @Override
    public void uploadFailedData(List<KnowledgeItem> list) {
        // Each item becomes a map: the id goes under id, the title under userId, the subtitle
        // under data, the level under type and the update time under createTime.
        List<Object> records = new ArrayList<>();
        for (KnowledgeItem item : list) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", item.getId());
            map.put("userId", item.getTitle());
            map.put("data", item.getSubtitle());
            map.put("type", item.getLevel());
            map.put("createTime", item.getUpdateTime());
            records.add(map);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("list", records);
        // Gson turns the maps into the body {"list":[{...},...]}.
        RequestBody body = RequestBody.Companion.create(new Gson().toJson(params),
                MediaType.Companion.parse("application/json"));
        LoggingApiClient.getApiService().syncClientDataList(body)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog opens when the request is subscribed.
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        view.logout();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure the server reports and a transport error (below) both open the
                        // sync dialog, so the user decides whether to log out without syncing.
                        view.showSyncDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showSyncDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The loading dialog is hidden when the stream completes.
                        view.dismissLoadingDialog();
                    }
                });
    }
}
