package dao

import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel

/**
 * Runs a `SELECT * FROM LiveChannelModel|VodModel|SeriesModel ...` or a one-column SELECT that
 * the caller built with RoomSQLiteQuery (the callers in app/vod bind the values). Shared by the
 * archive, favourite, parental-control, category and stream DAOs.
 */
abstract class ContentRowsDao {

    @RawQuery
    abstract fun liveChannelRows(query: SupportSQLiteQuery): List<LiveChannelModel>

    @RawQuery
    abstract fun vodRows(query: SupportSQLiteQuery): List<VodModel>

    @RawQuery
    abstract fun seriesRows(query: SupportSQLiteQuery): List<SeriesModel>

    @RawQuery
    abstract fun textColumn(query: SupportSQLiteQuery): List<String>

    @RawQuery
    abstract fun countRows(query: SupportSQLiteQuery): Int
}
