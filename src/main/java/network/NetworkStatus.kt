package network

/** Whether the device has a network to reach the servers through, as the screens are told of it. */
sealed class NetworkStatus(val label: String) {
    object Available : NetworkStatus("Available")

    object Unavailable : NetworkStatus("Unavailable")
}
