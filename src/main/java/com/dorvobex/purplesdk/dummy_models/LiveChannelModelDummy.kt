package com.dorvobex.purplesdk.dummy_models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One entry of the panel's live stream list as Jackson reads it (Xtream-codes get_live_streams;
 * OneStream sends the list under "content" and the category ids in `categories`). Values keep
 * the JSON's loose types; LiveChannelSyncTask turns them into LiveChannelModel rows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LiveChannelModelDummy {
    var num: Any? = null
    var name: String? = null
    var stream_type: String? = null
    var stream_id: String? = null
    var stream_icon: String? = null
    var epg_channel_id: String? = null
    @JsonProperty("user_agent")
    var userAgent: String? = null
    var added: String? = null
    var created_at: String? = null
    var category_id: String? = null
    var categories: Any? = null
    var custom_sid: String? = null
    var direct_source: String? = null
    var tv_archive: String? = null
    var tv_archive_id: String? = null
    var tv_archive_duration: String? = null
    @JsonProperty("is_adult")
    var is_adult: String? = null
    var links: LinksDummy? = null
}
