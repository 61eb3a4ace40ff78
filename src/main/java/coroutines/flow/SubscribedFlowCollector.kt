/*
 * Forwards each emitted value unchanged to the wrapped collector. onSubscription runs action
 * against a SafeCollector over that collector, then calls the wrapped collector's onSubscription
 * if it is also a SubscribedFlowCollector, so chained actions run outermost first.
 */
package coroutines.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

internal class SubscribedFlowCollector<T>(val collector: FlowCollector<T>, val action: suspend FlowCollector<T>.() -> Unit):FlowCollector<T> {
    suspend fun onSubscription() {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            action(safeCollector)
        } finally {
            // Runs even when action throws, so the SafeCollector is released before the exception
            // propagates; in that case the inner onSubscription is skipped.
            safeCollector.releaseIntercepted()
        }
        (collector as? SubscribedFlowCollector<*>)?.onSubscription()

    }

    override suspend fun emit(value: T) {
       collector.emit(value)
    }
}
