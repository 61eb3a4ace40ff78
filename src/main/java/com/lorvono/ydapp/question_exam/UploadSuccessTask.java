/*
 * Runs on the UI thread after an audio upload succeeds. It records the local path and the
 * "/"-prefixed object key on the activity's question. It then starts the image uploads with the
 * same OSS entity, or returns the result when there are no images.
 */
package com.lorvono.ydapp.question_exam;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import util.LogUtils;

public class UploadSuccessTask implements Runnable {

    private final UploadCallback callback;
    private final PutObjectRequest request;

    public UploadSuccessTask(UploadCallback callback, PutObjectRequest request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        LogUtils.log("成功了...." + request.getObjectKey());
        callback.activity.question.setLocalVideoUrl(callback.path);
        callback.activity.question.setVideoUrl("/" + callback.objectName);
        if (callback.activity.imagePaths != null && callback.activity.imagePaths.size() > 0) {
            callback.activity.uploadImages(callback.entity);
        } else {
            callback.activity.dismissLoading();
            callback.activity.finishWithResult();
        }
    }
}
