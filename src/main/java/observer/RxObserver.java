package observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that calls onStart when it is subscribed.
 */
public abstract class RxObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        // onStart runs on the subscribing thread, before any item arrives.
        onStart();
    }

    public void onStart() {
    }
}
