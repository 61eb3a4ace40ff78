package coroutines.flow

import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot
import kotlinx.coroutines.flow.internal.EMPTY_RESUMES
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Slot states: null means free, NONE means allocated and idle, PENDING means a resume arrived
 * before await, and a Continuation means a collector is suspended in await.
 */
internal class FlowSubscriptionSlot : AbstractSharedFlowSlot<SlotOwnerFlow<*>>() {
    @JvmField
    @Volatile
    var _state: Any? = null // null | NONE | PENDING | Continuation<Unit>

    override fun allocateLocked(flow: SlotOwnerFlow<*>): Boolean {
        // Allocation only succeeds from null, so a slot already held by a subscriber is never
        // handed out twice.
        if (_state != null) return false
        _state = NONE
        return true
    }

    override fun freeLocked(flow: SlotOwnerFlow<*>): Array<Continuation<Unit>?> {
        _state = null
        return EMPTY_RESUMES
    }

    /**
     * If the state is not NONE, a resume already arrived, so the caller continues at once instead
     * of suspending.
     */
    suspend fun await(): Unit = suspendCancellableCoroutine { cont -> // we ignore cancellation here in this internal API
        if (!STATE.compareAndSet(this, NONE, cont)) cont.resume(Unit)
    }

    fun tryFree(): Boolean { // resets the slot to NONE; true means it was PENDING
        // The !! throws if the slot is free (null), so call this only on an allocated slot.
        val oldState = STATE.getAndSet(this, NONE)!!
        return oldState === PENDING
    }

    fun resume() { // marks the slot PENDING, or resumes the waiting continuation
        // Retries whenever a compare-and-set loses a race with a concurrent state change.
        while (true) {
            val oldState = _state ?: return // not allocated
            if (oldState === PENDING) return // never mind, already resumed
            if (oldState === NONE) {
                // slot allocated, but there is no suspending continuation yet -> try to set PENDING
                if (STATE.compareAndSet(this, oldState, PENDING)) return
            } else {
                // otherwise must have continuation, clear state
                if (STATE.compareAndSet(this, oldState, NONE)) {
                    (oldState as Continuation<Unit>).resume(Unit)
                    return
                }
            }
        }
    }

    companion object {
        private val STATE = AtomicReferenceFieldUpdater.newUpdater(FlowSubscriptionSlot::class.java, Any::class.java, "_state")
    }
}
