package analytics

import android.app.Activity
import android.app.Application
import com.dorvobex.purplesdk.sdkexts.PSHosts
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig

/**
 * The SDK's analytics client (PurpleSDK.initialize / getCountly): the Countly SDK, pointed at the
 * analytics server setting PSHosts.analyticsUrl. Nothing is recorded before init; sessions begin
 * and end as the screens start and stop.
 */
class CountlyClient {
    private var language = ""

    fun init(application: Application, cacheContent: Boolean, language: String, saveSession: Boolean) {
        this.language = language
        Countly.sharedInstance().init(CountlyConfig(application, APP_KEY, PSHosts.analyticsUrl))
    }

    fun isInitialized(): Boolean = Countly.sharedInstance().isInitialized

    fun onStart(activity: Activity) {
        if (isInitialized()) Countly.sharedInstance().onStart(activity)
    }

    fun onStop() {
        if (isInitialized()) Countly.sharedInstance().onStop()
    }

    /** Records one occurrence of [key] with its segmentation; dropped when init has not run. */
    fun recordEvent(key: String, segmentation: Map<String, String> = emptyMap()) {
        if (!isInitialized()) return
        Countly.sharedInstance().events().recordEvent(key, segmentation + ("language" to language))
    }

    private companion object {
        const val APP_KEY = "purple-sdk"
    }
}
