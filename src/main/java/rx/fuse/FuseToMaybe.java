package rx.fuse;

import kf.s_2;

/**
 * Exposes this object as an s_2 through fuseToMaybe.
 */
public interface FuseToMaybe<T> {

    s_2<T> fuseToMaybe();
}
