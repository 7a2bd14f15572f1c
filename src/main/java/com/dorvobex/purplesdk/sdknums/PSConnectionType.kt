package com.dorvobex.purplesdk.sdknums

/**
 * Kind of source behind a connection; stored by name in ConnectionInfoModel.type.
 */
enum class PSConnectionType {
    DEFAULT,
    PORTAL,
    ONESTREAM,
    PLAYLIST
}
