@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.internal

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Runs the coroutine in the current thread with the thread context of [completion] applied.
 */
fun <T> (suspend () -> T).startUndispatched(completion: Continuation<T>) = startDirectly(completion) { actualCompletion ->
    val context = completion.context
    // The finally block restores the previous thread context even when the block throws or
    // suspends.
    val oldValue = updateThreadContext(context, null)
    try {
        startCoroutineUninterceptedOrReturn(actualCompletion)
    } finally {
        restoreThreadContext(context, oldValue)
    }
}

fun <R, T> (suspend R.() -> T).startUndispatched(receiver: R, completion: Continuation<T>) =
    startDirectly(completion) { actualCompletion ->
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    }

/**
 * Runs the coroutine in the current thread without touching the thread context.
 */
fun <T> (suspend () -> T).startUnintercepted(completion: Continuation<T>) = startDirectly(completion) { actualCompletion ->
    startCoroutineUninterceptedOrReturn(actualCompletion)
}

fun <R, T> (suspend R.() -> T).startUnintercepted(receiver: R, completion: Continuation<T>) =
    startDirectly(completion) { actualCompletion ->
        startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
    }

/**
 * Invokes [block] with the probed completion and resumes it with the result,
 * unless the block suspended.
 */
private inline fun <T> startDirectly(completion: Continuation<T>, block: (Continuation<T>) -> Any?) {
    // Probing first lets debug probes see the coroutine. All later resumes use the returned
    // continuation.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        block(actualCompletion)
    } catch (e: Throwable) {
        // Return right away so completion is never resumed twice.
        actualCompletion.resumeWithException(e)
        return
    }
    // COROUTINE_SUSPENDED means the coroutine will resume completion itself later.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(value as T)
    }
}

internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    // Attach to the parent job before running, so parent cancellation reaches this coroutine.
    initParentJob()
    return undispatchedResult({ true }) {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    }
}

/**
 * Like [startUndispatchedOrReturn], but a timeout raised for this very coroutine is not rethrown.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturnIgnoreTimeout(receiver: R, block: suspend R.() -> T): Any? {
    initParentJob()
    // A TimeoutCancellationException raised by this coroutine's own timeout is not rethrown.
    // Timeouts from other coroutines still are.
    return undispatchedResult({ e -> !(e is TimeoutCancellationException && e.coroutine === this) }) {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    }
}

/**
 * Completes this coroutine with the result of [startBlock].
 *
 * @return [COROUTINE_SUSPENDED] while the block or the children are still running,
 * otherwise the final state; failures are thrown when [shouldThrow] allows it.
 */
private inline fun <T> ScopeCoroutine<T>.undispatchedResult(
    shouldThrow: (Throwable) -> Boolean,
    startBlock: () -> Any?
): Any? {
    val result = try {
        startBlock()
    } catch (e: Throwable) {
        // A thrown exception is wrapped so it passes through makeCompletingOnce like a normal
        // result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // The block finished but children are still running, so the caller suspends until they finish.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    return if (state is CompletedExceptionally) {
        when {
            shouldThrow(state.cause) -> throw state.cause
            // The state failed but shouldThrow refused its cause. If the block itself failed, its
            // own exception is rethrown; otherwise the block's plain result is returned.
            result is CompletedExceptionally -> throw result.cause
            else -> result
        }
    } else {
        // Unwraps the internal box around a successful value before handing it to the caller.
        state.unboxState()
    }
}
