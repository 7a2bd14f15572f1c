package callback

import core.AppLogger

/**
 * Writes a request's failure to the SDK's log before it is reported to the listeners.
 */
object ErrorLogger {
    @JvmStatic
    fun log(throwable: Throwable) {
        AppLogger.logErrorWithTag("ErrorLogger", throwable.toString())
    }
}
