package app.download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.dorvobex.purplesdk.downloader.DownloadStateListener
import com.dorvobex.purplesdk.downloader.PSDKDownloadState
import com.dorvobex.purplesdk.sdkmodels.PSDKDownloadConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import core.AppLogger
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Extras

/**
 * Made without a context (as PurpleSDK does), it takes the Context that the SDK binds in Koin.
 */
class PurpleDownloader(val context: Context) {
    /**
     * Holds no instance until configure runs, and most methods reach it through a safe call, so
     * before configure they quietly do nothing and never invoke their callbacks.
     */
    @JvmField internal var downloader: Fetch? = null
    private var logsEnabled: Boolean = false
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others or the scope, and
     * Dispatchers.IO keeps emission and cancellation off the caller's thread.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * With no replay, a state emitted while nobody collects is dropped; up to 64 undelivered
     * states are buffered for slow collectors before emit suspends.
     */
    private val downloadStates = MutableSharedFlow<PSDKDownloadState>(extraBufferCapacity = 64)
    val downloadStateFlow = downloadStates.asSharedFlow()

    /**
     * Must be called once before the other methods; it sets the logging flag, builds a Fetch
     * instance from the configuration and registers the state listener.
     */
    fun configure(configuration: PSDKDownloadConfiguration) {
        logsEnabled = configuration.enableLogs
        val fetchConfiguration = FetchConfiguration.Builder(context)
            .setAutoRetryMaxAttempts(configuration.maxAttempt)
            .enableAutoStart(configuration.enableAutoStart)
            .setDownloadConcurrentLimit(configuration.concurrentLimit)
            .apply {
                val notificationConfig = configuration.notificationConfiguration
                if (notificationConfig.enabled) {
                    // Notification channels exist only from API 26, so older versions skip
                    // straight to setting the notification manager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val manager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // The channel id comes from Fetch's own string resource, so the check
                        // below looks for that same channel.
                        val channelId = context.getString(com.tonyodev.fetch2.R.string.fetch_channel_id)
                        // create the channel only once
                        if (manager.getNotificationChannel(channelId) == null) {
                            // A null channelName falls back to Fetch's default channel name
                            // resource.
                            val channelName = notificationConfig.channelName
                                ?: context.getString(com.tonyodev.fetch2.R.string.fetch_channel_name)
                            manager.createNotificationChannel(
                                NotificationChannel(
                                    channelId,
                                    channelName,
                                    notificationConfig.channelImportance
                                )
                            )
                        }
                    }
                    // Set whenever notifications are enabled, on any API level.
                    setNotificationManager(
                        FetchNotificationManager(
                            context,
                            FetchInstanceProvider(this@PurpleDownloader),
                            notificationConfig
                        )
                    )
                }
            }
            .build()
        downloader = Fetch.Impl.getInstance(fetchConfiguration)
        // downloadListener is initialised at construction, before configure can run, so it is
        // never null here; registering it is what feeds states into downloadStateFlow.
        downloader?.addListener(downloadListener)
        // Runs after the listener is added, so the resulting pause states also reach the listener.
        if (configuration.pauseAllAfterInitialize) {
            downloader?.pauseAll()
        }
    }

    fun deleteDownload(
        groupId: Int?,
        id: Int?,
        onCallback: ((Download) -> Unit),
        onError: ((Error) -> Unit)
    ) {
        AppLogger.d("", "deleteDownload >>  poster file groupId=$groupId    id=$id")
        // groupId wins when both are given; when both are null the error is reported at once with
        // Error.FILE_NOT_FOUND, without touching Fetch.
        if (groupId != null)
            downloader?.deleteGroup(groupId, {
                // Only the first deleted item is reported; an empty group reports nothing.
                it.firstOrNull()?.let(onCallback)
            }, {
                onError(it)
            })
        else if (id != null) downloader?.delete(id, {
            onCallback(it)
        }, {
            onError(it)
        }) else onError(Error.FILE_NOT_FOUND)
    }

    fun enqueueDownload(
        url: String,
        filePath: String,
        groupId: Int,
        downloadTag: String,
        downloadExtras: Extras,
        headers: Map<String, String>,
        onStatus: ((Boolean) -> Unit)
    ) {
        // Every request gets HIGH priority and may run on any network type, whatever the caller
        // wants.
        val request = Request(url, filePath).apply {
            priority = Priority.HIGH
            networkType = NetworkType.ALL
            this.groupId = groupId
            tag = downloadTag
            headers.forEach { entry ->
                addHeader(entry.key, entry.value)
            }
            extras = downloadExtras
        }
        // The Boolean only says whether Fetch accepted the request; if configure was never called,
        // onStatus is never invoked.
        downloader?.enqueue(
            request,
            {
                onStatus(true)
            },
            {
                onStatus(false)
            }
        )
    }

    fun fetchDownloadSize(
        url: String,
        filePath: String,
        onDownloadSize: ((Long) -> Unit),
        onError: ((Error) -> Unit),
    ) {
        val request = Request(url, filePath)
        // Passing true makes Fetch ask the server for the content length rather than relying on
        // local data.
        downloader?.getContentLengthForRequest(
            request, true, {
                onDownloadSize(it)
            }, {
                onError(it)
            }
        )
    }

    fun getDownloadList(downloadList: ((List<Download>)) -> Unit) {
        // Unlike the other methods, a missing downloader here throws instead of silently doing
        // nothing.
        downloader?.getDownloads {
            downloadList(it)
        } ?: throw Exception("Fetch Downloader is Null")
    }

    fun fetchAllDownloads(
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // An empty list calls onFailure; a missing downloader calls neither callback.
        downloader?.getDownloads { downloads ->
            if (downloads.isEmpty()) {
                onFailure()
            } else {
                // Cancellation runs in the IO scope, so onSuccess is invoked from that coroutine
                // rather than from the Fetch callback.
                scope.launch {
                    cancelDownloadsConcurrently(downloads, onSuccess)
                }
            }
        }
    }

    internal val downloadListener = DownloadStateListener(this)

    /** Runs CancelDownloadsJob, which cancels each listed download and then calls onSuccess. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun cancelDownloadsConcurrently(downloads: List<Download>, onSuccess: () -> Unit) {
        (CancelDownloadsJob(downloads, onSuccess, this, null) as suspend CoroutineScope.() -> Unit)
            .invoke(scope)
    }

    companion object {
        /**
         * Declared as an extension in the companion so code outside the class can read the private
         * logsEnabled flag.
         */
        @JvmStatic val PurpleDownloader.isLogsEnabled: Boolean get() = logsEnabled
        @JvmStatic fun PurpleDownloader.emitDownloadState(state: PSDKDownloadState) {
            // the state is only rendered when logging is enabled
            if (isLogsEnabled) state.toString()
            // Emitting inside a coroutine lets callers such as the listener return at once even
            // when the buffer is full.
            scope.launch {
                downloadStates.emit(state)
            }
        }
    }
}
