package rx.fuse;

import kf.b0_2;

/**
 * Exposes this object as a b0_2 through fuseToObservable.
 */
public interface FuseToObservable<T> {

    b0_2<T> fuseToObservable();
}
