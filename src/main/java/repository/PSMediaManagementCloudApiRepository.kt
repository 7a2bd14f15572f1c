package repository

import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.BulkDeleteAPIResponseModel
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.RequestBody

/** The media cloud's calls that the callback-driven requests send (base PSHosts.mediaBaseUrl). */
class PSMediaManagementCloudApiRepository(internal val api: PSApiCloudInterface) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Sends {profile_id, profile_name}; the answer is the renamed profile (MediaMUserProfileModel). */
    suspend fun renameProfile(url: String, params: Map<String, String>, callback: SdkCallback) =
        cloudCall(callback, { api.postForm(url, params) }) { data, _ -> profileOf(data) }
}

/** Sends the prebuilt {"history_ids": [...]} body; the answer is a BulkDeleteAPIResponseModel. */
class DeleteBulkHistoryTask(
    private val repository: PSMediaManagementCloudApiRepository,
    private val url: String,
    private val requestBody: RequestBody,
    private val callback: SdkCallback
) {
    suspend fun run() = cloudCall(callback, { repository.api.postBody(url, requestBody) }) { data, _ ->
        Gson().fromJson(data, BulkDeleteAPIResponseModel::class.java)
    }
}
