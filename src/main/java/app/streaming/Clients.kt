package app.streaming

import android.util.Log

/** Logging of the streaming jobs. */
object Clients {
    fun showLog(message: Any?) {
        Log.d("PurpleSDK", message.toString())
    }
}
