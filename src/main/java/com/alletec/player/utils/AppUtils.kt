package com.alletec.player.utils

/**
 * The channel screen's defaults, as AppConstants holds them.
 */
object AppUtils {

    // The player a channel opens in until the user picks one
    fun defaultPlayerType(): String = AppConstants.getDefaultPlayerType()

    // The radius the search panel's circular reveal shrinks from: the stored screen height
    fun revealRadius(): Float = AppConstants.getRevealRadius()
}
