package rx.delegate;

import kf.q_2;
import pf.c_2;
import sl.d_2;
import sl.e_2;

/**
 * Unlike the other delegates, the wrapped target is returned as d_2 through delegateSubscriber(),
 * not delegateObserver().
 */
public interface SubscriberDelegate<T> extends q_2<T>, e_2, c_2 {

  d_2<? super T> delegateSubscriber();
}
