package rx.fuse;

import io.reactivex.Maybe;

/**
 * Exposes this object as an Maybe through fuseToMaybe.
 */
public interface FuseToMaybe<T> {

    Maybe<T> fuseToMaybe();
}
