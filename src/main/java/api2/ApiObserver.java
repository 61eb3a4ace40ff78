package api2;

import android.util.Log;

import com.lorvono.library_network.HttpResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives an AppApi answer. A success envelope goes to onSuccess with its data and message, an
 * error envelope goes to onFailure with the server's message. A failed call (no answer, or an
 * answer that cannot be read) is logged and ends in onComplete, as a finished call does.
 *
 * @param <T> the type of the envelope's data
 */
public abstract class ApiObserver<T> implements Observer<HttpResult<T>> {

    public static final String TAG = "ApiObserver";

    @Override
    public void onSubscribe(Disposable d) {
        // onStart runs on subscription, before any answer arrives.
        onStart();
    }

    @Override
    public void onNext(HttpResult<T> result) {
        if (result.isSuccess()) {
            onSuccess(result.getData(), result.getMsg());
        } else {
            onFailure(result.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request failed", e);
        // A failed call never reaches onFailure. It ends in onComplete, so the work done there
        // (such as hiding a progress view) also happens after an error.
        onComplete();
    }

    @Override
    public void onComplete() {
    }

    public void onStart() {
    }

    public void onSuccess(T data, String msg) {
    }

    /**
     * The error envelope's message. The observers name this hook onFailure, onFail or onFailed;
     * each default hands on to the next, so whichever one an observer overrides is called.
     */
    public void onFailure(String msg) {
        // An override that does not call super ends the chain, so the hooks after it are not
        // called.
        onFail(msg);
    }

    public void onFail(String msg) {
        onFailed(msg);
    }

    public void onFailed(String msg) {
    }
}
