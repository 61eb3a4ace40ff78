package reactive;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.DeferredScalarSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Base subscriber that requests everything from upstream and, on completion,
 * emits the stored value downstream if one was set.
 *
 * @param <T> the upstream value type
 * @param <R> the downstream value type
 */
public abstract class ScalarSubscriber<T, R> extends DeferredScalarSubscription<R> implements FlowableSubscriber<T> {
    private static final long serialVersionUID = 2984505488220891551L;

    public Subscription upstream;
    public boolean hasValue;

    public ScalarSubscriber(Subscriber<? super R> downstream) {
        super(downstream);
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Downstream subscribes before the unbounded request, so it is already in place for any
        // signal produced during request.
        if (SubscriptionHelper.validate(upstream, s)) {
            upstream = s;
            downstream.onSubscribe(this);
            s.request(Long.MAX_VALUE);
        }
    }

    @Override
    public void onError(Throwable t) {
        // Clears the stored value so an error never leaves one behind to emit.
        value = null;
        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        // Emits the stored value only if a subclass set hasValue; otherwise it completes empty.
        if (hasValue) {
            complete(value);
        } else {
            downstream.onComplete();
        }
    }


    @Override
    public void cancel() {
        // Cancels the deferred downstream state and also the upstream.
        super.cancel();
        upstream.cancel();
    }
}
