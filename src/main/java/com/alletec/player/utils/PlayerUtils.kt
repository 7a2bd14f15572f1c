package com.alletec.player.utils

/**
 * The player screens' default engine, as AppConstants holds it.
 */
object PlayerUtils {

    fun defaultPlayer(): String = AppConstants.getDefaultPlayer()

    fun getDefaultPlayerType(): String = AppConstants.getDefaultPlayerType()
}
