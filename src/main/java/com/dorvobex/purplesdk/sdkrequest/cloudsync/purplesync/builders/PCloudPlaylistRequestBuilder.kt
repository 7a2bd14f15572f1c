/*
 * Declares chained listener registration for playlist requests: each method stores a success or
 * error handler and returns the builder.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.purplesync.builders

import com.dorvobex.purplesdk.sdkmodels.PSCloudError

interface PCloudPlaylistRequestBuilder {

    fun onSuccessResponse(listener: (responseCode: Int, response: Any?) -> Unit): PCloudPlaylistRequestBuilder

    fun onErrorResponse(listener: (PSCloudError) -> Unit): PCloudPlaylistRequestBuilder

}
