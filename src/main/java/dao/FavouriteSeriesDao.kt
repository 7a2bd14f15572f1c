package dao

import androidx.room.Query
import androidx.room.RoomDatabase

/**
 * Favourite names and ids of a connection, read before a sync so the new rows keep their
 * favourite flag; [database] runs the callers' queries.
 */
abstract class FavouriteSeriesDao(val database: RoomDatabase) : ContentRowsDao() {

    /** Names of the favourite series (at most 500, as the sync reads them). */
    @Query("SELECT name FROM SeriesModel WHERE connectionId = :connectionId AND favourite = 1 LIMIT 500")
    abstract suspend fun getFavouriteSeries(connectionId: Long): List<String>

    /** Stream ids of the favourite movies. */
    @Query("SELECT stream_id FROM VodModel WHERE connectionId = :connectionId AND favourite = 1 AND stream_id IS NOT NULL")
    abstract suspend fun getFavoriteIds(connectionId: Long): List<String>
}
