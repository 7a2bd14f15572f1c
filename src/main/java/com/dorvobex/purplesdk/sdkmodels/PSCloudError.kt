package com.dorvobex.purplesdk.sdkmodels

/**
 * errorCode stays -1 unless given; t and errorMsg may be null.
 */
data class PSCloudError(
    val t: Throwable? = null,
    val errorCode: Int = -1,
    val errorMsg: String? = null
)
