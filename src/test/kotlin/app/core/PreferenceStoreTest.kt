package app.core

import android.content.Context
import com.dorvobex.purplesdk.sdkmodels.VPN
import org.robolectric.RuntimeEnvironment
import constants.PreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.core.PreferenceStore
import app.core.PreferenceStore as AppPreferences
import constants.PreferenceKeys as PrefKey

// What one screen stores under a key is what the others read under it.
@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        PreferenceStore.init(context)
    }

    @Test
    fun aSettingIsKeptInSharedPreferencesUnderItsKeyNameAndSurvivesARestart() {
        // VPNActivity: manual mode with its credentials
        PreferenceStore.put(PreferenceKeys.KEY_VPN_MODE, 2)
        PreferenceStore.put(PreferenceKeys.KEY_VPN_MANUAL_USERNAME, "alice")
        PreferenceStore.put(PreferenceKeys.KEY_VPN_AUTO_CONNECT, true)

        val file = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        assertEquals(2, file.getInt("KEY_VPN_MODE", 0))
        assertEquals("alice", file.getString("KEY_VPN_MANUAL_USERNAME", null))

        // a new process starts from the same file
        PreferenceStore.init(context)
        assertEquals(2, PreferenceStore.getInt(PreferenceKeys.KEY_VPN_MODE))
        assertEquals("alice", PreferenceStore.get(PreferenceKeys.KEY_VPN_MANUAL_USERNAME))
        assertTrue(PreferenceStore.getBoolean(PreferenceKeys.KEY_VPN_AUTO_CONNECT, false))
    }

    @Test
    fun playerSettingsChosenInSettingsAreTheOnesThePlayersRead() {
        // SettingActivity.3 stores; LiveTVActivity.8 / PlayerActivity.12 read
        PreferenceStore.put(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 30000)
        PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "m3u8")
        PreferenceStore.putLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, 7200000L)

        assertEquals(30000, PreferenceStore.getInt(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 10 * 1000))
        assertEquals("m3u8", PreferenceStore.get(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts"))
        assertEquals(7200000L, PreferenceStore.getLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, -1L))
    }

    @Test
    fun theDashboardsNamesReachTheSameValues() {
        // LiveTVActivity.9 saves the playing link; the dashboard plays it in the background
        PreferenceStore.saveString(PreferenceKeys.KEY_DASHBOARD_VIDEO_URL, "http://127.0.0.1/live/1.ts")
        assertEquals("http://127.0.0.1/live/1.ts", AppPreferences.getStringValue(PrefKey.KEY_DASHBOARD_VIDEO_URL))

        // the dashboard records the remove-ads purchase; the ads rule reads it
        AppPreferences.put(PrefKey.KEY_REMOVE_ADS_PURCHASED, true)
        assertTrue(PreferenceStore.getBoolean(PreferenceKeys.KEY_REMOVE_ADS_PURCHASED))

        // the auto-update settings switch what the dashboard refreshes
        PreferenceStore.setBoolean(PreferenceKeys.KEY_REFRESH_MOVIES_DAILY, false)
        assertFalse(AppPreferences.getBoolean(PrefKey.KEY_REFRESH_MOVIES_DAILY, true))
    }

    @Test
    fun unsetKeysGiveTheCallersDefaults() {
        // no parental PIN yet: BaseActivity sends the user to set one up
        assertEquals("", PreferenceStore.getString(PreferenceKeys.KEY_PARENTAL_CONTROL_PWD))
        assertEquals("ts", PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts"))
        assertEquals(-1, PreferenceStore.getInt(PreferenceKeys.KEY_VAST_VOD_PLAY_DURATION, -1))
        assertEquals(0L, PreferenceStore.getLong(PreferenceKeys.KEY_EXPIRY_TIME, 0L))
        assertFalse(PreferenceStore.isEnabled(PreferenceKeys.KEY_IS_M3U_LOGIN))
    }

    @Test
    fun aKeyWrittenWithAnotherTypeGivesTheReadersDefaultInsteadOfThrowing() {
        // SettingActivity.3 stores a Boolean where SettingActivity.13 reads the format as text
        PreferenceStore.put(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, true)
        assertEquals("default", PreferenceStore.getString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "default"))
        assertTrue(PreferenceStore.getBoolean(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, false))

        PreferenceStore.putString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "m3u8")
        assertFalse(PreferenceStore.getBoolean(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, false))
        assertEquals("m3u8", PreferenceStore.getString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "default"))
    }

    @Test
    fun theVpnServerPickedOnTheVpnScreensIsTheOneSplashReconnectsTo() {
        assertEquals(null, PreferenceStore.getVpnServer().country)

        // VPNActivity connects to a server; the next start's Splash reads it back
        PreferenceStore.saveSelectedVpn(VPN().apply {
            country = "France"; city = "Paris"; url = "http://127.0.0.1/vpn/fr.ovpn"; username = "u1"; password = "p1"
        })
        PreferenceStore.init(context)
        val server = PreferenceStore.getVpnServer()
        assertEquals("Paris", server.city)
        assertEquals("http://127.0.0.1/vpn/fr.ovpn", server.url)
        assertEquals("p1", server.password)

        // the settings screen keeps its pick under its own names; a disconnect without
        // auto-connect (settings, dashboard) clears it, so Splash asks for no VPN
        PreferenceStore.setSelectedVpn(VPN().apply { country = "Spain"; city = "Madrid" })
        assertEquals("Madrid", PreferenceStore.getVpnServer().city)
        AppPreferences.saveVpn(VPN())
        assertEquals(null, PreferenceStore.getVpnServer().country)
    }

    @Test
    fun theFetchedVpnListIsCachedForTheNextVisit() {
        assertTrue(PreferenceStore.getVpnList().isEmpty())

        PreferenceStore.saveVpnList(arrayListOf(
            VPN().apply { country = "France"; city = "Paris" },
            VPN().apply { country = "Spain"; city = "Madrid" }
        ))
        // SettingActivity.8 stores it under its name and shows what it reads back
        val cached: Any = PreferenceStore.getVpnList()
        assertTrue(cached is ArrayList<*>)
        assertEquals(listOf("Paris", "Madrid"), (cached as ArrayList<*>).map { (it as VPN).city })

        // an empty answer empties the cache, so the next load sets the list up afresh
        PreferenceStore.setVpnList(ArrayList())
        assertTrue(PreferenceStore.getVpnList().isEmpty())
    }
}
