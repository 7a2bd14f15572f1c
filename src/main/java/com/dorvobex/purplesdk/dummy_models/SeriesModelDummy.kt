/*
 * Jackson fills each field through its setter by the matching JSON key; unknown keys are skipped,
 * and a key missing from the entry leaves the field at its initial value.
 */
package com.dorvobex.purplesdk.dummy_models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One entry of the panel's series list as Jackson reads it (Xtream-codes get_series; OneStream
 * sends the list under "content").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SeriesModelDummy {
    var num: Any? = null
    var name: String? = null
    var series_id: String? = null
    var cover: String? = null
    var plot: String? = null
    var cast: String? = null
    var director: String? = null
    var genre: String? = null
    var releaseDate: String? = null
    var last_modified: String? = null
    var rating: String? = null
    /**
     * Any? takes whatever JSON shape the panel sends here, whether a string, an array or an
     * object.
     */
    var backdrop_path: Any? = null
    var youtube_trailer: String? = null
    var episode_run_time: String? = null
    var category_id: String? = null
    var categories: Any? = null
    var certification: String? = null
    var certification_country: String? = null
    @JsonProperty("is_adult")
    var is_adult: String? = null
    /**
     * An entry without keywords keeps the empty list, so readers need no null check.
     */
    var keywords: List<KeywordDummy> = emptyList()
}
