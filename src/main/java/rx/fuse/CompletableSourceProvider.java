package rx.fuse;

import io.reactivex.CompletableSource;

/**
 * Returns the CompletableSource this object was built on, through source.
 */
public interface CompletableSourceProvider {

    CompletableSource source();
}
