/*
 * A stateless predicate that accepts every input, shared through one instance.
 */
package functors;

import java.io.Serializable;

import org.apache.commons.collections4.Predicate;

public final class TruePredicate<T> implements Predicate<T>, Serializable {

    private static final long serialVersionUID = 3374767158756189740L;

    public static final Predicate INSTANCE = new TruePredicate();

    /**
     * Deserialization swaps any read copy for the shared INSTANCE, keeping a single object.
     */
    private Object readResolve() {
        return INSTANCE;
    }

    public static <T> Predicate<T> truePredicate() {
        return INSTANCE;
    }

    @Override
    public boolean evaluate(T object) {
        return true;
    }

}
