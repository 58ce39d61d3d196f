/*
 * Coroutine exception handler that logs any uncaught exception, with its message and throwable,
 * through ServiceLogger.error and does nothing else.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key passed in selects the context slot. Coroutines look up handlers under
 * CoroutineExceptionHandler.Key, which is the key UiServiceManager supplies.
 */
internal class ServicesErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ServiceLogger.error(
            "Services",
            "AEPUIService",
            "An error occurred while processing the presentation: ${exception.message}",
            exception
        )
    }

}
