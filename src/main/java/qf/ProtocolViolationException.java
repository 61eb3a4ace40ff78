/*
 * An IllegalStateException that is built only with a detail message.
 */
package qf;

/**
 * IllegalStateException subtype that always carries a detail message.
 */
public final class ProtocolViolationException extends IllegalStateException {
    private static final long serialVersionUID = 1644750035281290266L;
    public ProtocolViolationException(String detailMessage) {
        super(detailMessage);
    }
}
