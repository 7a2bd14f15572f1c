package com.alletec.player.utils

import app.core.PreferenceStore
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import constants.PreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The app-wide settings that the screens share: the ad rule, the activated logins, the languages offered.
@RunWith(RobolectricTestRunner::class)
class PlayerSettingsTest {

    private val settings = PlayerSettings()

    @Before
    fun setUp() {
        PreferenceStore.init(RuntimeEnvironment.getApplication())
        PreferenceStore.put(PreferenceKeys.KEY_DEVICE_TYPE, "Mobile")
    }

    @Test
    fun adsShowOnMobileOnlyWithoutActivationMacKeyOrRemoveAdsPurchase() {
        assertTrue(settings.shouldShowAds())

        PreferenceStore.put(PreferenceKeys.KEY_REMOVE_ADS_PURCHASED, true)
        assertFalse(settings.shouldShowAds())
        PreferenceStore.put(PreferenceKeys.KEY_REMOVE_ADS_PURCHASED, false)

        PreferenceStore.put(PreferenceKeys.KEY_ACTIVATION_CODE, "DEMO1234")
        assertFalse(settings.shouldShowAds())
        PreferenceStore.put(PreferenceKeys.KEY_ACTIVATION_CODE, "")

        PreferenceStore.put(PreferenceKeys.KEY_LOGIN_WITH_MAC_AND_KEY, true)
        assertFalse(settings.shouldShowAds())
        PreferenceStore.put(PreferenceKeys.KEY_LOGIN_WITH_MAC_AND_KEY, false)

        PreferenceStore.put(PreferenceKeys.KEY_DEVICE_TYPE, "TV")
        assertFalse(settings.shouldShowAds())
    }

    @Test
    fun theConnectionSplashStoresIsTheActivatedOneTheScreensRead() {
        // Splash and PlaylistActivity write `connection`; the navigation reads getCurrentConnection()
        settings.connection = ConnectionInfoModel().apply { loginType = PSLoginType.MAC_KEY }
        assertEquals(PSLoginType.MAC_KEY, settings.getCurrentConnection().loginType)
        assertTrue(settings.isActivated())

        settings.connection = ConnectionInfoModel().apply { loginType = PSLoginType.XSTREAM }
        assertFalse(settings.isActivated())
    }

    @Test
    fun settingsOfferTwelveLanguagesLeavingOutTheSecondAndThird() {
        val languages = settings.getLanguages()
        val all = AppConstants.Language.values()
        assertEquals(12, languages.size)
        assertEquals(all[0].languageCode, languages[0].languageCode)
        assertEquals(all[3].languageCode, languages[1].languageCode)
    }
}
