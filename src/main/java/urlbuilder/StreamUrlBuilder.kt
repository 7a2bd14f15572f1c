package urlbuilder

import com.dorvobex.purplesdk.sdkmodels.CatchupShowModel
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.MediaInfoModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModelForSc
import com.dorvobex.purplesdk.sdknums.PSStreamType
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import prefs.PrefKey
import session.PurpleSessionStore
import util.DeviceUtils

/**
 * Playback addresses on the panel of the connection in use, in the Xtream-codes layout:
 * `/live|movie|series/<user>/<password>/<id>.<ext>` and, for catch-up,
 * `/timeshift/<user>/<password>/<minutes>/<yyyy-MM-dd:HH-mm>/<id>.ts` with the start in the panel's
 * time zone (the one stored at login). A playlist that is not an Xtream-codes panel plays catch-up
 * from the channel address with the start and the current time as `utc` / `lutc` seconds.
 */
class StreamUrlBuilder : KoinComponent {

    private val connection: ConnectionInfoModel
        get() = get<DeviceUtils>().connectionInfo

    private fun base(kind: String): String {
        val c = connection
        return "${(c.domainUrl ?: "").trimEnd('/')}/$kind/${c.username}/${c.password}"
    }

    private fun kindOf(type: PSStreamType): String = when (type) {
        PSStreamType.VOD -> "movie"
        PSStreamType.SERIES -> "series"
        else -> "live"
    }

    /** A live channel, movie or episode; a missing extension plays as MPEG-TS. */
    fun buildStreamUrl(type: PSStreamType, streamId: String, extension: String?, episodes: Episodes?): String {
        episodes?.playingLinkList?.firstOrNull { !it.link.isNullOrEmpty() }?.let { return it.link!! }
        return "${base(kindOf(type))}/$streamId.${extension.takeUnless { it.isNullOrEmpty() } ?: "ts"}"
    }

    /** A movie: a direct link, given or in the media info, is played as it is. */
    fun buildMovieUrlWithLink(
        type: PSStreamType,
        streamId: String,
        extension: String?,
        playingLink: String?,
        mediaInfoModel: MediaInfoModel?,
    ): String {
        if (!playingLink.isNullOrEmpty()) return playingLink
        return buildMovieUrl(type, streamId, extension, mediaInfoModel, null)
    }

    fun buildMovieUrl(
        type: PSStreamType,
        streamId: String,
        extension: String?,
        mediaInfoModel: MediaInfoModel?,
        episodes: Episodes?,
    ): String {
        mediaInfoModel?.playingLinkList?.firstOrNull { !it.link.isNullOrEmpty() }?.let { return it.link!! }
        return buildStreamUrl(type, streamId, extension, episodes)
    }

    /** Catch-up of a show of the panel's catch-up table (start_timestamp / stop_timestamp, seconds). */
    fun buildCatchupUrl(show: CatchupShowModel, isXstreamServer: Boolean, extension: String?): String =
        catchup(show.stream_id ?: "", show.start_timestamp * 1000, show.stop_timestamp * 1000, isXstreamServer, extension)

    /** Catch-up of the programme a channel row carries (start_time / end_time, milliseconds). */
    fun buildChannelCatchupUrl(channel: LiveChannelModelForSc, isXstreamServer: Boolean): String =
        catchup(channel.stream_id ?: "", channel.start_time, channel.end_time, isXstreamServer, null)

    /** Catch-up of a guide programme (start_time / end_time, milliseconds) on a channel. */
    fun buildEpgCatchupUrl(programme: EPGModelDescription, streamId: String, isXstreamServer: Boolean): String =
        catchup(streamId, programme.start_time, programme.end_time, isXstreamServer, null)

    private fun catchup(streamId: String, startMs: Long, endMs: Long, isXstream: Boolean, extension: String?): String {
        val ext = extension.takeUnless { it.isNullOrEmpty() } ?: "ts"
        if (!isXstream) {
            return "${base("live")}/$streamId.$ext?utc=${startMs / 1000}&lutc=${System.currentTimeMillis() / 1000}"
        }
        val minutes = ((endMs - startMs) / 60_000).coerceAtLeast(1)
        val format = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US)
        val zone = runCatching { PurpleSessionStore.getString(PrefKey.PS_KEY_TIMEZONE) }.getOrDefault("")
        format.timeZone = if (zone.isEmpty()) TimeZone.getDefault() else TimeZone.getTimeZone(zone)
        return "${base("timeshift")}/$minutes/${format.format(startMs)}/$streamId.$ext"
    }

    /** The SDK session's device info (its login code). */
    fun deviceInfo(): DeviceUtils.DeviceInfo = get<DeviceUtils>().deviceInfo
}
