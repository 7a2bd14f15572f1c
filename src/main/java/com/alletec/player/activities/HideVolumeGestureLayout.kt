/*
 * Suspending helpers that wait the given time, then hide the volume overlay on either screen.
 */
package com.alletec.player.activities

import android.view.View
import kotlinx.coroutines.delay

/**
 * Cancelling the coroutine during the delay leaves the layout visible.
 */
suspend fun ChannelDetailActivity.hideVolumeGestureLayout(delayTimeMillis: Long) {
    delay(delayTimeMillis)
    binding.volumeGestureLayout.visibility = View.GONE
}

suspend fun PlayerActivity.hideVolumeGestureLayout(delayTimeMillis: Long) {
    delay(delayTimeMillis)
    binding.volumeLayout.visibility = View.GONE
}
