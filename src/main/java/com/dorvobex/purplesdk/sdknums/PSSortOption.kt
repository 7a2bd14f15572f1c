package com.dorvobex.purplesdk.sdknums

/**
 * Sort orders offered on the movie and series lists.
 */
enum class PSSortOption {
    DEFAULT,
    RECENTLY_ADDED,
    RELEASE_DATE,
    AtoZ,
    ZtoA,
    RATING
}
