/*
 * Turns a Maybe into a proxy whose every subscribe method wraps the source in a fresh
 * AutoDisposingFlowable tied to the scope held by AutoDisposeBase. Each call reads getScope() at
 * subscribe time and pairs it with the observer inside an AutoDisposingSubscriber, so separate
 * subscriptions share no wrapper state. The test helpers subscribe a new TestObserver through the
 * same path.
 */
package app.lifecycle;

import io.reactivex.observers.TestObserver;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Wraps a source so that every subscription made through the returned proxy is bound to the
 * scope of this instance.
 */
@Deprecated
public class FlowableAutoDisposer<T> extends AutoDisposeBase
        implements Function<Maybe<? extends T>, FlowableSubscribeProxy<T>> {

    /**
     * The constructors differ only in how the scope is supplied; the base class holds it, and
     * getScope hands it over as a Maybe.
     */
    public FlowableAutoDisposer(CompletableScopeProvider scopeProvider) {
        super(scopeProvider);
    }

    public FlowableAutoDisposer(LifecycleScopeProvider<?> lifecycleScopeProvider) {
        super(lifecycleScopeProvider);
    }

    public FlowableAutoDisposer(Maybe<?> flowable) {
        super(flowable);
    }

    @Override
    public FlowableSubscribeProxy<T> apply(final Maybe<? extends T> source) throws Exception {
        return new FlowableSubscribeProxy<T>() {

            @Override
            public <E extends MaybeObserver<? super T>> E subscribeWithObserver(E subscriber) {
                // The cast drops the wildcard so the source can be wrapped; the source only emits
                // values, each of which is a T. subscribeWith returns the same observer that was
                // passed in.
                return new AutoDisposingFlowable<T>((MaybeSource<T>) source,
                        getScope()).subscribeWith(subscriber);
            }

            @Override
            public TestObserver<T> test() {
                // A fresh observer per call, returned so the caller can assert on what the scoped
                // source emitted.
                TestObserver<T> testSubscriber = new TestObserver<>();
                subscribe(testSubscriber);
                return testSubscriber;
            }

            @Override
            public TestObserver<T> testWithCancel(boolean dispose) {
                TestObserver<T> testSubscriber = new TestObserver<>();
                // Cancelling before subscribing makes the observer dispose the upstream as soon as
                // it receives onSubscribe, so the returned observer records a subscription cut off
                // at once.
                if (dispose) {
                    testSubscriber.cancel();
                }
                subscribe(testSubscriber);
                return testSubscriber;
            }

            @Override
            public void subscribe(MaybeObserver<T> subscriber) {
                new AutoDisposingFlowable<T>((MaybeSource<T>) source,
                        getScope()).subscribe(subscriber);
            }

            @Override
            public Disposable subscribe() {
                return new AutoDisposingFlowable<T>((MaybeSource<T>) source, getScope()).subscribe();
            }

            @Override
            public Disposable subscribeOnNext(Consumer<? super T> onNext) {
                return new AutoDisposingFlowable<T>((MaybeSource<T>) source, getScope()).subscribe(onNext);
            }

            @Override
            public Disposable subscribeOnNextError(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
                return new AutoDisposingFlowable<T>((MaybeSource<T>) source, getScope()).subscribe(onNext, onError);
            }

            @Override
            public Disposable subscribeOnNextErrorComplete(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                                                           Action onComplete) {
                return new AutoDisposingFlowable<T>((MaybeSource<T>) source, getScope()).subscribe(onNext, onError, onComplete);
            }
        };
    }

    /**
     * A Maybe that does no work until subscribed; subscribeActual then subscribes the wrapped
     * source with a scope-aware subscriber placed in front of the downstream observer.
     */
    public static final class AutoDisposingFlowable<T> extends Maybe<T> {

        public final Maybe<?> lifecycle;
        public final MaybeSource<T> source;

        public AutoDisposingFlowable(final MaybeSource<T> source,
                                     final Maybe<?> lifecycle) {
            this.source = source;
            this.lifecycle = lifecycle;
        }

        @Override
        public void subscribeActual(final MaybeObserver<? super T> s) {
            source.subscribe(new AutoDisposingSubscriber<>(lifecycle, s));
        }
    }
}
