package repository

import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.entity_models.MediaMUserProfileModel
import com.google.gson.Gson
import com.google.gson.JsonElement

/** The media cloud's answer for one profile (an object, or a list holding it). */
internal fun profileOf(data: JsonElement): MediaMUserProfileModel =
    Gson().fromJson(if (data.isJsonArray) data.asJsonArray[0] else data, MediaMUserProfileModel::class.java)

/** Sends the profile's PIN ({"pin"}); the answer is the opened profile (MediaMUserProfileModel). */
class AccessProfileTask(
    private val repository: PSMediaManagementCloudApiRepository,
    private val url: String,
    private val requestData: Map<String, String>,
    private val callback: SdkCallback
) {
    suspend fun run() = cloudCall(callback, { repository.api.postForm(url, requestData) }) { data, _ -> profileOf(data) }
}

/** Sends the new profile's fields as a form; the answer is the created profile (MediaMUserProfileModel). */
class CreateProfileTask(
    private val repository: PSMediaManagementCloudApiRepository,
    private val url: String,
    private val requestData: Map<String, Any>,
    private val callback: SdkCallback
) {
    suspend fun run() = cloudCall(callback, { repository.api.postForm(url, requestData.mapValues { it.value.toString() }) }) { data, _ ->
        profileOf(data)
    }
}
