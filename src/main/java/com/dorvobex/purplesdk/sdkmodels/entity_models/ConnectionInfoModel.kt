package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdknums.PSConnectionType
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType

/**
 * One saved playlist (a connection): its login, its profile flags and, since migration 51 to 52,
 * one DNS per module. Every content row points at a connection through its uid.
 */
@Entity(tableName = "ConnectionInfoModel")
class ConnectionInfoModel : BaseModel() {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
    var playlistName: String? = null
    var playlistId: String? = null
    var domainUrl: String? = null
    var username: String? = null
    var password: String? = null
    var codeModeToken: String? = null
    var loginCode: String? = null
    var codeLoginData: String? = null
    var loginType: PSLoginType = PSLoginType.DEFAULT
    var playlistType: PSPlaylistType = PSPlaylistType.DEFAULT
    var type: PSConnectionType = PSConnectionType.DEFAULT
    var online: Boolean = false
    var expireDate: Long = -1
    var epgMode: String? = null
    var epgOffset: String? = null
    var groupChannelNumbering: String? = null
    var lastLogin: Boolean = false
    var defaultLoginProfile: Boolean = false
    var mainProfile: Boolean = false
    var subProfile: Boolean = false
    var parentProfileId: Long = 0
    var defaultSubLoginProfile: Boolean = false
    var lastSubProfileLogin: Boolean = false
    // Added by ConnectionDateMigration (1 to 2).
    var createdDate: Long = 0
    var lastLoginDate: Long = 0
    // Added by Migration3To4.
    var profileColor: String? = null
    // Added by ConnectionUserFieldsMigration (23 to 24).
    var userId: String? = null
    var userPlaylistType: String? = null
    var resellerCode: String? = null
    // Added by Migration25To26.
    @ColumnInfo(defaultValue = "-1")
    var dnsId: Int = -1
    // Added by Migration51To52: the DNS each module is fetched from.
    @ColumnInfo(defaultValue = "''")
    var liveDns: String? = ""
    @ColumnInfo(defaultValue = "''")
    var epgDns: String? = ""
    @ColumnInfo(defaultValue = "''")
    var movieDns: String? = ""
    @ColumnInfo(defaultValue = "''")
    var seriesDns: String? = ""
    @ColumnInfo(defaultValue = "''")
    var catchupDns: String? = ""
    @ColumnInfo(defaultValue = "''")
    var sportGuideDns: String? = ""
}
