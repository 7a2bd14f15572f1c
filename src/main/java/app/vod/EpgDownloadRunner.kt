/*
 * Starts an EPG download with a reset counter and the given listener, and reports a failure
 * through the parser's broadcast instead of throwing it.
 */
package app.vod

import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkparse.CurrentStatus
import com.dorvobex.purplesdk.sdkparse.OnCompleteListener
import com.dorvobex.purplesdk.sdkparse.PSEpgDownloaderParser

class EpgDownloadRunner(
    private val parser: PSEpgDownloaderParser,
    private val listener: OnCompleteListener?,
) {

    suspend fun run() {
        parser.countEpg = 0
        parser.onCompleteListener = listener
        parser.buildDateList()
        // A null SDK context and an empty date list both report FAILED_DATES_EMPTY, so a listener
        // cannot tell these two cases apart.
        if (PurpleSDK.sdkContext != null && parser.dates.isNotEmpty()) {
            try {
                parser.routeToParser(false, null)
            } catch (e: Exception) {
                e.printStackTrace()
                parser.sendBroadcast(CurrentStatus.FAILED_PARSING_EXCEPTION)
            }
        } else {
            parser.sendBroadcast(CurrentStatus.FAILED_DATES_EMPTY)
        }
    }
}
