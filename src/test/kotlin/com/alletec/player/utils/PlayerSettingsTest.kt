/*
 * Checks PlayerSettings answers derived from stored preferences and from its own fields. Setup
 * initialises the store and sets the device type to Mobile before creating PlayerSettings. Each
 * test then flips keys or fields, calls the matching query, and restores a key before checking the
 * next condition.
 */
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

    // Built after the store is ready: it reads the config and the device type when made
    private lateinit var settings: PlayerSettings

    @Before
    fun setUp() {
        PreferenceStore.init(RuntimeEnvironment.getApplication())
        PreferenceStore.put(PreferenceKeys.KEY_DEVICE_TYPE, "Mobile")
        settings = PlayerSettings()
    }

    @Test
    fun adsShowOnMobileOnlyWithoutActivationMacKeyOrRemoveAdsPurchase() {
        // This is the baseline: Mobile with no purchase, activation or MAC login shows ads. Each
        // block below sets one condition, expects ads off, then clears it so the next condition is
        // tested alone.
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
        // With every other flag cleared, the TV device type alone turns ads off.
        assertFalse(settings.shouldShowAds())
    }

    @Test
    fun theConnectionSplashStoresIsTheActivatedOneTheScreensRead() {
        // Splash and PlaylistActivity write `connection`; the navigation reads getCurrentConnection()
        settings.connection = ConnectionInfoModel().apply { loginType = PSLoginType.MAC_KEY }
        // A connection assigned directly is what getCurrentConnection returns; MAC_KEY counts as
        // activated and XSTREAM does not.
        assertEquals(PSLoginType.MAC_KEY, settings.getCurrentConnection().loginType)
        assertTrue(settings.isActivated())

        settings.connection = ConnectionInfoModel().apply { loginType = PSLoginType.XSTREAM }
        assertFalse(settings.isActivated())
    }

    @Test
    fun settingsOfferTwelveLanguagesLeavingOutTheSecondAndThird() {
        val languages = settings.getLanguages()
        val all = AppConstants.Language.values()
        // Index 1 holds the enum's fourth value, so the enum's second and third entries are
        // skipped while its first is kept.
        assertEquals(12, languages.size)
        assertEquals(all[0].languageCode, languages[0].languageCode)
        assertEquals(all[3].languageCode, languages[1].languageCode)
    }

    @Test
    fun thePlayerPlaysInTheBackgroundAsTheSettingsScreenStored() {
        // On until the user chooses, as the settings screen shows it
        assertTrue(settings.isBackgroundPlayEnabled())

        // GeneralSetting_OtherSettingFragment stores the switch this way
        PreferenceStore.save(PreferenceKeys.KEY_SETTINGS_HOME_BACKGROUND_PLAY, false)
        // save writes the same key that isBackgroundPlayEnabled reads.
        assertFalse(settings.isBackgroundPlayEnabled())
    }

    @Test
    fun liveTvPictureInPictureStaysPaidUntilAPurchaseIsRecorded() {
        // With no purchase and premium false, the trial counts as expired. The purchase key or the
        // premium field each lift it on its own.
        assertTrue(settings.isTrialExpired())

        // What DashboardActivity.checkPurchases stores for an owned product or subscription
        PreferenceStore.put(PreferenceKeys.KEY_REMOVE_ADS_PURCHASED, true)
        assertFalse(settings.isTrialExpired())
        PreferenceStore.put(PreferenceKeys.KEY_REMOVE_ADS_PURCHASED, false)
        assertTrue(settings.isTrialExpired())

        settings.premium = true
        assertFalse(settings.isTrialExpired())
    }

    @Test
    fun m3uPlaylistsAreLocalAndTheirChannelListsNotPaged() {
        settings.connection = ConnectionInfoModel().apply { loginType = PSLoginType.M3U }
        // M3U reports both local and busy; XSTREAM reports neither.
        assertTrue(settings.isLocalPlaylist())
        assertTrue(settings.isBusy())

        settings.connection = ConnectionInfoModel().apply { loginType = PSLoginType.XSTREAM }
        assertFalse(settings.isLocalPlaylist())
        assertFalse(settings.isBusy())
    }

    @Test
    fun aSeriesScreenRebuiltFromItsIntentIsClosedOnce() {
        assertFalse(settings.isFinishRequested())

        settings.setFromIntent(true)
        // Reading isFinishRequested clears the flag: it gives true once, then false.
        assertTrue(settings.isFinishRequested())
        // The next series screen opens normally
        assertFalse(settings.isFinishRequested())
    }

    @Test
    fun loginShowsTheLegalNoticeOnlyWhenTheConfigCarriesOne() {
        // Null and whitespace-only text count as no notice; any non-blank text counts.
        settings.config.legal_msg = null
        assertFalse(settings.shouldShowLegalNotice())
        settings.config.legal_msg = "  "
        assertFalse(settings.shouldShowLegalNotice())
        settings.config.legal_msg = "<b>Notice</b>"
        assertTrue(settings.shouldShowLegalNotice())
    }

    @Test
    fun sessionStartSendsTheHeaderClockItsFirstTime() {
        val times = ArrayList<String>()
        // The subscription is made before initPlayerSettings, so its first emission is caught.
        // Exactly one non-empty string is asserted without waiting, then the subscription is
        // disposed.
        val subscription = settings.timeEvents.subscribe { times.add(it) }

        settings.initPlayerSettings()

        assertEquals(1, times.size)
        assertFalse(times[0].isEmpty())
        subscription.dispose()
    }
}
