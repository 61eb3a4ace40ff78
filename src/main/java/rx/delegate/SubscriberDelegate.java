package rx.delegate;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Unlike the other delegates, the wrapped target is returned as Subscriber through delegateSubscriber(),
 * not delegateObserver().
 */
public interface SubscriberDelegate<T> extends FlowableSubscriber<T>, Subscription, Disposable {

  Subscriber<? super T> delegateSubscriber();
}
