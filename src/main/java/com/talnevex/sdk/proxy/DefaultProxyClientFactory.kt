/*
 * Default ProxyClientFactory that builds a ProxyClient by passing every argument to its
 * constructor in order, unchanged.
 */
package com.talnevex.sdk.proxy

import kotlinx.coroutines.CoroutineScope

internal class DefaultProxyClientFactory : ProxyClientFactory {
    override fun create(id: String, url: String, origin: String?, pingInterval: Int, clientInfo: ProxyWorker.ClientInfo, networkInfoProvider: INetworkInfoProvider, coScope: CoroutineScope): ProxyClient {
        return ProxyClient(
            id, url, origin, pingInterval, clientInfo, networkInfoProvider, coScope
        )
    }
}
