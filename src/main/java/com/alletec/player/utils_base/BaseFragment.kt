package com.alletec.player.utils_base

import android.app.Activity
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.view.View
import androidx.fragment.app.Fragment
import com.alletec.player.utils.PlayerSettings

/**
 * The settings pages' base: the device kind, the settings they read, the screen size class and
 * the keyboard, each from the app-wide PlayerSettings.
 */
abstract class BaseFragment : Fragment() {

    val TAG: String = javaClass.simpleName

    /** The device kind the app runs as (isTv / isMobile, from the stored device type). */
    fun deviceInfo(): PlayerSettings = PlayerSettings.getInstance()

    fun prefs(): Prefs = Prefs(PlayerSettings.getInstance())

    fun deviceConfig(): DeviceConfig = DeviceConfig(resources.configuration)

    fun hideKeyboard(activity: Activity, view: View) {
        PlayerSettings.getInstance().hideKeyboard(activity, view)
    }

    /** Runs [action] with the field's text after each change. */
    fun EditText.setAfterTextChangedListener(action: (Editable) -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) action(s)
            }
        })
    }

    class Prefs(private val settings: PlayerSettings) {
        /** A TV box: the device type is TV. */
        val isTvBox: Boolean
            get() = settings.isTvMode()

        /** Press OK to play is on by default where a remote's OK key plays: on TV. */
        val isPressOkToPlayDefault: Boolean
            get() = settings.isTvMode()

        /** The resume choice is a paid setting: it stays locked in the free version. */
        val isPinProtected: Boolean
            get() = settings.isFreeVersion()
    }

    class DeviceConfig(private val configuration: Configuration) {
        fun isLargeScreen(): Boolean =
            configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)
    }
}
