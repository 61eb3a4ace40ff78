/*
 * Receives the result of an audio upload from the OSS client and hands it to the activity's UI
 * thread. On success it posts UploadSuccessTask with the request; on failure it posts
 * UploadFailureTask and then logs the client and service error details. The fields hold the local
 * path, object key and OSS entity that the success task needs to record the audio and continue
 * with the image uploads.
 */
package com.lorvono.ydapp.question_exam;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lorvono.module_base.entity.OSSEntity;

import util.LogUtils;

public class UploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    /**
     * Used to post tasks to the UI thread and, through those tasks, to reach the question and its
     * images.
     */
    final CompileSubjectivityActivity activity;
    final String path;
    final String objectName;
    final OSSEntity entity;

    public UploadCallback(CompileSubjectivityActivity activity, String path, String objectName, OSSEntity entity) {
        this.activity = activity;
        this.path = path;
        this.objectName = objectName;
        this.entity = entity;
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // The UI task is posted first; the logging below runs on the callback's own thread.
        activity.runOnUiThread(new UploadFailureTask(this));
        // 请求异常
        if (clientExcepion != null) {
            // 本地异常如网络异常等
            clientExcepion.printStackTrace();
            LogUtils.log(clientExcepion.getMessage());
        }
        if (serviceException != null) {
            // 服务异常
            Log.e("ErrorCode", serviceException.getErrorCode());
            Log.e("RequestId", serviceException.getRequestId());
            Log.e("HostId", serviceException.getHostId());
            Log.e("RawMessage", serviceException.getRawMessage());
            LogUtils.log(serviceException.getMessage());
        }
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        activity.runOnUiThread(new UploadSuccessTask(this, request));
    }
}
