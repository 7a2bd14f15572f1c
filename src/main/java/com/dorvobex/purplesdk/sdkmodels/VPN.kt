package com.dorvobex.purplesdk.sdkmodels

/**
 * A VPN location of the app's VPN list: where it is (country, city), its OpenVPN config URL and
 * the credentials to connect with.
 */
class VPN {
    var country: String? = null
    var city: String? = null
    var url: String? = null
    var username: String? = null
    var password: String? = null
}
