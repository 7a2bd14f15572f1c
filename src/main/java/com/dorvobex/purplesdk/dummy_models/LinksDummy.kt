package com.dorvobex.purplesdk.dummy_models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The ready-made playback links some panels send with a live channel (`links`).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LinksDummy {
    var m3u8: String? = null
    var ts: String? = null
}
