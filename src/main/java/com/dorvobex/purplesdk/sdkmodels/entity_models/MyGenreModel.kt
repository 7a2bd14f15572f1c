package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A content item a profile filed under one of its own genres (table created by
 * MyGenreTableMigration).
 */
@Entity(tableName = "MyGenreModel")
class MyGenreModel {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var connectionId: Long = 0
    var profileId: String? = null
    var genreName: String? = null
    var contentId: String? = null
    var streamType: String? = null
}
