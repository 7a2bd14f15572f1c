/*
 * Turns download-state events from a flow into status changes on the series detail activity. emit
 * hands each value to handleState. Events carrying a download object go to updateDownloadStatus.
 * Events carrying only an id go to refreshDownloadStatus or onDownloadCancelled. Paused is only
 * logged, and Deleted is ignored.
 */
package com.alletec.player.activities

import com.dorvobex.purplesdk.downloader.PSDKDownloadState
import kotlinx.coroutines.flow.FlowCollector
import core.AppLogger
import downloads.DownloadStatus

/**
 * Keeps a direct reference to the activity and reads its downloadingIds and TAG members.
 */
class EpisodeDownloadStateCollector(
    private val activity: SeriesDetailInfoActivity
) : FlowCollector<PSDKDownloadState> {
    override suspend fun emit(value: PSDKDownloadState) {
        handleState(value)
    }

    private fun handleState(state: PSDKDownloadState) {
        // Error passes no status argument, which leaves the status choice to updateDownloadStatus.
        // Progress and Started both map to DOWNLOADING.
        when (state) {
            is PSDKDownloadState.Added -> {
                // Once the SDK confirms the add, the id is no longer pending, so it is dropped
                // from downloadingIds before the status update.
                activity.downloadingIds.remove(state.id)
                // Added carries only an id, so the status is refreshed by id rather than from a
                // download object.
                activity.refreshDownloadStatus(state.id, DownloadStatus.ADDED)
            }
            is PSDKDownloadState.Started -> activity.updateDownloadStatus(state.download, DownloadStatus.DOWNLOADING)
            is PSDKDownloadState.Queued -> activity.updateDownloadStatus(state.download, DownloadStatus.QUEUED)
            is PSDKDownloadState.Paused -> AppLogger.logDebug(activity.TAG, "Download state: Paused: ${state.id}")
            is PSDKDownloadState.Cancelled -> activity.onDownloadCancelled(state.id)
            is PSDKDownloadState.Completed -> activity.updateDownloadStatus(state.download, DownloadStatus.COMPLETED)
            is PSDKDownloadState.Progress -> activity.updateDownloadStatus(state.download, DownloadStatus.DOWNLOADING)
            is PSDKDownloadState.Error -> activity.updateDownloadStatus(state.download)
            is PSDKDownloadState.Deleted -> Unit
        }
    }
}
