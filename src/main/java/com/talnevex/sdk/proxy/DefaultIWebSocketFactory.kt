/*
 * Default IWebSocketFactory that opens the socket through newWebSocket on the given OkHttp client.
 */
package com.talnevex.sdk.proxy

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

internal class DefaultIWebSocketFactory : IWebSocketFactory {
    override fun create(client: OkHttpClient, request: Request, listener: WebSocketListener): WebSocket {
        return client.newWebSocket(request, listener)
    }
}
