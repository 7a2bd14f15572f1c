/*
 * Validates profile settings and sends a create-profile request to the cloud. Kids profiles must
 * carry an age rating and a certificate; otherwise error code 34 goes to the login request's error
 * listener and no request is made. On success the request fields are built, the URL is resolved
 * from api, and CreateProfileTask is launched on the repository scope. Its callback gets every
 * profile value needed to finish the creation.
 */
package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import com.dorvobex.purplesdk.sdkexts.createProfileUrl
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import kotlinx.coroutines.launch
import params.ProfileParams
import repository.CreateProfileTask

class CreateProfileMediaUserCallback(
    val loginRequest: PMediaMCloudLoginRequest,
    val profile: ProfileParams
) : (String, String, String, String, String, String) -> Unit? {

    override fun invoke(
        api: String,
        playlistId: String,
        profileName: String,
        profilePin: String,
        profileImage: String,
        parentalPin: String
    ): Unit? {
        // A kids profile passes only with both ageRating and selectedCertificate set, while a
        // non-kids profile passes regardless of them; for example, isKidsProfile true with
        // ageRating null takes the error branch.
        return if ((profile.isKidsProfile && profile.ageRating != null && profile.selectedCertificate != null) || !profile.isKidsProfile) {
            val requestData = hashMapOf<String, Any>(
                "playlist_id" to playlistId,
                "profile_name" to profileName,
                "pin" to profilePin,
                "profile_image" to profileImage,
                "parental_pin" to parentalPin
            )
            // deviceId is sent only when the profile has one.
            profile.deviceId?.let { requestData["deviceId"] = it }
            // is_kids_profile is always sent as a boolean; the rating fields are added only for
            // kids profiles.
            if (profile.isKidsProfile) {
                requestData["is_kids_profile"] = true
                requestData["selected_certificate"] = profile.selectedCertificate ?: ""
                requestData["age_rating"] = profile.ageRating ?: ""
            } else {
                requestData["is_kids_profile"] = false
            }
            val url = api.createProfileUrl()
            val repository = loginRequest.getPSMediaManagementCloudApiRepository()
            val callback = `PMediaMCloudLoginRequest$createProfileMediaMUser$1$2`(
                loginRequest,
                profile,
                parentalPin,
                profilePin,
                playlistId,
                profileImage,
                profileName
            )
            repository.scope.launch {
                CreateProfileTask(repository, url, requestData, callback).run()
            }
            // Unit marks a started request; the error branch yields null when no error listener is
            // set.
            Unit
        } else {
            loginRequest.hErrorListener?.invoke(
                PSCloudError(
                    IllegalStateException("Do not forget to pass required kids selected content"),
                    34,
                    "Do not forget to pass required kids selected content"
                )
            )
        }
    }
}
