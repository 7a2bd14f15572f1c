package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A programme of the XMLTV guide for one channel id of a connection; one row per channel and
 * time slot (unique index built by Migration49To50/50To51).
 */
@Entity(
    tableName = "EPGModel",
    indices = [Index(
        value = ["connectionId", "epg_channel_id", "start_time", "end_time"],
        name = "index_epgmodel_unique",
        unique = true
    )]
)
class EPGModel {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var connectionId: Long = 0
    var epg_channel_id: String? = null
    var start_time: Long = 0
    var end_time: Long = 0
    var programme_title: String? = null
}
