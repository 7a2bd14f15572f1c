/*
 * Default ITunneledSessionFactory that builds each TunneledSession by forwarding all six arguments
 * unchanged.
 */
package com.talnevex.sdk.proxy

import com.talnevex.sdk.core.Throttler
import com.talnevex.sdk.model.ProxySessionConfig
import kotlinx.coroutines.CoroutineScope

internal class DefaultTunneledSessionFactory : ITunneledSessionFactory {

    /**
     * wsTraffic still defaults to 0 here, because an override inherits the interface's parameter
     * defaults.
     */
    override fun create(sessionId: Short, sessionConfig: ProxySessionConfig, permission: Throttler.NwPermission, client: ProxyClient, coScope: CoroutineScope, wsTraffic: Int): TunneledSession {
        return TunneledSession(
            sessionId,
            sessionConfig,
            permission,
            client,
            coScope,
            wsTraffic
        )
    }
}
