/*
 * Puts creation of plain java.net.Socket objects behind one method.
 */
package com.talnevex.sdk.proxy

import java.net.Socket

internal interface ISocketFactory {
    fun createSocket(): Socket
}
