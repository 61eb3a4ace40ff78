package rx.fuse;

import io.reactivex.Observable;

/**
 * Exposes this object as a Observable through fuseToObservable.
 */
public interface FuseToObservable<T> {

    Observable<T> fuseToObservable();
}
