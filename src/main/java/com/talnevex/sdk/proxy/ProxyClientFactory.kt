package com.talnevex.sdk.proxy

import kotlinx.coroutines.CoroutineScope

/**
 * Builds a ProxyClient from the given connection settings and shared scope.
 */
interface ProxyClientFactory {
    fun create(
        id: String,
        url: String,
        origin: String?,
        pingInterval: Int,
        clientInfo: ProxyWorker.ClientInfo,
        networkInfoProvider: INetworkInfoProvider,
        coScope: CoroutineScope,
    ): ProxyClient
}
