package rx.fuse;

import kf.y_2;

/**
 * Returns the y_2 this object was built on, through source.
 */
public interface FlowableSourceProvider<T> {

    y_2<T> source();
}
