/*
 * Room entity for series rows. Most panel values, including rating, rating_5based, year and
 * last_modified, stay as strings, so sorting or comparing them numerically needs parsing first.
 * SeriesKeywordFts rows are matched back to a series through the same connectionId and series_id
 * pair.
 */
package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dorvobex.purplesdk.sdkmodels.BaseModel

/**
 * One series under one category of one connection. Field names follow the Xtream-codes
 * get_series JSON; the columns after `hidden` come from the migrations (6 to 44).
 */
@Entity(tableName = "SeriesModel")
class SeriesModel : BaseModel() {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var connectionId: Long = 0
    var category_id: String? = null
    var category_name: String? = null
    var channel_count_per_group: Int = 0
    var default_category_index: Int = 0
    var num: Long = 0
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
    var backdrop: String? = null
    var year: String? = null
    var rating_5based: String? = null
    var tmdb_backdrop: String? = null
    var tmdb_logo: String? = null
    var youtube_trailer: String? = null
    var episode_run_time: String? = null
    var parental_control: Boolean = false
    var favourite: Boolean = false
    var archive: Boolean = false
    var hidden: Boolean = false
    @JvmField
    var is_adult: Boolean = false
    var profileId: String? = null
    var profileUId: Long = 0
    var certification: String? = null
    var certification_country: String? = null
    var content_keyword: String? = null
}
