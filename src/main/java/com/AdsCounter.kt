package com

/**
 * The number of live channels played in this run. The live TV screen reads it to play a pre-roll
 * ad on the first play and on every fifth one after it.
 */
object AdsCounter {
    @JvmField
    var ADS_PLAY_COUNTER = 0
}
