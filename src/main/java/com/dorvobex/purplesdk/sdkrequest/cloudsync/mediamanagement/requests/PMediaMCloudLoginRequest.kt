package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import app.streaming.RefreshTokenProviderImpl
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkexts.createProfileUrl
import com.dorvobex.purplesdk.sdkexts.loginUrl
import com.dorvobex.purplesdk.sdkexts.profilesUrl
import com.dorvobex.purplesdk.sdkexts.registerUrl
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import com.dorvobex.purplesdk.sdkmodels.entity_models.MediaMUserProfileModel
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The media cloud's account and profiles (base PSHosts.mediaBaseUrl, i.e. PurpleSDK.initialize's
 * userMediaDataBaseUrlLink). Login and registration keep the access token for the later calls.
 */
class PMediaMCloudLoginRequest {

    /** The account's email and password; a blank one is refused before any request (code 6). */
    open class AccountBuilder internal constructor(private val register: Boolean) {
        private var email: String? = null
        private var password: String? = null
        private var firstName: String = ""
        private var lastName: String = ""
        private var hSuccessListener: ((Int, String) -> Unit)? = null
        private var hErrorListener: ((PSCloudError) -> Unit)? = null

        fun setCredentials(email: String, password: String) = apply { this.email = email; this.password = password }

        fun setName(firstName: String, lastName: String) = apply { this.firstName = firstName; this.lastName = lastName }

        /** Gets 200 and the user id. */
        fun onResponse(listener: (Int, String) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        fun execute(): Job {
            val cloud = PMediaMCloudPlaylistRequest.cloud()
            return cloud.scope.launch {
                val mail = email
                val pass = password
                if (mail.isNullOrBlank() || pass.isNullOrBlank()) {
                    hErrorListener?.invoke(PSCloudError(IllegalStateException("Do not forget to pass required credential"), 6, "Do not forget to pass required credential"))
                    return@launch
                }
                val params = mutableMapOf("email" to mail, "password" to pass)
                if (register) params += mapOf("first_name" to firstName, "last_name" to lastName)
                val base = PSHosts.mediaBaseUrl
                cloud.call({ cloud.api.postForm(if (register) base.registerUrl() else base.loginUrl(), params) }, hErrorListener) { data ->
                    val user = data.asJsonObject
                    RefreshTokenProviderImpl().saveAccessToken(user.get("access_token").asString)
                    hSuccessListener?.invoke(200, user.get("user_id").asString)
                }
            }
        }
    }

    class LoginMediaMUserBuilder : AccountBuilder(false)

    class RegisterMediaMUserBuilder : AccountBuilder(true)

    class GetAllProfilesMediaMUserBuilder {
        private var hSuccessListener: ((Int, List<MediaMUserProfileModel>) -> Unit)? = null
        private var hErrorListener: ((PSCloudError) -> Unit)? = null

        fun onResponse(listener: (Int, List<MediaMUserProfileModel>) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        fun execute(): Job {
            val cloud = PMediaMCloudPlaylistRequest.cloud()
            return cloud.scope.launch {
                cloud.call({ cloud.api.get(PSHosts.mediaBaseUrl.profilesUrl(), emptyMap()) }, hErrorListener) { data ->
                    hSuccessListener?.invoke(200, profiles(data))
                }
            }
        }
    }

    /**
     * A kids profile needs its age rating and certificate: without them the request is refused
     * before it is sent (code 34).
     */
    class CreateProfileMediaMUserBuilder {
        private var params = mutableMapOf<String, String>()
        private var isKidsProfile = false
        private var hSuccessListener: ((Int, MediaMUserProfileModel) -> Unit)? = null
        private var hErrorListener: ((PSCloudError) -> Unit)? = null

        fun setProfile(playlistId: String, profileName: String, pin: String, profileImage: String, parentalPin: String) = apply {
            params += mapOf("playlist_id" to playlistId, "profile_name" to profileName, "pin" to pin,
                "profile_image" to profileImage, "parental_pin" to parentalPin)
        }

        fun setKidsProfile(selectedCertificate: String?, ageRating: String?) = apply {
            isKidsProfile = true
            selectedCertificate?.let { params["selected_certificate"] = it }
            ageRating?.let { params["age_rating"] = it }
        }

        fun onResponse(listener: (Int, MediaMUserProfileModel) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        fun execute(): Job {
            val cloud = PMediaMCloudPlaylistRequest.cloud()
            return cloud.scope.launch {
                if (isKidsProfile && (params["age_rating"].isNullOrBlank() || params["selected_certificate"].isNullOrBlank())) {
                    hErrorListener?.invoke(PSCloudError(IllegalStateException("Do not forget to pass required kids selected content"), 34, "Do not forget to pass required kids selected content"))
                    return@launch
                }
                params["is_kids_profile"] = isKidsProfile.toString()
                cloud.call({ cloud.api.postForm(PSHosts.mediaBaseUrl.createProfileUrl(), params) }, hErrorListener) { data ->
                    hSuccessListener?.invoke(200, profiles(data).first())
                }
            }
        }
    }

    companion object {
        internal fun profiles(data: JsonElement): List<MediaMUserProfileModel> {
            val list = if (data.isJsonArray) data else Gson().toJsonTree(listOf(data))
            return Gson().fromJson(list, object : TypeToken<List<MediaMUserProfileModel>>() {}.type)
        }
    }
}
