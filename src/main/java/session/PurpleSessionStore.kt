package session

import android.content.Context
import android.content.SharedPreferences
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.google.gson.Gson
import prefs.PrefKey

/**
 * The SDK's stored session: the values keyed by [PrefKey] and the connection last logged in to,
 * kept in the SDK's own preferences file.
 */
object PurpleSessionStore {
    private const val FILE = "purple_sdk_session"
    private const val KEY_CONNECTION = "PS_KEY_CONNECTION_INFO"
    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    }

    private fun store(): SharedPreferences =
        prefs ?: throw IllegalStateException("Make sure to initialize PurpleSDK in Application class")

    fun putString(key: PrefKey, value: String) {
        store().edit().putString(key.name, value).apply()
    }

    fun getString(key: PrefKey): String = store().getString(key.name, "") ?: ""

    fun setConnectionInfo(connectionInfo: ConnectionInfoModel) {
        store().edit().putString(KEY_CONNECTION, Gson().toJson(connectionInfo)).apply()
    }

    fun getConnectionInfo(): ConnectionInfoModel? =
        store().getString(KEY_CONNECTION, null)?.let { Gson().fromJson(it, ConnectionInfoModel::class.java) }
}
