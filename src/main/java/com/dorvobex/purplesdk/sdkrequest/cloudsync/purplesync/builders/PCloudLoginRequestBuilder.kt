/*
 * Declares chained listener registration for login requests; unlike the device and playlist
 * builders, success delivers a nullable string.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.builders

import com.dorvobex.purplesdk.sdkmodels.PSCloudError

interface PCloudLoginRequestBuilder {

    fun onSuccessResponse(listener: (responseCode: Int, response: String?) -> Unit): PCloudLoginRequestBuilder

    fun onErrorResponse(listener: (PSCloudError) -> Unit): PCloudLoginRequestBuilder

}
