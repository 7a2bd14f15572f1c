package com.talnevex.sdk.proxy

/**
 * Interface for listening to session statistics
 */
internal interface IStatsListener {
    /**
     * Called when session statistics are updated
     * @param type The type of session
     * @param stats The session statistics
     */
    fun onSessionStats(type: SessionType, stats: SessionStats)
}
