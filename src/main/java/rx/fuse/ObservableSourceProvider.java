package rx.fuse;

import io.reactivex.ObservableSource;

/**
 * Returns the ObservableSource this object was built on, through source.
 */
public interface ObservableSourceProvider<T> {

    ObservableSource<T> source();
}
