/*
 * Resolves a host name with InetAddress.getByName and sorts the result into a HostResolution. A
 * lookup that throws UnknownHostException becomes Unresolved, a private address becomes Blocked,
 * and any other address becomes Allowed. isPrivateAddress checks the InetAddress flags first, then
 * the leading address bytes.
 */
package com.talnevex.sdk.proxy

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Resolves hostnames and rejects addresses that point at the device's local
 * network.
 */
internal class HostResolver {

    fun resolve(host: String): HostResolution {
        // Only the single address that getByName returns is checked, and a literal IP string is
        // parsed without a DNS query.
        val address = try {
            InetAddress.getByName(host)
        } catch (e: UnknownHostException) {
            return HostResolution.Unresolved(e)
        }
        return if (isPrivateAddress(address)) {
            HostResolution.Blocked(host, address)
        } else {
            HostResolution.Allowed(address)
        }
    }

    companion object {
        private fun isPrivateAddress(address: InetAddress): Boolean {
            // Loopback, link-local and wildcard addresses, the RFC 1918 ranges
            // (10/8, 172.16/12, 192.168/16), the CGNAT range (100.64/10) and
            // IPv6 unique-local addresses all count as private.
            if (address.isLoopbackAddress ||
                address.isLinkLocalAddress ||
                address.isAnyLocalAddress
            ) {
                return true
            }
            val bytes = address.address
            return when (address) {
                is Inet4Address -> {
                    // Masking with 0xFF maps signed bytes to 0..255, so byte -64 becomes 192.
                    val b1 = bytes[0].toInt() and 0xFF
                    val b2 = bytes[1].toInt() and 0xFF
                    b1 == 10 ||
                        (b1 == 172 && b2 in 16..31) ||
                        (b1 == 192 && b2 == 168) ||
                        (b1 == 169 && b2 == 254) ||
                        (b1 == 100 && b2 in 64..127)
                }
                is Inet6Address -> {
                    val byte0 = bytes[0].toInt() and 0xFF
                    byte0 == 0xFC || byte0 == 0xFD // ULA fc00::/7
                }
                else -> false
            }
        }
    }
}
