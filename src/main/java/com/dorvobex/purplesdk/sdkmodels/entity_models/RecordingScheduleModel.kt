/*
 * Room entity for scheduled recordings, with startTime and endTime as Long values. With no foreign
 * key declared, a recording row stays when its connection is deleted.
 */
package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A scheduled recording of a programme (table created by RecordingScheduleTableMigration).
 */
@Entity(tableName = "RecordingScheduleModel")
class RecordingScheduleModel {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var connection_id: Long = 0
    var showName: String? = null
    var channelName: String? = null
    var startTime: Long = 0
    var endTime: Long = 0
    /**
     * A free string, null until set.
     */
    var status: String? = null
    var url: String? = null
    var pkgname: String? = null
    var recordpath: String? = null
    var servicenumber: String? = null
    var profileId: String? = null
    var profileUId: Long = 0
}
