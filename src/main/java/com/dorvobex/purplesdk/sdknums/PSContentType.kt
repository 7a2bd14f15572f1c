package com.dorvobex.purplesdk.sdknums

/**
 * Content kind of the media cloud's history and favourites; [type] is the value sent as
 * content_type.
 */
enum class PSContentType(val type: String) {
    MOVIE("movie"),
    SERIES("series")
}
