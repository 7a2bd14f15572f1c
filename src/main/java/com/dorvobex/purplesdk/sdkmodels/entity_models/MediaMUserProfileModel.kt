/*
 * Room entity for cloud profiles, keyed by the cloud _id string. It shares UserProfileModel's
 * fields but has no local uId or kids columns, so copying into that table leaves those at their
 * defaults.
 */
package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A profile of the media cloud account as the cloud lists it (table created by
 * MediaProfileTableMigration).
 */
@Entity(tableName = "MediaMUserProfileModel")
class MediaMUserProfileModel {
    @PrimaryKey
    var _id: String = ""
    var last_used: String? = null
    var parental_pin: String? = null
    var pin: String? = null
    var playlist_id: String? = null
    var profile_id: String? = null
    var profile_image: String? = null
    var profile_name: String? = null
    var user_id: String? = null
    /**
     * The favorite_* and history_* columns are stored as Int, not Boolean.
     */
    var favorite_live_tv: Int = 0
    var favorite_movie: Int = 0
    var favorite_show: Int = 0
    var history_live_tv: Int = 0
    var history_movie: Int = 0
    var history_show: Int = 0
    var activate_profile: Int = 0
    var deviceId: String? = null
}
