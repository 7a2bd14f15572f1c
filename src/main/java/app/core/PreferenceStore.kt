package app.core

import android.content.Context
import android.content.SharedPreferences
import com.dorvobex.purplesdk.sdkmodels.ConfigModel
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import constants.PreferenceKeys

/**
 * The app's stored settings: one SharedPreferences file, each value kept under its key's name.
 * init must run once before any read or write (MyApplication.onCreate does it).
 *
 * A getter whose key holds a value of another type (a Boolean where a String is read, say) gives
 * its default instead of throwing.
 */
object PreferenceStore {

    private const val FILE_NAME = "app_settings"
    private const val KEY_CONFIG = "KEY_APP_CONFIG"

    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    fun put(key: PreferenceKeys, value: String?) = putString(key, value)

    fun put(key: PreferenceKeys, value: Boolean) = putBoolean(key, value)

    fun put(key: PreferenceKeys, value: Int) = putInt(key, value)

    fun put(key: PreferenceKeys, value: Long) = putLong(key, value)

    fun save(key: PreferenceKeys, value: String?) = putString(key, value)

    fun save(key: PreferenceKeys, value: Boolean) = putBoolean(key, value)

    fun saveString(key: PreferenceKeys, value: String?) = putString(key, value)

    fun setString(key: PreferenceKeys, value: String?) = putString(key, value)

    fun setBoolean(key: PreferenceKeys, value: Boolean) = putBoolean(key, value)

    fun putString(key: PreferenceKeys, value: String?) {
        preferences.edit().putString(key.name, value).apply()
    }

    fun putBoolean(key: PreferenceKeys, value: Boolean) {
        preferences.edit().putBoolean(key.name, value).apply()
    }

    fun putInt(key: PreferenceKeys, value: Int) {
        preferences.edit().putInt(key.name, value).apply()
    }

    fun putLong(key: PreferenceKeys, value: Long) {
        preferences.edit().putLong(key.name, value).apply()
    }

    // A key never stored, or stored as null, gives defaultValue.
    fun getString(key: PreferenceKeys, defaultValue: String = ""): String =
        read(defaultValue) { preferences.getString(key.name, defaultValue) ?: defaultValue }

    fun get(key: PreferenceKeys, defaultValue: String = ""): String = getString(key, defaultValue)

    fun getStringValue(key: PreferenceKeys): String = getString(key)

    fun getBoolean(key: PreferenceKeys, defaultValue: Boolean = false): Boolean =
        read(defaultValue) { preferences.getBoolean(key.name, defaultValue) }

    fun getBooleanValue(key: PreferenceKeys): Boolean = getBoolean(key)

    fun isEnabled(key: PreferenceKeys): Boolean = getBoolean(key)

    fun getInt(key: PreferenceKeys, defaultValue: Int = 0): Int =
        read(defaultValue) { preferences.getInt(key.name, defaultValue) }

    fun getLong(key: PreferenceKeys, defaultValue: Long = 0L): Long =
        read(defaultValue) { preferences.getLong(key.name, defaultValue) }

    private inline fun <T> read(defaultValue: T, reader: () -> T): T {
        return try {
            reader()
        } catch (e: ClassCastException) {
            defaultValue
        }
    }

    // The app config PlayerSettings keeps, as JSON; none stored gives an empty config
    fun getConfig(): ConfigModel =
        preferences.getString(KEY_CONFIG, null)?.let { Gson().fromJson(it, ConfigModel::class.java) } ?: ConfigModel()

    fun saveConfig(config: ConfigModel) {
        preferences.edit().putString(KEY_CONFIG, Gson().toJson(config)).apply()
    }

    // The VPN server the user picked, as JSON. The VPN and settings screens save it under three
    // names (an empty VPN() clears it); Splash reads it back to reconnect. None stored gives VPN().
    fun getVpnServer(): VPN =
        preferences.getString(PreferenceKeys.KEY_SELECTED_VPN.name, null)?.let { Gson().fromJson(it, VPN::class.java) } ?: VPN()

    fun saveSelectedVpn(vpn: VPN) {
        preferences.edit().putString(PreferenceKeys.KEY_SELECTED_VPN.name, Gson().toJson(vpn)).apply()
    }

    fun setSelectedVpn(vpn: VPN) = saveSelectedVpn(vpn)

    fun saveVpn(vpn: VPN) = saveSelectedVpn(vpn)

    // The last VPN server list fetched, as JSON; none stored gives an empty list
    fun getVpnList(): ArrayList<VPN> =
        preferences.getString(PreferenceKeys.KEY_VPN_LIST.name, null)
            ?.let { Gson().fromJson<ArrayList<VPN>>(it, object : TypeToken<ArrayList<VPN>>() {}.type) } ?: ArrayList()

    fun saveVpnList(list: List<VPN>) {
        preferences.edit().putString(PreferenceKeys.KEY_VPN_LIST.name, Gson().toJson(list)).apply()
    }

    fun setVpnList(list: List<VPN>) = saveVpnList(list)
}
