package core

import android.util.Log

/**
 * The app's log calls. Debug lines go to Log.d and error lines to Log.e under the caller's tag;
 * log(message) has no tag of its own and uses TAG.
 */
object AppLogger {

    private const val TAG = "AppLogger"

    fun d(tag: String?, message: String) {
        Log.d(tag, message)
    }

    fun logDebug(tag: String?, message: String) {
        Log.d(tag, message)
    }

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun logErrorWithTag(tag: String?, message: String) {
        Log.e(tag, message)
    }
}
