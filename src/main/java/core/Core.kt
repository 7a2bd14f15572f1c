package core

import com.alletec.player.utils.PlayerSettings

object Core {
    /** No ads play: the remove-ads purchase, an activation code, a MAC/key login or a device that shows none. */
    fun isAdFree(): Boolean = !PlayerSettings.getInstance().shouldShowAds()
}
