/*
 * Gathers finished downloads whose tag matches the activity's stream type and builds a model list
 * from them. For VOD, each download's stored JSON becomes a VodModel. For series, episode JSON
 * yields series ids, which are then looked up in the SDK's series database. Other stream types,
 * and series with no usable ids, produce an empty list. Each path hands its result to
 * deliverOnUiThread, either directly or from the database callback.
 */
package com.alletec.player.activities

import com.google.gson.Gson
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSSortOption
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status

/**
 * Loads the completed downloads of the activity's stream type.
 */
internal class LoadDownloadedItemsCoroutine(
    private val downloadItems: List<Download>?,
    private val activity: MovieSeriesCategoryActivity,
    private val onResult: (ArrayList<BaseModel>) -> Unit
) {
    fun execute() {
        val executionActivity = activity
        val executionOnResult = onResult
        val gson = Gson()
        // A null download list is treated as empty, so the branches below deliver an empty list
        // instead of failing.
        val safeDownloadItems = downloadItems ?: emptyList()

        // A download counts only when its tag equals streamType.nm and its status is COMPLETED.
        // Queued, running or failed downloads are skipped even when the tag matches.
        val completedTagItems = safeDownloadItems.filter {
            it.tag == executionActivity.streamType.nm && it.status == Status.COMPLETED
        }

        when (executionActivity.streamType) {
            PSStreamType.VOD -> {
                // Duplicate stream_id values keep only their first model. For example, ids 7, 7, 9
                // become 7, 9.
                val movieItems = completedTagItems
                    .mapNotNull { item ->
                        val raw = item.extras.getString("data_model", "")
                        // A missing or blank "data_model" extra drops the item without trying to
                        // parse it.
                        if (raw.isBlank()) {
                            null
                        } else {
                            // Malformed JSON turns into null here, so one bad download does not
                            // abort the whole list.
                            runCatching {
                                gson.fromJson(raw, VodModel::class.java)
                            }.getOrNull()
                        }
                    }
                    .distinctBy { it.stream_id }

                executionActivity.deliverOnUiThread(
                    ArrayList<BaseModel>(movieItems),
                    executionOnResult
                )
            }

            PSStreamType.SERIES -> {
                // Several episodes of the same show collapse to one series id. Blank ids are
                // removed before the duplicates are removed.
                val seriesIds = completedTagItems
                    .mapNotNull { item ->
                        val raw = item.extras.getString("data_model", "")
                        if (raw.isBlank()) {
                            null
                        } else {
                            runCatching {
                                gson.fromJson(raw, Episodes::class.java).series_id
                            }.getOrNull()
                        }
                    }
                    .filter { !it.isBlank() }
                    .let { it.distinct() }

                // Returning early means the database is never queried with an empty id list.
                if (seriesIds.isEmpty()) {
                    executionActivity.deliverOnUiThread(ArrayList(), executionOnResult)
                    return
                }

                // The series models arrive in this callback. They are passed to deliverItems
                // rather than returned from execute.
                PurpleSDK.db.series().getExistingSeriesFromDbBySeriesId(
                    seriesIds,
                    PSSortOption.DEFAULT,
                    true
                ) { seriesItems ->
                    deliverItems(
                        executionActivity,
                        executionOnResult,
                        seriesItems
                    )
                }
            }

            else -> executionActivity.deliverOnUiThread(ArrayList(), executionOnResult)
        }
    }

    private companion object {
        /**
         * A null result from the database becomes an empty list. It is then copied into a new
         * ArrayList before delivery.
         */
        fun deliverItems(
            activity: MovieSeriesCategoryActivity,
            onResult: (ArrayList<BaseModel>) -> Unit,
            items: List<BaseModel>?
        ) {
            activity.deliverOnUiThread(
                ArrayList<BaseModel>(items ?: emptyList()),
                onResult
            )
        }
    }
}
