package com.alletec.player.utils

/**
 * The screen size that PlayerSettings.storeScreenSize keeps in AppConstants (the longer side as
 * height), read by BaseActivity to decide whether it still has to be measured.
 */
object ScreenSize {

    fun getScreenHeight(): Int = AppConstants.getScreenHeight()

    fun getScreenWidth(): Int = AppConstants.screenWidth
}
