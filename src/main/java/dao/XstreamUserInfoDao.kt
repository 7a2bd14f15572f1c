package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorvobex.purplesdk.sdkmodels.entity_models.XstreamUserInfoModel

/**
 * The account information of the last Xtream-codes login, handed out as xstreamUserInfoDao() and
 * userInfoSource().
 */
@Dao
interface XstreamUserInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(model: XstreamUserInfoModel): Long

    @Query("DELETE FROM XstreamUserInfoModel")
    suspend fun deleteAll(): Int

    @Query("SELECT * FROM XstreamUserInfoModel ORDER BY uid DESC LIMIT 1")
    suspend fun getXstreamUserInfo(): XstreamUserInfoModel?
}
