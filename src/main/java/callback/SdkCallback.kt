package callback

import com.dorvobex.purplesdk.sdkexception.CustomException
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

/**
 * The answer of one cloud repository call: the parsed data, or the failure (CustomException for a
 * server message, UnAuthorizedException for a 401, else the transport error). onSdkToken gets a new
 * access token, where a call issues one.
 */
interface SdkCallback {
    fun onSdkResponse(it1: Any?)

    fun onSdkError(t: Throwable)

    fun onSdkToken(token: String)

    // The streaming jobs' members (app/streaming): a reply's body, the text of a failure, the body of
    // an HTTP error. They end in the members above unless an implementation takes them itself.
    fun onSdkSuccess(body: Any?, scope: CoroutineScope? = null) = onSdkResponse(body)

    fun onSdkError(message: String) = onSdkError(CustomException(message))

    fun errorResponse(scope: CoroutineScope, errorBody: ResponseBody?) =
        onSdkError(CustomException(errorBody?.use { it.string() }))
}
