package com.dorvobex.purplesdk.sdknums

/**
 * How a connection was logged in; stored by name in ConnectionInfoModel.loginType.
 */
enum class PSLoginType {
    DEFAULT,
    MAC_KEY,
    ACTIVATE_DEVICE,
    CODELOGIN,
    LOGIN_WITH_CODE,
    M3U,
    ONESTREAM,
    XSTREAM,
    USER_ID_PIN_REGISTER,
    USER_ID_PIN,
    QR_CODE_REGISTER,
    QR_CODE,
    DNS_LOGIN
}
