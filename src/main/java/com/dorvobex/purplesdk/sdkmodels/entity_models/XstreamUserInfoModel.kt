package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The account and server information of the last Xtream-codes login (`user_info` and
 * `server_info` of player_api.php); the table holds one row.
 */
@Entity(tableName = "XstreamUserInfoModel")
class XstreamUserInfoModel {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var connectionId: Long? = null
    var username: String? = null
    var password: String? = null
    var account_status: String? = null
    var expiry_date: String? = null
    var created_at: String? = null
    var active_connection: String? = null
    var max_connection: String? = null
    var set_is_trial: String? = null
    var timezone: String? = null
    var url: String? = null
    var port: String? = null
    var https_port: String? = null
    var server_protocol: String? = null
    var rtmp_port: String? = null
    var timestamp_now: String? = null
    var time_now: String? = null
    // Added by Migration25To26.
    @ColumnInfo(defaultValue = "-1")
    var dnsId: Int = -1
}
