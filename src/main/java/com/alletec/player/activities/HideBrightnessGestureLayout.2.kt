/*
 * Suspends for the given delay, then hides the brightness gesture overlay in the activity's
 * binding.
 */
package com.alletec.player.activities

import android.view.View
import kotlinx.coroutines.delay

suspend fun PlayerActivity.hideBrightnessGestureLayout(delayTimeMillis: Long) {
    delay(delayTimeMillis)
    binding.brightnessGestureLayout.visibility = View.GONE
}
