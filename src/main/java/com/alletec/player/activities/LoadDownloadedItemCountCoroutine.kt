/*
 * Filters the downloads to completed ones tagged with the activity's stream type name. It then
 * decodes the JSON model stored in each download's extras with Gson and counts distinct movie
 * stream ids or series ids. Filtering and decoding run on the calling thread. Only the delivery of
 * the count moves to the UI thread, and it is dropped if the activity is finishing or destroyed.
 */
package com.alletec.player.activities

import com.google.gson.Gson
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status

/**
 * Counts the completed downloads of the activity's stream type.
 */
internal class LoadDownloadedItemCountCoroutine(
    private val downloadItems: List<Download>?,
    private val activity: MovieSeriesCategoryActivity,
    private val onResult: (Int) -> Unit
) {
    fun execute() {
        val executionActivity = activity
        val executionOnResult = onResult
        val gson = Gson()
        val safeDownloadItems = downloadItems ?: emptyList()

        // Both the exact tag match on streamType.nm and COMPLETED status are required, so paused,
        // failed or other-type downloads never count.
        val completedTagItems = safeDownloadItems.filter {
            it.tag == executionActivity.streamType.nm && it.status == Status.COMPLETED
        }

        val count = when (executionActivity.streamType) {
            PSStreamType.VOD -> {
                val movieIds = completedTagItems.mapNotNull { item ->
                    val raw = item.extras.getString("data_model", "")
                    if (raw.isBlank()) {
                        null
                    } else {
                        // Malformed JSON becomes null instead of throwing, and mapNotNull drops
                        // that null and any null stream_id, so one bad entry only lowers the
                        // count.
                        runCatching {
                            gson.fromJson(raw, VodModel::class.java).stream_id
                        }.getOrNull()
                    }
                }
                // For example, three finished files with stream ids 5, 5 and 7 give a count of 2.
                movieIds.distinct().size
            }

            PSStreamType.SERIES -> {
                val seriesIds = completedTagItems.mapNotNull { item ->
                    val raw = item.extras.getString("data_model", "")
                    if (raw.isBlank()) {
                        null
                    } else {
                        runCatching {
                            gson.fromJson(raw, Episodes::class.java).series_id
                        }.getOrNull()
                    }
                }.filter { !it.isBlank() }
                // The result counts series, not episodes: ids "12", "12" and a blank one leave
                // "12" after the blank filter, so the count is 1.
                seriesIds.distinct().size
            }

            else -> 0
        }

        executionActivity.runOnUiThread {
            deliverCount(executionActivity, executionOnResult, count)
        }
    }

    private companion object {
        fun deliverCount(
            activity: MovieSeriesCategoryActivity,
            onResult: (Int) -> Unit,
            count: Int
        ) {
            // The callback is skipped once the activity is finishing or destroyed, so a late
            // result is never delivered to it.
            if (activity.isFinishing || activity.isDestroyed) return
            onResult(count)
        }
    }
}
