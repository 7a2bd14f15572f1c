package com.dorvobex.purplesdk.sdkmodels

import com.alletec.player.models.DnsModel

/**
 * The app config that the backend serves as JSON (PurpleSDK.getConfigFromAPI); the field names are the
 * JSON names, read by the screens as they are (defult_language included).
 */
class ConfigModel {
    var stream_format: String = ""
    var show_intro_video: Boolean = false
    var theme_change_allow: Boolean = false
    var theme_default_layout: String? = null
    var live_tv_theme_change: Boolean? = null
    var live_tv_layout: String? = null
    var movies_theme_change: Boolean? = null
    var movie_layout: String? = null
    var series_theme_change: Boolean? = null
    var series_layout: String? = null
    var catchup_theme_change: Boolean? = null
    var catchup_layout: String? = null
    var app_img: Boolean = false
    var app_logo: String? = null
    var splash_image: String? = null
    var back_image: String? = null
    var player_live_tv: String? = null
    var player_vod: String? = null
    var player_series: String? = null
    var player_catch_up: String? = null
    var time_format: Boolean = false
    var hours: String? = null
    var background_home_play: Boolean = false
    var is_vpn_on: Boolean = false
    var vpn_url: String? = null
    var vpn_user_name: String? = null
    var vpn_password: String? = null
    var web_privacy_policy: String? = null
    var isp2penabled: String? = null
    var p2p_signal: String? = null
    var defult_language: String = ""
    var legal_msg: String? = null
    var multi_profile: Boolean = false
    // The header's settings and Wi-Fi icons (off TV)
    var app_settings: Boolean = false
    var showWIFI: Boolean = false
    // The in-app update the dashboard offers (AppManager.appInfo)
    var is_version_check_on: Boolean = false
    var version_force_update: Boolean = false
    var version_code: Int = 0
    var version_name: String = ""
    var version_url: String = ""
    var version_url_apk: String = ""
    var version_message: String = ""
    var dnsArray: ArrayList<DnsModel> = ArrayList()
    var announceArray: ArrayList<AppAnnounceModel> = ArrayList()
    /** The login screen's code mode ("universal" or not), PSCodeModeConfigurationsRequest. */
    var code_mode: String? = null

    // The QR login session the backend opened for this device (app/vod/qrCodeTask): the address a
    // phone opens and the code it shows.
    var qr_url: String? = null
        private set
    var qr_code: String? = null
        private set

    fun setQrUrl(url: String?) {
        qr_url = url
    }

    fun setQrCode(code: String?) {
        qr_code = code
    }
}
