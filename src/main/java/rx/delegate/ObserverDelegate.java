package rx.delegate;

import kf.v_2;
import pf.c_2;

/**
 * Adds delegateObserver() to the shown supertypes, returning the wrapped observer typed for T or
 * any supertype.
 */
public interface ObserverDelegate<T> extends v_2<T>, c_2 {

  v_2<? super T> delegateObserver();
}
