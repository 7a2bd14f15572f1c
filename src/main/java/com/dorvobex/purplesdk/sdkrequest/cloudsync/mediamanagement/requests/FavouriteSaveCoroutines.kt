package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import android.util.Log
import builder.MediaRequestBuilder
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import com.dorvobex.purplesdk.sdkmodels.entity_models.CloudMediaFavouriteModel
import params.FavouriteItem
import params.ProfileParams
import java.io.IOException

// The favourites' answer and error paths: what the cloud confirms is mirrored in the local
// CloudMediaFavouriteModel table, which the screens read without the network.

/** The favourites the cloud stored are kept locally too and handed to the caller. */
internal suspend fun addBulkFavSaveCoroutine(playlistRequest: PMediaMCloudPlaylistRequest, list: List<CloudMediaFavouriteModel>) {
    playlistRequest.setBulkLocalFavourite(list)
}

/** The cloud was not reached: nothing was stored, and the caller hears so (code 1). */
internal class AddBulkFavErrorHandler(private val playlistRequest: PMediaMCloudPlaylistRequest) : () -> Unit {
    override fun invoke() {
        playlistRequest.hErrorListener?.invoke(PSCloudError(IOException("Favourites not saved"), 1, "Favourites not saved"))
    }
}

/** The favourite the cloud deleted leaves the local table; the caller gets the server's message. */
internal suspend fun deleteFavSaveCoroutine(
    playlistRequest: PMediaMCloudPlaylistRequest,
    favoriteId: String,
    builder: MediaRequestBuilder,
    message: String
) {
    if (builder is FavouriteItem) {
        playlistRequest.setLocalFavourite(builder, false)
    } else {
        playlistRequest.psDatabase.openHelper.writableDatabase.execSQL(
            "DELETE FROM CloudMediaFavouriteModel WHERE favorite_id = ? OR _id = ?",
            arrayOf<Any>(favoriteId, favoriteId)
        )
    }
    playlistRequest.showSuccess(message)
}

/** The cloud was not reached: the favourite stays, locally too (code 1). */
internal class DeleteFavErrorHandler(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val favoriteId: String,
    private val builder: MediaRequestBuilder
) : () -> Unit {
    override fun invoke() {
        playlistRequest.hErrorListener?.invoke(PSCloudError(IOException("Favourite $favoriteId not deleted"), 1, "Favourite not deleted"))
    }
}

/**
 * The bulk delete is already done locally when it is sent; a cloud that was not reached is only
 * logged (the next full fetch of the favourites brings the cloud's state back).
 */
internal object DeleteBulkFavErrorHandler : () -> Unit {
    override fun invoke() {
        Log.w("PMediaMCloud", "Bulk favourite delete did not reach the cloud")
    }
}

/** The cloud's list was not reached: the caller gets the profile's local favourites. */
internal suspend fun getAllFavErrorHandler(playlistRequest: PMediaMCloudPlaylistRequest, builder: MediaRequestBuilder) {
    playlistRequest.hSuccessListener?.invoke(200, playlistRequest.localFavourites((builder as? ProfileParams)?.profileId))
}
