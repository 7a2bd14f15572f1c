package com.alletec.player.utils

import android.content.Context
import app.core.PreferenceStore
import com.dorvobex.purplesdk.sdkmodels.ConfigModel
import constants.PreferenceKeys
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import util.DeviceUtils
import java.util.Locale

// What the settings screen stores is what the rest of the app goes by: the language every screen
// starts in, and the device type that decides which settings sections are offered.
@RunWith(RobolectricTestRunner::class)
class SettingsScreenRulesTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val startLocale: Locale = Locale.getDefault()

    @Before
    fun setUp() {
        PreferenceStore.init(context)
    }

    @After
    fun tearDown() {
        Locale.setDefault(startLocale)
    }

    private fun Context.language(): String = resources.configuration.locales[0].language

    @Test
    fun theLanguagePickedInSettingsIsTheOneEveryScreenStartsIn() {
        // SettingActivity.onLanguageSelected: store the code, then apply it
        PreferenceStore.put(PreferenceKeys.KEY_CURRENT_LANGUAGE_CODE, "fr")
        val applied = setAppLocale(context, "fr")

        assertEquals("fr", applied.language())
        assertEquals("fr", Locale.getDefault().language)
        // BaseActivity.attachBaseContext wraps each new screen with the stored language
        assertEquals("fr", LocaleManager.wrapWithSavedLocale(context).language())
    }

    @Test
    fun withoutAPickedLanguageScreensStartInTheConfigDefaultElseEnglish() {
        PlayerSettings.getInstance().config = ConfigModel().apply { defult_language = "DE" }
        assertEquals("de", LocaleManager.wrapWithSavedLocale(context).language())

        // a config JSON without a default language, as the backend may send it
        PlayerSettings.getInstance().config = Gson().fromJson("{\"is_vpn_on\": false}", ConfigModel::class.java)
        assertEquals("en", LocaleManager.wrapWithSavedLocale(context).language())
    }

    @Test
    fun theDeviceTypeStoredInSettingsMakesTheDevicePrimaryOrSecondary() {
        // Unset: the settings screen shows TV
        assertTrue(DeviceUtils.isPrimaryDevice())
        assertFalse(DeviceUtils.isSecondaryDevice())

        // SettingActivity.selectMobileDevice / selectTvDevice
        PreferenceStore.put(PreferenceKeys.KEY_DEVICE_TYPE, "Mobile")
        assertFalse(DeviceUtils.isPrimaryDevice())
        assertTrue(DeviceUtils.isSecondaryDevice())

        PreferenceStore.put(PreferenceKeys.KEY_DEVICE_TYPE, "TV")
        assertTrue(DeviceUtils.isPrimaryDevice())
        assertFalse(DeviceUtils.isSecondaryDevice())

        // A value the settings screen never stores selects neither
        PreferenceStore.put(PreferenceKeys.KEY_DEVICE_TYPE, "Tablet")
        assertFalse(DeviceUtils.isPrimaryDevice())
        assertFalse(DeviceUtils.isSecondaryDevice())
    }
}
