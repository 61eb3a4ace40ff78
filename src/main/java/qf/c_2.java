package qf;

/**
 * Unchecked exception type with an optional detail message.
 */
public final class c_2 extends RuntimeException {
    private static final long serialVersionUID = 8517344746016032542L;

    public c_2() {
    }

    public c_2(String detailMessage) {
        super(detailMessage);
    }
}
