package repository

import callback.SdkCallback
import com.dorvobex.purplesdk.sdkexception.CustomException
import com.dorvobex.purplesdk.sdkexception.UnAuthorizedException
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import retrofit2.Response

/**
 * Runs one cloud call and hands its answer to [callback]: the envelope's "data" through [parse] on
 * success, a 401 as UnAuthorizedException, another answer as CustomException with the server's
 * message, a failed request as its exception.
 */
internal suspend fun cloudCall(
    callback: SdkCallback,
    send: suspend () -> Response<JsonElement>,
    parse: (JsonElement, String?) -> Any?
) {
    val res = try {
        send()
    } catch (e: Exception) {
        callback.onSdkError(e)
        return
    }
    val body = res.body() ?: runCatching { Gson().fromJson(res.errorBody()?.string(), JsonObject::class.java) }.getOrNull()
    val message = (body as? JsonObject)?.get("message")?.takeIf { !it.isJsonNull }?.asString
    when {
        res.code() == 401 -> callback.onSdkError(UnAuthorizedException(message))
        !res.isSuccessful || body !is JsonObject -> callback.onSdkError(CustomException(message))
        else -> callback.onSdkResponse(parse(body.get("data") ?: JsonNull.INSTANCE, message))
    }
}
