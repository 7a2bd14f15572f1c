/*
 * Exposes the current network type as a string property.
 */
package com.talnevex.sdk.proxy

interface INetworkInfoProvider {
    val networkType: String
}
