package com.dorvobex.purplesdk.sdknums

/**
 * Kind of content a request or a stored row belongs to. [stream] is the Xtream-codes
 * `player_api.php` action that lists this kind, [osName] its name in OneStream URLs and
 * [tmdbName] its TMDB search path (`movie` or `tv`); kinds that have none carry "". [nm] is the
 * name downloads are tagged with. Stored in the database by name (PurpleEnumParsers).
 */
enum class PSStreamType(val stream: String, val osName: String, val tmdbName: String) {
    DEFAULT("", "", ""),
    LIVE("get_live_streams", "live", ""),
    VOD("get_vod_streams", "movie", "movie"),
    SERIES("get_series", "series", "tv"),
    EPG("get_short_epg", "epg", ""),
    CATCHUP("get_simple_data_table", "catchup", ""),
    M3U("", "m3u", "");

    val nm: String
        get() = name
}
