package premium

import app.core.PreferenceStore
import com.alletec.player.utils.PlayerSettings
import constants.PreferenceKeys

/**
 * The paid-feature check: premium only with a recorded purchase (the premium or licence flag, or
 * the Play remove-ads purchase) and a package type that carries no ads tag.
 */
object PremiumChecker {
    fun isPremium(packageType: String?): Boolean {
        val settings = PlayerSettings.getInstance()
        val purchased = settings.premium || settings.hasLicense ||
            PreferenceStore.getBoolean(PreferenceKeys.KEY_REMOVE_ADS_PURCHASED)
        return purchased && packageType.isNullOrEmpty()
    }
}
