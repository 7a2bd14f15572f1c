package callback

/**
 * The answer of one cloud repository call: the parsed data, or the failure (CustomException for a
 * server message, UnAuthorizedException for a 401, else the transport error). onSdkToken gets a new
 * access token, where a call issues one.
 */
interface SdkCallback {
    fun onSdkResponse(it1: Any?)

    fun onSdkError(t: Throwable)

    fun onSdkToken(token: String)
}
