package parser

import com.dorvobex.purplesdk.dummy_models.SeriesModelDummy
import com.dorvobex.purplesdk.dummy_models.VodModelDummy
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSConnectionType
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import org.json.JSONArray
// catch-up listing
import android.util.Base64
import app.core.UtilMethods
import com.dorvobex.purplesdk.sdkmodels.CatchupShowModel
import org.json.JSONObject
import config.LoginSettings

/**
 * The category ids of a stream that sits in several categories (OneStream panels send a
 * "categories" list next to category_id). One id a category, as text, in the panel's order;
 * blanks are dropped. The list may come as a JSON array (a List) or as its text, e.g. "[12, 15]"
 * or "12,15".
 */
object CategoryListParser {

    /**
     * The playlists a code login returned (data.playlist_name) as connections of [loginCode]: name,
     * type (xstream or m3u), address, account and DNS id of each; an entry without a name or
     * address is left out.
     */
    fun parseConnections(playlists: JSONArray, loginCode: String): List<ConnectionInfoModel> {
        val connections = ArrayList<ConnectionInfoModel>()
        for (i in 0 until playlists.length()) {
            val item = playlists.optJSONObject(i) ?: continue
            val name = item.optString("playlist_name")
            val url = item.optString("url")
            if (name.isBlank() || url.isBlank()) continue
            connections.add(ConnectionInfoModel().apply {
                playlistName = name
                domainUrl = url
                username = item.optString("username")
                password = item.optString("password")
                dnsId = item.optString("dns_id").toIntOrNull() ?: -1
                this.loginCode = loginCode
                loginType = PSLoginType.CODELOGIN
                playlistType = if (item.optString("type").equals("m3u", true)) PSPlaylistType.M3U else PSPlaylistType.XSTREAM
                type = PSConnectionType.PORTAL
                createdDate = System.currentTimeMillis()
            })
        }
        return connections
    }

    /** A series of the panel's list as a row (category, connection and flags are set by the sync). */
    fun toModel(dummy: SeriesModelDummy, loginType: PSLoginType): SeriesModel = SeriesModel().apply {
        num = dummy.num?.toString()?.toLongOrNull() ?: 0L
        name = dummy.name
        series_id = dummy.series_id
        cover = dummy.cover
        plot = dummy.plot
        cast = dummy.cast
        director = dummy.director
        genre = dummy.genre
        releaseDate = dummy.releaseDate
        last_modified = dummy.last_modified
        rating = dummy.rating
        // Xtream-codes panels send backdrop_path as a list of addresses, OneStream as one address
        backdrop = when (val path = dummy.backdrop_path) {
            is List<*> -> path.firstOrNull()?.toString()
            else -> path?.toString()
        }
        youtube_trailer = dummy.youtube_trailer
        episode_run_time = dummy.episode_run_time
        certification = dummy.certification
        certification_country = dummy.certification_country
        is_adult = dummy.is_adult == "1"
    }

    fun parse(categories: List<*>?): List<String> = categoryIds(categories)

    fun splitCategories(categories: Any?): List<String> = categoryIds(categories)

    fun parseCategories(categories: Any?): List<String> = categoryIds(categories)

    fun parseIds(categories: Any?): List<String> = categoryIds(categories)

    private fun categoryIds(categories: Any?): List<String> {
        val items: List<Any?> = when (categories) {
            null -> emptyList()
            is Iterable<*> -> categories.toList()
            is Array<*> -> categories.toList()
            else -> categories.toString().trim().removePrefix("[").removeSuffix("]").split(",")
        }
        return items.mapNotNull { item ->
            // A JSON number read as a double (12.0) is the id 12
            val text = if (item is Number && item.toDouble() == Math.floor(item.toDouble())) {
                item.toLong().toString()
            } else {
                item?.toString()
            }
            text?.trim()?.removeSurrounding("\"")?.trim()?.takeIf { it.isNotEmpty() }
        }
    }

    /**
     * A channel's catch-up listing (get_simple_data_table's epg_listings) by date (UtilMethods.formatDate
     * of the start), as the catch-up screen shows it: only the programmes the panel has an archive of
     * (has_archive 1), walked from the last, dates in the order first met. Titles and descriptions
     * arrive Base64-encoded. The archive id and the connection are not needed to read the listing.
     */
    @Suppress("UNUSED_PARAMETER")
    fun parseCatchup(
        json: JSONObject,
        streamId: String,
        tvArchiveId: String,
        connection: ConnectionInfoModel,
    ): HashMap<String, ArrayList<CatchupShowModel>> {
        val byDate = LinkedHashMap<String, ArrayList<CatchupShowModel>>()
        val listings = json.optJSONArray("epg_listings") ?: return byDate
        for (k in listings.length() - 1 downTo 0) {
            val item = listings.getJSONObject(k)
            if (item.optInt("has_archive") != 1) continue
            val start = item.optString("start_timestamp").substringBefore('.').toLongOrNull() ?: continue
            val show = CatchupShowModel().apply {
                stream_id = streamId
                id = item.optString("id")
                epg_id = item.optString("epg_id")
                channel_id = item.optString("channel_id")
                programTitle = String(Base64.decode(item.optString("title"), Base64.DEFAULT), Charsets.UTF_8)
                description = String(Base64.decode(item.optString("description"), Base64.DEFAULT), Charsets.UTF_8)
                lang = item.optString("lang")
                this.start = item.optString("start")
                end = item.optString("end")
                start_timestamp = start
                stop_timestamp = item.optString("stop_timestamp").substringBefore('.').toLongOrNull() ?: 0
                now_playing = item.optInt("now_playing")
                has_archive = 1
            }
            val key = UtilMethods.formatDate(start * 1000)
            if (key.isNotEmpty()) byDate.getOrPut(key) { ArrayList() }.add(show)
        }
        return byDate
    }

    /**
     * The playlists a MAC-key or device reply listed ({"data":[...]}, entries as in [parseConnections])
     * as connections of [accountId], of the login kind [loginType].
     */
    fun parse(playlists: JSONArray, loginType: PSLoginType, accountId: String): ArrayList<ConnectionInfoModel> =
        ArrayList(parseConnections(playlists, accountId).onEach { it.loginType = loginType })

    // VOD sync (VodParseTask, VodStreamImporter)

    private val vodReader = ObjectMapper()

    /** A movie of the panel's list as a row (category, connection and flags are set by the sync). */
    fun toVodModel(dummy: VodModelDummy, loginType: PSLoginType?): VodModel = VodModel().apply {
        num = dummy.num?.toString()?.toDoubleOrNull()?.toLong() ?: 0L
        name = dummy.name
        stream_type = dummy.stream_type
        stream_id = dummy.stream_id
        stream_icon = dummy.stream_icon
        rating = dummy.rating
        // OneStream panels date a movie by created_at
        added = if (loginType == PSLoginType.ONESTREAM) dummy.created_at ?: dummy.added else dummy.added
        container_extension = dummy.container_extension
        custom_sid = dummy.custom_sid
        direct_source = dummy.direct_source
        year = dummy.year
        genre = dummy.genre
        release_date = dummy.release_date
        plot = dummy.plot
        cast = dummy.cast
        duration = dummy.duration
        duration_sec = dummy.duration_secs?.toLongOrNull() ?: 0L
        backdrop = dummy.backdrop
        certification = dummy.certification
        certification_country = dummy.certification_country
        video_codec = dummy.video_codec
        audio_codec = dummy.audio_codec
        quality = dummy.quality
        bitrate = dummy.bitrate?.toLongOrNull() ?: 0L
        playable_link = dummy.playable_link
        is_adult = dummy.is_adult == "1"
    }

    /** The movie object the streaming parser stands on (its START_OBJECT), read to its end. */
    fun parseVod(parser: JsonParser): VodModelDummy = vodReader.readValue(parser, VodModelDummy::class.java)

    // Portal playlists (PlaylistFetcher)

    /**
     * The portal's playlists (data[] of a MAC-bound list) as connections: each entry gives name,
     * type, address, account, DNS id and the device code it belongs to (device_code); an entry
     * without a name or address is left out.
     */
    fun parse(playlists: JSONArray): List<ConnectionInfoModel> {
        val connections = ArrayList<ConnectionInfoModel>()
        for (i in 0 until playlists.length()) {
            val item = playlists.optJSONObject(i) ?: continue
            val code = item.optString("device_code")
            connections.addAll(parseConnections(JSONArray().put(item), code))
        }
        return connections
    }

    /**
     * A portal's playlists grouped by kind ({"xstream":[...], "m3u":[...]}, entries as in
     * parseConnections) as connections of the login [settings] (its type and code).
     */
    fun parse(lists: JSONObject, settings: LoginSettings): List<ConnectionInfoModel> {
        val connections = ArrayList<ConnectionInfoModel>()
        for ((key, type) in listOf("xstream" to PSPlaylistType.XSTREAM, "m3u" to PSPlaylistType.M3U)) {
            val list = lists.optJSONArray(key) ?: continue
            connections.addAll(parseConnections(list, settings.loginCode ?: "").onEach {
                it.playlistType = type
                it.loginType = settings.loginType ?: it.loginType
            })
        }
        return connections
    }

    /** A portal's playlists grouped by kind, as in the form above, before any login owns them (JsonParseTask). */
    fun parse(lists: JSONObject): List<ConnectionInfoModel> = parse(lists, LoginSettings())

    /** toModel under the name SeriesFetchTask calls it by. */
    fun toSeriesModel(dummy: SeriesModelDummy, loginType: PSLoginType): SeriesModel = toModel(dummy, loginType)
}
