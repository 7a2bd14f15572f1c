package com.alletec.player.activities

import app.adapters.DownloadAdapter
import android.view.View
import android.widget.PopupWindow
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.google.gson.Gson
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.LanguageModel
import com.alletec.player.models.MovieSeriesDownloadData
import com.alletec.player.utils.AppConstants
import config.DecoderType
import constants.PreferenceKeys
import vpn.VpnConnector
import core.AppLogger
import app.core.Defaults
import app.core.PreferenceStore
import de.blinkt.openvpn.core.OpenVPNService
import downloads.DownloadItem
import downloads.DownloadStatus
import extensions.showToast
import app.ui.binding.MainScreenBinding

class SettingActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {
    private lateinit var binding: MainScreenBinding

    private var popupWindow: PopupWindow? = null

    private var defaultLanguage = Defaults.getDefaultLanguage()
    private val languages = ArrayList<LanguageModel>()

    private var selectedIndex2 = 0
    private var focusedIndex = 0

    private var downloadAdapter: DownloadAdapter? = null

    private lateinit var streamType: PSStreamType

    // ---------- VPN ----------
    private var vpnService: OpenVPNService? = null
    private var isVpnConnected = false
    private lateinit var vpn: VPN
    private lateinit var pendingUrl: String

    // ---------- DOWNLOAD STATE ----------
    private var isDownloadRunning = false
}
