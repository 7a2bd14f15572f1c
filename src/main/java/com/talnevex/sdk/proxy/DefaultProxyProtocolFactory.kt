/*
 * Default IProxyProtocolFactory that builds a ProxyProtocol from the client, throttler, stats
 * listener, session config and scope, forwarding them unchanged and keeping no state.
 */
package com.talnevex.sdk.proxy

import com.talnevex.sdk.core.Throttler
import com.talnevex.sdk.model.ProxySessionConfig
import kotlinx.coroutines.CoroutineScope

internal class DefaultProxyProtocolFactory : IProxyProtocolFactory {
    override fun create(client: ProxyClient, throttler: Throttler, statsListener: IStatsListener, sessionConfig: ProxySessionConfig, coScope: CoroutineScope): ProxyProtocol {
        return ProxyProtocol(
            client,
            throttler,
            statsListener,
            sessionConfig,
            coScope
        )
    }
}
