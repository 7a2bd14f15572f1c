/*
 * Serializable record of one episode download: its id, Episodes model, optional file, plot and
 * total size, status and progress.
 */
package com.alletec.player.models

import com.dorvobex.purplesdk.sdkmodels.Episodes

import downloads.DownloadStatus

import java.io.Serializable

data class EpisodeDownloadData(
    val downloadId: Int,
    val model: Episodes,
    val file: String?,
    val plot: String?,
    val totalSize: Long?,
    val status: DownloadStatus,
    val progress: Int
): Serializable
