package com.alletec.player.activities

import android.view.View
import core.AppLogger
import com.example.purpleiptv.AppResources
import com.google.gson.Gson
import com.dorvobex.purplesdk.downloader.PSDKDownloadState
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import extensions.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import downloads.DownloadError
import downloads.*
import downloads.DownloadStatus

/**
 * Collects download state changes and updates the download controls for the current VOD item.
 */
internal class DownloadStateCollector(
    private val activity: MovieSeriesInfoActivity,
    @Suppress("UNUSED_PARAMETER") private val scope: CoroutineScope
) : FlowCollector<PSDKDownloadState> {

    /**
     * Only events whose download matches the VOD item now shown change the controls; Added and
     * Paused are just logged and Deleted does nothing.
     */
    override suspend fun emit(value: PSDKDownloadState) {
        handleState(value)
    }

    private suspend fun handleState(state: PSDKDownloadState) {
        when (state) {
            is PSDKDownloadState.Added -> {
                AppLogger.logDebug(activity.TAG, "Download state: Added: ${state.id}")
            }
            is PSDKDownloadState.Started -> {
                AppLogger.logDebug(activity.TAG, "Download state: Started: ${state.download}")
                // Any sign of activity for this id takes it off the ignore list that an Error puts
                // it on.
                activity.ignoredDownloadIds.remove(state.download.id)
                if (activity.streamType == PSStreamType.VOD) {
                    // Assumes the current model is a VodModel with a numeric stream_id; otherwise
                    // the cast or toInt throws.
                    val streamId = (activity.appPreferences.getCurrentModel() as VodModel).stream_id.toString().toInt()
                    // The tag check stops downloads of other stream types that share the same
                    // numeric id from matching.
                    if (streamId == state.download.streamId && state.download.tag == PSStreamType.VOD.nm) {
                        activity.downloadStatus = state.download.status
                        activity.downloadItem = state.download
                        activity.binding.llDownload.visibility = View.GONE
                        activity.binding.llDownloadingProgress.visibility = View.VISIBLE
                        // Starting shows the progress row at 0% until the first Progress event
                        // arrives.
                        activity.binding.pbDownloading.progress = 0
                        activity.binding.txtDownloadProgress.text = "0%"
                    }
                }
            }
            is PSDKDownloadState.Queued -> {
                AppLogger.logDebug(activity.TAG, "Download state: Queued: ${state.download}")
                activity.ignoredDownloadIds.remove(state.download.id)
                if (activity.streamType == PSStreamType.VOD) {
                    val streamId = (activity.appPreferences.getCurrentModel() as VodModel).stream_id.toString().toInt()
                    if (streamId == state.download.streamId && state.download.tag == PSStreamType.VOD.nm) {
                        activity.downloadStatus = state.download.status
                        activity.downloadItem = state.download
                        // Queued keeps the download button visible with the queued icon instead of
                        // showing the progress row.
                        activity.binding.llDownload.visibility = View.VISIBLE
                        activity.binding.imgDownload.setImageResource(AppResources.drawable.ic_download_queued)
                        activity.binding.llDownloadingProgress.visibility = View.GONE
                        activity.binding.pbDownloading.progress = 0
                        activity.binding.txtDownloadProgress.text = "0%"
                    }
                }
            }
            is PSDKDownloadState.Paused -> {
                AppLogger.logDebug(activity.TAG, "Download state: Paused: ${state.id}")
            }
            is PSDKDownloadState.Cancelled -> {
                val download = state
                AppLogger.logDebug(activity.TAG, "Download state: Cancelled: ${download.id}")
                if (activity.streamType == PSStreamType.VOD) {
                    // Cancelled carries only an id, so it is matched through the stored
                    // downloadItem's stream id rather than the event's id.
                    val item = activity.downloadItem
                    if (item != null) {
                        if (item.streamId == (activity.appPreferences.getCurrentModel() as VodModel).stream_id.toString().toInt()) {
                            activity.downloadStatus = DownloadStatus.CANCELLED
                            if (activity.downloadItem?.id == item.id) {
                                activity.downloadItem?.let { current ->
                                    if (!StringUtils.isEmpty(current.file)) {
                                        // Any partial file on disk is removed before the SDK
                                        // deletes the download record.
                                        val file = File(current.file)
                                        if (file.exists()) {
                                            file.delete()
                                        }
                                    }
                                }
                            }
                            // Both delete callbacks do nothing, so the controls reset here
                            // regardless of the outcome.
                            PurpleSDK.deleteDownload(downloadId = item.id, onSuccess = { result -> onDeleteSuccess(result) }, onError = { error -> onDeleteError(error) })
                            activity.binding.llDownload.visibility = View.VISIBLE
                            activity.binding.imgDownload.setImageResource(AppResources.drawable.ic_download_cancelled)
                            activity.binding.llDownloadingProgress.visibility = View.GONE
                            activity.binding.pbDownloading.progress = 0
                            activity.binding.txtDownloadProgress.text = "0%"
                        }
                    }
                }
            }
            is PSDKDownloadState.Completed -> {
                AppLogger.logDebug(activity.TAG, "Download state: Completed: ${state.download}")
                activity.ignoredDownloadIds.remove(state.download.id)
                if (activity.streamType == PSStreamType.VOD) {
                    val streamId = (activity.appPreferences.getCurrentModel() as VodModel).stream_id.toString().toInt()
                    if (streamId == state.download.streamId && state.download.tag == PSStreamType.VOD.nm) {
                        activity.downloadStatus = state.download.status
                        activity.downloadItem = state.download
                        activity.binding.llDownload.visibility = View.VISIBLE
                        // Completed shows the done icon and hides the progress row.
                        activity.binding.imgDownload.setImageResource(AppResources.drawable.ic_download_done)
                        activity.binding.llDownloadingProgress.visibility = View.GONE
                        activity.binding.pbDownloading.progress = 0
                        activity.binding.txtDownloadProgress.text = "0%"
                    }
                }
            }
            is PSDKDownloadState.Progress -> {
                AppLogger.logDebug(activity.TAG, "Download state: Progress: ${state.download.progress}")
                activity.ignoredDownloadIds.remove(state.download.id)
                if (activity.streamType == PSStreamType.VOD) {
                    val streamId = (activity.appPreferences.getCurrentModel() as VodModel).stream_id.toString().toInt()
                    if (streamId == state.download.streamId && state.download.tag == PSStreamType.VOD.nm) {
                        activity.downloadStatus = state.download.status
                        activity.downloadItem = state.download
                        activity.binding.llDownload.visibility = View.GONE
                        activity.binding.llDownloadingProgress.visibility = View.VISIBLE
                        activity.binding.pbDownloading.progress = state.download.progress
                        // The same value drives the bar and the label; progress 42 shows as "42%".
                        activity.binding.txtDownloadProgress.text = "${state.download.progress}%"
                        // Missing extras read as "", and the decoded model is only logged.
                        val dataModelJson = state.download.extras.getString("data_model", "")
                        val plotJson = state.download.extras.getString("plot", "")
                        if (dataModelJson.isNotEmpty()) {
                            val meta = Gson().fromJson(dataModelJson, VodModel::class.java)
                            AppLogger.logDebug(activity.TAG, "meta: $meta")
                        }
                        plotJson.isNotEmpty()
                    }
                }
            }
            is PSDKDownloadState.Error -> {
                AppLogger.logDebug(activity.TAG, "Download state: Error: ${state.download.error}")
                if (activity.streamType == PSStreamType.VOD && state.download.tag == PSStreamType.VOD.nm) {
                    // Unlike the other branches, a non-VodModel model ends the handler quietly,
                    // and a non-numeric stream_id gives null, which never matches.
                    val currentId = (activity.appPreferences.getCurrentModel() as? VodModel)?.stream_id ?: return
                    if (state.download.streamId == currentId.toIntOrNull()) {
                        // The id stays ignored until a later Started, Queued, Progress or
                        // Completed event for it.
                        activity.ignoredDownloadIds.add(state.download.id)
                        // Clearing the status and item returns the controls to their
                        // not-downloaded state with the cancelled icon.
                        activity.downloadStatus = DownloadStatus.NONE
                        activity.downloadItem = null
                        activity.binding.llDownload.visibility = View.VISIBLE
                        activity.binding.imgDownload.setImageResource(AppResources.drawable.ic_download_cancelled)
                        activity.binding.llDownloadingProgress.visibility = View.GONE
                        activity.binding.pbDownloading.progress = 0
                        activity.binding.txtDownloadProgress.text = "0%"
                    }
                }
            }
            is PSDKDownloadState.Deleted -> { }
        }
    }

    private fun onDeleteSuccess(download: DownloadItem) { }

    private fun onDeleteError(error: DownloadError) { }
}
