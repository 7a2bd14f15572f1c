package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A programme of the guide with its description and the day it is listed under
 * (programme_date), as the channel and catch-up screens show it. Times are epoch milliseconds.
 */
@Entity(
    tableName = "EPGModelDescription",
    indices = [Index(
        value = ["connectionId", "epg_channel_id", "programme_date", "start_time", "end_time"],
        name = "index_epgmodeldescription_unique",
        unique = true
    )]
)
class EPGModelDescription {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var connectionId: Long = 0
    var epg_channel_id: String? = null
    var programme_date: String? = null
    var start_time: Long = 0
    var end_time: Long = 0
    var programme_title: String? = null
    var programme_desc: String? = null
}
