/*
 * Sends the two requests of the audio-lesson screen through the shared API service. loadTextBooks
 * posts the user id to listAudioVips and passes the resulting observable to the inherited show.
 * shareUnlock posts a share record for one item and, on success, tells the view to update its
 * share progress.
 */
package trainingb;

import com.lorvono.library_network.scheduler.RxScheduler;

import java.util.HashMap;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;

/**
 * The audio lessons of every subject, and a share that counts towards a lesson's lock.
 */
public class TrainingBPresenter extends TrainingBCollectPresenter {

    @Override
    public void loadTextBooks(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        show(LoggingApiClient.getApiService().listAudioVips(params));
    }

    public void shareUnlock(String userId, String id, String lockType) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // The server receives the item's id under the key otherId and the lock type under type.
        params.put("otherId", id);
        params.put("type", lockType);
        // view.bindLifecycle() returns an AutoDispose converter, so the subscription is disposed
        // with the view's scope.
        LoggingApiClient.getApiService().shareLock(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    // data and msg are ignored here. The cast requires the attached view to be a
                    // TrainingBContract.TrainingBView, and any other view type throws
                    // ClassCastException.
                    @Override
                    public void onSuccess(String data, String msg) {
                        ((TrainingBContract.TrainingBView) view).onShareProgress();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The server's failure message is shown as a toast, and there is no retry.
                        view.showToast(msg);
                    }
                });
    }
}
