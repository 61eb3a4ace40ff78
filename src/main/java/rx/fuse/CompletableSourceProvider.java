package rx.fuse;

import kf.i_2;

/**
 * Returns the i_2 this object was built on, through source.
 */
public interface CompletableSourceProvider {

    i_2 source();
}
