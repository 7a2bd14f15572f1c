/*
 * Exercises UtilMethods under Robolectric: package lookup against the shadow package manager, the
 * one-megabyte threshold, the two size formatters, download-folder creation, and the ad config
 * that follows stored preferences.
 */
package app.core

import android.content.Context
import android.content.pm.PackageInfo
import constants.PreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UtilMethodsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun theExternalPlayerPluginIsUsedOnlyWhenItIsInstalled() {
        // Robolectric's package manager knows only packages the test installs, so the lookup is
        // false until installPackage registers the plugin.
        assertFalse(UtilMethods.isPackageInstalled(context, "com.dorvobex.mxplayer.plugin"))
        val plugin = PackageInfo().apply { packageName = "com.dorvobex.mxplayer.plugin" }
        shadowOf(context.packageManager).installPackage(plugin)
        assertTrue(UtilMethods.isPackageInstalled(context, "com.dorvobex.mxplayer.plugin"))
    }

    @Test
    fun aDownloadNeedsMoreThanAMegabyteAndShowsItsSizes() {
        // The boundary is exact: 1,048,576 bytes is not larger, and one byte more is.
        assertFalse(UtilMethods.isLargerThanMb(1024L * 1024L))
        assertTrue(UtilMethods.isLargerThanMb(1024L * 1024L + 1))
        // The units are binary. 1,610,612,736 is 1.5 × 1024³ and 716,800 is 700 × 1024. The short
        // form keeps one decimal, the decimal form keeps two, and 512 B shows no decimals.
        assertEquals("1.5 GB", UtilMethods.formatFileSizeShort(1_610_612_736L))
        assertEquals("1.50 GB", UtilMethods.formatFileSizeDecimal(1_610_612_736L))
        assertEquals("700.0 KB", UtilMethods.formatFileSizeShort(716_800L))
        assertEquals("512 B", UtilMethods.formatFileSizeDecimal(512L))

        val folder = UtilMethods.getOrCreateFolder(context, "Player Downloads")
        assertTrue(folder.isDirectory)
        // A second call returns the existing folder rather than failing on it.
        assertEquals(folder, UtilMethods.getOrCreateFolder(context, "Player Downloads"))
    }

    @Test
    fun theLiveScreensBannerHasAnAdConfigOnlyUntilAdsAreRemoved() {
        // The store needs a context before any put, and the Mobile device type is what makes an ad
        // config exist.
        PreferenceStore.init(context)
        PreferenceStore.put(PreferenceKeys.KEY_DEVICE_TYPE, "Mobile")
        assertTrue(UtilMethods.getAdConfig().isNotEmpty())

        // the remove-ads purchase takes the banner away on both live screens
        PreferenceStore.put(PreferenceKeys.KEY_REMOVE_ADS_PURCHASED, true)
        assertEquals("", UtilMethods.getAdConfig())
        assertEquals("", UtilMethods.instance.getPackageType())
    }
}
