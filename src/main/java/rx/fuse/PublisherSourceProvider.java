package rx.fuse;

import sl.c_2;

/**
 * Returns the c_2 this object was built on, through source.
 */
public interface PublisherSourceProvider<T> {

    c_2<T> source();
}
