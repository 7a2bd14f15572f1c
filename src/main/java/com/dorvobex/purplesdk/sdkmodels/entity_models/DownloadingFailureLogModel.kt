package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The last content-download or parse failure of a connection for one stream type (table created
 * by DownloadFailureLogMigration; one row per connection and type). [uid] is the connection's
 * uid, stored in connectionId; [errorName] is the masked error, [contextData] the message meant
 * for the user and [errorString] the extracted text or stack trace.
 */
@Entity(
    tableName = "DownloadingFailureLogModel",
    indices = [Index(value = ["connectionId", "streamType"], unique = true)]
)
data class DownloadingFailureLogModel(
    @ColumnInfo(name = "connectionId")
    var uid: Long = 0,
    var streamType: String? = null,
    @ColumnInfo(name = "errorMessage")
    var errorName: String? = null,
    @ColumnInfo(name = "userMessage")
    var contextData: String? = null,
    @ColumnInfo(name = "extraData")
    var errorString: String? = null,
    var url: String? = null,
    var timestamp: Long = System.currentTimeMillis(),
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "uid")
    var logId: Long = 0
)
