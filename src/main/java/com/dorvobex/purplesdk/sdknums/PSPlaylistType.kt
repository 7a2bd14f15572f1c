package com.dorvobex.purplesdk.sdknums

/**
 * Format of a connection's playlist; stored by name in ConnectionInfoModel.playlistType.
 */
enum class PSPlaylistType {
    DEFAULT,
    ONESTREAM,
    XSTREAM,
    M3U
}
