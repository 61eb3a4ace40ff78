/*
 * Picks the highest-priority MainDispatcherFactory once, when the object is first used, and
 * exposes the dispatcher it builds. With no factories, or on any failure, it falls back to a
 * missing-dispatcher placeholder.
 */
package dispatch.main

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory
import java.util.ServiceLoader

public object MainDispatcherLoader {
    private val fastServiceLoader: Boolean = systemProp(FAST_SERVICE_LOADER_KEY, true)

    @JvmField
    public val mainDispatcher: MainCoroutineDispatcher = loadMainDispatcher()

    private fun loadMainDispatcher(): MainCoroutineDispatcher {
        return try {
            val factories = if (fastServiceLoader) {
                FastServiceLoader.loadAll()
            } else {
                ServiceLoader.load(
                    MainDispatcherFactory::class.java,
                    MainDispatcherFactory::class.java.classLoader
                ).iterator().asSequence().toList()
            }
            // maxByOrNull keeps the first factory among equal priorities and returns null for an
            // empty list, which leads to createMissingDispatcher(); the whole list is handed to
            // the chosen factory.
            factories.maxByOrNull { it.loadPriority }?.let { createDispatcher(it, factories) }
                ?: createMissingDispatcher()
        } catch (e: Throwable) {
            createMissingDispatcher(e)
        }
    }
}
