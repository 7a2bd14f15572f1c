package app.streaming

import callback.SdkCallback
import repository.PSMediaManagementCloudApiRepository
import repository.cloudCall
import repository.profileOf

/** Sends {"new_profile_image"} to the profile's image URL; the answer is the changed profile (MediaMUserProfileModel). */
suspend fun changeProfileImageCoroutine(
    repository: PSMediaManagementCloudApiRepository,
    url: String,
    params: Map<String, String>,
    callback: SdkCallback
) = cloudCall(callback, { repository.api.postForm(url, params) }) { data, _ -> profileOf(data) }
