/*
 * Marks a SingleObserver wrapper that is also Disposable and exposes the observer it wraps.
 */
package rx.delegate;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public interface SingleObserverDelegate<T> extends SingleObserver<T>, Disposable {

  SingleObserver<? super T> delegateObserver();
}
