package extensions

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import com.alletec.player.activities.PlayerActivity
import com.alletec.player.models.FetchDataModel
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.MediaInfoModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSStreamType

/*
 * The navigation and toast helpers of ActivityExtKt (the Java file facade) as the Kotlin screens
 * import them: top-level extensions under the callers' names, parameter names and defaults (the
 * defaults are those of the facade's $default overloads), each handing on to the facade's static.
 * Where a screen calls a helper in its Java form (the activity or context first), that form is
 * here too.
 */

fun Context.showToast(message: String, duration: Int = 0) = ActivityExtKt.showToast(this, message, duration)

fun Context.showToast(@StringRes messageId: Int, duration: Int = 0) = ActivityExtKt.showToastRes(this, messageId, duration)

@JvmName("showToastTo")
fun showToast(context: Context, message: String, duration: Int = 0) = ActivityExtKt.showToast(context, message, duration)

@JvmName("showToastResTo")
fun showToast(context: Context, @StringRes messageId: Int, duration: Int = 0) =
    ActivityExtKt.showToastRes(context, messageId, duration)

fun Context.showToastRes(@StringRes messageId: Int, duration: Int = 0) = ActivityExtKt.showToastRes(this, messageId, duration)

fun Activity.getScreenBrightness(): Float = ActivityExtKt.getScreenBrightness(this)

@JvmName("getScreenBrightnessOf")
fun getScreenBrightness(activity: Activity): Float = ActivityExtKt.getScreenBrightness(activity)

fun Activity.openFetchData(fetchDataModel: FetchDataModel, clearBackStack: Boolean) =
    ActivityExtKt.openFetchData(this, fetchDataModel, clearBackStack)

@JvmName("openFetchDataFrom")
fun openFetchData(context: Activity, fetchDataModel: FetchDataModel, isFrom: Boolean) =
    ActivityExtKt.openFetchData(context, fetchDataModel, isFrom)

fun Activity.openDashboard(clearBackStack: Boolean) = ActivityExtKt.openDashboard(this, clearBackStack)

/** The home screen is the dashboard of the chosen layout. */
fun Activity.openHome(clearBackStack: Boolean) = ActivityExtKt.openDashboard(this, clearBackStack)

fun Activity.openGlobalSearch() = ActivityExtKt.openGlobalSearch(this)

fun Activity.openLogin(isFromPlaylist: Boolean, clearBackStack: Boolean, loginType: Int, connectionInfoModel: ConnectionInfoModel?) =
    ActivityExtKt.openLogin(this, isFromPlaylist, clearBackStack, loginType, connectionInfoModel)

fun Activity.openPlaylists(isFromSetting: Boolean, isValidateCode: Boolean = false, clearBackStack: Boolean = false) =
    ActivityExtKt.openPlaylists(this, isFromSetting, isValidateCode, clearBackStack)

fun Activity.openSettings(isFromDashboard: Boolean = false, isFrom: Int = -1) = ActivityExtKt.openSettings(this, isFromDashboard, isFrom)

fun Activity.openSplash() = ActivityExtKt.openSplash(this)

fun Activity.openWifiSettings() = ActivityExtKt.openWifiSettings(this)

fun Activity.openPurchaseOptions() = ActivityExtKt.openPurchaseOptions(this)

@JvmName("openPurchaseOptionsFrom")
fun openPurchaseOptions(activity: Activity) = ActivityExtKt.openPurchaseOptions(activity)

fun Activity.openPlayer(
    baseModel: BaseModel?, mediaInfo: MediaInfoModel?, url: String?, streamType: PSStreamType, position: Int,
    isLastEpisode: Boolean = false
) = ActivityExtKt.openPlayer(this, baseModel, mediaInfo, url, streamType, position, isLastEpisode)

@JvmName("openPlayerFrom")
fun openPlayer(
    activity: Activity, baseModel: BaseModel?, mediaInfo: MediaInfoModel?, url: String?, streamType: PSStreamType,
    position: Int, isLastEpisode: Boolean = false
) = ActivityExtKt.openPlayer(activity, baseModel, mediaInfo, url, streamType, position, isLastEpisode)

/** A movie (or other single stream) played from its detail screen. */
fun Activity.playMedia(
    baseModel: BaseModel?, mediaInfo: MediaInfoModel?, url: String?, streamType: PSStreamType, position: Int,
    isLastEpisode: Boolean = false
) = ActivityExtKt.openPlayer(this, baseModel, mediaInfo, url, streamType, position, isLastEpisode)

/** An episode played from the series screen. */
fun Activity.startSeriesPlayer(
    baseModel: BaseModel?, mediaInfo: MediaInfoModel?, url: String?, streamType: PSStreamType, position: Int,
    isLastEpisode: Boolean = false
) = ActivityExtKt.openPlayer(this, baseModel, mediaInfo, url, streamType, position, isLastEpisode)

/** The series' seasons and episodes screen. */
fun Activity.openSeriesPlayer(baseModel: BaseModel?, mediaInfo: MediaInfoModel?) =
    ActivityExtKt.openSeriesDetail(this, baseModel, mediaInfo)

/** A movie's or series' detail screen, for a result (favourite changes). */
fun Activity.openDetails(baseModel: BaseModel, streamType: PSStreamType) =
    ActivityExtKt.openSeriesInfoForResult(this, baseModel, streamType)

/** The live categories: the channel screen of the live layout chosen in the settings. */
fun Activity.openLiveCategories(streamType: PSStreamType, baseModel: BaseModel? = null) =
    ActivityExtKt.openLiveChannel(this, streamType, baseModel)

/** The movie or series categories. */
fun Activity.openMediaCategories(streamType: PSStreamType, baseModel: BaseModel? = null) =
    ActivityExtKt.openMovieSeriesCategory(this, streamType, baseModel)

/** The catch-up categories; spanCount goes to the facade's int argument, which it does not pass on. */
fun Activity.openCatchupCategories(streamType: PSStreamType, baseModel: BaseModel? = null, spanCount: Int = 0) =
    ActivityExtKt.openCatchup(this, streamType, baseModel, spanCount)

/**
 * The background-play setting taken in place of picture-in-picture: playback goes on with the
 * player's task sent behind, and the player counts as playing in the background (it closes when
 * a new stream is opened).
 */
fun PlayerActivity.enableBackgroundPlayback() {
    isBackgroundPlayback = true
    moveTaskToBack(true)
}
