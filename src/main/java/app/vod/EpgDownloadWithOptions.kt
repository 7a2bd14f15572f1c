/*
 * Starts an EPG download like the plain runner, but the caller can force it and pass login
 * settings. A missing SDK context, an empty date list or any thrown Exception each ends in a
 * broadcast status.
 */
package app.vod

import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkparse.CurrentStatus
import com.dorvobex.purplesdk.sdkparse.OnCompleteListener
import com.dorvobex.purplesdk.sdkparse.PSEpgDownloaderParser
import config.LoginSettings

class EpgDownloadWithOptions(
    private val parser: PSEpgDownloaderParser,
    private val listener: OnCompleteListener?,
    private val force: Boolean,
    private val loginSettings: LoginSettings
) {
    suspend fun run() {
        parser.countEpg = 0
        parser.onCompleteListener = listener
        if (PurpleSDK.sdkContext == null) {
            parser.sendBroadcast(CurrentStatus.FAILED)
            return
        }
        // Forcing skips building the date list and the empty-dates check, so a forced run reaches
        // routeToParser even when no dates would be built.
        if (!force) {
            parser.buildDateList()
            if (parser.dates.isEmpty()) {
                parser.sendBroadcast(CurrentStatus.FAILED_DATES_EMPTY)
                return
            }
        }
        try {
            parser.routeToParser(force, loginSettings)
        } catch (e: Exception) {
            e.printStackTrace()
            parser.sendBroadcast(CurrentStatus.FAILED_PARSING_EXCEPTION)
        }
    }
}
