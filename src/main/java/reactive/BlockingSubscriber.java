/*
 * Lets a caller wait for a Flowable's result. The latch starts at one, subclasses store a value or
 * an error and count down, and blockingGet waits for zero before returning or throwing.
 */
package reactive;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscription;

import java.util.concurrent.CountDownLatch;

public abstract class BlockingSubscriber<T> extends CountDownLatch
        implements FlowableSubscriber<T> {

    public volatile boolean cancelled;
    public T value;
    public Throwable error;
    public Subscription upstream;

    /**
     * Sole constructor.
     */
    public BlockingSubscriber() {
        super(1);
    }

    @Override
    public final void onComplete() {
        countDown();
    }

    @Override
    public final void onSubscribe(Subscription s) {
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            // Cancelled is checked again after request because it may be set while request runs;
            // in that case upstream is cancelled and marked.
            if (!cancelled) {
                s.request(Long.MAX_VALUE);
                if (cancelled) {
                    this.upstream = SubscriptionHelper.CANCELLED;
                    s.cancel();
                }
            }
        }
    }

    public final T blockingGet() {
        if (getCount() != 0) {
            try {
                // Fails if RxJava forbids blocking on this thread. An interrupted wait cancels
                // upstream before the interrupt is rethrown, wrapped.
                BlockingHelper.verifyNonBlocking();
                await();
            } catch (InterruptedException ex) {
                Subscription s = upstream;
                upstream = SubscriptionHelper.CANCELLED;
                if (s != null) {
                    s.cancel();
                }
                throw ExceptionHelper.wrapOrThrow(ex);
            }
        }

        Throwable error = this.error;
        if (error != null) {
            throw ExceptionHelper.wrapOrThrow(error);
        }
        // Null when the stream completed without a value.
        return value;
    }
}
