/*
 * An unchecked exception that can be built with or without a detail message.
 */
package qf;

/**
 * Unchecked exception type with an optional detail message.
 */
public final class MissingBackpressureException extends RuntimeException {
    /**
     * Fixed serial version for serialization.
     */
    private static final long serialVersionUID = 8517344746016032542L;

    public MissingBackpressureException() {
    }

    public MissingBackpressureException(String detailMessage) {
        super(detailMessage);
    }
}
