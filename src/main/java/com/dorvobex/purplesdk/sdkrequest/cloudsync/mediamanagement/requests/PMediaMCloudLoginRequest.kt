package com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests

import app.streaming.RefreshTokenProviderImpl
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkexts.changeProfileParentalPinUrl
import com.dorvobex.purplesdk.sdkexts.changeProfilePinUrl
import com.dorvobex.purplesdk.sdkexts.createDefaultProfileUrl
import com.dorvobex.purplesdk.sdkexts.deleteProfileUrl
import com.dorvobex.purplesdk.sdkexts.editProfileUrl
import com.dorvobex.purplesdk.sdkexts.loginUrl
import com.dorvobex.purplesdk.sdkexts.profileUrl
import com.dorvobex.purplesdk.sdkexts.profilesUrl
import com.dorvobex.purplesdk.sdkexts.registerUrl
import com.dorvobex.purplesdk.sdkmodels.PSCloudError
import com.dorvobex.purplesdk.sdkmodels.entity_models.MediaMUserProfileModel
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import params.ProfileParams
import profile.ProfileContext
import repository.PSMediaManagementCloudApiRepository

/**
 * The media cloud's account and profiles (base PSHosts.mediaBaseUrl, i.e. PurpleSDK.initialize's
 * userMediaDataBaseUrlLink). Login and registration keep the access token for the later calls.
 */
class PMediaMCloudLoginRequest {

    /** The local database (UserProfileModel keeps the device's copy of the profiles), from the SDK's Koin graph. */
    @get:JvmName("psDatabase")
    val psDatabase: PSDatabase
        get() = GlobalContext.get().get()

    fun getPsDatabase() = psDatabase

    /** Where the answers of the callback-driven requests are written to the local database. */
    val dbScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @get:JvmName("pSMediaManagementCloudApiRepository")
    val pSMediaManagementCloudApiRepository by lazy { PSMediaManagementCloudApiRepository(PMediaMCloudPlaylistRequest.cloud().api) }

    fun getPSMediaManagementCloudApiRepository() = pSMediaManagementCloudApiRepository

    /** The listeners of the profile builder that runs this request. */
    var hSuccessListener: ((Int, Any?) -> Unit)? = null
    var hErrorListener: ((PSCloudError) -> Unit)? = null

    /** A server message is 27, a refused token 30, a request that failed on the way 1. */
    fun showSDKError(t: Throwable) {
        hErrorListener?.invoke(PSCloudError.of(t))
    }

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
        private var playlistId = ""
        private var profileName = ""
        private var pin = ""
        private var profileImage = ""
        private var parentalPin = ""
        private val profile = ProfileParams(null)
        private var hSuccessListener: ((Int, MediaMUserProfileModel) -> Unit)? = null
        private var hErrorListener: ((PSCloudError) -> Unit)? = null

        fun setProfile(playlistId: String, profileName: String, pin: String, profileImage: String, parentalPin: String) = apply {
            this.playlistId = playlistId
            this.profileName = profileName
            this.pin = pin
            this.profileImage = profileImage
            this.parentalPin = parentalPin
        }

        fun setKidsProfile(selectedCertificate: String?, ageRating: String?) = apply {
            profile.isKidsProfile = true
            profile.selectedCertificate = selectedCertificate?.takeIf { it.isNotBlank() }
            profile.ageRating = ageRating?.takeIf { it.isNotBlank() }
        }

        fun onResponse(listener: (Int, MediaMUserProfileModel) -> Unit) = apply { hSuccessListener = listener }

        fun onError(listener: (PSCloudError) -> Unit) = apply { hErrorListener = listener }

        /** The created profile is also kept locally (UserProfileModel); see CreateProfileMediaUserCallback. */
        fun execute() {
            val request = PMediaMCloudLoginRequest()
            request.hSuccessListener = { code, model -> hSuccessListener?.invoke(code, model as MediaMUserProfileModel) }
            request.hErrorListener = hErrorListener
            CreateProfileMediaUserCallback(request, profile)
                .invoke(PSHosts.mediaBaseUrl, playlistId, profileName, pin, profileImage, parentalPin)
        }
    }

    /**
     * What the profile builders below share: the listeners, handed to the request they run. A
     * builder without its profile id (or other required value) is refused before any request (code 6).
     */
    @Suppress("UNCHECKED_CAST")
    abstract class ProfileRequestBuilder<B : ProfileRequestBuilder<B>> {
        protected var profileId: String? = null
        private var hSuccessListener: ((Int, Any?) -> Unit)? = null
        private var hErrorListener: ((PSCloudError) -> Unit)? = null

        fun setProfileId(profileId: String): B = apply { this.profileId = profileId } as B

        fun onResponse(listener: (Int, Any?) -> Unit): B = apply { hSuccessListener = listener } as B

        fun onError(listener: (PSCloudError) -> Unit): B = apply { hErrorListener = listener } as B

        protected fun request() = PMediaMCloudLoginRequest().also {
            it.hSuccessListener = hSuccessListener
            it.hErrorListener = hErrorListener
        }

        /** Sends one call of [cloud]; its profile (or [result]) goes to the success listener after [store]. */
        internal fun send(
            send: suspend PMediaMCloudPlaylistRequest.Cloud.(String) -> retrofit2.Response<JsonElement>,
            store: suspend PMediaMCloudLoginRequest.(JsonElement) -> Any? = { profileOf(it) }
        ): Job {
            val request = request()
            val cloud = PMediaMCloudPlaylistRequest.cloud()
            return cloud.scope.launch {
                if (!ready()) {
                    request.hErrorListener?.invoke(PMediaMCloudPlaylistRequest.requiredParams())
                    return@launch
                }
                cloud.call({ cloud.send(profileId.orEmpty()) }, request.hErrorListener) { data -> request.hSuccessListener?.invoke(200, request.store(data)) }
            }
        }

        protected open fun ready() = !profileId.isNullOrBlank()
    }

    /** The cloud's profile with the given id (a MediaMUserProfileModel). */
    class GetProfileByProfileIdMediaMUserBuilder : ProfileRequestBuilder<GetProfileByProfileIdMediaMUserBuilder>() {
        fun execute(): Job = send({ api.get(PSHosts.mediaBaseUrl.profileUrl(it), emptyMap()) })
    }

    /**
     * Opens a profile with its PIN: a wrong PIN is refused by the cloud (27); the opened profile is
     * kept locally (row [setLocalProfileId], else the row of that cloud profile or a new one) and given
     * as an AccessProfileModel.
     */
    class AccessProfileMediaMUserBuilder : ProfileRequestBuilder<AccessProfileMediaMUserBuilder>() {
        private var pin: String? = null
        private var mCId: Long = 0

        fun setPin(pin: String) = apply { this.pin = pin }

        fun setLocalProfileId(uId: Long) = apply { mCId = uId }

        fun execute() {
            val request = request()
            val id = profileId
            if (id.isNullOrBlank()) { request.hErrorListener?.invoke(PMediaMCloudPlaylistRequest.requiredParams()); return }
            AccessProfileMediaUserCallback(request, PSHosts.mediaBaseUrl, ProfileParams(id).also { it.pin = pin }, mCId).invoke(id)
        }
    }

    /** Changes the profile's PIN; the current PIN must be given when the profile has one. */
    class ChangeProfilePinMediaMUserBuilder : ProfileRequestBuilder<ChangeProfilePinMediaMUserBuilder>() {
        private var oldPin = ""
        private var newPin = ""

        fun setPin(oldPin: String, newPin: String) = apply { this.oldPin = oldPin; this.newPin = newPin }

        fun execute(): Job = send({ api.postForm(PSHosts.mediaBaseUrl.changeProfilePinUrl(it), mapOf("old_pin" to oldPin, "new_pin" to newPin)) }) { data ->
            profileOf(data).also { updateLocal("pin", it.pin, it.profile_id) }
        }
    }

    /** Changes the profile's parental PIN; the current one must be given when the profile has one. */
    class ChangeProfileParentalPinMediaMUserBuilder : ProfileRequestBuilder<ChangeProfileParentalPinMediaMUserBuilder>() {
        private var oldParentalPin = ""
        private var newParentalPin = ""

        fun setParentalPin(oldParentalPin: String, newParentalPin: String) = apply {
            this.oldParentalPin = oldParentalPin
            this.newParentalPin = newParentalPin
        }

        fun execute(): Job = send({
            api.postForm(
                PSHosts.mediaBaseUrl.changeProfileParentalPinUrl(it),
                mapOf("old_parental_pin" to oldParentalPin, "new_parental_pin" to newParentalPin)
            )
        }) { data -> profileOf(data).also { updateLocal("parental_pin", it.parental_pin, it.profile_id) } }
    }

    /**
     * Changes the profile's image in the cloud and then locally; without a profile id only the local
     * row [setLocalProfileId] changes (ProfileImageAccessCallback). Success gives the image.
     */
    class ChangeProfileImageMediaMUserBuilder : ProfileRequestBuilder<ChangeProfileImageMediaMUserBuilder>() {
        private var image = ""
        private var mCId: Long = 0

        fun setProfileImage(image: String) = apply { this.image = image }

        fun setLocalProfileId(uId: Long) = apply { mCId = uId }

        fun execute() {
            ProfileImageAccessCallback(request(), ProfileParams(profileId)).invoke(PSHosts.mediaBaseUrl, mCId, image)
        }
    }

    /** Renames the profile in the cloud and then locally (RenameProfileLambda); success gives the new name. */
    class RenameProfileMediaMUserBuilder : ProfileRequestBuilder<RenameProfileMediaMUserBuilder>() {
        private var profileName = ""
        private var mCId: Long = 0

        fun setProfileName(profileName: String) = apply { this.profileName = profileName }

        fun setLocalProfileId(uId: Long) = apply { mCId = uId }

        fun execute() {
            val request = request()
            val id = profileId
            if (id.isNullOrBlank() || profileName.isBlank()) {
                request.hErrorListener?.invoke(PMediaMCloudPlaylistRequest.requiredParams())
                return
            }
            RenameProfileLambda(mCId, request, ProfileContext(id), profileName, PSHosts.mediaBaseUrl).invoke(id)
        }
    }

    /** Changes only the fields it is given (name, image, kids settings); the local copy follows. */
    class EditProfileMediaMUserBuilder : ProfileRequestBuilder<EditProfileMediaMUserBuilder>() {
        private val params = mutableMapOf<String, String>()

        fun setProfileName(profileName: String) = apply { params["profile_name"] = profileName }

        fun setProfileImage(profileImage: String) = apply { params["profile_image"] = profileImage }

        fun setKidsProfile(isKidsProfile: Boolean, selectedCertificate: String?, ageRating: String?) = apply {
            params["is_kids_profile"] = isKidsProfile.toString()
            selectedCertificate?.let { params["selected_certificate"] = it }
            ageRating?.let { params["age_rating"] = it }
        }

        override fun ready() = super.ready() && params.isNotEmpty()

        fun execute(): Job = send({ api.postForm(PSHosts.mediaBaseUrl.editProfileUrl(it), params) }) { data ->
            profileOf(data).also {
                updateLocal("profile_name", it.profile_name, it.profile_id)
                updateLocal("profile_image", it.profile_image, it.profile_id)
            }
        }
    }

    /** Deletes the profile in the cloud and its local copy; success gives the deleted profile's id. */
    class DeleteProfileMediaMUserBuilder : ProfileRequestBuilder<DeleteProfileMediaMUserBuilder>() {
        fun execute(): Job = send({ api.postForm(PSHosts.mediaBaseUrl.deleteProfileUrl(it), emptyMap()) }) {
            val id = profileId
            psDatabase.openHelper.writableDatabase.execSQL("DELETE FROM UserProfileModel WHERE profile_id = ?", arrayOf<Any?>(id))
            id
        }
    }

    /** The account's default profile (the cloud makes it once); it is kept locally too. */
    class CreateDefaultProfileMediaMUserBuilder : ProfileRequestBuilder<CreateDefaultProfileMediaMUserBuilder>() {
        private var playlistId = ""

        fun setPlaylistId(playlistId: String) = apply { this.playlistId = playlistId }

        override fun ready() = true

        fun execute(): Job = send({ api.postForm(PSHosts.mediaBaseUrl.createDefaultProfileUrl(), mapOf("playlist_id" to playlistId)) }) { data ->
            profileOf(data).also { saveLocalProfile(it, 0, null) }
        }
    }

    companion object {
        internal fun profileOf(data: JsonElement): MediaMUserProfileModel = profiles(data).first()

        /** Sets one column of the local copy of cloud profile [profileId]. */
        internal fun PMediaMCloudLoginRequest.updateLocal(column: String, value: String?, profileId: String?) {
            psDatabase.openHelper.writableDatabase.execSQL(
                "UPDATE UserProfileModel SET $column = ? WHERE profile_id = ?",
                arrayOf<Any?>(value, profileId)
            )
        }

        internal fun profiles(data: JsonElement): List<MediaMUserProfileModel> {
            val list = if (data.isJsonArray) data else Gson().toJsonTree(listOf(data))
            return Gson().fromJson(list, object : TypeToken<List<MediaMUserProfileModel>>() {}.type)
        }
    }
}
