package com.alletec.player.utils

/**
 * The dashboard's update flow: the request code its APK install is started under, one of the two
 * request codes the app-wide settings hold.
 */
class AppManager private constructor() {

    companion object {
        private val instance = AppManager()

        fun getInstance(): AppManager = instance
    }

    fun installRequestCode(): Int = PlayerSettings.getInstance().requestCodeMain
}
