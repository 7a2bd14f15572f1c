/*
 * Each call pairs a request lambda with a parse lambda and hands both to cloudCall. cloudCall
 * sends the request and turns a 401 or another failure into an exception on the callback. Only on
 * success does it pass the envelope's data and message to the parse lambda. The caller passes the
 * full url each time, so the repository keeps no address or session state apart from its api and
 * scope.
 */
package repository

import callback.SdkCallback
import com.dorvobex.purplesdk.sdkmodels.cloudsync.AddDeviceModel
import com.dorvobex.purplesdk.sdkmodels.cloudsync.CloudDeviceModel
import com.dorvobex.purplesdk.sdkmodels.cloudsync.CloudPlanModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CloudPurpleUserModel
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The cloud account's calls (base PSHosts.cloudBaseUrl): the account answers a CloudPurpleUserModel
 * (its access token in token), password calls the server's message, device calls CloudDeviceModel(s),
 * the plan list CloudPlanModels.
 */
class PSCloudApiRepository(private val api: PSApiCloudInterface) {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others, and the IO
     * dispatcher suits blocking network work.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Registration and login send the same form post and map their answers the same way; only url
     * and params tell them apart.
     */
    suspend fun registerUser(url: String, params: Map<String, String>, callback: SdkCallback) =
        cloudCall(callback, { api.postForm(url, params) }) { data, _ -> user(data) }

    suspend fun loginUser(url: String, params: Map<String, String>, callback: SdkCallback) =
        cloudCall(callback, { api.postForm(url, params) }) { data, _ -> user(data) }

    /**
     * The password calls ignore data and answer the server's message, which is null when the
     * envelope lacks it or holds JSON null.
     */
    suspend fun forgetPassword(url: String, params: Map<String, String>, callback: SdkCallback) =
        cloudCall(callback, { api.postForm(url, params) }) { _, message -> message }

    suspend fun changePassword(url: String, params: Map<String, String>, callback: SdkCallback) =
        cloudCall(callback, { api.postForm(url, params) }) { _, message -> message }

    /**
     * A TypeToken is needed because List's element type is erased at run time; if data is missing,
     * it reaches this lambda as JsonNull.
     */
    suspend fun getDeviceList(url: String, callback: SdkCallback) =
        cloudCall(callback, { api.get(url, emptyMap()) }) { data, _ ->
            Gson().fromJson<List<CloudDeviceModel>>(data, object : TypeToken<List<CloudDeviceModel>>() {}.type)
        }

    suspend fun addDevice(url: String, addDeviceModel: AddDeviceModel, callback: SdkCallback) =
        cloudCall(callback, { api.postJson(url, addDeviceModel) }) { data, _ -> Gson().fromJson(data, CloudDeviceModel::class.java) }

    suspend fun activateDevice(url: String, params: Map<String, String>, callback: SdkCallback) =
        cloudCall(callback, { api.postForm(url, params) }) { data, _ -> Gson().fromJson(data, CloudDeviceModel::class.java) }

    suspend fun getPlanList(url: String, callback: SdkCallback) =
        cloudCall(callback, { api.get(url, emptyMap()) }) { data, _ ->
            Gson().fromJson<List<CloudPlanModel>>(data, object : TypeToken<List<CloudPlanModel>>() {}.type)
        }

    /**
     * Expects data to be a JSON object, because access_token is read from it after Gson fills the
     * model.
     */
    private fun user(data: JsonElement): CloudPurpleUserModel = Gson().fromJson(data, CloudPurpleUserModel::class.java).apply {
        // The token is set from access_token explicitly, overwriting whatever the mapping gave; an
        // absent or null key leaves it null.
        token = data.asJsonObject.get("access_token")?.takeIf { !it.isJsonNull }?.asString
    }
}
