/*
 * Static helpers for handling Throwables. throwIfFatal lets only non-fatal errors through to the
 * caller's own handling. propagate always ends by throwing.
 */
package qf;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.util.ExceptionHelper;

/**
 * Static helpers for rethrowing throwables; the private constructor blocks instantiation.
 */
public final class Exceptions {
    /**
     * Throwing here stops instances even when the constructor is reached by reflection.
     */
    private Exceptions() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * VirtualMachineError, ThreadDeath and LinkageError are rethrown unchanged; any other
     * throwable returns normally.
     */
    public static void throwIfFatal(@NonNull Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw ((VirtualMachineError)t);
        } else if (t instanceof ThreadDeath) {
            throw ((ThreadDeath)t);
        } else if (t instanceof LinkageError) {
            throw ((LinkageError)t);
        }
    }

    @NonNull
    public static RuntimeException propagate(@NonNull Throwable t) {
        // Always throws, either from inside wrapOrThrow or by throwing what it returns; the return
        // type lets callers write throw Exceptions.propagate(t).
        throw ExceptionHelper.wrapOrThrow(t);
    }

}
