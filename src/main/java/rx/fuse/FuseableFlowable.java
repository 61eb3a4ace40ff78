package rx.fuse;

import sl.e_2;
import rx.fuse.k_2;

/**
 * A {@link k_2} that is also an {@link e_2}.
 *
 * @param <T> the value type
 */
public interface FuseableFlowable<T> extends k_2<T>, e_2 {
}
