/*
 * Stores a custom category for the current user inside a Room transaction, then triggers the
 * playlist step on the main thread. The stored model comes from the cloud response when one is
 * given; otherwise it is built from the params and the passed type and id, with position 0.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import androidx.room.CoroutinesRoom
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.cloudsync.mediamanagement.CustomCategoryResponseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CustomCategoryModel
import dao.CustomCategoryDaoImpl
import dao.CustomCategoryTransaction
import params.CategoryParams
import mapper.toCustomCategoryModel

internal suspend fun PMediaMCloudPlaylistRequest.saveCustomCategoryCoroutine(
    model: CustomCategoryResponseModel?,
    request: PMediaMCloudPlaylistRequest,
    params: CategoryParams,
    category_type: String?,
    category_id: String?
) {
    // Reuse the mapped cloud category when there is one, else build a new local category.
    val customCategoryModel = model?.toCustomCategoryModel()?.copy(
        profileUId = request.psData.user.uid,
        category_layout_type = params.categoryKey!!
    ) ?: CustomCategoryModel(
        profileUId = request.psData.user.uid,
        category_icon = null,
        category_description = null,
        category_type = category_type,
        category_id = category_id,
        position = 0,
        category_name = params.categoryName,
        category_layout_type = params.categoryKey!!
    )
    val customCategoryDao = request.psDatabase.customCategoryDao() as CustomCategoryDaoImpl
    // The true argument is inTransaction, so the transaction object's work runs inside one
    // database transaction, and this call suspends until that work completes.
    CoroutinesRoom.execute(
        customCategoryDao.database,
        true,
        CustomCategoryTransaction(customCategoryDao, customCategoryModel)
    )

    // This step runs only after the write above has finished.
    launchOnMain {
        playlistRequestOnMainCoroutine(request)
    }
}
