package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import androidx.sqlite.db.SimpleSQLiteQuery
import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.entity_models.MediaMUserProfileModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.UserProfileModel
import kotlinx.coroutines.launch
import params.ProfileParams
import profile.ProfileContext

/**
 * The local copy (UserProfileModel) of a cloud profile: row [uId] when given, else the row already
 * holding that cloud profile, else a new row. Gives the row's uId.
 */
internal suspend fun PMediaMCloudLoginRequest.saveLocalProfile(
    cloud: MediaMUserProfileModel,
    uId: Long,
    profile: ProfileParams?
): Long {
    val dao = psDatabase.userProfileDao()
    val local = (if (uId > 0) null else cloud.profile_id?.let {
        dao.findProfileRaw(SimpleSQLiteQuery("SELECT * FROM UserProfileModel WHERE profile_id = ? LIMIT 1", arrayOf<Any>(it)))
    }) ?: UserProfileModel().also { it.uId = uId }
    local._id = cloud._id.ifEmpty { cloud.profile_id }
    local.profile_id = cloud.profile_id
    local.profile_name = cloud.profile_name
    local.profile_image = cloud.profile_image
    local.playlist_id = cloud.playlist_id
    local.pin = cloud.pin
    local.parental_pin = cloud.parental_pin
    local.user_id = cloud.user_id
    local.deviceId = cloud.deviceId ?: profile?.deviceId
    if (profile != null && profile.isKidsProfile) {
        local.is_kids_profile = 1
        local.age_rating = profile.ageRating
        local.selected_certificate = profile.selectedCertificate
    }
    return dao.insert(local)
}

/** The profile opened with its PIN: kept locally (row [mCId]) and reported from there (LoadAccessProfileLambda). */
internal class `PMediaMCloudLoginRequest$accessProfileMediaMUser$1$1$1`(
    private val loginRequest: PMediaMCloudLoginRequest,
    private val profileId: String,
    private val mCId: Long
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        val cloud = it1 as? MediaMUserProfileModel ?: MediaMUserProfileModel().also { it.profile_id = profileId }
        loginRequest.dbScope.launch {
            LoadAccessProfileLambda(loginRequest, loginRequest.saveLocalProfile(cloud, mCId, null)).invoke()
        }
    }

    override fun onSdkError(t: Throwable) {
        loginRequest.showSDKError(t)
    }

    override fun onSdkToken(token: String) {}
}

/** The created profile is kept locally with what was sent for it, then reported as the cloud gave it. */
internal class `PMediaMCloudLoginRequest$createProfileMediaMUser$1$2`(
    private val loginRequest: PMediaMCloudLoginRequest,
    private val profile: ProfileParams,
    private val parentalPin: String,
    private val profilePin: String,
    private val playlistId: String,
    private val profileImage: String,
    private val profileName: String
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        val cloud = it1 as? MediaMUserProfileModel ?: return loginRequest.showSDKError(IllegalStateException("No profile in the answer"))
        cloud.profile_name = cloud.profile_name ?: profileName
        cloud.profile_image = cloud.profile_image ?: profileImage
        cloud.playlist_id = cloud.playlist_id ?: playlistId
        cloud.pin = cloud.pin ?: profilePin
        cloud.parental_pin = cloud.parental_pin ?: parentalPin
        loginRequest.dbScope.launch {
            loginRequest.saveLocalProfile(cloud, 0, profile)
            loginRequest.hSuccessListener?.invoke(200, cloud)
        }
    }

    override fun onSdkError(t: Throwable) {
        loginRequest.showSDKError(t)
    }

    override fun onSdkToken(token: String) {}
}

/** The cloud took the new image: the local row ([timestamp] is its uId) takes it too. */
internal class ChangeProfileImageMediaMUserCallback(
    private val request: PMediaMCloudLoginRequest,
    private val image: String,
    private val item: ProfileParams,
    private val timestamp: Long
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        request.dbScope.launch {
            ChangeLocalProfileImageCoroutine(request, image, item, timestamp, item.profileId ?: "").run()
        }
    }

    override fun onSdkError(t: Throwable) {
        request.showSDKError(t)
    }

    override fun onSdkToken(token: String) {}
}

/**
 * Sets the image of the local profile row [mCId] (or of the row holding cloud profile [cloudProfileId])
 * and reports 200 with the image.
 */
internal class ChangeLocalProfileImageCoroutine(
    private val loginRequest: PMediaMCloudLoginRequest,
    private val image: String,
    private val profile: ProfileParams,
    private val mCId: Long,
    private val cloudProfileId: String
) {
    suspend fun run() {
        loginRequest.psDatabase.openHelper.writableDatabase.execSQL(
            "UPDATE UserProfileModel SET profile_image = ? WHERE uId = ? OR (profile_id = ? AND profile_id != '')",
            arrayOf<Any>(image, mCId, cloudProfileId)
        )
        loginRequest.hSuccessListener?.invoke(200, image)
    }
}

/** The cloud renamed the profile: the local row ([userId], or the one of that cloud profile) is renamed too. */
internal class RenameProfileCallback(
    private val activeRequest: PMediaMCloudLoginRequest,
    private val profileName: String,
    private val profileContext: ProfileContext,
    private val userId: Long
) : SdkCallback {
    override fun onSdkResponse(it1: Any?) {
        activeRequest.dbScope.launch {
            activeRequest.psDatabase.openHelper.writableDatabase.execSQL(
                "UPDATE UserProfileModel SET profile_name = ? WHERE uId = ? OR profile_id = ?",
                arrayOf<Any>(profileName, userId, profileContext.profileId)
            )
            activeRequest.hSuccessListener?.invoke(200, profileName)
        }
    }

    override fun onSdkError(t: Throwable) {
        activeRequest.showSDKError(t)
    }

    override fun onSdkToken(token: String) {}
}
