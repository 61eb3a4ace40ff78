/*
 * Runs on the UI thread after a failed audio upload. It only hides the loading indicator, so the
 * activity stays open with its answer unsaved.
 */
package com.lorvono.ydapp.question_exam;

public class UploadFailureTask implements Runnable {

    private final UploadCallback callback;

    public UploadFailureTask(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissLoading();
    }
}
