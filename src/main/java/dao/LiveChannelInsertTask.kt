/*
 * Hands one channel batch to LiveChannelRepository's blocking REPLACE insert, wrapped as a
 * Callable for callers that run Callables.
 */
package dao

import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import java.util.concurrent.Callable

/**
 * Stores one batch of channels (one transaction).
 */
class LiveChannelInsertTask(
    private val dao: LiveChannelRepository,
    private val channels: List<LiveChannelModel>
) : Callable<Unit> {
    override fun call() {
        // Unlike insertChannels, this does not set connectionId, so each channel must already
        // carry it.
        dao.insertChannelRows(channels)
    }
}
