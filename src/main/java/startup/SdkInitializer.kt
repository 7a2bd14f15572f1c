package startup

import android.content.Context

/**
 * Keeps the application context for the SDK parts that are created without one (the downloader).
 * MyApplication calls initialize at start-up, PurpleSDK.initialize calls init with its context.
 */
object SdkInitializer {
    lateinit var context: Context
        private set

    fun initialize(context: Context) {
        this.context = context.applicationContext ?: context
    }

    fun init(context: Context?) {
        context?.let { initialize(it) }
    }
}
