package com.dorvobex.purplesdk.sdknums

/**
 * Content category passed to the analytics events of the player screens.
 */
enum class PSType {
    VIBEN,
    HIBEN,
    VABEN
}
