package com.dorvobex.purplesdk.sdkmodels

/**
 * One season of a series as the panel's series info lists it (`seasons`).
 */
class Seasons {
    var name: String? = null
    var season_number: String? = null
}
