package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cloud request kept for a later retry while offline (table created by
 * QueuedRequestTableMigration); timestamp is epoch milliseconds.
 */
@Entity(tableName = "QueuedRequestEntity")
class QueuedRequestEntity {
    @PrimaryKey
    var id: String = ""
    var url: String? = null
    var method: String? = null
    var userAgent: String? = null
    var body: String? = null
    var formData: String? = null
    var timestamp: Long = System.currentTimeMillis()
    var retryCount: Int = 0
    var maxRetries: Int = 0
    var requiresAuth: Boolean = false
    var requestType: String? = null
    var profileId: String? = null
    var profileUId: Long = 0
}
