package rx.fuse;

import io.reactivex.Flowable;

/**
 * Exposes this object as an Flowable through fuseToFlowable.
 */
public interface FuseToFlowable<T> {

    Flowable<T> fuseToFlowable();
}
