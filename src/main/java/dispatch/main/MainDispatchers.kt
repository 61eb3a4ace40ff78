/*
 * Helpers that build the main dispatcher from a factory or, on failure, a placeholder that carries
 * the cause and hint.
 */
package dispatch.main

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

const val FAST_SERVICE_LOADER_KEY = "kotlinx.coroutines.fast.service.loader"

private val fastServiceLoaderEnabled: Boolean = true

/**
 * fastServiceLoaderEnabled is fixed at true, so this returns a MissingMainDispatcher; the else
 * branch would rethrow the cause or throw the missing-module error.
 */
public fun createMissingDispatcher(
    cause: Throwable? = null,
    errorHint: String? = null
): MissingMainDispatcher =
    if (fastServiceLoaderEnabled) MissingMainDispatcher(cause, errorHint) else
        cause?.let { throw it } ?: missingMainDispatcherError()

public fun createDispatcher(
    factory: MainDispatcherFactory,
    factories: List<MainDispatcherFactory>
): MainCoroutineDispatcher = try {
    // A factory failure becomes a placeholder holding the factory's hintOnError text instead of an
    // exception.
    factory.createDispatcher(factories)
} catch (e: Throwable) {
    createMissingDispatcher(e, factory.hintOnError())
}

public fun noop() {
}

public fun MainCoroutineDispatcher.isMissing(): Boolean = this is MissingMainDispatcher

private fun missingMainDispatcherError(): Nothing {
    throw IllegalStateException(
        "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, " +
                "e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'"
    )
}
