package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A watch-history entry of a profile as the media cloud keeps it (table created by
 * ContentHistoryTableMigration): what was played, where playback stopped (skipTime, progress)
 * and when (lastWatchTime, epoch milliseconds). Series entries carry the episode id in episode.
 */
@Entity(tableName = "ContentHistoryModel")
class ContentHistoryModel {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var connectionId: Long = 0
    var profileId: String? = null
    var playlistId: String? = null
    var contentId: String? = null
    var contentType: String? = null
    var contentUrl: String? = null
    var skipTime: String? = null
    var progress: Long? = 0
    var timeStampAt: String? = null
    var historyId: String? = null
    var season: String? = null
    var episode: String? = null
    var contentImageUrl: String? = null
    var lastWatchTime: Long? = null
    // Added by Migration33To34.
    var profileUId: Long = 0
}
