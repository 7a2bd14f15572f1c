/*
 * Room entity holding several per-item settings in one row. ParentalHiddenControlModel stores hide
 * and lock as Int?, and CloudMediaFavouriteModel stores season and episode as String?. Here hide
 * and lock are Boolean and season and episode are Int?, so values copied from those tables need
 * converting.
 */
package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Favourite, hide, lock and archive flags of a profile on one content item (table created by
 * UserDataManageTableMigration).
 */
@Entity(tableName = "UserDataManageModel")
class UserDataManageModel {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var contentId: String? = null
    var contentType: String? = null
    var contentUrl: String? = null
    var episode: Int? = null
    var favouriteId: String? = null
    var imdbId: String? = null
    var season: Int? = null
    var tmdbId: String? = null
    var favourite: Boolean = false
    var categoryId: String? = null
    var categoryTitle: String? = null
    var controlId: String? = null
    var hide: Boolean = false
    var lock: Boolean = false
    var archive: Boolean = false
    var profileId: String? = null
    var playlistId: String? = null
    /**
     * Nullable, yet 0 by default.
     */
    var connectionId: Long? = 0
}
