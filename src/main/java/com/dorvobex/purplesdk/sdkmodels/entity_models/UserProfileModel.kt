package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A viewer profile stored on the device (table created by UserProfileTableMigration; the kids
 * columns come from Migration45To46). uId is the local key, _id the cloud's id.
 */
@Entity(tableName = "UserProfileModel")
class UserProfileModel {
    @PrimaryKey(autoGenerate = true)
    var uId: Long = 0
    var _id: String? = null
    var activate_profile: Int = 0
    var last_used: String? = null
    var parental_pin: String? = null
    var pin: String? = null
    var playlist_id: String? = null
    var profile_id: String? = null
    var profile_image: String? = null
    var profile_name: String? = null
    var user_id: String? = null
    var deviceId: String? = null
    var favorite_live_tv: Int = 0
    var favorite_movie: Int = 0
    var favorite_show: Int = 0
    var history_live_tv: Int = 0
    var history_movie: Int = 0
    var history_show: Int = 0
    @JvmField
    var is_kids_profile: Int = 0
    var selected_certificate: String? = null
    var age_rating: String? = null
}
