/*
 * Reads the stored profile for one user id from the local Room database, maps it to an access
 * profile model and passes it to the active request's success listener. The query runs inside the
 * calling coroutine, so invoke must be called from a suspend context.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import com.dorvobex.purplesdk.sdkmodels.AccessProfileModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.UserProfileModel
import dao.UserProfileDaoImpl
import dao.UserProfileQueryCallable
import androidx.room.util.createCancellationSignal
import mapper.AccessProfileMapper
import androidx.room.RoomSQLiteQuery

class LoadAccessProfileLambda(
    private val activeRequest: PMediaMCloudLoginRequest,
    private val userId: Long
) {
    suspend operator fun invoke() {
        val dao = activeRequest.psDatabase.userProfileDao() as UserProfileDaoImpl
        // Looks up the stored profile for this user through Room
        val query = RoomSQLiteQuery.acquire("SELECT * From UserProfileModel WHERE uId = ?", 1)
        // The bind index is one-based and fills the single placeholder that acquire was sized for.
        query.bindLong(1, userId)
        val signal: CancellationSignal? = createCancellationSignal()
        // The query runs outside a transaction, and the signal lets Room cancel it if the calling
        // coroutine is cancelled.
        val data: UserProfileModel =
            CoroutinesRoom.execute(dao.db, false, signal, UserProfileQueryCallable(dao, query))
        val map: AccessProfileModel? = AccessProfileMapper.map(data)
        // The code is always 200, and nothing is reported when no success listener is set.
        activeRequest.hSuccessListener?.invoke(200, map)
    }
}
