package com.dorvobex.purplesdk.dummy_models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * OneStream's movie list: the entries sit under "content".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class VodResponseWrapper {
    var content: List<VodModelDummy> = emptyList()
}
