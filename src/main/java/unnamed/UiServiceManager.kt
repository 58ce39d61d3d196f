/*
 * Owns a lazily created main-thread coroutine scope whose uncaught failures are logged by
 * ServicesErrorHandler.
 */
package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class UiServiceManager : UiService {

    private val errorHandler: CoroutineExceptionHandler = ServicesErrorHandler(CoroutineExceptionHandler.Key)

    /**
     * The scope is built on first access. SupervisorJob keeps one failed child from cancelling the
     * others, and errorHandler logs the failure.
     */
    private val scope: Lazy<CoroutineScope> = lazy {
        CoroutineScope(
            Dispatchers.Main
                .plus(SupervisorJob())
                .plus(errorHandler)
        )
    }

    companion object
}
