package dao

import androidx.room.RoomSQLiteQuery
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import java.util.concurrent.Callable

/** Runs the caller's query through [read] and releases it afterwards. */
abstract class ReleasingQuery<T>(private val query: RoomSQLiteQuery) : Callable<T> {
    protected abstract fun read(query: RoomSQLiteQuery): T

    override fun call(): T {
        try {
            return read(query)
        } finally {
            query.release()
        }
    }
}

/** The live channel rows of the caller's query. */
class LiveChannelRowsQuery(private val dao: ContentRowsDao, query: RoomSQLiteQuery) :
    ReleasingQuery<List<LiveChannelModel>>(query) {
    override fun read(query: RoomSQLiteQuery) = dao.liveChannelRows(query)
}

/** The movie rows of the caller's query. */
class VodRowsQuery(private val dao: ContentRowsDao, query: RoomSQLiteQuery) : ReleasingQuery<List<VodModel>>(query) {
    override fun read(query: RoomSQLiteQuery) = dao.vodRows(query)
}

/** The series rows of the caller's query. */
class SeriesRowsQuery(private val dao: ContentRowsDao, query: RoomSQLiteQuery) : ReleasingQuery<List<SeriesModel>>(query) {
    override fun read(query: RoomSQLiteQuery) = dao.seriesRows(query)
}

/** The values of the single text column the caller's query selects (names, category names). */
class TextColumnQuery(private val dao: ContentRowsDao, query: RoomSQLiteQuery) : ReleasingQuery<List<String>>(query) {
    override fun read(query: RoomSQLiteQuery) = dao.textColumn(query)
}

/** The number the caller's `SELECT COUNT(...)` query gives. */
class CountQuery(private val dao: ContentRowsDao, query: RoomSQLiteQuery) : ReleasingQuery<Int>(query) {
    override fun read(query: RoomSQLiteQuery) = dao.countRows(query)
}

// The names app/vod gives these queries.
typealias LiveArchiveCallable = LiveChannelRowsQuery
typealias LiveChannelArchiveCallable = LiveChannelRowsQuery
typealias LiveFavouriteCallable = LiveChannelRowsQuery
typealias LiveParentalControlCallable = LiveChannelRowsQuery
typealias VodArchiveCallable = VodRowsQuery
typealias VodFavouriteCallable = VodRowsQuery
typealias VodParentalControlCallable = VodRowsQuery
typealias SeriesArchiveCallable = SeriesRowsQuery
typealias SeriesFavouriteCallable = SeriesRowsQuery
typealias SeriesParentalControlCallable = SeriesRowsQuery
typealias FavouriteNamesCallable = TextColumnQuery
typealias FavouriteSeriesQuery = TextColumnQuery
typealias CategoryNamesCallable = TextColumnQuery
typealias CategoryNameQuery = TextColumnQuery
typealias LiveChannelCountQuery = CountQuery
