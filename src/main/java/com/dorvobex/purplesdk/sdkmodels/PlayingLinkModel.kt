package com.dorvobex.purplesdk.sdkmodels

/**
 * A ready-made playback link of a movie or an episode (OneStream sends these instead of a
 * stream id to build the URL from).
 */
data class PlayingLinkModel(var link: String? = null)
