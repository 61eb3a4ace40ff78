/*
 * Accepts each object only the first time it is seen, remembering accepted values in a HashSet;
 * each factory call starts an independent history.
 */
package functors;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections4.Predicate;

public final class UniquePredicate<T> implements Predicate<T>, Serializable {

    private static final long serialVersionUID = -3319417438027438040L;

    private final Set<T> iSet = new HashSet<>();

    public static <T> Predicate<T> uniquePredicate() {
        return new UniquePredicate<>();
    }

    @Override
    public boolean evaluate(T object) {
        // Set.add returns false for a value already present by equals and hashCode.
        return iSet.add(object);
    }

}
