package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.RoomDatabase
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSConnectionType
import com.dorvobex.purplesdk.sdknums.PSLoginType

/**
 * The saved connections (ConnectionInfoModel). PSDatabase hands it out as connectionDao(),
 * connectionInfoDao() and apiService; [db] is the database that runs its queries.
 */
@Dao
abstract class ApiServiceImpl(val db: RoomDatabase) {

    @Query("SELECT * FROM ConnectionInfoModel ORDER BY uid")
    abstract suspend fun getAllConnections(): List<ConnectionInfoModel>

    @Query("SELECT * FROM ConnectionInfoModel WHERE uid = :uid")
    abstract suspend fun getConnectionById(uid: Long): ConnectionInfoModel?

    @Query("SELECT * FROM ConnectionInfoModel WHERE uid = :uid")
    abstract suspend fun getByConnectionId(uid: Long): ConnectionInfoModel?

    /** The saved connection with the same login, or null. */
    @Query(
        "SELECT * FROM ConnectionInfoModel WHERE type = :type AND playlistName = :playlistName AND domainUrl = :domainUrl" +
            " AND password = :password AND username = :username ORDER BY uid LIMIT 1"
    )
    abstract suspend fun findConnection(
        type: PSConnectionType,
        playlistName: String?,
        domainUrl: String?,
        password: String?,
        username: String?
    ): ConnectionInfoModel?

    @Query("SELECT * FROM ConnectionInfoModel WHERE type = :type AND playlistName = :playlistName AND domainUrl = :domainUrl LIMIT 1")
    abstract suspend fun isConnectionInfoExists(
        type: PSConnectionType,
        playlistName: String?,
        domainUrl: String?
    ): ConnectionInfoModel?

    /** Returns the new row's uid. */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract suspend fun insertConnection(connection: ConnectionInfoModel): Long

    /** Inserts or replaces the row with the model's uid; returns the row's uid. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsertConnection(connection: ConnectionInfoModel): Long

    @Update
    protected abstract suspend fun update(connection: ConnectionInfoModel): Int

    /** Writes the model over the saved connection [uid]. */
    suspend fun updateConnection(connection: ConnectionInfoModel, uid: Long) {
        connection.uid = uid
        update(connection)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertConnections(connections: List<ConnectionInfoModel>): List<Long>

    @Query("DELETE FROM ConnectionInfoModel WHERE loginType = :loginType")
    protected abstract suspend fun deleteByLoginType(loginType: PSLoginType): Int

    @Query("DELETE FROM ConnectionInfoModel WHERE loginCode = :loginCode")
    abstract suspend fun deleteByLoginCode(loginCode: String?): Int

    @Query("DELETE FROM ConnectionInfoModel WHERE uid = :uid")
    abstract suspend fun deleteConnection(uid: Long): Int

    @Query("DELETE FROM ConnectionInfoModel")
    abstract fun clearConnections(): Int

    /** Replaces the connections of one login kind by the portal's list. */
    @Transaction
    open suspend fun insertAll(connections: List<ConnectionInfoModel>, loginType: PSLoginType) {
        deleteByLoginType(loginType)
        insertConnections(connections)
    }

    /** Replaces the connections saved for one account code (MAC key, device code) by its list. */
    @Transaction
    open suspend fun insertAll(connections: List<ConnectionInfoModel>, accountId: String) {
        deleteByLoginCode(accountId)
        insertConnections(connections.onEach { it.loginCode = accountId })
    }

    /** Saves the playlists a code login returned, in place of that code's earlier ones. */
    @Transaction
    open suspend fun login(connections: List<ConnectionInfoModel>, loginCode: String?) {
        deleteByLoginCode(loginCode)
        insertConnections(connections)
    }

    /** Same as [login], for the portal lists of a user. */
    @Transaction
    open suspend fun saveConnections(connections: List<ConnectionInfoModel>, userName: String?) {
        deleteByLoginCode(userName)
        insertConnections(connections)
    }

    /** Runs a SELECT over ConnectionInfoModel built by the caller (see ConnectionInfoQuery). */
    @RawQuery
    abstract fun findConnectionRaw(query: SupportSQLiteQuery): ConnectionInfoModel?
}
