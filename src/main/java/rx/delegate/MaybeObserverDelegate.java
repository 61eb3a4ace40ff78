/*
 * Marks a MaybeObserver wrapper that is also Disposable and exposes the observer it wraps.
 */
package rx.delegate;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

public interface MaybeObserverDelegate<T> extends MaybeObserver<T>, Disposable {

  MaybeObserver<? super T> delegateObserver();
}
