/*
 * Wraps a Class and reports whether each evaluated object is an instance of it via
 * Class.isInstance; the factory rejects a null type with a NullPointerException before building
 * the predicate.
 */
package functors;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.collections4.Predicate;

public final class InstanceOfPredicate implements Predicate<Object>, Serializable {

    private static final long serialVersionUID = -6682656911025165584L;

    private final Class<?> iType;

    public InstanceOfPredicate(Class<?> type) {
        iType = type;
    }

    public static Predicate<Object> instanceOfPredicate(Class<?> type) {
        Objects.requireNonNull(type, "The type to check instanceof must not be null");
        return new InstanceOfPredicate(type);
    }

    @Override
    public boolean evaluate(Object object) {
        // isInstance returns false for a null argument, so null never matches.
        return iType.isInstance(object);
    }

    public Class<?> getType() {
        return iType;
    }

}
