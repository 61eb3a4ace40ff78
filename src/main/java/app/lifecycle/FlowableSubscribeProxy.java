/*
 * Declares subscription entry points for a wrapped stream of T values, mirroring RxJava's
 * subscribe overloads plus test observers. The observers taken are MaybeObserver types. Methods
 * marked CheckReturnValue return a handle or observer that callers are expected to keep.
 */
package app.lifecycle;

import io.reactivex.observers.TestObserver;
import io.reactivex.annotations.CheckReturnValue;

import io.reactivex.MaybeObserver;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public interface FlowableSubscribeProxy<T> {
    @CheckReturnValue
    <E extends MaybeObserver<? super T>> E subscribeWithObserver(E subscriber);

    @CheckReturnValue
    TestObserver<T> test();

    @CheckReturnValue
    TestObserver<T> testWithCancel(boolean dispose);

    void subscribe(MaybeObserver<T> subscriber);

    Disposable subscribe();

    Disposable subscribeOnNext(Consumer<? super T> onNext);

    Disposable subscribeOnNextError(Consumer<? super T> onNext, Consumer<? super Throwable> onError);

    Disposable subscribeOnNextErrorComplete(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                                            Action onComplete);
}
