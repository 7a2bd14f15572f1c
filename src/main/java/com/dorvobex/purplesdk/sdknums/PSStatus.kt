package com.dorvobex.purplesdk.sdknums

/**
 * Outcome passed to the analytics events of the player screens.
 */
enum class PSStatus {
    BENLO,
    BENFL
}
