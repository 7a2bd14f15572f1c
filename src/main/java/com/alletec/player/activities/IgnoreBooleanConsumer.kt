/*
 * Discards each nullable Boolean it receives, for subscriptions whose result needs no handling.
 */
package com.alletec.player.activities

import io.reactivex.rxjava3.functions.Consumer

internal object IgnoreBooleanConsumer : Consumer<Boolean?> {
    override fun accept(result: Boolean?) {
        // No action required.
    }
}
