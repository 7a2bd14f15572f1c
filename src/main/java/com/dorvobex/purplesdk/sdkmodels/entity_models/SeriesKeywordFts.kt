package com.dorvobex.purplesdk.sdkmodels.entity_models

import androidx.room.Entity
import androidx.room.Fts4

/**
 * Full-text index of the keywords the panel attaches to a series (FTS4 table created by
 * Migration41To42).
 */
@Fts4
@Entity(tableName = "SeriesKeywordFts")
data class SeriesKeywordFts(
    var connectionId: Long,
    var series_id: String?,
    var keywordId: String?,
    var keywordName: String?
)
