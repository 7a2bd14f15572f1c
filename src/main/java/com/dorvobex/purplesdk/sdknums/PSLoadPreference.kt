package com.dorvobex.purplesdk.sdknums

/**
 * What content sync favours: PREFER_PERFORMANCE streams large Xtream lists through the
 * incremental parser, PREFER_TIME reads them whole.
 */
enum class PSLoadPreference {
    PREFER_TIME,
    PREFER_PERFORMANCE
}
