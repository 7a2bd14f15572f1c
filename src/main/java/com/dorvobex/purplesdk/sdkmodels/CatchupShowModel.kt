package com.dorvobex.purplesdk.sdkmodels

/**
 * A past programme of a channel that can be replayed (Xtream-codes get_simple_data_table
 * `epg_listings`); title and description arrive Base64-encoded and are stored decoded,
 * start_timestamp and stop_timestamp are epoch seconds.
 */
class CatchupShowModel : BaseModel() {
    var id: String? = null
    var epg_id: String? = null
    var stream_id: String? = null
    var channel_id: String? = null
    var programTitle: String? = null
    var description: String? = null
    var lang: String? = null
    var start: String? = null
    var end: String? = null
    var start_timestamp: Long = 0
    var stop_timestamp: Long = 0
    var now_playing: Int = 0
    var has_archive: Int = 0
}
