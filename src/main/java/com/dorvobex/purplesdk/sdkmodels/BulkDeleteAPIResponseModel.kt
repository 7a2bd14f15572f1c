package com.dorvobex.purplesdk.sdkmodels

/** The media cloud's answer to a bulk history delete: how many entries went, and which. */
data class BulkDeleteAPIResponseModel(
    val deleted: Int = 0,
    val history_ids: List<String>? = null
)
