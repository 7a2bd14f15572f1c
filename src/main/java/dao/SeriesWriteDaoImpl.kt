package dao

import androidx.room.Dao
import androidx.room.RoomDatabase

/**
 * The series DAO that PSDatabase hands out; [db] is the same database as [database].
 */
@Dao
abstract class SeriesWriteDaoImpl(val db: RoomDatabase) : SeriesWriteDao(db)
