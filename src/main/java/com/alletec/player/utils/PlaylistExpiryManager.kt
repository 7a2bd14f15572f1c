/*
 * Schedules one refresh event for the moment the stored playlist expiry time is reached.
 * checkExpiry stops early if a wait is already running, the playlist is already marked expired, or
 * no expiry is stored; otherwise it either emits the event at once or launches a delayed
 * coroutine. cancelExpiry drops the pending wait. Both methods share expiryJob.
 */
package com.alletec.player.utils

import core.AppLogger
import app.core.PreferenceStore
import app.core.RefreshEventBus

import constants.PreferenceKeys

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PlaylistExpiryManager {

    private const val TAG = "PlaylistExpiryManager"
    /**
     * Set only while a delay is pending, so repeated checkExpiry calls don't start a second timer.
     */
    private var expiryJob: Job? = null

    fun checkExpiry() {

            AppLogger.logErrorWithTag(TAG, "job: ${expiryJob?.isActive}")
            if (expiryJob?.isActive == true) return
            AppLogger.logErrorWithTag(TAG,"KEY_PLAYLIST_EXPIRED: ${
                PreferenceStore.getBoolean(
                    PreferenceKeys.KEY_PLAYLIST_EXPIRED,
                    false
                )
            }")
            if (PreferenceStore.getBoolean(PreferenceKeys.KEY_PLAYLIST_EXPIRED, false)) return
            val expiry = PreferenceStore.getLong(PreferenceKeys.KEY_EXPIRY_TIME, 0L)
            AppLogger.logErrorWithTag(TAG,"expiry: $expiry")
            // Zero is the default when no expiry time has been stored.
            if (expiry == 0L) return

            // For example, an expiry 10000 ms after now gives remaining = 10000, so the job waits
            // ten seconds.
            val remaining = expiry - System.currentTimeMillis()
            AppLogger.logErrorWithTag(TAG,"remaining: $remaining")

        // Expiry now or in the past: refresh at once instead of launching a job. The screen that
        // handles the event marks the playlist expired (BaseActivity).
        if (remaining <= 0) {

            RefreshEventBus.emitEvent()

            return
        }

            expiryJob = MyApplication.applicationScope.launch {
                AppLogger.logErrorWithTag(TAG,"launch: $remaining")
                delay(remaining)
                AppLogger.logErrorWithTag(TAG,"expired")

                RefreshEventBus.emitEvent()
                expiryJob = null
            }

    }

    /**
     * Cancelling during the delay means the event is never emitted, and the next checkExpiry can
     * schedule a new wait.
     */
    fun cancelExpiry() {
        expiryJob?.cancel()
        expiryJob = null
    }
}
