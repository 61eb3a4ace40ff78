package rx.fuse;

import io.reactivex.SingleSource;

/**
 * Returns the SingleSource this object was built on, through source.
 */
public interface SingleSourceProvider<T> {

    SingleSource<T> source();
}
