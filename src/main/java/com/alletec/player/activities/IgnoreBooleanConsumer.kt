package com.alletec.player.activities

import do_.g_2

/**
 * Consumer that discards the Boolean result, including null.
 */
internal object IgnoreBooleanConsumer : g_2<Boolean?> {
    override fun accept(result: Boolean?) {
        // No action required.
    }
}
