/*
 * Turns each tick of an RxJava stream into an approximate remaining-time label on the live TV
 * screen.
 */
package com.alletec.player.activities

import io.reactivex.rxjava3.functions.Consumer

import extensions.DateFormatter
import extensions.toSpanned

class LiveTVCountdownConsumer(
   private val startTime: Long,
   private val activity: LiveTVActivity,
) : Consumer<Any> {
   
   override fun accept(t: Any) {
      // Ticks must be Long values, or the cast throws.
      updateCountdownText(t as Long)
   }
   
   private fun updateCountdownText(it: Long) {
      // Ticks 0 and 1 both subtract 60,000 ms; tick 2 subtracts 180,000 ms.
      val timeLeft = startTime - if (it == 0L) 60_000L else 60_000L * (it + 1L)
      val timeLeftDisplay = "~ ${DateFormatter.format(timeLeft)}"
      activity.binding.labelText.text = timeLeftDisplay.toSpanned()
   }
}
