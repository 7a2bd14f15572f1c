/*
 * Jackson binds each entry of the movie list into one instance, key by key through the setters,
 * and ignores keys with no matching property. Most values stay strings as sent, even numeric ones
 * such as duration_secs or bitrate, so turning them into numbers is left to the code that reads
 * them.
 */
package com.dorvobex.purplesdk.dummy_models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One entry of the panel's movie list as Jackson reads it (Xtream-codes get_vod_streams;
 * OneStream wraps the list in VodResponseWrapper).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class VodModelDummy {
    /**
     * Any? accepts the position whether the JSON holds it as a number or as a string.
     */
    var num: Any? = null
    var name: String? = null
    var stream_type: String? = null
    var stream_id: String? = null
    var stream_icon: String? = null
    var rating: String? = null
    var added: String? = null
    var created_at: String? = null
    var category_id: String? = null
    var categories: Any? = null
    var container_extension: String? = null
    var custom_sid: String? = null
    var direct_source: String? = null
    var year: String? = null
    var genre: String? = null
    var release_date: String? = null
    var plot: String? = null
    var cast: String? = null
    var duration: String? = null
    var duration_secs: String? = null
    var backdrop: String? = null
    var certification: String? = null
    var certification_country: String? = null
    var video_codec: String? = null
    var audio_codec: String? = null
    var quality: String? = null
    var bitrate: String? = null
    var playable_link: String? = null
    /**
     * Pins the JSON key to is_adult, so the mapping does not hang on the accessor names Kotlin
     * derives for a property name starting with is.
     */
    @JsonProperty("is_adult")
    var is_adult: String? = null
    var keywords: List<KeywordDummy> = emptyList()
}
