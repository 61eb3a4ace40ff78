package rx.fuse;

import kf.q0_2;

/**
 * Returns the q0_2 this object was built on, through source.
 */
public interface SingleSourceProvider<T> {

    q0_2<T> source();
}
