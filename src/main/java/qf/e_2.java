package qf;

/**
 * IllegalStateException subtype that always carries a detail message.
 */
public final class e_2 extends IllegalStateException {
    private static final long serialVersionUID = 1644750035281290266L;
    public e_2(String detailMessage) {
        super(detailMessage);
    }
}
