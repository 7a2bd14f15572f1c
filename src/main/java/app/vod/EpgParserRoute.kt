package app.vod

import com.dorvobex.purplesdk.sdkparse.CurrentStatus
import com.dorvobex.purplesdk.sdkparse.PSEpgDownloaderParser
import config.LoginSettings
import java.net.URLEncoder

/**
 * Downloads and imports the guide of the login [settings] (or, without them, of the connection in
 * use): the panel's XMLTV gzip, through EpgDownloadTask. A forced run drops the stored guide first.
 * A connection without a panel account (an M3U playlist) has no guide address: FAILED_URL_EMPTY.
 */
suspend fun PSEpgDownloaderParser.routeToParser(force: Boolean, settings: LoginSettings?) {
    val connection = currentConnection()
    val domain = settings?.domainUrl ?: connection.domainUrl
    val username = settings?.username ?: connection.username
    val password = settings?.password ?: connection.password
    if (domain.isNullOrEmpty() || username.isNullOrEmpty()) {
        sendBroadcast(CurrentStatus.FAILED_URL_EMPTY)
        return
    }
    if (force) clearGuide()
    val url = "${domain.trimEnd('/')}/xmltv.xml.gz?username=${enc(username)}&password=${enc(password)}"
    EpgDownloadTask(this, url).run()
}

private fun enc(value: String?): String = URLEncoder.encode(value ?: "", "UTF-8")
