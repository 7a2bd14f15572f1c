package com.dorvobex.purplesdk.dummy_models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A keyword the panel attaches to a movie or series (`keywords` array of the stream lists).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class KeywordDummy {
    var id: String? = null
    var name: String? = null
}
