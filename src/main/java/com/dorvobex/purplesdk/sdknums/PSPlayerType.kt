package com.dorvobex.purplesdk.sdknums

/**
 * Player engine chosen for a stream; screens compare its name() with the stored setting.
 */
enum class PSPlayerType {
    DEFAULT,
    EXO,
    VLC,
    PURPLE
}
