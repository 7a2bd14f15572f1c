package com.dorvobex.purplesdk.sdkrequest.requests

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.PSError

/**
 * Hands a request's failure to its error listener on the main thread, as a PSError with the code.
 */
object ErrorNotifier {
    @JvmStatic
    fun notifyError(throwable: Throwable?, code: Int, listener: (PSError) -> Any?) {
        launchOnMain { listener(PSError(throwable, code)) }
    }

    @JvmStatic
    fun notify(throwable: Throwable?, code: Int, show: (PSError) -> Any?) = notifyError(throwable, code, show)

    @JvmStatic
    fun report(throwable: Throwable?, code: Int, listener: (PSError) -> Any?) = notifyError(throwable, code, listener)
}
