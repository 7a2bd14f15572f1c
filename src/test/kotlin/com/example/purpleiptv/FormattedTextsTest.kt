package com.example.purpleiptv

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The texts that the screens fill with values: the activation code's device limit (PurchaseOptionsActivity
// passes the limit twice, to choose the form and to fill it in) and an episode download's sizes
// (SeriesDetailInfoActivity: available, total, file).
@RunWith(RobolectricTestRunner::class)
class FormattedTextsTest {

    private val resources = RuntimeEnvironment.getApplication().resources

    @Test
    fun theDeviceLimitChoosesTheFormAndShowsTheCount() {
        val plural = R.plurals.activation_code_limit_reached_plural
        assertEquals("Activation code limit reached: 1 device", resources.getQuantityString(plural, 1, 1))
        assertEquals("Activation code limit reached: 3 devices", resources.getQuantityString(plural, 3, 3))
    }

    @Test
    fun theDownloadSizeMessageShowsEachSizeInItsPlace() {
        assertEquals(
            "Download size 700 MB, available 1.2 GB of 8 GB",
            resources.getString(R.string.download_size_msg, "1.2 GB", "8 GB", "700 MB")
        )
    }
}
