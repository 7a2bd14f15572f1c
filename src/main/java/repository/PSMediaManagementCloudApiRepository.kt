/*
 * Every call here goes through cloudCall, so failures reach the callback as exceptions and only a
 * successful envelope's data or message is parsed. List answers pass through list, which turns
 * non-array data into an empty list, and the delete calls answer the server's message. The three
 * task classes each fix one request at construction and send it on run through the repository's
 * api, which is internal so they can reach it. Form posts take only strings, so the tasks flatten
 * Map<String, Any> values with toString first.
 */
package repository

import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.BulkDeleteAPIResponseModel
import com.dorvobex.purplesdk.sdkmodels.CategoryContentRequest
import com.dorvobex.purplesdk.sdkmodels.CategoryContentResponse
import com.dorvobex.purplesdk.sdkmodels.HistoryAPIResponseModel
import com.dorvobex.purplesdk.sdkmodels.cloudsync.mediamanagement.BulkFavouriteRequest
import com.dorvobex.purplesdk.sdkmodels.cloudsync.mediamanagement.CustomCategoryResponseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CloudMediaFavouriteModel
import com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests.CloudCategoryWithContentResponse
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.RequestBody

/** The media cloud's calls that the callback-driven requests send (base PSHosts.mediaBaseUrl). */
class PSMediaManagementCloudApiRepository(internal val api: PSApiCloudInterface) {
    /**
     * Set up the same way as the account repository's scope: a SupervisorJob, so one failed child
     * cancels no siblings, on the IO dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Sends {profile_id, profile_name}; the answer is the renamed profile (MediaMUserProfileModel). */
    suspend fun renameProfile(url: String, params: Map<String, String>, callback: SdkCallback) =
        cloudCall(callback, { api.postForm(url, params) }) { data, _ -> profileOf(data) }

    // Favourites, custom categories and history: a list answer is parsed into its models, a delete
    // answers the server's message.

    suspend fun addBulkFavourite(url: String, bulkFavouriteRequest: BulkFavouriteRequest, callback: SdkCallback) =
        cloudCall(callback, { api.postJson(url, bulkFavouriteRequest) }) { data, _ -> list<CloudMediaFavouriteModel>(data) }

    /**
     * The map is sent as a JSON body rather than a form, so its values keep their JSON types.
     */
    suspend fun deleteBulkFavourite(url: String, body: Map<String, Any>, callback: SdkCallback) =
        cloudCall(callback, { api.postJson(url, body) }) { _, message -> message }

    /**
     * The three fetches send profile_id as a query parameter and differ only in the model the list
     * is parsed into; data that is not an array gives an empty list, not an error.
     */
    suspend fun fetchCategories(url: String, profileId: String, callback: SdkCallback) =
        cloudCall(callback, { api.get(url, mapOf("profile_id" to profileId)) }) { data, _ -> list<CustomCategoryResponseModel>(data) }

    suspend fun fetchCategoryContent(url: String, profileId: String, callback: SdkCallback) =
        cloudCall(callback, { api.get(url, mapOf("profile_id" to profileId)) }) { data, _ -> list<CategoryContentResponse>(data) }

    suspend fun fetchContentWithCategory(url: String, profileId: String, callback: SdkCallback) =
        cloudCall(callback, { api.get(url, mapOf("profile_id" to profileId)) }) { data, _ -> list<CloudCategoryWithContentResponse>(data) }

    /**
     * deleteCategory posts a form, while deleteCategoryContent below posts a JSON body; both
     * answer only the message.
     */
    suspend fun deleteCategory(url: String, params: Map<String, String>, callback: SdkCallback) =
        cloudCall(callback, { api.postForm(url, params) }) { _, message -> message }

    suspend fun deleteCategoryContent(url: String, body: Map<String, Any>, callback: SdkCallback) =
        cloudCall(callback, { api.postJson(url, body) }) { _, message -> message }

    /**
     * Adding history answers one HistoryAPIResponseModel, while fetchHistory answers a list of
     * them.
     */
    suspend fun addHistory(url: String, params: Map<String, String>, callback: SdkCallback) =
        cloudCall(callback, { api.postForm(url, params) }) { data, _ -> Gson().fromJson(data, HistoryAPIResponseModel::class.java) }

    /**
     * params go out as query parameters of the GET, not as a body.
     */
    suspend fun fetchHistory(url: String, params: Map<String, String>, callback: SdkCallback) =
        cloudCall(callback, { api.get(url, params) }) { data, _ -> list<HistoryAPIResponseModel>(data) }

    suspend fun deleteHistory(url: String, params: Map<String, String>, callback: SdkCallback) =
        cloudCall(callback, { api.postForm(url, params) }) { _, message -> message }

    /**
     * An empty form is sent, so everything that identifies the favourite must be in url.
     */
    suspend fun deleteFavourite(url: String, callback: SdkCallback) =
        cloudCall(callback, { api.postForm(url, emptyMap()) }) { _, message -> message }

    /**
     * Reified T lets TypeToken.getParameterized build the List<T> type at run time. For example,
     * JsonNull or an object as data yields emptyList, so callers get a list rather than null.
     */
    private inline fun <reified T> list(data: JsonElement): List<T> =
        if (data.isJsonArray) Gson().fromJson(data, TypeToken.getParameterized(List::class.java, T::class.java).type) else emptyList()
}

/** Sends a new custom category (profile_id, category_name, content_type[, position]); answers a CustomCategoryResponseModel. */
class CreateCustomCategoryTask(
    private val repository: PSMediaManagementCloudApiRepository,
    private val url: String,
    private val requestData: Map<String, Any>,
    private val callback: SdkCallback
) {
    suspend fun run() = cloudCall(callback, {
        // Each value becomes its toString form; for example, a position of 3 is sent as "3".
        repository.api.postForm(url, requestData.mapValues { it.value.toString() })
    }) { data, _ -> Gson().fromJson(data, CustomCategoryResponseModel::class.java) }
}

/** Sends the content items as a JSON list; answers the stored items (CategoryContentResponse). */
class CreateCategoryContentTask(
    private val repository: PSMediaManagementCloudApiRepository,
    private val url: String,
    private val contents: List<CategoryContentRequest>,
    private val callback: SdkCallback
) {
    /**
     * The contents go out as a JSON array, and the answer is parsed directly with a TypeToken,
     * without list's array check.
     */
    suspend fun run() = cloudCall(callback, { repository.api.postJson(url, contents) }) { data, _ ->
        Gson().fromJson<List<CategoryContentResponse>>(data, object : TypeToken<List<CategoryContentResponse>>() {}.type)
    }
}

/** Sends the prebuilt {"history_ids": [...]} body; the answer is a BulkDeleteAPIResponseModel. */
class DeleteBulkHistoryTask(
    private val repository: PSMediaManagementCloudApiRepository,
    private val url: String,
    private val requestBody: RequestBody,
    private val callback: SdkCallback
) {
    /**
     * postBody sends the prebuilt RequestBody unchanged, so its content type and JSON are whatever
     * the caller built.
     */
    suspend fun run() = cloudCall(callback, { repository.api.postBody(url, requestBody) }) { data, _ ->
        Gson().fromJson(data, BulkDeleteAPIResponseModel::class.java)
    }
}
