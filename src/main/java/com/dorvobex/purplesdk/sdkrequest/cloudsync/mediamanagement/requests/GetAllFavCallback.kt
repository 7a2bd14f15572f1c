/*
 * Handles fetching all favourites: the reply is written through updateFavListInDB when the builder
 * carries an isFav flag, and failures are split by type into error codes for hErrorListener or a
 * fallback to local data on dbScope.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.MediaRequestBuilder
import callback.SdkCallback
import com.dorvobex.purplesdk.sdkexception.CustomException
import com.dorvobex.purplesdk.sdkexception.UnAuthorizedException
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import kotlinx.coroutines.launch

internal class GetAllFavCallback(
    private val builder: MediaRequestBuilder,
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val profileId: String
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        // A null isFav skips the write; otherwise builder.id must be non-null, or the !! throws.
        builder.isFav?.let {
            playlistRequest.updateFavListInDB(
                it1,
                profileId,
                builder.id!!,
                it
            )
        }
    }

    override fun onSdkError(t: Throwable) {
        // CustomException maps to code 27 and UnAuthorizedException to code 30, both carrying the
        // exception message; with no hErrorListener set, both are dropped.
        when (t) {
            is CustomException -> {
                playlistRequest.hErrorListener?.invoke(PSCloudError(t, 27, errorMsg = t.message))
            }

            is UnAuthorizedException -> {
                playlistRequest.hErrorListener?.invoke(PSCloudError(t, 30, errorMsg = t.message))
            }

            else -> {
                // Other failures fall back to the locally stored favourites
                playlistRequest.dbScope.launch {
                    getAllFavErrorHandler(playlistRequest, builder)
                }
            }
        }
    }
    override fun onSdkToken(token: String) {}
}
