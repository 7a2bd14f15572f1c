package com.talnevex.sdk.proxy

import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Outcome of resolving and validating a host from a proxy session.
 *
 * Hosts resolving to loopback, link-local, wildcard, site-local (RFC1918),
 * unique-local IPv6 (RFC4193) or CGNAT (RFC6598) addresses are blocked.
 */
internal sealed class HostResolution {
    data class Allowed(val address: InetAddress) : HostResolution()
    /**
     * Keeps the requested host name alongside the address that fell in a blocked range.
     */
    data class Blocked(val host: String, val address: InetAddress) : HostResolution()
    /**
     * Only UnknownHostException maps here; other resolution errors propagate out of resolve.
     */
    data class Unresolved(val cause: UnknownHostException) : HostResolution()
}
