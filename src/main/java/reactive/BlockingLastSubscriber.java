package reactive;

/**
 * Subscriber to Publisher that blocks until the upstream terminates and keeps the last value.
 */
public final class BlockingLastSubscriber<T>  extends BlockingSubscriber<T> {

    @Override
    public void onNext(T t) {
        value = t;
    }

    @Override
    public void onError(Throwable throwable) {
        // An error discards any value already kept, so blockingGet throws instead of returning
        // that value.
        value = null;
        error = throwable;
        countDown();
    }

}
