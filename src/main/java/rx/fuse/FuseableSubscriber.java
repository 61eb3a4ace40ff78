package rx.fuse;

import pf.c_2;
import rx.fuse.k_2;

/**
 * A {@link k_2} that is also a {@link c_2}.
 *
 * @param <T> the value type
 */
public interface FuseableSubscriber<T> extends k_2<T>, c_2 {
}
