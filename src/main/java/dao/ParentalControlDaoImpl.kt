package dao

import androidx.room.Dao
import androidx.room.RoomDatabase

/**
 * Reads the rows under parental control through the caller's queries (StreamNameRepository);
 * [db] runs them.
 */
@Dao
abstract class ParentalControlDaoImpl(val db: RoomDatabase) : ContentRowsDao()
