/*
 * Applies the same scheme to Observables. apply wraps the source in a proxy, and every subscribe
 * variant builds a new AutoDisposingObservable from the source and the current getScope() value,
 * which places an AutoDisposingObserver between source and downstream. Subscriptions are
 * independent, and the proxy keeps no state between calls. The two test helpers route a fresh
 * TestObserver through the same path, optionally disposed beforehand.
 */
package app.lifecycle;

import io.reactivex.observers.TestObserver;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Wraps an {@link Observable} so that every subscription made through the returned proxy is
 * bound to the scope of this instance.
 */
@Deprecated
public class ObservableAutoDisposer<T> extends AutoDisposeBase
        implements Function<Observable<? extends T>, ObservableProxy<T>> {

    /**
     * The three constructors differ only in how the scope reaches AutoDisposeBase; every later
     * subscription uses whatever getScope returns at that moment.
     */
    public ObservableAutoDisposer(CompletableScopeProvider scopeProvider) {
        super(scopeProvider);
    }

    public ObservableAutoDisposer(LifecycleScopeProvider<?> lifecycleScopeProvider) {
        super(lifecycleScopeProvider);
    }

    public ObservableAutoDisposer(Maybe<?> flowable) {
        super(flowable);
    }

    @Override
    public ObservableProxy<T> apply(final Observable<? extends T> source) throws Exception {
        return new ObservableProxy<T>() {
            @Override
            public <E extends Observer<? super T>> E subscribeWithObserver(E subscriber) {
                // The unchecked cast only drops the wildcard; the source produces values and never
                // accepts any, so every item it emits is still a T.
                return new AutoDisposingObservable<T>((ObservableSource<T>) source,
                        getScope()).subscribeWith(subscriber);
            }

            @Override
            public TestObserver<T> test() {
                TestObserver<T> testSubscriber = new TestObserver<>();
                subscribe(testSubscriber);
                return testSubscriber;
            }

            @Override
            public TestObserver<T> testWithCancel(boolean dispose) {
                TestObserver<T> testSubscriber = new TestObserver<>();
                if (dispose) {
                    // A disposed TestObserver disposes the upstream as soon as onSubscribe reaches
                    // it, so the returned observer records a subscription that was cut off at
                    // once.
                    testSubscriber.dispose();
                }
                subscribe(testSubscriber);
                return testSubscriber;
            }

            @Override
            public void subscribe(Observer<T> observer) {
                // Returns nothing, so any handle for cancelling must come from the observer passed
                // in.
                new AutoDisposingObservable<T>((ObservableSource<T>) source, getScope())
                        .subscribe(observer);
            }

            @Override
            public Disposable subscribe() {
                return new AutoDisposingObservable<T>((ObservableSource<T>) source, getScope()).subscribe();
            }

            @Override
            public Disposable subscribeOnNext(Consumer<? super T> onNext) {
                return new AutoDisposingObservable<T>((ObservableSource<T>) source, getScope()).subscribe(onNext);
            }

            @Override
            public Disposable subscribeOnNextError(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
                return new AutoDisposingObservable<T>((ObservableSource<T>) source, getScope()).subscribe(onNext, onError);
            }

            @Override
            public Disposable subscribeOnNextErrorComplete(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                                                           Action onComplete) {
                return new AutoDisposingObservable<T>((ObservableSource<T>) source, getScope())
                        .subscribe(onNext, onError, onComplete);
            }

            @Override
            public Disposable subscribeOnNextErrorCompleteOnSubscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                                                                      Action onComplete, Consumer<? super Disposable> onSubscribe) {
                // The fullest form also takes an onSubscribe callback, which receives the
                // Disposable before any item arrives.
                return new AutoDisposingObservable<T>((ObservableSource<T>) source, getScope())
                        .subscribe(onNext, onError, onComplete, onSubscribe);
            }
        };
    }

    /**
     * Subscribing does no work of its own: subscribeActual subscribes the wrapped source with an
     * AutoDisposingObserver built from the scope and the downstream observer, so each downstream
     * subscriber gets its own wrapper.
     */
    public static final class AutoDisposingObservable<T> extends Observable<T> {

        public final Maybe<?> lifecycle;
        public final ObservableSource<T> source;

        public AutoDisposingObservable(final ObservableSource<T> source,
                                       final Maybe<?> lifecycle) {
            this.source = source;
            this.lifecycle = lifecycle;
        }

        @Override
        public void subscribeActual(Observer<? super T> s) {
            source.subscribe(new AutoDisposingObserver<>(lifecycle, s));
        }
    }
}
