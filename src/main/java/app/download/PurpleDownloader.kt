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
import logging.Logger
import yl.i_2
import yl.j_2
import yl.k_2
import yl.u_2
import yl.v_2
import yl.x_2

class PurpleDownloader(val context: Context) {
    private var downloader: j_2? = null
    private var logsEnabled: Boolean = false
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * No replay: states emitted before a collector subscribes are lost, and emit suspends only
     * once 64 states sit unread by the slowest collector.
     */
    private val downloadStates = MutableSharedFlow<PSDKDownloadState>(extraBufferCapacity = 64)
    val downloadStateFlow = downloadStates.asSharedFlow()

    fun configure(configuration: PSDKDownloadConfiguration) {
        logsEnabled = configuration.enableLogs
        val fetchConfiguration = k_2.a_2(context)
            .i(configuration.maxAttempt)
            .c(configuration.enableAutoStart)
            .l(configuration.concurrentLimit)
            .apply {
                val notificationConfig = configuration.notificationConfiguration
                if (notificationConfig.enabled) {
                    // Notification channels exist only from API 26.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val manager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        val channelId = context.getString(vk.a_2.b_2.a)
                        // create the channel only once
                        if (manager.getNotificationChannel(channelId) == null) {
                            // When a channel with this id already exists, creation is skipped, so
                            // a later name or importance never reaches it.
                            val channelName = notificationConfig.channelName
                                ?: context.getString(vk.a_2.b_2.b)
                            manager.createNotificationChannel(
                                NotificationChannel(
                                    channelId,
                                    channelName,
                                    notificationConfig.channelImportance
                                )
                            )
                        }
                    }
                    v(
                        FetchNotificationManager(
                            context,
                            FetchInstanceProvider(this@PurpleDownloader),
                            notificationConfig
                        )
                    )
                }
            }
            .a()
        downloader = j_2.a.c(fetchConfiguration)
        downloader?.v(downloadListener)
        if (configuration.pauseAllAfterInitialize) {
            downloader?.F()
        }
    }

    fun deleteDownload(
        groupId: Int?,
        id: Int?,
        onCallback: ((yl.f_2?) -> Unit),
        onError: ((i_2) -> Unit)
    ) {
        Logger.f("", "deleteDownload >>  poster file groupId=$groupId    id=$id")
        // groupId wins over id; with neither set, onError gets FILE_NOT_FOUND.
        if (groupId != null)
            downloader?.w(groupId, {
                // Only the first deleted item is reported, or null when the list is empty.
                onCallback(it.firstOrNull())
            }, {
                onError(it)
            })
        else if (id != null) downloader?.b0(id, {
            onCallback(it)
        }, {
            onError(it)
        }) else onError(i_2.FILE_NOT_FOUND)
    }

    fun enqueueDownload(
        url: String,
        filePath: String,
        groupId: Int,
        downloadTag: String,
        downloadExtras: im.f_2,
        headers: Map<String, String>,
        onStatus: ((Boolean) -> Unit)
    ) {
        val request = x_2(url, filePath).apply {
            k(v_2.HIGH)
            j(u_2.ALL)
            h(groupId)
            l(downloadTag)
            headers.forEach { entry ->
                b(entry.key, entry.value)
            }
            g(downloadExtras)
        }
        // With no downloader configured, onStatus is never called.
        downloader?.M0(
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
        onError: ((i_2) -> Unit),
    ) {
        val request = x_2(url, filePath)
        downloader?.o0(
            request, true, {
                onDownloadSize(it)
            }, {
                onError(it)
            }
        )
    }

    fun getDownloadList(downloadList: ((List<yl.f_2>)) -> Unit) {
        downloader?.E0 {
            downloadList(it)
        } ?: throw Exception("Fetch Downloader is Null")
    }

    fun fetchAllDownloads(
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // An empty list calls onFailure; otherwise cancellation runs off the callback thread, and
        // with no downloader neither callback runs.
        downloader?.E0 { downloads ->
            if (downloads.isEmpty()) {
                onFailure()
            } else {
                scope.launch {
                    cancelDownloadsConcurrently(downloads, onSuccess)
                }
            }
        }
    }

    private val downloadListener = DownloadStateListener(this)

    companion object {
        // Companion extensions let listener code read and emit through private members.
        internal val PurpleDownloader.isLogsEnabled: Boolean get() = logsEnabled
        internal fun PurpleDownloader.emitDownloadState(state: PSDKDownloadState) {
            // the state is only rendered when logging is enabled
            if (isLogsEnabled) state.toString()
            // Each state is emitted in its own coroutine on the IO pool, so the caller never
            // suspends, and states emitted close together may reach collectors out of order.
            scope.launch {
                downloadStates.emit(state)
            }
        }
    }
}
