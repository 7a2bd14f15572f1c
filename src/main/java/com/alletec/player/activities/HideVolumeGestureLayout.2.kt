/*
 * Suspends for the given delay, then hides the volume gesture overlay in the activity's binding.
 */
package com.alletec.player.activities

import android.view.View
import kotlinx.coroutines.delay

suspend fun PlayerActivity.hideVolumeGestureLayout(delayTimeMillis: Long) {
    delay(delayTimeMillis)
    binding.volumeGestureLayout.visibility = View.GONE
}
