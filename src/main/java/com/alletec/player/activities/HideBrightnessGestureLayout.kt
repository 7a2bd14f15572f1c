/*
 * Suspending helpers that wait the given time, then hide the brightness overlay on the
 * channel-detail or player screen.
 */
package com.alletec.player.activities

import android.view.View
import kotlinx.coroutines.delay

/**
 * Cancelling the coroutine during the delay leaves the layout visible.
 */
suspend fun ChannelDetailActivity.hideBrightnessGestureLayout(delayTimeMillis: Long) {
    delay(delayTimeMillis)
    binding.brightnessGestureLayout.visibility = View.GONE
}

suspend fun PlayerActivity.hideBrightnessGestureLayout(delayTimeMillis: Long) {
    delay(delayTimeMillis)
    binding.brightnessLayout.visibility = View.GONE
}
