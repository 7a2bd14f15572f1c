package network

/** The success side of an [ApiClient.request]: hands the request code and the reply's text on. */
class SuccessListener(private val callback: (Int, String) -> Unit) {
    fun onSuccess(requestCode: Int, response: String) = callback(requestCode, response)
}

/** The failure side of an [ApiClient.request]: hands the request code and what went wrong on. */
class ErrorListener(private val callback: (Int, String) -> Unit) {
    fun onError(requestCode: Int, message: String) = callback(requestCode, message)
}
