/*
 * Default ISocketFactory; each call returns a new, unconnected Socket.
 */
package com.talnevex.sdk.proxy

import java.net.Socket

internal class DefaultSocketFactory : ISocketFactory {
    override fun createSocket(): Socket = Socket()
}
