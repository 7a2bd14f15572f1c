/*
 * Handles the reply to creating a custom category on the cloud: a CustomCategoryResponseModel
 * reply is saved on dbScope through saveCustomCategoryCoroutine together with the requested name
 * and content type, and failures go to showSDKError with a LaunchPlaylistContentAction built from
 * the same four values.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.CategoryRequestBuilder
import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.cloudsync.mediamanagement.CustomCategoryResponseModel
import kotlinx.coroutines.launch

internal class `PMediaMCloudPlaylistRequest$createCustomCategoryToCloud$1$1$2`(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: CategoryRequestBuilder,
    private val categoryName: String,
    private val contentType: String
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        (it1 as? CustomCategoryResponseModel)?.let {
            playlistRequest.dbScope.launch {
                // Here contentType is passed before categoryName, the reverse of the constructor
                // order.
                playlistRequest.saveCustomCategoryCoroutine(
                    it,
                    playlistRequest,
                    builder,
                    contentType,
                    categoryName
                )
            }
        }
    }

    override fun onSdkError(t: Throwable) {
        playlistRequest.showSDKError(
            t,
            LaunchPlaylistContentAction(playlistRequest, builder, categoryName, contentType)
        )
    }

    override fun onSdkToken(token: String) {

    }
}
