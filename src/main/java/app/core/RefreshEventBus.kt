package app.core

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The app-wide refresh signal: PlaylistExpiryManager emits it when the playlist's expiry time is
 * reached, and every started BaseActivity collects it to reload the connections. Nothing is
 * replayed, so a screen that starts collecting later does not see an earlier event.
 */
object RefreshEventBus {

    // One slot, so emitEvent never suspends; events that come faster than they are collected
    // merge into one refresh.
    private val refreshEvents = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val events: SharedFlow<Unit> = refreshEvents.asSharedFlow()

    fun emitEvent() {
        refreshEvents.tryEmit(Unit)
    }
}
