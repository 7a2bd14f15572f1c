/*
 * Values live in one private SharedPreferences file; models are stored as Gson JSON strings and
 * decoded again on each read. init must run before any other call, because every accessor goes
 * through store(), which throws until prefs is set. Writes use apply, so a new value is visible in
 * memory at once and reaches disk in the background.
 */
package session

import android.content.Context
import android.content.SharedPreferences
import com.dorvobex.purplesdk.sdkmodels.ConfigModel
import com.dorvobex.purplesdk.sdkmodels.PSCountryModel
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
    private const val KEY_CONFIG = "PS_KEY_CONFIG"
    private const val KEY_COUNTRIES = "PS_KEY_COUNTRIES"
    private const val KEY_MEDIA_TOKEN = "PS_KEY_MEDIA_ACCESS_TOKEN"
    private const val KEY_USER_TOKEN = "PS_KEY_USER_ACCESS_TOKEN"
    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    }

    /**
     * Every read and write passes through here, so any call made before init fails with
     * IllegalStateException.
     */
    private fun store(): SharedPreferences =
        prefs ?: throw IllegalStateException("Make sure to initialize PurpleSDK in Application class")

    fun putString(key: PrefKey, value: String) {
        store().edit().putString(key.name, value).apply()
    }

    /**
     * A missing key reads as "", so callers cannot tell an unset key from an empty value.
     */
    fun getString(key: PrefKey): String = store().getString(key.name, "") ?: ""

    fun setConnectionInfo(connectionInfo: ConnectionInfoModel) {
        store().edit().putString(KEY_CONNECTION, Gson().toJson(connectionInfo)).apply()
    }

    /**
     * Returns null when nothing was stored, and no Gson decoding happens in that case.
     */
    fun getConnectionInfo(): ConnectionInfoModel? =
        store().getString(KEY_CONNECTION, null)?.let { Gson().fromJson(it, ConnectionInfoModel::class.java) }

    /**
     * Checks only that the key exists, without decoding the stored config.
     */
    fun hasConfig(): Boolean = store().contains(KEY_CONFIG)

    fun getConfig(): ConfigModel? =
        store().getString(KEY_CONFIG, null)?.let { Gson().fromJson(it, ConfigModel::class.java) }

    fun saveConfig(config: ConfigModel) {
        store().edit().putString(KEY_CONFIG, Gson().toJson(config)).apply()
    }

    fun saveCountries(countries: List<PSCountryModel>) {
        store().edit().putString(KEY_COUNTRIES, Gson().toJson(countries)).apply()
    }

    fun getPurpleMediaAccessToken(): String = store().getString(KEY_MEDIA_TOKEN, "") ?: ""

    fun savePurpleMediaAccessToken(accessToken: String) {
        store().edit().putString(KEY_MEDIA_TOKEN, accessToken).apply()
    }

    fun getPurpleUserAccessToken(): String = store().getString(KEY_USER_TOKEN, "") ?: ""

    fun savePurpleUserAccessToken(accessToken: String) {
        store().edit().putString(KEY_USER_TOKEN, accessToken).apply()
    }

    /**
     * Removes every stored value, including the tokens, the connection and the config, not just
     * the PrefKey entries.
     */
    fun clear() {
        store().edit().clear().apply()
    }

    /**
     * Only PrefKey entries can be removed one at a time; the other keys are removed only by clear.
     */
    fun remove(key: PrefKey) {
        store().edit().remove(key.name).apply()
    }

    // The store under the name app/vod's QR task saves the config by
    val store: PurpleSessionStore
        get() = this
}
