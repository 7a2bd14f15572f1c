package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A subtitle file downloaded for a content item (table created by SubtitleTableMigration).
 */
@Entity(tableName = "SubtitleModel")
class SubtitleModel {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var connectionId: Long? = 0
    var contentId: String? = null
    var imdbId: String? = null
    var subtitleId: String? = null
    var languageName: String? = null
    var subFileName: String? = null
    var downloadedPath: String? = null
}
