/*
 * Logs download-state events for the settings screen and forwards them to SettingActivity.
 * Started, Queued, Progress and Error are checked with isDownloadTracked first, and untracked
 * downloads are dropped without logging or updating. Added, Cancelled and Completed are handled
 * without that check. Here DownloadStatus is an alias of the fetch2 Status type, not the
 * downloads.DownloadStatus used by the episode collector.
 */
package com.alletec.player.activities

import com.dorvobex.purplesdk.downloader.PSDKDownloadState
import kotlinx.coroutines.flow.FlowCollector
import core.AppLogger
import com.tonyodev.fetch2.Status as DownloadStatus

class SettingDownloadStateCollector(private val activity: com.alletec.player.activities.SettingActivity) : FlowCollector<PSDKDownloadState> {
    override suspend fun emit(value: PSDKDownloadState) { handleState(value) }

    /**
     * Each return inside a branch exits handleState, which skips both the log line and the
     * activity call for that event.
     */
    private fun handleState(state: PSDKDownloadState) {
        // Added has only an id, so the full entry is looked up with fetchDownloadById. Completed
        // and Error call updateDownloadEntry without a status, while Started and Progress both go
        // to markDownloading.
        when (state) {
            is PSDKDownloadState.Added -> { AppLogger.logDebug(activity.TAG, "Download state: Added: ${state.id}"); activity.fetchDownloadById(state.id) }
            is PSDKDownloadState.Started -> { if(!activity.isDownloadTracked(state.download) )return ; AppLogger.logDebug(activity.TAG, "Download state: Started: ${state.download}"); activity.markDownloading(state.download) }
            is PSDKDownloadState.Queued -> { if(!activity.isDownloadTracked(state.download) )return ; AppLogger.logDebug(activity.TAG, "Download state: Queued: ${state.download}"); activity.updateDownloadEntry(state.download, DownloadStatus.QUEUED) }
            is PSDKDownloadState.Paused -> AppLogger.logDebug(activity.TAG, "Download state: Paused: ${state.id}")
            is PSDKDownloadState.Cancelled -> { AppLogger.logDebug(activity.TAG, "Download state: Cancelled: ${state.id}"); activity.deleteDownload(state.id) }
            is PSDKDownloadState.Completed -> { AppLogger.logDebug(activity.TAG, "Download state: Completed: ${state.download}"); activity.updateDownloadEntry(state.download) }
            is PSDKDownloadState.Progress -> { if(!activity.isDownloadTracked(state.download) )return ; AppLogger.logDebug(activity.TAG, "Download state: Progress: ${state.download.progress}"); activity.markDownloading(state.download) }
            is PSDKDownloadState.Error -> { if(!activity.isDownloadTracked(state.download))return; AppLogger.logDebug(activity.TAG, "Download state: Error: ${state.download.error}"); activity.updateDownloadEntry(state.download) }
            is PSDKDownloadState.Deleted -> Unit
        }
    }
}
