package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The device's connectivity (one instance, bound in Koin), which every BaseActivity follows while
 * it is started: [status] gives the state at once, then each change of it, from the system's
 * default-network callbacks.
 */
class NetworkMonitor(context: Context) {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** A connected active network. */
    @Suppress("DEPRECATION")
    fun isOnline(): Boolean = connectivity.activeNetworkInfo?.isConnected == true

    private fun current(): NetworkStatus = if (isOnline()) NetworkStatus.Available else NetworkStatus.Unavailable

    val status: Flow<NetworkStatus> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(NetworkStatus.Available)
            }

            // Another network may have taken over from the lost one.
            override fun onLost(network: Network) {
                trySend(current())
            }
        }
        trySend(current())
        connectivity.registerDefaultNetworkCallback(callback)
        awaitClose { connectivity.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
