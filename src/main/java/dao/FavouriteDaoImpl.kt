package dao

import androidx.room.Dao
import androidx.room.RoomDatabase

/**
 * The favourites DAO that PSDatabase hands out as favouriteDao(), favoriteDao() and
 * favouriteSeriesDao(); [db] runs the callers' queries.
 */
@Dao
abstract class FavouriteDaoImpl(val db: RoomDatabase) : FavouriteSeriesDao(db)
