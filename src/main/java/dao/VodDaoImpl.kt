package dao

import androidx.room.Dao
import androidx.room.RoomDatabase

/**
 * The movies DAO that PSDatabase hands out as vodDao(), movieDao() and vodDataSource().
 */
@Dao
abstract class VodDaoImpl(db: RoomDatabase) : VodRepository(db)
