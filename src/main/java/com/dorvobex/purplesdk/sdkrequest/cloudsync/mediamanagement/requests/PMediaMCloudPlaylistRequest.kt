/*
 * Manages a profile's favourites, custom categories and watch history on the media cloud, mirrors
 * what the cloud confirms into local tables, and searches and downloads subtitles. Each builder
 * collects its parameters, rejects blank required values through requiredParams(), and then takes
 * one of two paths: it launches on a fresh Cloud scope and goes through Cloud.call, or it hands
 * off to a callback class and the repository, which later call back into the local-side methods
 * further down. The inner builders write hSuccessListener and hErrorListener on the outer
 * instance, while each PlaylistRequestBuilder subclass gets its own request instance. The
 * local-side methods run on dbScope and report through those same listeners, so onResponse and
 * onError must be set before execute for any answer to arrive.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.sqlite.db.SimpleSQLiteQuery
import app.streaming.RefreshTokenProviderImpl
import builder.MediaRequestBuilder
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkexception.CustomException
import com.dorvobex.purplesdk.sdkexception.UnAuthorizedException
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkexts.categoriesWithContentUrl
import com.dorvobex.purplesdk.sdkexts.categoryContentUrl
import com.dorvobex.purplesdk.sdkexts.createCustomCategoryUrl
import com.dorvobex.purplesdk.sdkexts.deleteBulkFavUrl
import com.dorvobex.purplesdk.sdkexts.deleteCategoryContentUrl
import com.dorvobex.purplesdk.sdkexts.deleteCategoryUrl
import com.dorvobex.purplesdk.sdkexts.deleteHistoryUrl
import com.dorvobex.purplesdk.sdkexts.favouriteUrl
import com.dorvobex.purplesdk.sdkexts.historyUrl
import com.dorvobex.purplesdk.sdkmodels.CategoryContentRequest
import com.dorvobex.purplesdk.sdkmodels.DeleteCategoryContent
import com.dorvobex.purplesdk.sdkmodels.HistoryAPIResponseModel
import com.dorvobex.purplesdk.sdkmodels.OpenSubtitleItem
import com.dorvobex.purplesdk.sdkmodels.OpenSubtitlesUrl
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import com.dorvobex.purplesdk.sdkmodels.cloudsync.mediamanagement.BulkFavouriteRequest
import com.dorvobex.purplesdk.sdkmodels.entity_models.CloudMediaFavouriteModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ContentHistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CustomCategoryModel
import com.dorvobex.purplesdk.sdknums.PSContentType
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiMediaDataInterface
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import network.CloudApiClient
import org.koin.core.context.GlobalContext
import params.FavouriteItem
import params.ProfileParams
import params.SdkCallback
import repository.PSMediaManagementCloudApiRepository
import retrofit2.Response
import util.DeviceUtils
import java.io.File
import java.io.FileOutputStream

/**
 * The media cloud's favourites, custom categories and watch history of a profile (base
 * PSHosts.mediaBaseUrl), and the subtitle search and download. What the cloud confirms is also kept
 * in the local tables (CloudMediaFavouriteModel, CustomCategoryModel/CategoryContentModel,
 * ContentHistoryModel of the current connection), so the screens read it without the network.
 * Cloud errors: 401 is UnAuthorizedException (30), another answer with a message CustomException (27),
 * a failed request code 1.
 */
class PMediaMCloudPlaylistRequest {

    /** The local database of the SDK's Koin graph. */
    @get:JvmName("psDatabase")
    val psDatabase: PSDatabase
        get() = GlobalContext.get().get()

    /**
     * Java-style accessor for psDatabase; each read resolves the database from the Koin graph
     * again, and GlobalContext.get() throws when Koin has not been started.
     */
    fun getPsDatabase() = psDatabase

    /** The SDK's session (the connection in use), the Koin graph's or, before it has one, the stored one. */
    @get:JvmName("psData")
    val psData: DeviceUtils by lazy { GlobalContext.getOrNull()?.getOrNull<DeviceUtils>() ?: DeviceUtils() }

    /**
     * psData is resolved once per instance, on first use, so a session Koin registers later is not
     * seen by this instance.
     */
    fun getPsData() = psData

    /** Where the answers of the callback-driven requests are written to the local database. */
    val dbScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Built on first use from a new Cloud client's api; it is then kept for the life of this
     * request instance.
     */
    @get:JvmName("pSMediaManagementCloudApiRepository")
    val pSMediaManagementCloudApiRepository by lazy { PSMediaManagementCloudApiRepository(cloud().api) }

    /**
     * Accessor used by the nested builders, which reach the repository through their own request
     * instance.
     */
    fun getPSMediaManagementCloudApiRepository() = pSMediaManagementCloudApiRepository

    /** The listeners of this request's own builders (the inner ones). */
    var hSuccessListener: ((Int, Any?) -> Unit)? = null
    /**
     * Shared by every inner builder of one outer instance: the last onResponse or onError call
     * wins, so two inner builders on the same instance report to the same listeners.
     */
    var hErrorListener: ((PSCloudError) -> Unit)? = null

    /**
     * Success is always reported with code 200 and the message as its payload; nothing happens
     * when no listener is set.
     */
    fun showSuccess(message: String) {
        hSuccessListener?.invoke(200, message)
    }

    /**
     * Used by the PlaylistRequestBuilder subclasses, whose listeners live on their own request
     * instance.
     */
    fun showErrorDoNotForgetRequiredParams() {
        hErrorListener?.invoke(requiredParams())
    }

    /** A server message is 27, a refused token 30; any other failure runs the request's own [fallback]. */
    fun showSDKError(t: Throwable, fallback: () -> Unit) {
        // Only the two exception types are mapped to listener errors; for any other throwable
        // nothing reaches hErrorListener unless [fallback] sends it there. The call runs on the
        // caller's thread.
        when (t) {
            is CustomException -> hErrorListener?.invoke(PSCloudError(t, 27, errorMsg = t.message))
            is UnAuthorizedException -> hErrorListener?.invoke(PSCloudError(t, 30, errorMsg = t.message))
            else -> fallback()
        }
    }

    /** Deletes the given history entries of a profile in the cloud and then locally; success says "Clear history". */
    inner class DeleteBulkHistoryFromCloudMediaMBuilder {
        /**
         * Starting from a null profile id makes execute refuse until setProfileId has been called.
         */
        private var profile = ProfileParams(null)
        private var historyIds: List<String> = emptyList()

        /**
         * Replaces the whole ProfileParams, so any other field set on the earlier one is dropped.
         */
        fun setProfileId(profileId: String) = apply { profile = ProfileParams(profileId) }

        fun setHistoryIds(historyIds: List<String>) = apply { this.historyIds = historyIds }

        /**
         * Writes the outer instance's listener, which DeleteBulkHistoryCallback also reports
         * through because it receives this outer request.
         */
        fun onResponse(listener: (Int, Any?) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        fun execute() {
            val profileId = profile.profileId
            // Both a null or blank profile id and an empty id list are refused synchronously, and
            // nothing is sent.
            if (profileId.isNullOrBlank() || historyIds.isEmpty()) { hErrorListener?.invoke(requiredParams()); return }
            // The callback gets the outer request, so its success and errors go through the
            // listeners set above.
            DeleteBulkHistoryCallback(historyIds, this@PMediaMCloudPlaylistRequest, PSHosts.mediaBaseUrl, profile).invoke(profileId)
        }
    }

    /**
     * Nested, not inner: it keeps its own listeners, independent of any request instance, and
     * sends one favourite as form fields without storing it locally.
     */
    class AddFavToCloudMediaMBuilder {
        /**
         * Form fields sent as they stand: profile_id, content_type, content_id and content_url.
         */
        private val params = mutableMapOf<String, String>()
        private var hSuccessListener: ((Int, List<CloudMediaFavouriteModel>) -> Unit)? = null
        private var hErrorListener: ((PSCloudError) -> Unit)? = null

        /**
         * += overwrites the same four keys on a second call, so only the last favourite set is
         * sent.
         */
        fun setFavourite(profileId: String, contentType: PSContentType, contentId: String, contentUrl: String) = apply {
            params += mapOf("profile_id" to profileId, "content_type" to contentType.type, "content_id" to contentId, "content_url" to contentUrl)
        }

        fun onResponse(listener: (Int, List<CloudMediaFavouriteModel>) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        /**
         * Each execute makes a new Cloud client and scope; the returned Job lets the caller cancel
         * the request.
         */
        fun execute(): Job {
            val cloud = cloud()
            return cloud.scope.launch {
                // The check runs inside the coroutine, so the error listener is called on an IO
                // thread; only profile_id is checked.
                if (params["profile_id"].isNullOrBlank()) { hErrorListener?.invoke(requiredParams()); return@launch }
                // The cloud's "data" element may be a single object or an array; favourites()
                // turns both into a list.
                cloud.call({ cloud.api.postForm(PSHosts.mediaBaseUrl.favouriteUrl(), params) }, hErrorListener) {
                    hSuccessListener?.invoke(200, favourites(it))
                }
            }
        }
    }

    /**
     * Reads a profile's favourites from the cloud with its own listeners; the answer is handed on
     * without being stored locally.
     */
    class GetAllFavToCloudMediaMBuilder {
        private var profileId: String? = null
        private var hSuccessListener: ((Int, List<CloudMediaFavouriteModel>) -> Unit)? = null
        private var hErrorListener: ((PSCloudError) -> Unit)? = null

        fun setProfileId(profileId: String) = apply { this.profileId = profileId }

        fun onResponse(listener: (Int, List<CloudMediaFavouriteModel>) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        fun execute(): Job {
            val cloud = cloud()
            return cloud.scope.launch {
                val id = profileId
                if (id.isNullOrBlank()) { hErrorListener?.invoke(requiredParams()); return@launch }
                // The profile id goes as a query parameter of a GET on the favourite URL.
                cloud.call({ cloud.api.get(PSHosts.mediaBaseUrl.favouriteUrl(), mapOf("profile_id" to id)) }, hErrorListener) {
                    hSuccessListener?.invoke(200, favourites(it))
                }
            }
        }
    }

    /**
     * The profile's history from the cloud; it replaces the local history of that profile
     * (profileUId) on the given connection.
     */
    class FetchAllHistoryFromCloudMediaMBuilder(private val profileId: String?, private val profileUId: Long) {
        /**
         * Tags the local rows only and is never sent; without setConnectionId the rows are stored
         * and deleted under connection 0.
         */
        private var connectionId: Long = 0
        private var hSuccessListener: ((Int, List<ContentHistoryModel>) -> Unit)? = null
        private var hErrorListener: ((PSCloudError) -> Unit)? = null

        fun setConnectionId(connectionId: Long) = apply { this.connectionId = connectionId }

        fun onResponse(listener: (Int, List<ContentHistoryModel>) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        fun execute(): Job {
            // A separate request instance, used here only to reach the local database.
            val request = PMediaMCloudPlaylistRequest()
            val cloud = cloud()
            return cloud.scope.launch {
                if (profileId.isNullOrBlank()) { hErrorListener?.invoke(requiredParams()); return@launch }
                // data is the answer's "data" element, parsed as a list of history entries.
                cloud.call({ cloud.api.get(PSHosts.mediaBaseUrl.historyUrl(), mapOf("profile_id" to profileId)) }, hErrorListener) { data ->
                    val items: List<HistoryAPIResponseModel> =
                        Gson().fromJson(data, object : TypeToken<List<HistoryAPIResponseModel>>() {}.type)
                    // When no DAO is obtained, the local table is left untouched, yet the listener
                    // still gets the converted entries, with their uid unset.
                    val dao = request.psDatabase?.contentHistoryDao()
                    // Converted before the delete, so a parse or conversion failure leaves the old
                    // local rows in place.
                    val local = items.map { toLocal(it, connectionId, profileUId) }
                    if (dao != null) {
                        // Every row of this connection and profile uid is removed, so an entry the
                        // cloud no longer returns also disappears locally. For example, local rows
                        // A and B and a cloud answer of just B leave only B.
                        request.psDatabase?.openHelper?.writableDatabase?.execSQL(
                            "DELETE FROM ContentHistoryModel WHERE connectionId = ? AND profileUId = ?",
                            arrayOf<Any>(connectionId, profileUId)
                        )
                        // Each insert's returned row id becomes the model's uid, so the listener
                        // receives the rows as they were stored.
                        local.forEach { it.uid = dao.insert(it) }
                    }
                    hSuccessListener?.invoke(200, local)
                }
            }
        }
    }

    /** Sends what was watched and where playback stopped; the confirmed entry is stored locally. */
    inner class UpdateHistoryToCloudMediaBuilder {
        /**
         * Inner, so it uses the outer instance's database, but its private listeners shadow the
         * outer ones and are the only ones it calls.
         */
        private val params = mutableMapOf<String, String>()
        /**
         * These two values tag the stored row and are not sent to the cloud.
         */
        private var connectionId: Long = 0
        private var profileUId: Long = 0
        private var hSuccessListener: ((Int, ContentHistoryModel) -> Unit)? = null
        private var hErrorListener: ((PSCloudError) -> Unit)? = null

        /**
         * profile_id is sent; profileUId and connectionId only tag the local row.
         */
        fun setProfile(profileId: String, profileUId: Long, connectionId: Long) = apply {
            params["profile_id"] = profileId
            this.profileUId = profileUId
            this.connectionId = connectionId
        }

        fun setContent(contentType: PSContentType, contentId: String, contentUrl: String) = apply {
            params += mapOf("content_type" to contentType.type, "content_id" to contentId, "content_url" to contentUrl)
        }

        /**
         * progress is sent as its decimal string, since every form value is a String.
         */
        fun setProgress(skipTime: String, progress: Long) = apply {
            params += mapOf("skip_time" to skipTime, "progress" to progress.toString())
        }

        /**
         * Optional: without this call, no season or episode fields are sent.
         */
        fun setEpisode(season: String, episode: String) = apply {
            params += mapOf("season" to season, "episode" to episode)
        }

        fun onResponse(listener: (Int, ContentHistoryModel) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        fun execute(): Job {
            val cloud = cloud()
            return cloud.scope.launch {
                // Only profile_id and content_id are required; content_type, content_url and
                // progress may be missing.
                if (params["profile_id"].isNullOrBlank() || params["content_id"].isNullOrBlank()) {
                    hErrorListener?.invoke(requiredParams())
                    return@launch
                }
                // Here data is a single entry, the one the cloud stored or updated.
                cloud.call({ cloud.api.postForm(PSHosts.mediaBaseUrl.historyUrl(), params) }, hErrorListener) { data ->
                    val local = toLocal(Gson().fromJson(data, HistoryAPIResponseModel::class.java), connectionId, profileUId)
                    // An existing local row with the same historyId lends its uid, so the insert
                    // targets that row's key instead of taking a new one.
                    psDatabase?.contentHistoryDao()?.let { dao ->
                        dao.getAllHistory(connectionId, local.profileId, profileUId)
                            .firstOrNull { it.historyId == local.historyId }
                            ?.let { local.uid = it.uid }
                        // The insert's returned row id is kept as uid, so the listener gets the
                        // stored row.
                        local.uid = dao.insert(local)
                    }
                    hSuccessListener?.invoke(200, local)
                }
            }
        }
    }

    /** What the favourite, custom-category and history builders share: their request and its listeners. */
    abstract class PlaylistRequestBuilder<B : PlaylistRequestBuilder<B>> {
        /**
         * Each builder creates its own request, so one builder's listeners never reach another's;
         * the request's helper methods report to this builder's listeners.
         */
        protected val request = PMediaMCloudPlaylistRequest()

        /**
         * apply returns this as PlaylistRequestBuilder<B>; the cast back to B keeps chained calls
         * on the subclass type, which holds while each subclass passes itself as B.
         */
        @Suppress("UNCHECKED_CAST")
        fun onResponse(listener: (Int, Any?) -> Unit): B = apply { request.hSuccessListener = listener } as B

        @Suppress("UNCHECKED_CAST")
        fun onError(listener: (PSCloudError) -> Unit): B = apply { request.hErrorListener = listener } as B
    }

    /** Adds several favourites of a profile at once; the cloud's stored favourites are also kept locally. */
    class AddBulkFavToCloudMediaMBuilder : PlaylistRequestBuilder<AddBulkFavToCloudMediaMBuilder>() {
        private var profileId: String? = null
        private var favourites: List<CloudMediaFavouriteModel> = emptyList()

        fun setProfileId(profileId: String) = apply { this.profileId = profileId }

        fun setFavourites(favourites: List<CloudMediaFavouriteModel>) = apply { this.favourites = favourites }

        fun execute() {
            val id = profileId
            // A missing profile id or an empty list is refused before anything is sent.
            if (id.isNullOrBlank() || favourites.isEmpty()) { request.showErrorDoNotForgetRequiredParams(); return }
            // The profile id goes in the request body and is also passed to invoke.
            AddBulkFavouriteLambda(request, PSHosts.mediaBaseUrl, BulkFavouriteRequest(id, favourites)).invoke(id)
        }
    }

    /** Deletes one favourite (by its cloud id) in the cloud, then locally; success gives the server's message. */
    class DeleteFavToCloudMediaMBuilder : PlaylistRequestBuilder<DeleteFavToCloudMediaMBuilder>() {
        /**
         * Holds the profile and favourite ids; execute refuses while either is null or blank.
         */
        private val item = FavouriteItem()

        fun setProfileId(profileId: String) = apply { item.profileId = profileId }

        fun setFavouriteId(favouriteId: String) = apply { item.favouriteId = favouriteId }

        fun execute() {
            val profileId = item.profileId
            val favouriteId = item.favouriteId
            if (profileId.isNullOrBlank() || favouriteId.isNullOrBlank()) { request.showErrorDoNotForgetRequiredParams(); return }
            // The item goes along so the local side can find the row to remove after the cloud
            // answers.
            DeleteFavouriteToCloudCallback(request, item, PSHosts.mediaBaseUrl, favouriteId).invoke(profileId)
        }
    }

    /**
     * Deletes several favourites of a profile: locally at once (success "Favourites deleted"), then
     * in the cloud.
     */
    class DeleteBulkFavToCloudMediaMBuilder : PlaylistRequestBuilder<DeleteBulkFavToCloudMediaMBuilder>() {
        private var profileId: String? = null
        private var favouriteIds: List<String> = emptyList()

        fun setProfileId(profileId: String) = apply { this.profileId = profileId }

        fun setFavouriteIds(favouriteIds: List<String>) = apply { this.favouriteIds = favouriteIds }

        /**
         * Returns null when the parameters are refused, otherwise the Job that deletes locally and
         * then calls the cloud.
         */
        fun execute(): Job? {
            val id = profileId
            if (id.isNullOrBlank() || favouriteIds.isEmpty()) { request.showErrorDoNotForgetRequiredParams(); return null }
            val repository = request.getPSMediaManagementCloudApiRepository()
            return repository.scope.launch {
                // Each id is matched against both favorite_id and _id, so a row stored locally
                // under a composite _id (see setLocalFavourite) is removed as well. For example,
                // the id "abc" deletes a row whose favorite_id or whose _id is "abc".
                favouriteIds.forEach {
                    request.psDatabase.openHelper.writableDatabase.execSQL(
                        "DELETE FROM CloudMediaFavouriteModel WHERE profile_id = ? AND (favorite_id = ? OR _id = ?)",
                        arrayOf<Any>(id, it, it)
                    )
                }
                // Success is reported after the local delete and before the cloud call; the
                // cloud's outcome reaches the listeners through DeleteBulkFavCallback.
                request.showSuccess("Favourites deleted")
                repository.deleteBulkFavourite(
                    PSHosts.mediaBaseUrl.deleteBulkFavUrl(),
                    mapOf("profile_id" to id, "favourite_ids" to favouriteIds),
                    DeleteBulkFavCallback(request)
                )
            }
        }
    }

    /**
     * Creates a custom category of a profile (name, content type, optional position); it is kept
     * locally as well. Without a cloud profile it is made locally only.
     */
    class CreateCustomCategoryToCloudBuilder : PlaylistRequestBuilder<CreateCustomCategoryToCloudBuilder>() {
        /**
         * SdkCallback serves only as the options holder handed to the callbacks.
         */
        private val options = SdkCallback()
        private var contentType: String? = null

        fun setProfileId(profileId: String) = apply { options.profileId = profileId }

        /**
         * The content type is stored twice: as categoryKey for the callbacks and locally for the
         * required check in execute.
         */
        fun setCategory(categoryName: String, contentType: String) = apply {
            options.categoryName = categoryName
            options.categoryKey = contentType
            this.contentType = contentType
        }

        fun setPosition(position: Int) = apply { options.position = position }

        fun execute() {
            val name = options.categoryName
            val type = contentType
            // A category name and a content type are required; the position may stay unset.
            if (name.isNullOrBlank() || type.isNullOrBlank()) { request.showErrorDoNotForgetRequiredParams(); return }
            val profileId = options.profileId
            // A null or blank profile id means no cloud profile, so the category is created only
            // locally.
            if (profileId.isNullOrBlank()) LaunchPlaylistContentAction(request, options, name, type).invoke()
            else CreateCustomCategoryCallback(name, type, options, PSHosts.mediaBaseUrl, request).invoke(profileId)
        }
    }

    /**
     * Files content items under a custom category: [customCategoryId] is the category's local uid,
     * each item names its cloud category (category_id) and profile; items without a profile are
     * filed locally only. Success gives the stored items.
     */
    class CreateContentByCategoryCloudBuilder : PlaylistRequestBuilder<CreateContentByCategoryCloudBuilder>() {
        private val options = SdkCallback()
        private var contents: List<CategoryContentRequest> = emptyList()

        /**
         * The connection id travels in playlistId and the category's local uid in
         * customCategoryId; the profile may be null.
         */
        fun setCustomCategory(customCategoryId: Long, profileId: String?, connectionId: Long) = apply {
            options.customCategoryId = customCategoryId
            options.profileId = profileId
            options.playlistId = connectionId
        }

        fun setContents(contents: List<CategoryContentRequest>) = apply { this.contents = contents }

        fun execute() {
            // Only the category uid is required; the contents list, empty or not, is passed on as
            // it stands.
            if (options.customCategoryId == null) { request.showErrorDoNotForgetRequiredParams(); return }
            CreateCustomCategoryContentCallback(request, options).invoke(PSHosts.mediaBaseUrl, contents)
        }
    }

    /** The custom categories of a profile; the cloud's replace the local ones, and success gives the stored rows. */
    class FetchAllCategoryByProfileIdCloudBuilder : PlaylistRequestBuilder<FetchAllCategoryByProfileIdCloudBuilder>() {
        private val options = SdkCallback()

        fun setProfileId(profileId: String) = apply { options.profileId = profileId }

        fun execute() {
            val profileId = options.profileId
            // Without a profile id the cloud is skipped, and the local categories are given
            // through LaunchDbScopeAction.
            if (profileId.isNullOrBlank()) { LaunchDbScopeAction(request, options).invoke(); return }
            val repository = request.getPSMediaManagementCloudApiRepository()
            // Runs on the repository's own scope; the answer arrives through
            // FetchCategoriesByProfileIdCallback.
            repository.scope.launch {
                repository.fetchCategories(
                    PSHosts.mediaBaseUrl.createCustomCategoryUrl(), profileId, FetchCategoriesByProfileIdCallback(request, options)
                )
            }
        }
    }

    /**
     * The content of one custom category in the cloud (categoryId its cloud id); when the cloud is
     * not reached, the content stored locally under the category (customCategoryId its uid).
     */
    class FetchCategoryContentCloudBuilder : PlaylistRequestBuilder<FetchCategoryContentCloudBuilder>() {
        private val options = SdkCallback()

        fun setProfileId(profileId: String) = apply { options.profileId = profileId }

        /**
         * categoryIndex holds the local uid, the key used when the fetch falls back to locally
         * stored content.
         */
        fun setCategory(categoryId: String, customCategoryId: Long, contentType: String) = apply {
            options.categoryId = categoryId
            options.categoryIndex = customCategoryId
            options.categoryKey = contentType
        }

        fun execute() {
            val profileId = options.profileId
            val categoryId = options.categoryId
            // Both ids are required, because the cloud URL is built from categoryId.
            if (profileId.isNullOrBlank() || categoryId.isNullOrBlank()) { request.showErrorDoNotForgetRequiredParams(); return }
            val repository = request.getPSMediaManagementCloudApiRepository()
            repository.scope.launch {
                repository.fetchCategoryContent(
                    PSHosts.mediaBaseUrl.categoryContentUrl(categoryId), profileId,
                    FetchCategoryContentCallback(request, categoryId, profileId, options)
                )
            }
        }
    }

    /** Every custom category of a profile with its content, as the cloud keeps them (CloudCategoryWithContentResponse). */
    class FetchContentWithCategoryCloudBuilder : PlaylistRequestBuilder<FetchContentWithCategoryCloudBuilder>() {
        /**
         * Has no local fallback: a missing profile id is reported as an error.
         */
        private val options = SdkCallback()

        fun setProfileId(profileId: String) = apply { options.profileId = profileId }

        fun execute() {
            val profileId = options.profileId
            if (profileId.isNullOrBlank()) { request.showErrorDoNotForgetRequiredParams(); return }
            val repository = request.getPSMediaManagementCloudApiRepository()
            repository.scope.launch {
                repository.fetchContentWithCategory(
                    PSHosts.mediaBaseUrl.categoriesWithContentUrl(), profileId, FetchContentWithCategoryCallback(request, options)
                )
            }
        }
    }

    /** Deletes a custom category (its cloud id) with its content, in the cloud and then locally. */
    class DeleteCategoryCloudBuilder : PlaylistRequestBuilder<DeleteCategoryCloudBuilder>() {
        private val options = SdkCallback()

        fun setProfileId(profileId: String) = apply { options.profileId = profileId }

        fun setCategoryId(categoryId: String) = apply { options.categoryId = categoryId }

        /**
         * The cloud id goes into the URL; the profile id goes into the request body.
         */
        fun execute() {
            val profileId = options.profileId
            val categoryId = options.categoryId
            if (profileId.isNullOrBlank() || categoryId.isNullOrBlank()) { request.showErrorDoNotForgetRequiredParams(); return }
            val repository = request.getPSMediaManagementCloudApiRepository()
            repository.scope.launch {
                repository.deleteCategory(
                    PSHosts.mediaBaseUrl.deleteCategoryUrl(categoryId), mapOf("profile_id" to profileId), DeleteCategoryCallback(request, options)
                )
            }
        }
    }

    /** Takes content items out of their custom categories, in the cloud and then locally. */
    class DeleteCategoryContentFromCloudBuilder : PlaylistRequestBuilder<DeleteCategoryContentFromCloudBuilder>() {
        private val options = SdkCallback()
        private var contents: List<DeleteCategoryContent> = emptyList()

        fun setProfileId(profileId: String) = apply { options.profileId = profileId }

        fun setContents(contents: List<DeleteCategoryContent>) = apply { this.contents = contents }

        /**
         * Requires a profile id and at least one content item; the whole list is sent in one
         * request.
         */
        fun execute() {
            val profileId = options.profileId
            if (profileId.isNullOrBlank() || contents.isEmpty()) { request.showErrorDoNotForgetRequiredParams(); return }
            val repository = request.getPSMediaManagementCloudApiRepository()
            repository.scope.launch {
                repository.deleteCategoryContent(
                    PSHosts.mediaBaseUrl.deleteCategoryContentUrl(),
                    mapOf("profile_id" to profileId, "contents" to contents),
                    DeleteCategoryContentCallback(request, contents, options)
                )
            }
        }
    }

    /**
     * The history of one series' episodes; the cloud's entries replace the local ones of that
     * series, and without a cloud profile (or cloud) the local ones are given.
     */
    class FetchHistorySeriesEpisodeFromCloudMediaMBuilder(
        private val profileId: String?,
        private val profileUId: Long,
        private val seriesId: String?
    ) : PlaylistRequestBuilder<FetchHistorySeriesEpisodeFromCloudMediaMBuilder>() {
        /**
         * The series id travels in profile.id, the field that localSeriesHistory and the
         * local-side update compare with contentId.
         */
        private val profile = ProfileParams(profileId).also {
            it.profileUId = profileUId
            it.id = seriesId
        }

        /**
         * Sets the connection whose local rows are read or replaced.
         */
        fun setConnectionId(connectionId: Long) = apply { profile.connectionId = connectionId }

        fun execute() {
            // The series id is checked first, so a missing series is an error even without a cloud
            // profile.
            if (seriesId.isNullOrBlank()) { request.showErrorDoNotForgetRequiredParams(); return }
            // Without a cloud profile, the history comes only from the local table.
            if (profileId.isNullOrBlank()) { request.localSeriesHistory(profile); return }
            val repository = request.getPSMediaManagementCloudApiRepository()
            repository.scope.launch {
                // The profile and series ids are sent; the callback replaces or reads the local
                // rows through the profile built above.
                repository.fetchHistory(
                    PSHosts.mediaBaseUrl.historyUrl(),
                    mapOf("profile_id" to profileId, "series_id" to seriesId),
                    FetchHistorySeriesEpisodeCallback(request, profile)
                )
            }
        }
    }

    /** Deletes one history entry (its cloud id) in the cloud, then locally; success says "Delete history". */
    inner class DeleteHistoryFromCloudMediaMBuilder {
        /**
         * Starts with a null profile id, so execute refuses until setProfileId has been called.
         */
        private var profile = ProfileParams(null)
        private var historyId: String? = null

        fun setProfileId(profileId: String) = apply { profile = ProfileParams(profileId) }

        fun setHistoryId(historyId: String) = apply { this.historyId = historyId }

        fun onResponse(listener: (Int, Any?) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        fun execute() {
            val profileId = profile.profileId
            val id = historyId
            // Errors go to the outer instance's listener, set through onError.
            if (profileId.isNullOrBlank() || id.isNullOrBlank()) { hErrorListener?.invoke(requiredParams()); return }
            // The history id goes into profile.id, the field that
            // deleteHistoryMMDeleteDataFromLocal matches against historyId.
            profile.id = id
            val repository = getPSMediaManagementCloudApiRepository()
            // Runs on the repository's scope; DeleteHistoryCallback receives the outer request, so
            // its reports use the outer listeners.
            repository.scope.launch {
                repository.deleteHistory(
                    PSHosts.mediaBaseUrl.deleteHistoryUrl(id),
                    mapOf("profile_id" to profileId),
                    DeleteHistoryCallback(this@PMediaMCloudPlaylistRequest, profile)
                )
            }
        }
    }

    // ------------------------------------------------------------ the local side of the answers

    /** The entry the cloud confirmed is stored for the builder's connection and profile; [notify] hands it on. */
    fun addHistoryToCloudMediaMInsertLocal(builder: MediaRequestBuilder, model: HistoryAPIResponseModel, notify: Boolean) {
        // Runs on dbScope, so the caller returns before the row is stored.
        dbScope.launch {
            val local = toLocal(model, builder.connectionId, builder.profileUId)
            local.uid = psDatabase.contentHistoryDao().insert(local)
            // With notify false the entry is stored silently.
            if (notify) hSuccessListener?.invoke(200, local)
        }
    }

    /** The entry the cloud deleted (builder.id, its history id) leaves the local table too. */
    fun deleteHistoryMMDeleteDataFromLocal(builder: MediaRequestBuilder) {
        dbScope.launch {
            // Matches only historyId, so a matching row is removed whatever its connection or
            // profile.
            psDatabase.openHelper.writableDatabase.execSQL(
                "DELETE FROM ContentHistoryModel WHERE historyId = ?",
                arrayOf<Any?>(builder.id)
            )
            // Reported after the delete, with the fixed message as payload.
            showSuccess("Delete history")
        }
    }

    /** The cloud's history of the profile replaces the local one of the builder's connection and profile. */
    fun fetchAllHistoryFromCloudMediaMUpdateList(builder: MediaRequestBuilder, historyData: List<HistoryAPIResponseModel>) {
        // Delete first, then insert: the local history of this connection and profile uid becomes
        // exactly the cloud's list.
        dbScope.launch {
            psDatabase.openHelper.writableDatabase.execSQL(
                "DELETE FROM ContentHistoryModel WHERE connectionId = ? AND profileUId = ?",
                arrayOf<Any>(builder.connectionId, builder.profileUId)
            )
            val local = historyData.map { toLocal(it, builder.connectionId, builder.profileUId) }
            // Each insert's returned row id is kept as uid before the list is handed on.
            local.forEach { it.uid = psDatabase.contentHistoryDao().insert(it) }
            hSuccessListener?.invoke(200, local)
        }
    }

    /** The cloud's entries of one series (builder.id) replace the local ones of that series. */
    fun fetchHistorySeriesEpisodeFromCloudMediaMUpdateList(builder: MediaRequestBuilder, historyData: List<HistoryAPIResponseModel>) {
        dbScope.launch {
            // Only the rows whose contentId is the series id are removed; other history of the
            // profile stays.
            psDatabase.openHelper.writableDatabase.execSQL(
                "DELETE FROM ContentHistoryModel WHERE connectionId = ? AND profileUId = ? AND contentId = ?",
                arrayOf<Any?>(builder.connectionId, builder.profileUId, builder.id)
            )
            // The same filter applies to the cloud's entries. For example, with builder.id "s1"
            // and cloud entries for "s1" and "m7", only the "s1" entry is stored and handed on.
            val local = historyData.filter { it.contentId == builder.id }.map { toLocal(it, builder.connectionId, builder.profileUId) }
            local.forEach { it.uid = psDatabase.contentHistoryDao().insert(it) }
            hSuccessListener?.invoke(200, local)
        }
    }

    /** The locally stored entries of one series (builder.id) of the builder's connection and profile. */
    fun localSeriesHistory(builder: MediaRequestBuilder) {
        dbScope.launch {
            // A profile id is passed only when the builder is a ProfileParams; otherwise null goes
            // to getAllHistory.
            val profileId = (builder as? ProfileParams)?.profileId
            hSuccessListener?.invoke(
                200,
                psDatabase.contentHistoryDao().getAllHistory(builder.connectionId, profileId, builder.profileUId)
                    .filter { it.contentId == builder.id }
            )
        }
    }

    /** The cloud's favourites of the profile replace the local ones; [isFav] tells whether [id] should be among them. */
    fun updateFavListInDB(data: Any?, profileId: String, id: String, isFav: Boolean) {
        // Every favourite of the profile is removed first, so the local table ends up holding
        // exactly the cloud's list.
        dbScope.launch {
            psDatabase.openHelper.writableDatabase.execSQL(
                "DELETE FROM CloudMediaFavouriteModel WHERE profile_id = ?",
                arrayOf<Any>(profileId)
            )
            // A non-list answer, or elements of another type, gives an empty list, which leaves
            // the profile with no local favourites.
            val list = (data as? List<*>).orEmpty().filterIsInstance<CloudMediaFavouriteModel>()
            list.forEach { insertFavourite(it) }
            // The payload is true when the outcome matches the request: with isFav true it is true
            // only if [id] is in the list; with isFav false, only if it is absent.
            hSuccessListener?.invoke(200, list.any { it.content_id == id } == isFav)
        }
    }

    /** Stores the favourites locally and hands them on. */
    fun setBulkLocalFavourite(list: List<CloudMediaFavouriteModel>) {
        // Runs synchronously on the caller's thread, unlike the dbScope methods above.
        list.forEach { insertFavourite(it) }
        hSuccessListener?.invoke(200, list)
    }

    /** Marks ([isFav]) or unmarks the item as a local favourite of its profile. */
    fun setLocalFavourite(item: FavouriteItem, isFav: Boolean) {
        // Without a favourite id, _id is built from profile, type and content id; for example
        // "p1", "movie" and "42" give "p1:movie:42", so the same item maps to the same row.
        if (isFav) {
            insertFavourite(CloudMediaFavouriteModel().apply {
                _id = item.favouriteId ?: "${item.profileId}:${item.contentType}:${item.contentId}"
                favorite_id = item.favouriteId
                profile_id = item.profileId
                content_id = item.contentId
                content_type = item.contentType
            })
        } else {
            // In SQL, favorite_id = NULL is never true, so with a null favouriteId only the
            // content id and type pair matches.
            psDatabase.openHelper.writableDatabase.execSQL(
                "DELETE FROM CloudMediaFavouriteModel WHERE profile_id = ? AND (favorite_id = ? OR (content_id = ? AND content_type = ?))",
                arrayOf<Any?>(item.profileId, item.favouriteId, item.contentId, item.contentType)
            )
        }
    }

    /** The favourites of a profile stored on the device. */
    fun localFavourites(profileId: String?): List<CloudMediaFavouriteModel> =
        psDatabase.query(SimpleSQLiteQuery("SELECT _id, favorite_id, content_id, content_type FROM CloudMediaFavouriteModel WHERE profile_id = ?", arrayOf(profileId))).use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                // Column indices follow the SELECT order, 0 to 3; fields not selected, such as
                // content_url, keep their defaults.
                CloudMediaFavouriteModel().apply {
                    _id = it.getString(0)
                    favorite_id = it.getString(1)
                    content_id = it.getString(2)
                    content_type = it.getString(3)
                    profile_id = profileId
                }
            }.toList()
        }

    /** The custom categories of a cloud profile stored for the connection in use. */
    fun localCategories(profileId: String?): List<CustomCategoryModel> =
        psDatabase.query(
            SimpleSQLiteQuery(
                "SELECT uid, category_id, category_name, content_type, position FROM CustomCategoryModel WHERE profile_id IS ? AND profileUId = ? ORDER BY position, uid",
                arrayOf(profileId, psData.user.uid)
            )
        ).use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                // A NULL position stays null. SQLite sorts NULLs first in ascending order, so
                // unpositioned categories come before positioned ones, with uid breaking ties.
                CustomCategoryModel(
                    uid = it.getLong(0),
                    category_id = it.getString(1),
                    category_name = it.getString(2),
                    category_type = it.getString(3),
                    position = if (it.isNull(4)) null else it.getInt(4),
                    profile_id = profileId,
                    profileUId = psData.user.uid
                )
            }.toList()
        }

    /**
     * CONFLICT_REPLACE replaces a row that collides on a unique key instead of failing, so storing
     * the same favourite twice leaves one row.
     */
    private fun insertFavourite(model: CloudMediaFavouriteModel) {
        psDatabase.openHelper.writableDatabase.insert("CloudMediaFavouriteModel", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
            put("_id", model._id)
            put("favorite_id", model.favorite_id)
            put("profile_id", model.profile_id)
            put("content_id", model.content_id)
            put("content_type", model.content_type)
            put("content_url", model.content_url)
            put("season", model.season)
            put("episode", model.episode)
            put("imdb", model.imdb)
            put("tmdb", model.tmdb)
            put("profileUId", model.profileUId)
        })
    }

    /** Searches OpenSubtitles (the URL's host replaced by PSHosts.openSubtitlesBaseUrl). */
    fun searchSubtitle(
        context: Activity?,
        openSubtitlesUrl: OpenSubtitlesUrl,
        apiKey: String,
        hSuccessListener: (Int, List<OpenSubtitleItem>) -> Unit,
        hErrorListener: (PSCloudError) -> Unit
    ) {
        // This client is created without the refresh-token provider that cloud() passes.
        val media = CloudApiClient.create(PSApiMediaDataInterface::class.java, "PurpleSDK", null)
        cloud().scope.launch {
            try {
                // Sent to the URL getFinalURL() builds, with the key passed as the second
                // argument.
                val res = media.searchSubtitle(openSubtitlesUrl.getFinalURL(), apiKey)
                val items = res.body()
                // The success code is always reported as 200, whatever the server answered.
                if (res.isSuccessful && items != null) hSuccessListener(200, items)
                else hErrorListener(PSCloudError(CustomException("Subtitle search answered ${res.code()}"), 27, "Subtitle search answered ${res.code()}"))
            } catch (e: Exception) {
                // Network and parsing failures are reported with code 1.
                hErrorListener(PSCloudError(e, 1, e.message))
            }
        }
    }

    /**
     * Writes the item's file into [subtitleUri] (a FileProvider URI of files/subtitles that
     * PurpleSDK.downloadSubtitle checked) and gives the written path, or the failure.
     */
    fun downloadSubtitleInternal(
        context: Context?,
        openSubtitleItem: OpenSubtitleItem,
        streamId: String,
        subtitleUri: Uri,
        resultSuccess: (String) -> Unit,
        resultFailed: (Throwable) -> Unit
    ) {
        // A file URI must stay inside files/subtitles, as PurpleSDK.downloadSubtitle checks the name.
        val dir = context?.filesDir?.let { File(it, "subtitles").canonicalPath + File.separator }
        // canonicalPath resolves ".." and links, and the trailing separator on dir keeps a sibling
        // such as "subtitles2" out. A file URI is refused when there is no context; other schemes
        // skip this check.
        if (subtitleUri.scheme == "file" && (dir == null || !File(subtitleUri.path.orEmpty()).canonicalPath.startsWith(dir))) {
            resultFailed(IllegalArgumentException("Invalid subtitle file name"))
            return
        }
        // This client is also created without a token provider.
        val media = CloudApiClient.create(PSApiMediaDataInterface::class.java, "PurpleSDK", null)
        cloud().scope.launch {
            try {
                // Fetches the item's download link; a non-success answer or an empty body goes to
                // resultFailed through the throw below.
                val res = media.download(openSubtitleItem.subDownloadLink)
                val body = res.body()
                if (!res.isSuccessful || body == null) throw CustomException("Subtitle download answered ${res.code()}")
                // A file URI is written directly; a content URI (the FileProvider's) through the resolver.
                val out = (if (subtitleUri.scheme == "file") subtitleUri.path?.let { FileOutputStream(it) }
                else context?.contentResolver?.openOutputStream(subtitleUri))
                    ?: throw IllegalStateException("Cannot write $subtitleUri")
                // use closes both the output stream and the response stream, even when the copy
                // fails.
                out.use { stream -> body.byteStream().use { it.copyTo(stream) } }
                // The URI's string form is handed on; for a file URI that string includes the
                // "file" scheme.
                resultSuccess(subtitleUri.toString())
            } catch (e: Exception) {
                // Both callbacks run on an IO thread, not the caller's.
                resultFailed(e)
            }
        }
    }

    /** The cloud client and scope shared by the media-cloud requests. */
    internal class Cloud(val api: PSApiCloudInterface) {
        /**
         * Each Cloud owns its scope, and nothing here cancels it.
         */
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** Runs [send]; a "data" answer goes to [onData], everything else to [onError] as a PSCloudError. */
        suspend fun call(
            send: suspend () -> Response<JsonElement>,
            onError: ((PSCloudError) -> Unit)?,
            onData: suspend (JsonElement) -> Unit
        ) {
            // An exception while sending ends the call with code 1, and onData is not reached.
            val res = try {
                send()
            } catch (e: Exception) {
                onError?.invoke(PSCloudError(e, 1, e.message))
                return
            }
            // An error answer has no body, so the error body is parsed for its message; a parse
            // failure gives null.
            val body = res.body() ?: runCatching { Gson().fromJson(res.errorBody()?.string(), JsonObject::class.java) }.getOrNull()
            // The message is null when the key is missing or set to JSON null.
            val message = (body as? JsonObject)?.get("message")?.takeIf { !it.isJsonNull }?.asString
            // 401 is checked first even though it is also unsuccessful. For example, 500 with
            // {"message":"x"} gives 27 with "x", and 200 with an array body gives 27 with no
            // message.
            when {
                res.code() == 401 -> onError?.invoke(PSCloudError(UnAuthorizedException(message), 30, errorMsg = message))
                !res.isSuccessful || body !is JsonObject -> onError?.invoke(PSCloudError(CustomException(message), 27, errorMsg = message))
                else -> onData(body.get("data"))
            }
        }
    }

    companion object {
        /**
         * Each call builds a new client with the refresh-token provider, so the callers above do
         * not share connections or scopes.
         */
        internal fun cloud() = Cloud(CloudApiClient.create(PSApiCloudInterface::class.java, "PurpleSDK", RefreshTokenProviderImpl()))

        internal fun requiredParams() = PSCloudError.requiredParams()

        internal fun favourites(data: JsonElement): List<CloudMediaFavouriteModel> {
            // A single object is wrapped in a one-element array, so both answer shapes parse as a
            // list: {"_id":"a"} becomes [{"_id":"a"}].
            val list = if (data.isJsonArray) data else Gson().toJsonTree(listOf(data))
            return Gson().fromJson(list, object : TypeToken<List<CloudMediaFavouriteModel>>() {}.type)
        }

        /**
         * Copies the cloud entry onto a local row for the given connection and profile uid; uid is
         * left unset, for the caller to take from the insert.
         */
        internal fun toLocal(item: HistoryAPIResponseModel, connectionId: Long, profileUId: Long) = ContentHistoryModel().apply {
            this.connectionId = connectionId
            this.profileUId = profileUId
            profileId = item.profileId
            historyId = item.historyId
            contentId = item.contentId
            contentType = item.contentType
            contentUrl = item.contentUrl
            skipTime = item.skipTime
            // A missing progress is stored as 0.
            progress = item.progress ?: 0
            season = item.season
            episode = item.episode
            contentImageUrl = item.contentImageUrl
            lastWatchTime = item.lastWatchTime
        }
    }
}
