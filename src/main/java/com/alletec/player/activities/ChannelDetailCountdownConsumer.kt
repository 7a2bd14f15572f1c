/*
 * Rx consumer that rewrites the activity's countdown text on each tick, working back from a fixed
 * end time.
 */
package com.alletec.player.activities

import extensions.DateFormatter
import extensions.StringUtils
import io.reactivex.rxjava3.functions.Consumer

class ChannelDetailCountdownConsumer(val endMillis: Long,
		val activity: ChannelDetailActivity) : Consumer<Long> {
    fun updateCountdownText(it: Long) {
        val elapsedTicks = it
        // One minute is subtracted per tick, plus one. With endMillis 600000, tick 2 gives 600000
        // - 180000 = 420000 before formatting, and tick 0 subtracts 60000.
        val increment = if (elapsedTicks == 0L) 60000L else 60000L * (it + 1)
        val minutes = this.endMillis - increment
        val message = "~ %s".format(DateFormatter.formatTime(minutes))
        this.activity.binding.txtCountdown.setText(StringUtils.formatHtml(message))
    }

    override final fun accept(it: Long) {
        updateCountdownText(it)
    }
}
