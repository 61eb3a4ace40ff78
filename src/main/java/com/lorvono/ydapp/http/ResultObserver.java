package com.lorvono.ydapp.http;

import android.util.Log;

import com.lorvono.library_network.HttpResult;

import rx.Subscriber;

/**
 * Receives an answer of the older API (network.ApiClient.getApi()), as api2.ApiObserver does for
 * AppApi: a success envelope goes to onSuccess with its data and message, an error envelope to
 * onFailure with the server's code and message. A failed call (no answer, or one that cannot be
 * read) is logged and ends in onCompleted, as a finished call does.
 * <p>
 * The screens override the hooks under several forms; each default hands on to the next, so
 * whichever one a screen overrides is called: onSuccess(data, msg) → onSuccess(data);
 * onFailure(code, msg) → onFail(code, msg) → onError(code, msg) → onFailure(msg) → onFail(msg).
 *
 * @param <T> the type of the envelope's data
 */
public abstract class ResultObserver<T> extends Subscriber<HttpResult<T>> {

    public static final String TAG = "ResultObserver";

    @Override
    public void onNext(HttpResult<T> result) {
        // The envelope decides the route. The numeric code is turned into a string for the failure
        // hooks.
        if (result.isSuccess()) {
            onSuccess(result.getData(), result.getMsg());
        } else {
            onFailure(String.valueOf(result.getCode()), result.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request failed", e);
        // Rx delivers either onError or onCompleted, so this forwarding makes a screen's
        // onCompleted run for failed calls too.
        onCompleted();
    }

    @Override
    public void onCompleted() {
    }

    public void onSuccess(T data, String msg) {
        onSuccess(data);
    }

    public void onSuccess(T data) {
    }

    public void onFailure(String code, String msg) {
        onFail(code, msg);
    }

    public void onFail(String code, String msg) {
        onError(code, msg);
    }

    /**
     * An overload of onError(Throwable), not an override. It continues the failure chain.
     */
    public void onError(String code, String msg) {
        onFailure(msg);
    }

    public void onFailure(String msg) {
        onFail(msg);
    }

    /**
     * End of the failure chain. If a screen overrides none of these hooks, an error envelope is
     * dropped.
     */
    public void onFail(String msg) {
    }
}
