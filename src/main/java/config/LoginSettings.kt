package config

import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType

/**
 * What a login request was given: the panel address and account, the playlist it is saved under,
 * and the codes and tokens some login kinds carry. One object goes along the whole login chain, so
 * a token received on the way (onSdkToken) is seen by the later steps.
 */
class LoginSettings(
    @JvmField var domainUrl: String? = null,
    @JvmField var username: String? = null,
    @JvmField var password: String? = null,
    @JvmField var loginType: PSLoginType? = null,
    @JvmField var playlistType: PSPlaylistType? = null,
) {
    @JvmField var playlistName: String? = null
    @JvmField var displayName: String? = null
    @JvmField var playlistId: String? = null
    @JvmField var dnsId: Int? = null
    @JvmField var loginCode: String? = null
    @JvmField var resellerCode: String? = null
    @JvmField var codeModeToken: String? = null
    @JvmField var token: String? = null
    @JvmField var credential: String? = null
    @JvmField var accountName: String? = null
    @JvmField var region: String? = null
    @JvmField var isNewConnection: Boolean = true

    // The device and MAC-key logins (PSLoginRequest)
    /** The PIN sent with a device activation (DeviceLoginIpCheck sends "1234" when none is set). */
    @JvmField var pin: String? = null
    /** A device login of a device already activated, rather than its activation (sent as is_login). */
    @JvmField var isLogin: Boolean = false
    /** The panel address under the name the login-with-code callback gives it (the same as domainUrl). */
    var baseUrl: String?
        get() = domainUrl
        set(value) { domainUrl = value }
}
