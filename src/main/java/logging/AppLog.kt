package logging

import android.util.Log

/** The SDK's debug log, as the EPG download writes its progress to it. */
object AppLog {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
