package app.lifecycle;

import jg.TestObserver;

import kf.MaybeObserver;

import pf.Disposable;

import sf.Action;
import sf.Consumer;

public interface FlowableSubscribeProxy<T> {
    @of.d_2
    <E extends MaybeObserver<? super T>> E subscribeWithObserver(E subscriber);

    @of.d_2
    TestObserver<T> test();

    @of.d_2
    TestObserver<T> testWithCancel(boolean dispose);

    void subscribe(MaybeObserver<T> subscriber);

    Disposable subscribe();

    Disposable subscribeOnNext(Consumer<? super T> onNext);

    Disposable subscribeOnNextError(Consumer<? super T> onNext, Consumer<? super Throwable> onError);

    Disposable subscribeOnNextErrorComplete(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                                            Action onComplete);
}
