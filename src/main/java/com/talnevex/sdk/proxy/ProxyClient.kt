package com.talnevex.sdk.proxy

import com.talnevex.sdk.system.DeviceType
import com.talnevex.sdk.utils.Logger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString

fun makeClientType(t: DeviceType): String {
    return "android-${t.value}"
}

class ProxyClient(
    val id: String,
    private val url: String,
    private val origin: String?,
    private val pingInterval: Int,
    private val clientInfo: ProxyWorker.ClientInfo,
    private val networkInfoProvider: INetworkInfoProvider,
    private val coScope: CoroutineScope,
    private val webSocketFactory: IWebSocketFactory = DefaultIWebSocketFactory(),
    private val delayHandler: suspend (Long) -> Unit = { delay(it) },
) {
    enum class Status {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
    }

    companion object {
        private const val TAG = "ProxyClient"

        const val RECONNECT_MIN_MS = 1000L
        const val RECONNECT_MAX_MS = 30000L

        const val WS_NORMAL_CLOSURE = 1000
        const val CLIENT_VERSION = "4"

        const val MIN_SIZE_TO_COMPRESS = 1024L * 1024L // 1MB

        private const val MSV_ORIGIN_SCHEME = "massivesdk-android"
    }

    private lateinit var protocol: ProxyProtocol
    private var reconnectDelay = 0L

    // A zero read timeout disables it, so liveness relies on pings every pingInterval seconds.
    private val client =
        OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS)
            .pingInterval(pingInterval.toLong(), TimeUnit.SECONDS)
            .minWebSocketMessageToCompress(MIN_SIZE_TO_COMPRESS)
            .build()
    private val handler = CoroutineExceptionHandler { _, exception ->
        Logger.e(TAG, "Caught exception: $exception")
    }

    @Volatile
    private var status: Status = Status.DISCONNECTED

    @Volatile
    private var webSocket: WebSocket? = null

    private fun doConnect() {
        val builder =
            Request.Builder().url(url).addHeader("X-Massive-Anon-Id", clientInfo.nodeId)
                .addHeader("X-Version", CLIENT_VERSION)
                .addHeader("X-Type", makeClientType(clientInfo.deviceType))
                .addHeader("X-Network-Type", networkInfoProvider.networkType.lowercase())
                .addHeader("X-Product-Id", clientInfo.productId).addHeader("X-Dist-Id", clientInfo.distId)
        clientInfo.hashedUserId?.let { builder.addHeader("X-User-Id", it) }
        origin?.let {
            builder.addHeader("Origin", "$MSV_ORIGIN_SCHEME://$it")
        }
        val request = builder.build()
        webSocket = webSocketFactory.create(client, request, webSocketListener)
    }

    private fun doReconnect() {
        // A null socket means close() was called, so no reconnect happens. A status other than
        // DISCONNECTED means a reconnect is already scheduled or running.
        if (status != Status.DISCONNECTED || webSocket == null) return

        status = Status.CONNECTING
        // The delay starts at 0, so doubling then clamping gives 1000, 2000, 4000, 8000 and 16000
        // ms, then 30000 ms for every later attempt.
        reconnectDelay *= 2
        reconnectDelay = reconnectDelay.coerceIn(RECONNECT_MIN_MS, RECONNECT_MAX_MS)
        // Up to 10000 ms of jitter is added on top, e.g. 4000 + 7300 = 11300 ms.
        val randDelay = (0..10000).random()

        coScope.launch(handler) {
            delayHandler(reconnectDelay + randDelay)
            // close() nulls the socket, so it may have run while this coroutine was waiting.
            if (webSocket == null) {
                Logger.d(TAG, "Reconnect skipped for $id — close() observed during delay")
                return@launch
            }
            webSocket?.cancel()
            doConnect()
        }
    }

    private val webSocketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            Logger.d(TAG, "Connected to server $id")
            status = Status.CONNECTED
            // Resets the backoff so the next drop starts again at 1000 ms.
            reconnectDelay = 0
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            Logger.d(TAG, "Connection $id closed ($code): $reason")
            protocol.clearSessions()
            status = Status.DISCONNECTED
            doReconnect()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Logger.d(TAG, "Connection $id failure: ${t.message}")
            protocol.clearSessions()
            status = Status.DISCONNECTED
            // A 403 leaves the client DISCONNECTED with no retry.
            if (response?.code == 403) return
            doReconnect()
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            Logger.d(TAG, "Connection $id closing ($code): $reason")
            protocol.clearSessions()
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            protocol.processMessage(bytes)
        }
    }

    fun send(bytes: ByteArray): Int {
        // Returns the byte count when OkHttp queued the message, or 0 when there is no socket or
        // OkHttp refused it.
        val written = webSocket?.send(bytes.toByteString()) ?: false
        return if (written) bytes.size else 0
    }

    // Must run before any socket callback, since the listener uses protocol.
    fun connect(protocol: ProxyProtocol) {
        this.protocol = protocol
        doConnect()
    }

    fun close(reason: String) {
        val ws = webSocket
        // Cleared before closing, so the resulting onClosed sees a null socket and does not
        // reconnect.
        webSocket = null
        // protocol is set only by connect(), so close() before connect() skips cleanup.
        if (::protocol.isInitialized) {
            protocol.cleanup()
        }
        ws?.close(WS_NORMAL_CLOSURE, reason)
    }
}
