/*
 * Bundles the executors and the item callback used to compute list diffs away from the main
 * thread. Builder collects optional executors; build() supplies a two-thread background pool when
 * none was set, creating it lazily and sharing it across every builder through the companion
 * object under LOCK. The main-thread executor may remain null.
 */
package widget.diff

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AsyncDifferConfig<T>(
    @field:RestrictTo(RestrictTo.Scope.LIBRARY) val mainThreadExecutor: Executor?,
    val backgroundThreadExecutor: Executor,
    val diffCallback: DiffUtil.ItemCallback<T>
) {
    class Builder<T>(mDiffCallback: DiffUtil.ItemCallback<T>) {
        val diffCallback: DiffUtil.ItemCallback<T>
        var mainThreadExecutor: Executor? = null
        var backgroundThreadExecutor: Executor? = null
        fun setMainThreadExecutor(executor: Executor?): Builder<T> {
            mainThreadExecutor = executor
            return this
        }

        fun setBackgroundThreadExecutor(executor: Executor?): Builder<T> {
            backgroundThreadExecutor = executor
            return this
        }

        fun build(): AsyncDifferConfig<T> {
            // The check and creation happen inside the lock, so concurrent builds create only one
            // pool.
            if (backgroundThreadExecutor == null) {
                // One background pool is shared by all builders
                synchronized(LOCK) {
                    if (defaultExecutor == null) {
                        defaultExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                backgroundThreadExecutor = defaultExecutor
            }
            return AsyncDifferConfig(
                mainThreadExecutor,
                backgroundThreadExecutor!!,
                diffCallback
            )
        }

        init {
            this.diffCallback = mDiffCallback
        }

        companion object {
            private var defaultExecutor: Executor? = null
            private val LOCK = Any()
        }
    }
}
