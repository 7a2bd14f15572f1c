/*
 * Opens an OkHttp WebSocket from a client, request and listener through one method.
 */
package com.talnevex.sdk.proxy

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

internal interface IWebSocketFactory {
    fun create(client: OkHttpClient, request: Request, listener: WebSocketListener): WebSocket
}
