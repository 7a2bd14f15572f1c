/*
 * Turns download state events from the downloader's flow into calls on SeriesDetailInfoActivity.
 * emit hands each state to handleState, which switches on its type. Added, Started, Queued,
 * Completed and Progress become DownloadStatus updates, Cancelled and Error go to dedicated
 * activity handlers, Paused is only logged and Deleted is ignored. The collector holds no state of
 * its own; pendingDownloads and the status bookkeeping live in the activity.
 */
package com.alletec.player.activities

import com.dorvobex.purplesdk.downloader.PSDKDownloadState
import kotlinx.coroutines.flow.FlowCollector
import core.AppLogger
import downloads.DownloadStatus

class DownloadStateCollector(
    private val activity: SeriesDetailInfoActivity
) : FlowCollector<PSDKDownloadState> {
    /**
     * Called once for each state the collected flow delivers, on the collecting coroutine.
     */
    override suspend fun emit(value: PSDKDownloadState) {
        handleState(value)
    }

    private fun handleState(state: PSDKDownloadState) {
        when (state) {
            is PSDKDownloadState.Added -> {
                // Added carries only an id, so the id is removed from pendingDownloads and the
                // status is then set by id rather than with a download object.
                activity.pendingDownloads.remove(state.id)
                activity.updateDownloadState(state.id, DownloadStatus.ADDED)
            }
            is PSDKDownloadState.Started -> activity.updateDownloadItem(state.download, DownloadStatus.DOWNLOADING)
            is PSDKDownloadState.Queued -> activity.updateDownloadItem(state.download, DownloadStatus.QUEUED)
            is PSDKDownloadState.Paused -> AppLogger.logDebug(activity.TAG, "Download state: Paused: ${state.id}")
            is PSDKDownloadState.Cancelled -> activity.onDownloadCancelled(state.id)
            is PSDKDownloadState.Completed -> activity.updateDownloadItem(state.download, DownloadStatus.COMPLETED)
            is PSDKDownloadState.Progress -> activity.updateDownloadItem(state.download, DownloadStatus.DOWNLOADING)
            is PSDKDownloadState.Error -> activity.onDownloadError(state.download)
            is PSDKDownloadState.Deleted -> Unit
        }
    }
}
