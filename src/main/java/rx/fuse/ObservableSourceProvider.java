package rx.fuse;

import kf.g0_2;

/**
 * Returns the g0_2 this object was built on, through source.
 */
public interface ObservableSourceProvider<T> {

    g0_2<T> source();
}
