package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

// The connectivity every screen follows: the state at once, then each change of the default network.
@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {

    @Test
    fun theStatusFollowsTheDefaultNetwork() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        val connectivity = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val seen = Channel<NetworkStatus>(Channel.UNLIMITED)
        val job = launch { NetworkMonitor(context).status.collect { seen.send(it) } }
        suspend fun next() = withTimeout(1000) { seen.receive() }

        assertEquals(NetworkStatus.Available, next())
        val callback = connectivity.networkCallbacks.single()

        connectivity.setActiveNetworkInfo(null)
        callback.onLost(ShadowNetwork.newInstance(1))
        assertEquals(NetworkStatus.Unavailable, next())

        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
            )
        )
        callback.onAvailable(ShadowNetwork.newInstance(2))
        assertEquals(NetworkStatus.Available, next())

        job.cancel()
        job.join()
        assertTrue(connectivity.networkCallbacks.isEmpty())
    }
}
