package app.dialogs

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import app.core.PreferenceStore
import com.example.purpleiptv.R
import constants.PreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import premium.PremiumChecker

// The dialogs' rules as a screen meets them: the parental PIN must be the stored one; a paid feature
// stays closed until a purchase is recorded; the VPN credentials dialog wants both fields filled.
@RunWith(RobolectricTestRunner::class)
class DialogRulesTest {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        PreferenceStore.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun pinDialogOpensOnlyWithTheStoredPin() {
        PreferenceStore.put(PreferenceKeys.KEY_PARENTAL_CONTROL_PWD, "4321")
        var confirmed = 0
        var cancelled = 0
        val dialog = PinDialog.Builder()
            .withCancelListener { cancelled++ }
            .withConfirmListener { confirmed++ }
            .create(activity)
        idle()
        val pin = dialog.requireViewById<EditText>(R.id.edtPin)
        val confirm = dialog.requireViewById<Button>(R.id.btnPinConfirm)

        pin.setText("1234")
        confirm.performClick()
        assertTrue(dialog.isShowing)
        assertEquals("", pin.text.toString())
        assertEquals(0, confirmed)

        pin.setText("4321")
        confirm.performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(1, confirmed)
        assertEquals(0, cancelled)
    }

    @Test
    fun premiumStaysClosedUntilAPurchaseIsRecorded() {
        assertFalse(PremiumChecker.isPremium(""))
        PreferenceStore.put(PreferenceKeys.KEY_REMOVE_ADS_PURCHASED, true)
        assertTrue(PremiumChecker.isPremium(""))
        PreferenceStore.put(PreferenceKeys.KEY_REMOVE_ADS_PURCHASED, false)
    }

    @Test
    fun inputDialogHandsOnBothTrimmedFieldsAndRefusesAnEmptyOne() {
        val submitted = mutableListOf<Pair<String, String>>()
        val first = InputDialog.Builder().withSubmitListener { user, password -> submitted += user to password }.create(activity)
        idle()
        first.binding.edtFirst.setText("vpnuser")
        first.binding.edtSecond.setText("   ")
        first.binding.btnSubmit.performClick()
        idle()
        assertTrue(submitted.isEmpty())
        assertEquals(activity.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast())

        val second = InputDialog.Builder().withSubmitListener { user, password -> submitted += user to password }.create(activity)
        idle()
        second.binding.edtFirst.setText(" vpnuser ")
        second.binding.edtSecond.setText("secret")
        second.binding.btnSubmit.performClick()
        assertEquals(listOf("vpnuser" to "secret"), submitted)
        assertFalse(second.isShowing)
    }
}
