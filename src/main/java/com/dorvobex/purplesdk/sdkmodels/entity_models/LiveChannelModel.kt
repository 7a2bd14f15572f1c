package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dorvobex.purplesdk.sdkmodels.BaseModel

/**
 * One live channel under one category of one connection (a channel listed in two categories is
 * stored twice). Field names follow the Xtream-codes JSON where the panel sends them. As a
 * category row of the category lists, channel_count_per_group holds the number of channels in
 * the category.
 */
@Entity(tableName = "LiveChannelModel")
class LiveChannelModel : BaseModel() {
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
    var epg_channel_id: String? = null
    @ColumnInfo(name = "user_agent")
    var userAgent: String? = null
    var added: String? = null
    var custom_sid: String? = null
    var tv_archive: String? = null
    var tv_archive_id: String? = null
    var direct_source: String? = null
    var tv_archive_duration: String? = null
    @JvmField
    var is_adult: Boolean = false
    var linkM3u8: String? = null
    var linkTS: String? = null
    var parental_control: Boolean = false
    var favourite: Boolean = false
    var set_as_default: Boolean = false
    var archive: Boolean = false
    var channel_archive: Boolean = false
    // Added by Migration6To7, LiveChannelCountryMigration and Migration36To37.
    var hidden: Boolean = false
    var countryCode: String? = null
    var profileId: String? = null
    var profileUId: Long = 0
}
