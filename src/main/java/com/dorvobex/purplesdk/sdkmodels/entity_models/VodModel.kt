package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.dorvobex.purplesdk.sdkmodels.BaseModel

/**
 * One movie under one category of one connection. Field names follow the Xtream-codes
 * get_vod_streams JSON; the columns after `hidden` come from the migrations (6 to 48).
 */
@Entity(tableName = "VodModel")
class VodModel : BaseModel() {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var connectionId: Long = 0
    var category_id: String? = null
    var category_name: String? = null
    var channel_count_per_group: Int = 0
    var default_category_index: Int = 0
    var num: Long = 0
    var name: String? = null
    var stream_type: String? = null
    var stream_id: String? = null
    var stream_icon: String? = null
    var rating: String? = null
    var rating_5based: String? = null
    var added: String? = null
    var container_extension: String? = null
    var custom_sid: String? = null
    var direct_source: String? = null
    var year: String? = null
    @JvmField
    var is_adult: Boolean = false
    var parental_control: Boolean = false
    var favourite: Boolean = false
    var archive: Boolean = false
    var hidden: Boolean = false
    var genre: String? = null
    var release_date: String? = null
    var video_codec: String? = null
    var audio_codec: String? = null
    var quality: String? = null
    var bitrate: Long = 0
    var profileId: String? = null
    var profileUId: Long = 0
    var certification: String? = null
    var certification_country: String? = null
    var content_keyword: String? = null
    var backdrop: String? = null
    var plot: String? = null
    var cast: String? = null
    var duration: String? = null
    var duration_sec: Long = 0
    var playable_link: String? = null

    // The TMDB logo and backdrop the detail page found for this movie; shown only, not stored
    @Ignore
    var tmdb_backdrop: String? = null
    @Ignore
    var tmdb_logo: String? = null
}
