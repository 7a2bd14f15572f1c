package app.vod

import app.streaming.StreamService
import callback.ContextHolder
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkexts.r
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdkrequest.requests.LoginPollResultHandler
import config.LoginSettings
import java.io.InputStream
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import util.DeviceUtils

/*
 * The jobs ContentRepository launches on its scope.
 */

/**
 * After a sync of [streamType]: the values cached for that type (keys starting with its name) are
 * dropped, so the next read comes from the new rows.
 */
internal fun RefreshStreamJob(repository: ContentRepository, streamType: PSStreamType): suspend CoroutineScope.() -> Unit =
    { ContentRepository.cache.keys.removeAll { it.startsWith(streamType.name) } }

internal fun RefreshStreamIoJob(repository: ContentRepository, streamType: PSStreamType): suspend CoroutineScope.() -> Unit =
    RefreshStreamJob(repository, streamType)

/** Stores the given categories (other items in the list are skipped) under [streamType]. */
internal fun RefreshCategoriesJob(
    repository: ContentRepository,
    streamType: PSStreamType?,
    categories: List<*>,
): suspend CoroutineScope.() -> Unit = {
    val models = categories.filterIsInstance<CategoryModel>()
    if (streamType != null) models.forEach { it.streamType = streamType }
    repository.database.categoryDao().insertCategories(models)
}

/** Writes a failure of a content job to the failure log. */
internal fun ErrorReportJob(
    repository: ContentRepository,
    type: PSStreamType,
    response: String?,
    exception: Exception,
    message: String,
    extractedText: String,
): suspend CoroutineScope.() -> Unit = {
    failureLogTask(repository, type, message, exception, extractedText, response)
}

/**
 * A categories reply (a JSON array of category_id / category_name) read into [categoryList] for the
 * connection [uid]; with [all] they are stored too. The listener gets the list, or null when the
 * reply is no such array.
 */
internal fun ProcessResponseJob(
    uid: Long,
    repository: ContentRepository,
    psLoginType: PSLoginType,
    text: String?,
    all: Boolean,
    categoryList: ArrayList<CategoryModel>,
    listener: (Any?) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    val parsed = parseCategories(uid, text)
    if (parsed == null) {
        launchOnMain { listener(null) }
    } else {
        categoryList.addAll(parsed)
        if (all) repository.database.categoryDao().insertCategories(parsed)
        launchOnMain { listener(categoryList) }
    }
}

/** As [ProcessResponseJob] for the connection in use; [listener] runs when it is done. */
internal fun CommonResponseJob(
    repository: ContentRepository,
    all: Boolean,
    psLoginType: PSLoginType,
    text: String?,
    categoryList: ArrayList<CategoryModel>,
    listener: ContextHolder,
): suspend CoroutineScope.() -> Unit = {
    val parsed = parseCategories(repository.psData.current_Profile.uid, text)
    if (parsed != null) {
        categoryList.addAll(parsed)
        if (all) repository.database.categoryDao().insertCategories(parsed)
    }
    launchOnMain { listener() }
}

private fun parseCategories(uid: Long, text: String?): List<CategoryModel>? {
    val array = runCatching { JSONArray(text ?: return null) }.getOrNull() ?: return null
    return (0 until array.length()).mapNotNull { array.optJSONObject(it) }.mapIndexed { index, item ->
        CategoryModel().apply {
            connectionId = uid
            categoryIndex = index
            categoryId = item.optString("category_id")
            categoryName = item.optString("category_name")
        }
    }
}

/**
 * A login reply for the connection in use (the account check of a saved profile): stored through
 * LoginSuspendLambda; the listener gets true when the account was accepted.
 */
internal fun LoginResponseJob(
    uid: Long,
    repository: ContentRepository,
    psLoginType: PSLoginType,
    response: Any?,
    commonRes: Any,
    listener: (Any?) -> Unit,
    all: Boolean,
    categoryList: ArrayList<CategoryModel>,
): suspend CoroutineScope.() -> Unit = {
    val text = when (response) {
        is InputStream -> response.bufferedReader(Charsets.UTF_8).use { it.readText() }
        else -> response as? String
    }
    val connection = repository.psData.current_Profile
    val settings = LoginSettings(
        connection.domainUrl, connection.username, connection.password, psLoginType, connection.playlistType
    )
    settings.playlistName = connection.playlistName
    settings.isNewConnection = connection.uid == 0L
    LoginSuspendLambda(
        text, settings, repository, connection.takeIf { it.uid == uid && uid != 0L }, false, null,
        connection.playlistId ?: "", { ok -> listener(ok) }
    ).invoke(this)
}

/**
 * Asks the panel of [oldProfile] (or of the connection in use) for the [type] action and hands the
 * reply text to the listener; a failed first try is tried once more when [isRetry] is false.
 */
internal fun StartRequestJob(
    apiService: Any?,
    builder: DeviceUtils,
    repository: ContentRepository,
    oldProfile: ConnectionInfoModel?,
    isRetry: Boolean,
    lastWriteTime: Long?,
    type: String?,
    onCompleteListener: (Any?) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    val service = apiService as? StreamService
    val connection = oldProfile ?: builder.current_Profile
    val url = (connection.domainUrl ?: "").r(connection.username ?: "", connection.password ?: "", type ?: "")
    var text: String? = null
    for (attempt in 0..(if (isRetry) 0 else 1)) {
        text = runCatching {
            service?.api?.get(url)?.takeIf { it.isSuccessful }?.body()?.use { it.string() }
        }.getOrNull()
        if (text != null) break
    }
    val result = text
    launchOnMain { onCompleteListener(result) }
}

/**
 * Finds the saved connection whose panel address is [url]; the callback gets its uid, or -1 when
 * there is none.
 */
internal fun ConnectionCallbackJob(
    repository: ContentRepository,
    url: String?,
    playlistType: PSPlaylistType?,
    onCallback: LoginPollResultHandler,
): suspend CoroutineScope.() -> Unit = {
    val uid = repository.database.connectionDao().getAllConnections()
        .firstOrNull { it.domainUrl == url && (playlistType == null || it.playlistType == playlistType) }?.uid ?: -1L
    launchOnMain { onCallback.invoke(uid) }
}

/** ContentRepository's database and session, as the sync jobs reach them. */
internal fun getDatabase(owner: ContentRepository) = owner.database

internal fun getUserData(owner: ContentRepository) = owner.userData

/** Tells the series sync's caller that the rows are stored. */
internal fun SeriesLoadedCoroutine(holder: ContextHolder, completion: Any?): suspend CoroutineScope.() -> Unit =
    { holder() }

/** Tells the series sync's caller that the list could not be stored. */
internal fun SeriesErrorCoroutine(holder: ContextHolder, completion: Any?): suspend CoroutineScope.() -> Unit =
    { holder.onFailure() }
