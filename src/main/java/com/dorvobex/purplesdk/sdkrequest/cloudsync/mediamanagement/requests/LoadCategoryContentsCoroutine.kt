package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.CategoryContentResponse
import dao.CategoryContentDaoImpl
import k.CategoryParams

/**
 * params.categoryKey and params.categoryIndex must be non-null; !! throws otherwise.
 */
internal suspend fun PMediaMCloudPlaylistRequest.loadCategoryContentsCoroutine(
    request: PMediaMCloudPlaylistRequest,
    params: CategoryParams
) {
    val categoryContentDao = request.psDatabase.categoryContentDao()
    val contents = (categoryContentDao as CategoryContentDaoImpl).getCategoryContents(
        params.categoryKey!!,
        request.psData.user.uid,
        params.categoryIndex!!,
        params.categoryId,
        params.categoryName
    )
    // Each row keeps its stored fields but takes categoryKey and categoryIndex from params.
    val models = contents.mapTo(mutableListOf()) {
        CategoryContentResponse(
            it._id,
            it.category_id,
            it.content_id,
            it.content_type,
            it.content_url,
            it.episode,
            it.season,
            it.profile_id,
            params.categoryKey!!,
            it.imdb,
            it.tmdb,
            params.categoryIndex!!
        )
    }
    // Published on the main thread only after the query has returned.
    launchOnMain { publishCategoryContentsCoroutine(request, models) }
}
