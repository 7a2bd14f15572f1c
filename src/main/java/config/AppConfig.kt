package config

import app.core.PreferenceStore
import constants.PreferenceKeys
import util.DeviceUtils

object AppConfig {
    /** The user's consent to personalised ads (the settings' consent switch, KEY_USER_CONSENT; on until turned off). */
    val AD_CONSENT: Boolean
        get() = PreferenceStore.getBoolean(PreferenceKeys.KEY_USER_CONSENT, true)
}

/** The dashboard's light mode (no background art, no code-login details): the device's basic mode. */
fun isLiteMode(): Boolean = DeviceUtils.isBasicMode()
