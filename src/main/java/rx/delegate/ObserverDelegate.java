/*
 * Marks an Observer wrapper that is also Disposable and exposes the observer it wraps.
 */
package rx.delegate;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface ObserverDelegate<T> extends Observer<T>, Disposable {

  Observer<? super T> delegateObserver();
}
