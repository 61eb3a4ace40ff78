package rx.delegate;

import kf.f_2;
import pf.c_2;

/**
 * Adds delegateObserver() to the shown supertypes so a wrapper can expose the observer it forwards
 * to.
 */
public interface CompletableObserverDelegate extends f_2, c_2 {

  f_2 delegateObserver();
}
