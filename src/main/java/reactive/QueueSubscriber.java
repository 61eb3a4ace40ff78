/*
 * Turns every Flowable signal into an object offered to a shared queue, so a separate consumer can
 * replay the signals in order. The subscription is set once and announced by queueing this object,
 * which forwards request to it. A first cancel queues TERMINATED.
 */
package reactive;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscription;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

public final class QueueSubscriber<T> extends AtomicReference<Subscription> implements FlowableSubscriber<T>, Subscription {
    private static final long serialVersionUID = -4875965440900746268L;
    public final Queue<Object> queue;

    public static final Object TERMINATED = new Object();

    public QueueSubscriber(Queue<Object> queue) {
        this.queue = queue;
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (SubscriptionHelper.setOnce(this, s)) {
            // The queued entry wraps this subscriber, not s, so a cancel from the consumer also
            // queues TERMINATED.
            queue.offer(NotificationLite.subscription(this));
        }
    }

    @Override
    public void onNext(T t) {
        queue.offer(NotificationLite.next(t));
    }

    @Override
    public void onError(Throwable t) {
        queue.offer(NotificationLite.error(t));
    }

    @Override
    public void onComplete() {
        queue.offer(NotificationLite.complete());
    }

    @Override
    public void request(long n) {
        get().request(n);
    }

    @Override
    public void cancel() {
        if (SubscriptionHelper.cancel(this)) {
            // Only the call that actually cancels queues the marker, so repeated cancels add
            // nothing.
            queue.offer(TERMINATED);
        }
    }

    public boolean isCancelled() {
        return get() == SubscriptionHelper.CANCELLED;
    }
}
