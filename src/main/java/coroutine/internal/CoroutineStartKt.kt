/*
 * Starts a coroutine or resumes a continuation through its dispatcher in cancellable mode. Each
 * entry point wraps its start in runSafely, so an exception thrown while starting is passed to the
 * given continuation instead of reaching the caller.
 */
@file:OptIn(InternalCoroutinesApi::class)

package coroutine.internal

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException

@InternalCoroutinesApi
internal fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>) = runSafely(completion) {
    // Builds the coroutine without an interceptor, wraps it with the context's dispatcher, and
    // resumes it with Unit to begin running the body.
    createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
}

internal fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) =
    runSafely(completion) {
        // onCancellation goes to resumeCancellableWith together with the initial Unit resume.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    }

/**
 * Resumes this continuation through its dispatcher; a failure while doing so goes to [fatalCompletion].
 */
internal fun Continuation<Unit>.startCoroutineCancellable(fatalCompletion: Continuation<*>) = runSafely(fatalCompletion) {
    intercepted().resumeCancellableWith(Result.success(Unit))
}


private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        // The caller never sees the throwable; the continuation completes with it as a failure.
        completion.resumeWithException(e)
    }
}
