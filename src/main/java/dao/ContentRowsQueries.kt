package dao

import androidx.room.RoomSQLiteQuery
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import java.util.concurrent.Callable

/** The live channel rows of the caller's query; the query is released afterwards. */
class LiveChannelRowsQuery(private val dao: ContentRowsDao, private val query: RoomSQLiteQuery) :
    Callable<List<LiveChannelModel>> {
    override fun call(): List<LiveChannelModel> {
        try {
            return dao.liveChannelRows(query)
        } finally {
            query.release()
        }
    }
}

/** The movie rows of the caller's query; the query is released afterwards. */
class VodRowsQuery(private val dao: ContentRowsDao, private val query: RoomSQLiteQuery) :
    Callable<List<VodModel>> {
    override fun call(): List<VodModel> {
        try {
            return dao.vodRows(query)
        } finally {
            query.release()
        }
    }
}

/** The series rows of the caller's query; the query is released afterwards. */
class SeriesRowsQuery(private val dao: ContentRowsDao, private val query: RoomSQLiteQuery) :
    Callable<List<SeriesModel>> {
    override fun call(): List<SeriesModel> {
        try {
            return dao.seriesRows(query)
        } finally {
            query.release()
        }
    }
}

/** The values of the single text column the caller's query selects (names, category names). */
class TextColumnQuery(private val dao: ContentRowsDao, private val query: RoomSQLiteQuery) :
    Callable<List<String>> {
    override fun call(): List<String> {
        try {
            return dao.textColumn(query)
        } finally {
            query.release()
        }
    }
}

/** The number the caller's `SELECT COUNT(...)` query gives. */
class CountQuery(private val dao: ContentRowsDao, private val query: RoomSQLiteQuery) : Callable<Int> {
    override fun call(): Int {
        try {
            return dao.countRows(query)
        } finally {
            query.release()
        }
    }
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
