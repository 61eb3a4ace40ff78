package rx.delegate;

import kf.i0_2;
import pf.c_2;

/**
 * Combines the shown supertypes and exposes the observer calls are forwarded to through
 * delegateObserver().
 */
public interface SingleObserverDelegate<T> extends i0_2<T>, c_2 {

  i0_2<? super T> delegateObserver();
}
