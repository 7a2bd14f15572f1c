/*
 * Room entity for recently watched entries. connectionId must hold the uid of an existing
 * ConnectionInfoModel row when foreign keys are enforced, or the insert fails.
 */
package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdknums.PSStreamType

/**
 * One "recently watched" entry of a connection (table as Migration5To6 rebuilt it). Deleting the
 * connection deletes its history.
 */
@Entity(
    tableName = "HistoryModel",
    foreignKeys = [ForeignKey(
        entity = ConnectionInfoModel::class,
        parentColumns = ["uid"],
        childColumns = ["connectionId"],
        onDelete = ForeignKey.CASCADE
    )]
)
class HistoryModel : BaseModel() {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var connectionId: Long = 0
    var stream_type: PSStreamType = PSStreamType.DEFAULT
    var stream_id: String? = null
    var series_id: String? = null
    var play_name: String? = null
    /**
     * first_watch_at and last_watch_at are kept as strings, so ordering by them is text ordering.
     */
    var first_watch_at: String? = null
    var last_watch_at: String? = null
    /**
     * total_length and current_length are strings, so any progress figure has to parse them first.
     */
    var total_length: String? = null
    var current_length: String? = null
    var playing_url: String? = null
    var player_type: String? = null
    // Added by HistoryCategoryIdMigration (4 to 5).
    @ColumnInfo(name = "category_id")
    var categoryId: String? = null
}
