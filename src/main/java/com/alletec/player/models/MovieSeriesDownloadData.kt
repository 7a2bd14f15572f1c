package com.alletec.player.models

import com.dorvobex.purplesdk.sdkmodels.BaseModel
import downloads.DownloadStatus

/**
 * A saved movie or episode as the downloads lists show it: the download's id, the movie
 * (VodModel) or episode (Episodes) it holds, its file, plot, when it was added (ms), its status
 * and per cent done.
 */
data class MovieSeriesDownloadData(
    val downloadId: Int,
    val model: BaseModel,
    val file: String?,
    val plot: String?,
    val createdAt: Long,
    val status: DownloadStatus,
    val progress: Int
)
