package dao

import androidx.room.RoomSQLiteQuery
import com.dorvobex.purplesdk.sdkmodels.entity_models.UserProfileModel

/**
 * Runs the caller's `SELECT * From UserProfileModel WHERE uId = ?` and gives the profile; a uId
 * with no stored profile throws IllegalStateException. The query is released afterwards.
 */
class UserProfileQueryCallable(private val dao: UserProfileDaoImpl, query: RoomSQLiteQuery) :
    ReleasingQuery<UserProfileModel>(query) {
    override fun read(query: RoomSQLiteQuery) = dao.findProfileRaw(query)
        ?: throw IllegalStateException("No stored profile matches " + query.sql)
}
