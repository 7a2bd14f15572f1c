package dao

import androidx.room.RoomSQLiteQuery
import com.dorvobex.purplesdk.sdkmodels.entity_models.UserProfileModel
import java.util.concurrent.Callable

/**
 * Runs the caller's `SELECT * From UserProfileModel WHERE uId = ?` and gives the profile; a uId
 * with no stored profile throws IllegalStateException. The query is released afterwards.
 */
class UserProfileQueryCallable(private val dao: UserProfileDaoImpl, private val query: RoomSQLiteQuery) :
    Callable<UserProfileModel> {
    override fun call(): UserProfileModel {
        try {
            return dao.findProfileRaw(query)
                ?: throw IllegalStateException("No stored profile matches " + query.sql)
        } finally {
            query.release()
        }
    }
}
