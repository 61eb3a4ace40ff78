package qf;

import hg.k_2;

/**
 * Static helpers for rethrowing throwables; the private constructor blocks instantiation.
 */
public final class b_2 {
    private b_2() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * VirtualMachineError, ThreadDeath and LinkageError are rethrown unchanged; any other
     * throwable returns normally.
     */
    public static void throwIfFatal(@of.f_2 Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw ((VirtualMachineError)t);
        } else if (t instanceof ThreadDeath) {
            throw ((ThreadDeath)t);
        } else if (t instanceof LinkageError) {
            throw ((LinkageError)t);
        }
    }

    @of.f_2
    public static RuntimeException propagate(@of.f_2 Throwable t) {
        throw k_2.wrapOrThrow(t);
    }

}
