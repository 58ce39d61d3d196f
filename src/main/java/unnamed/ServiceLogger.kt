package unnamed

import android.util.Log

/** The UI services' log. */
object ServiceLogger {
    /** Logs an error of source under tag, with the first throwable among params. */
    @JvmStatic
    fun error(tag: String, source: String, message: String, vararg params: Any?) {
        Log.e(tag, "[$source] $message", params.filterIsInstance<Throwable>().firstOrNull())
    }
}

/** A UI service. */
interface UiService
