package com.dorvobex.purplesdk.sdkmodels

/**
 * The VPN list answer of the app's backend (PurpleSDK.getVpnList).
 */
class VpnModel {
    var data: ArrayList<VPN>? = null
}
