/*
 * Converts between raw frames and typed messages; every frame is a little-endian 16-bit type code,
 * then a 16-bit session id, then the payload.
 */
package com.talnevex.sdk.proxy

import okio.ByteString
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal fun decodeRequest(input: ByteString): WsRequest? {
    // Fewer than 4 bytes cannot hold both header shorts, so null is returned.
    if (input.size < 4) {
        return null
    }
    val buffer = ByteBuffer.wrap(input.toByteArray())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    val typeValue = buffer.getShort()
    // An unknown type code also yields null, and the request is given the full frame size, header
    // included.
    val requestType = WsRequestType.entries.find { it.value == typeValue } ?: return null
    val sessionId = buffer.getShort()
    val data = ByteArray(buffer.remaining())
    buffer.get(data)

    return WsRequest(requestType, sessionId, input.size, data)
}

internal fun encodeMessage(typeValue: Int, sessionId: Short, data: ByteArray? = null): ByteArray {
    // The header takes 4 bytes, so a 10-byte payload gives a 14-byte array; typeValue keeps only
    // its low 16 bits when narrowed to a short.
    var totalSize = 4 + (data?.size ?: 0)
    val buffer = ByteBuffer.allocate(totalSize)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.putShort(typeValue.toShort())
    buffer.putShort(sessionId)
    data?.let {
        buffer.put(it)
    }
    return buffer.array()
}

internal fun encodeResponse(type: WsResponseType, sessionId: Short, data: ByteArray? = null): ByteArray {
    return encodeMessage(type.value, sessionId, data)
}
