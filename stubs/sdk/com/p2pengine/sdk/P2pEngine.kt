/*
 * Stand-in for the P2P streaming engine's P2pEngine (com.p2pengine.sdk), which no registry here serves. No peer
 * network is joined: parseStreamUrl hands back the stream URL it is given, so playback goes direct to the server;
 * the listeners are kept, and with no peers none is called. Only the members the screens call.
 */
package com.p2pengine.sdk

import android.content.Context
import com.p2pengine.core.p2p.EngineExceptionListener
import com.p2pengine.core.p2p.P2pConfig
import com.p2pengine.core.p2p.P2pStatisticsListener
import com.p2pengine.core.segment.HlsSegmentIdGenerator

class P2pEngine private constructor(private val token: String, private val config: P2pConfig) {
    private val statisticsListeners = mutableListOf<P2pStatisticsListener>()
    private val exceptionListeners = mutableListOf<EngineExceptionListener>()
    var segmentIdGenerator: HlsSegmentIdGenerator? = null
        private set
    var isStopped = false
        private set

    /** The URL to play: the stream's own, as no peer serves it. */
    fun parseStreamUrl(url: String, streamId: String?): String {
        isStopped = false
        return url
    }

    fun setHlsSegmentIdGenerator(generator: HlsSegmentIdGenerator) {
        segmentIdGenerator = generator
    }

    fun addP2pStatisticsListener(listener: P2pStatisticsListener) {
        statisticsListeners.add(listener)
    }

    fun registerExceptionListener(listener: EngineExceptionListener) {
        exceptionListeners.add(listener)
    }

    fun stopP2p() {
        isStopped = true
        statisticsListeners.clear()
    }

    companion object {
        private var engine: P2pEngine? = null

        @JvmStatic
        fun init(context: Context, token: String, config: P2pConfig): P2pEngine {
            return P2pEngine(token, config).also { engine = it }
        }

        @JvmStatic
        fun getInstance(): P2pEngine? = engine

        /** The same engine as getInstance(), for the screens that read it as a property. */
        val instance: P2pEngine?
            @JvmName("instance") get() = engine
    }
}
