package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import com.dorvobex.purplesdk.sdknums.PSStreamType

/**
 * Marks that a stream type of a connection has been synced, with the number of entries the
 * panel sent; one row per connection and type.
 */
@Entity(tableName = "RefreshDataModel", primaryKeys = ["connectionId", "streamType"])
class RefreshDataModel {
    var connectionId: Long = 0
    var streamType: PSStreamType = PSStreamType.DEFAULT
    var count: Int = 0
}
