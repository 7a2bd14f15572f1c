package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A favourite kept in the media cloud for a profile (table created by
 * CloudMediaFavouriteTableMigration).
 */
@Entity(tableName = "CloudMediaFavouriteModel")
class CloudMediaFavouriteModel {
    @PrimaryKey
    var _id: String = ""
    var content_id: String? = null
    var content_type: String? = null
    var content_url: String? = null
    var episode: String? = null
    var favorite_id: String? = null
    var imdb: String? = null
    var profile_id: String? = null
    var season: String? = null
    var tmdb: String? = null
    var profileUId: Long = 0
}
