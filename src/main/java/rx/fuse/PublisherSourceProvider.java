package rx.fuse;

import org.reactivestreams.Publisher;

/**
 * Returns the Publisher this object was built on, through source.
 */
public interface PublisherSourceProvider<T> {

    Publisher<T> source();
}
