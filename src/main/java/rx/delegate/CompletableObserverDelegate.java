/*
 * Marks a CompletableObserver wrapper that is also Disposable and exposes the observer it wraps.
 */
package rx.delegate;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public interface CompletableObserverDelegate extends CompletableObserver, Disposable {

  CompletableObserver delegateObserver();
}
