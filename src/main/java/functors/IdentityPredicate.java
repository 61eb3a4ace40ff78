/*
 * Builds a predicate that matches only the exact object reference it holds, comparing with ==
 * rather than equals; the factory hands a null value to the library's null predicate instead.
 */
package functors;

import org.apache.commons.collections4.functors.NullPredicate;
import java.io.Serializable;

import org.apache.commons.collections4.Predicate;

public final class IdentityPredicate<T> implements Predicate<T>, Serializable {

    private static final long serialVersionUID = -89901658494523293L;

    private final T iValue;

    public IdentityPredicate(T object) {
        iValue = object;
    }

    public static <T> Predicate<T> identityPredicate(T object) {
        if (object == null) {
            return NullPredicate.nullPredicate();
        }
        return new IdentityPredicate<>(object);
    }

    @Override
    public boolean evaluate(T object) {
        // Reference comparison, so an equal but distinct object does not match.
        return (iValue == object);
    }

    public T getValue() {
        return iValue;
    }

}
