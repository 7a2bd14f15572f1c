/*
 * Room entity for the CategoryContentModel table, with one row per filed content item. A uid left
 * at 0 is replaced by Room's generated key on insert.
 */
package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A content item filed under a custom category (table as Migration40To41 rebuilt it).
 */
@Entity(tableName = "CategoryContentModel")
class CategoryContentModel {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var connectionId: Long = 0
    var _id: String? = null
    var category_id: String? = null
    var content_id: String = ""
    var content_type: String = ""
    var content_url: String? = null
    /**
     * episode and season are nullable Int, so rows without them store NULL instead of 0.
     */
    var episode: Int? = null
    var season: Int? = null
    var profile_id: String? = null
    var imdb: String? = null
    var tmdb: String? = null
    var profileUId: Long = 0
    var categoryUId: Long = 0
}
