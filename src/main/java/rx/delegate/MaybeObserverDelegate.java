package rx.delegate;

import kf.n0_2;
import pf.c_2;

/**
 * Combines the shown supertypes and exposes the observer calls are forwarded to through
 * delegateObserver().
 */
public interface MaybeObserverDelegate<T> extends n0_2<T>, c_2 {

  n0_2<? super T> delegateObserver();
}
