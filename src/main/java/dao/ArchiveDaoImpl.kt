package dao

import androidx.room.Dao
import androidx.room.RoomDatabase

/**
 * Reads the rows flagged archive (or channel_archive) through the caller's queries
 * (StreamNameRepository); [db] runs them.
 */
@Dao
abstract class ArchiveDaoImpl(val db: RoomDatabase) : ContentRowsDao()
