package com

/**
 * The count of channel plays the live screens share for their VAST pre-roll (an ad on the first
 * play and on every fifth one after it).
 */
object AdsConfig {
    @JvmField
    var ADS_PLAY_COUNTER = 0
}
