package rx.fuse;

import kf.l_2;

/**
 * Exposes this object as an l_2 through fuseToFlowable.
 */
public interface FuseToFlowable<T> {

    l_2<T> fuseToFlowable();
}
