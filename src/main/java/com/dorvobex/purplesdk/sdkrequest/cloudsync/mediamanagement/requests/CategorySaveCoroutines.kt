package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import builder.CategoryRequestBuilder
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.CategoryContentRequest
import com.dorvobex.purplesdk.sdkmodels.CategoryContentResponse
import com.dorvobex.purplesdk.sdkmodels.DeleteCategoryContent
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import com.dorvobex.purplesdk.sdkmodels.cloudsync.mediamanagement.CustomCategoryResponseModel
import mapper.toCustomCategoryModel
import params.SdkCallback
import kotlinx.coroutines.launch
import java.io.IOException

// The custom categories' answer and error paths. The local CustomCategoryModel and
// CategoryContentModel rows are keyed by the connection in use (psData.user.uid, stored as
// profileUId) and the cloud profile (profile_id); a request that did not reach the cloud works on
// them alone.

/** The category was stored (in the cloud or only locally): the caller hears so. */
internal fun playlistRequestOnMainCoroutine(request: PMediaMCloudPlaylistRequest) {
    request.showSuccess("Category created")
}

/** Stores a category that the cloud did not take ([model] null) locally only. */
class CreateLocalCustomCategoryCoroutine(
    val model: CustomCategoryResponseModel?,
    val playlistRequest: PMediaMCloudPlaylistRequest,
    val callback: SdkCallback,
    val title: String,
    val url: String
) {
    // title is the category's name, url its content type (as LaunchPlaylistContentAction gets them).
    suspend fun run() = playlistRequest.saveCustomCategoryCoroutine(model, playlistRequest, callback, url, title)
}

/**
 * The cloud's categories of the profile replace the local ones (a category already stored keeps
 * its uid, which its local content refers to); the caller gets the stored rows.
 */
internal suspend fun fetchCategoriesSaveCoroutine(data: Any?, request: PMediaMCloudPlaylistRequest, builder: CategoryRequestBuilder) {
    val profileId = builder.profileId
    val uid = request.psData.user.uid
    val known = request.localCategories(profileId).associateBy { it.category_id }
    val db = request.psDatabase.openHelper.writableDatabase
    db.execSQL("DELETE FROM CustomCategoryModel WHERE profile_id = ? AND profileUId = ?", arrayOf<Any?>(profileId, uid))
    (data as? List<*>).orEmpty().filterIsInstance<CustomCategoryResponseModel>().forEach {
        request.psDatabase.customCategoryDao().insertCategory(
            it.toCustomCategoryModel().copy(uid = known[it.category_id]?.uid ?: 0, profileUId = uid, profile_id = profileId)
        )
    }
    request.hSuccessListener?.invoke(200, request.localCategories(profileId))
}

/** The cloud's list was not reached: the caller gets the local categories of the profile. */
class CustomCategoryLocalCoroutine(
    val playlistRequest: PMediaMCloudPlaylistRequest,
    val callback: SdkCallback
) {
    suspend fun run() {
        playlistRequest.hSuccessListener?.invoke(200, playlistRequest.localCategories(callback.profileId))
    }
}

/** The cloud's answer to stored content goes through SaveCategoryContentCoroutine with the request's options. */
internal suspend fun saveCategoryContentCoroutine(contentList: Any?, request: PMediaMCloudPlaylistRequest, builder: CategoryRequestBuilder) {
    SaveCategoryContentCoroutine(contentList ?: emptyList<Any>(), request, builder).run()
}

/** The stored content (as the cloud answered it) goes to the caller. */
class NotifyCategoryContentSavedCoroutine(
    val playlistRequest: PMediaMCloudPlaylistRequest,
    val contentList: Any
) {
    fun run() {
        playlistRequest.hSuccessListener?.invoke(200, contentList)
    }
}

/** The cloud was not reached: the content is filed under the category locally only. */
internal class CreateCategoryContentErrorHandler(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val contentList: List<CategoryContentRequest>,
    private val builder: CategoryRequestBuilder
) : () -> Unit {
    override fun invoke() {
        playlistRequest.dbScope.launch {
            CreateLocalCategoryContentCoroutine(playlistRequest, builder, contentList).run()
        }
    }
}

/** Files the items under the local category (callback.customCategoryId) and hands them to the caller. */
class CreateLocalCategoryContentCoroutine(
    val playlistRequest: PMediaMCloudPlaylistRequest,
    val callback: SdkCallback,
    val list: List<CategoryContentRequest>
) {
    suspend fun run() {
        val stored = list.map {
            CategoryContentResponse(
                null, it.category_id, it.content_id, it.content_type, it.content_url, it.episode, it.season,
                it.profile_id, callback.profileId, it.imdb, it.tmdb, callback.customCategoryId
            )
        }
        playlistRequest.psDatabase.categoryContentDao().saveCategoryContent(
            stored, playlistRequest.psData.user.uid, callback.playlistId, callback.customCategoryId!!, callback.profileId
        )
        launchOnMain { NotifyCategoryContentSavedCoroutine(playlistRequest, stored).run() }
    }
}

/** The cloud's content of one category goes to the caller. */
internal suspend fun fetchCategoryContentSaveCoroutine(
    data: Any?,
    request: PMediaMCloudPlaylistRequest,
    categoryId: String,
    profileId: String,
    builder: CategoryRequestBuilder
) {
    // The items carry the category and profile they were asked for, where the cloud left them out.
    val items = (data as? List<*>).orEmpty().filterIsInstance<CategoryContentResponse>()
        .map { it.copy(category_id = it.category_id ?: categoryId, profile_id = it.profile_id ?: profileId) }
    request.hSuccessListener?.invoke(200, items)
}

/** The cloud was not reached: the caller gets the content stored locally under the category. */
internal class FetchCategoryContentErrorHandler(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: CategoryRequestBuilder
) : () -> Unit {
    override fun invoke() {
        playlistRequest.dbScope.launch { playlistRequest.loadCategoryContentsCoroutine(playlistRequest, builder) }
    }
}

/** The local content of a category goes to the caller. */
internal fun publishCategoryContentsCoroutine(request: PMediaMCloudPlaylistRequest, models: List<CategoryContentResponse>) {
    request.hSuccessListener?.invoke(200, models)
}

/** The profile's categories with their content, as the cloud keeps them, go to the caller. */
internal suspend fun fetchContentWithCategorySaveCoroutine(data: Any?, request: PMediaMCloudPlaylistRequest, builder: CategoryRequestBuilder) {
    request.hSuccessListener?.invoke(200, (data as? List<*>).orEmpty().filterIsInstance<CloudCategoryWithContentResponse>())
}

/** The cloud was not reached (code 1). */
internal class FetchContentWithCategoryErrorHandler(private val playlistRequest: PMediaMCloudPlaylistRequest) : () -> Unit {
    override fun invoke() {
        playlistRequest.hErrorListener?.invoke(PSCloudError(IOException("Categories not fetched"), 1, "Categories not fetched"))
    }
}

/** The category the cloud deleted leaves the local tables with its content; the caller gets the message. */
internal suspend fun deleteCategorySaveCoroutine(request: PMediaMCloudPlaylistRequest, builder: CategoryRequestBuilder, message: String) {
    val db = request.psDatabase.openHelper.writableDatabase
    val uid = request.psData.user.uid
    db.execSQL("DELETE FROM CategoryContentModel WHERE category_id = ? AND profileUId = ?", arrayOf<Any?>(builder.categoryId, uid))
    db.execSQL("DELETE FROM CustomCategoryModel WHERE category_id = ? AND profileUId = ?", arrayOf<Any?>(builder.categoryId, uid))
    request.showSuccess(message)
}

/** The cloud was not reached: the category stays, locally too (code 1). */
internal class DeleteCategoryErrorHandler(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val builder: CategoryRequestBuilder
) : () -> Unit {
    override fun invoke() {
        playlistRequest.hErrorListener?.invoke(PSCloudError(IOException("Category ${builder.categoryId} not deleted"), 1, "Category not deleted"))
    }
}

/** The content the cloud took out leaves the local category too; the caller gets the message. */
internal suspend fun deleteCategoryContentSaveCoroutine(
    request: PMediaMCloudPlaylistRequest,
    contentList: List<DeleteCategoryContent>,
    builder: CategoryRequestBuilder,
    message: String,
    any: Any?
) {
    val db = request.psDatabase.openHelper.writableDatabase
    contentList.forEach {
        db.execSQL(
            "DELETE FROM CategoryContentModel WHERE category_id = ? AND content_id = ? AND profileUId = ?",
            arrayOf<Any>(it.category_id, it.content_id, request.psData.user.uid)
        )
    }
    request.showSuccess(message)
}

/** The cloud was not reached: the content stays, locally too (code 1). */
internal class DeleteCategoryContentErrorHandler(
    private val playlistRequest: PMediaMCloudPlaylistRequest,
    private val contentList: List<DeleteCategoryContent>,
    private val builder: CategoryRequestBuilder
) : () -> Unit {
    override fun invoke() {
        playlistRequest.hErrorListener?.invoke(PSCloudError(IOException("${contentList.size} items not removed"), 1, "Category content not removed"))
    }
}

/** A favourite filed under a category was removed locally: the caller hears so. */
internal fun removeFavouriteOnMainCoroutine(request: PMediaMCloudPlaylistRequest) {
    request.showSuccess("Removed from category")
}
