package app.vod

import callback.ContextHolder
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdkrequest.requests.LoginPollResultHandler
import java.io.InputStream
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import config.LoginSettings
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.ConfigModel
import com.google.gson.Gson
import com.google.gson.JsonParseException
import session.PurpleSessionStore
import util.DeviceUtils

class ContentRepository(
    val psDatabase: PSDatabase,
    val psData: DeviceUtils,
    val psBackupDbData: StreamNameRepository
) {

    internal val tag = ContentRepository::class.java.simpleName

    // The names the content jobs know the database and the session by.
    val database: PSDatabase get() = psDatabase
    val userData: DeviceUtils get() = psData
    val session: DeviceUtils get() = psData
    val streamNames: StreamNameRepository get() = psBackupDbData
    /**
     * SupervisorJob keeps one failed job from cancelling the scope or the other jobs. Work
     * defaults to the IO dispatcher.
     */
    val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun refreshStreamType(streamType: PSStreamType?) {
        if (streamType == null) return

        scope.launch(block = RefreshStreamJob(this, streamType))
    }

    fun refreshStream(streamType: PSStreamType?) = refreshStreamType(streamType)

    internal fun refreshStreamTypeOnIo(streamType: PSStreamType?) {
        if (streamType == null) return

        scope.launch(Dispatchers.IO, block = RefreshStreamIoJob(this, streamType))
    }

    fun refreshCategories(streamType: PSStreamType?, categories: List<*>) {
        categories.size
        scope.launch(block = RefreshCategoriesJob(this, streamType, categories))
    }


    /** Writes a failure of a content job to the failure log (see the companion's reportError). */
    internal fun reportError(
        type: PSStreamType,
        response: String?,
        message: String,
        extractedText: String,
        exception: Exception
    ) = reportError(this, type, response, message, extractedText, exception)

    // Masks URLs, quoted values and host names in an error message.
    internal fun sanitizeError(error: String): String {
        var lastError = "Unknown Error"
        if (error.isNotEmpty()) {
            lastError = error.replace(Regex("https?://[^\\s]+"), "OneS")
            lastError = lastError.replace(Regex("\"[^\"]+\""), "\"OneS\"")
            // This matches any dotted word ending in two or more letters, so "config.json" also
            // becomes "OneS".
            lastError = lastError.replace(Regex("\\b[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}\\b"), "OneS")
        }
        return lastError
    }
    companion object {
        /**
         * One map shared by every ContentRepository instance, safe for concurrent use.
         */
        val cache = ConcurrentHashMap<String, Any>()

        /** The locks of StreamLocks, one per connection and stream type. */
        val lockMap = ConcurrentHashMap<String, Mutex>()

        fun refreshStream(repository: ContentRepository, streamType: PSStreamType?) =
            repository.refreshStreamType(streamType)

        /**
         * Stores an account reply of a login (LoginSuspendLambda) as a new connection; the result
         * handler gets -1 when the account was accepted and saved, 1 when it was refused.
         */
        fun handleResponse(
            repository: ContentRepository,
            response: Any?,
            settings: LoginSettings,
            resultHandler: (Any?) -> Any?
        ) {
            repository.scope.launch {
                LoginSuspendLambda(
                    response, settings, repository, null, false, null, settings.playlistId ?: "",
                    { accepted -> resultHandler(if (accepted) -1 else 1) }
                ).invoke(this)
            }
        }

        internal fun reportError(
            repository: ContentRepository,
            type: PSStreamType,
            response: String?,
            message: String,
            extractedText: String,
            exception: Exception
        ) {
            repository.scope.launch(
                Dispatchers.IO,
                block = ErrorReportJob(repository, type, response, exception, message, extractedText)
            )
        }
    }

    fun processResponse(
        psLoginType: PSLoginType,
        categoryList: ArrayList<CategoryModel>,
        commonRes: Any,
        all: Boolean,
        listener: (Any?) -> Unit
    ) {

        // A stream is read fully and closed here, on the calling thread, before the job starts.
        // Any type other than InputStream or String gives null text.
        val text = when (commonRes) {
            is InputStream -> commonRes.bufferedReader(Charsets.UTF_8).use { it.readText() }
            is String -> commonRes
            else -> null
        }

        // The uid is captured now, so a profile switch before the job runs does not change which
        // profile the result belongs to.
        val uid = psData.current_Profile.uid

        scope.launch(block = ProcessResponseJob(uid, this, psLoginType, text, all, categoryList, listener))
    }


    fun parseLoginResponse(
        psLoginType: PSLoginType,
        categoryList: ArrayList<CategoryModel>,
        commonRes: Any,
        all: Boolean,
        listener: (Any?) -> Unit
    ){

        // Unlike processResponse, the stream is passed on unread, so the job itself must read and
        // close it.
        val response: Any? = when (commonRes) {
            is InputStream -> commonRes
            is String -> commonRes
            else -> null
        }

        val uid = psData.current_Profile.uid

        scope.launch(
            block = LoginResponseJob(uid, this, psLoginType, response, commonRes, listener, all, categoryList)
        )
    }

    fun startRequest(
        apiService: Any?,
        builder: DeviceUtils,
        isRetry: Boolean = false,
        type: String? = null,
        lastWriteTime: Long? = null,
        oldProfile: ConnectionInfoModel? = null,
        onCompleteListener: (Any?) -> Unit
    )  {
        scope.launch(
            block = StartRequestJob(
                apiService,
                builder,
                this,
                oldProfile,
                isRetry,
                lastWriteTime,
                type,
                onCompleteListener
            )
        )
    }

    fun processCommonResponse(
        psLoginType: PSLoginType,
        categoryList:  ArrayList<CategoryModel>,
        commonRes: Any,
        all: Boolean,
        listener: ContextHolder
    ) {
        val text = when (commonRes) {
            is InputStream -> commonRes.bufferedReader(Charsets.UTF_8).use { it.readText() }
            is String -> commonRes
            else -> null
        }

        scope.launch(block = CommonResponseJob(this, all, psLoginType, text, categoryList, listener))
    }

    fun fetchWithCallback(url: String?,
                          onCallback: LoginPollResultHandler
    ) {
        scope.launch(block = ConnectionCallbackJob(this, url, null, onCallback))
    }

    // The MAC-key and login-with-code steps (PSLoginRequest's callbacks)
    /** Stores the playlists of a MAC-key reply as connections of [accountId]; [callback] gets their count (0: none). */
    suspend fun parseJsonChannel(response: String, loginType: PSLoginType, accountId: String, callback: (Any?) -> Unit) =
        jsonChannelParser(response, loginType, accountId, this, callback)

    /** Stores an account reply (LoginSuspendLambda) as [settings]' connection; [callback] gets true when it was saved. */
    fun handleLoginResponse(
        response: Any?, settings: LoginSettings, saveConnection: Boolean, connection: ConnectionInfoModel?,
        profileId: Long?, playlistId: String?, callback: (Boolean) -> Unit
    ) {
        scope.launch {
            LoginSuspendLambda(
                response, settings, this@ContentRepository, connection, saveConnection, profileId,
                playlistId ?: settings.playlistId ?: "", callback
            ).invoke(this)
        }
    }

    /** Stores a portal's xstream/m3u playlist lists (PlaylistParseJob); onResult gets them, or null. */
    fun parsePlaylist(response: Any?, settings: LoginSettings, onResult: (Any?) -> Unit) {
        scope.launch { PlaylistParseJob(response, settings, this@ContentRepository, onResult).run() }
    }

    /** The stored names (favourites, parental control, archive) under the names the refresh jobs use. */
    val backupData: StreamNameRepository get() = psBackupDbData
    val backupDbData: StreamNameRepository get() = psBackupDbData

    // The app config download (PSConfigRequest's ConfigCallback)
    /**
     * Reads the app config JSON from [input] and keeps it in the session store, where
     * PurpleSDK.getConfig reads it; [onResult] gets, on the main thread, 1 when it was stored,
     * -1 when the answer was empty (nothing stored), 0 when it was not a config JSON.
     */
    suspend fun loadConfig(input: InputStream, onResult: (Any?) -> Unit) {
        val result = try {
            val text = input.use { it.bufferedReader().readText() }
            if (text.isBlank()) {
                -1
            } else {
                val config = Gson().fromJson(text, ConfigModel::class.java) ?: throw JsonParseException("no config")
                psData.config = config
                PurpleSessionStore.saveConfig(config)
                1
            }
        } catch (e: Exception) {
            0
        }
        launchOnMain { onResult(result) }
    }
}
