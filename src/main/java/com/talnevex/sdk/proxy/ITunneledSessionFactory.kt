/*
 * Creates a TunneledSession for a session id, and wsTraffic defaults to 0 for every
 * implementation.
 */
package com.talnevex.sdk.proxy

import com.talnevex.sdk.core.Throttler
import com.talnevex.sdk.model.ProxySessionConfig
import kotlinx.coroutines.CoroutineScope

internal interface ITunneledSessionFactory {
    fun create(sessionId: Short, sessionConfig: ProxySessionConfig, permission: Throttler.NwPermission, client: ProxyClient, coScope: CoroutineScope, wsTraffic: Int = 0): TunneledSession
}
