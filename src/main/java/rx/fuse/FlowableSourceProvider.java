package rx.fuse;

import io.reactivex.MaybeSource;

/**
 * Returns the MaybeSource this object was built on, through source.
 */
public interface FlowableSourceProvider<T> {

    MaybeSource<T> source();
}
