package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import androidx.room.CoroutinesRoom
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import dao.ContentHistoryDaoImpl
import dao.DeleteCategoryContentTransaction
import k.FavouriteItem

internal suspend fun PMediaMCloudPlaylistRequest.deleteCategoryContentCoroutine(
    request: PMediaMCloudPlaylistRequest,
    favourite: FavouriteItem
) {
    // A null categoryContentId skips the delete, but the main-thread removal still runs.
    favourite.categoryContentId?.let { id ->
        val categoryContentId = id.toLong()
        // The id must be numeric; toLong() throws NumberFormatException otherwise.
        val contentHistoryDao = request.psDatabase.contentHistoryDao() as ContentHistoryDaoImpl
        val profileId = request.psData.user.uid
        CoroutinesRoom.execute(
            contentHistoryDao.database,
            true,
            DeleteCategoryContentTransaction(contentHistoryDao, profileId, categoryContentId)
        )
    }

    launchOnMain { removeFavouriteOnMainCoroutine(request) }
}
