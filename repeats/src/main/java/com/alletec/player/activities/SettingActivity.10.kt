package com.alletec.player.activities

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import app.adapters.SettingsAdapter
import app.base.BaseActivity
import core.AppLogger
import app.core.Defaults
import app.core.PreferenceStore
import app.ui.binding.MainScreenBinding
import com.example.purpleiptv.AppResources
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.LanguageModel
import com.alletec.player.models.SpinnerModel
import com.alletec.player.utils.AppConstants
import config.DecoderType
import util.DeviceUtils
import constants.PreferenceKeys
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VpnStatus
import extensions.requestItemFocus
import extensions.showToast
import kotlinx.coroutines.launch
import de.blinkt.openvpn.core.ConnectionStatus

class SettingActivity :
    BaseActivity(),
    View.OnClickListener,
    View.OnFocusChangeListener {
    private var vpnService: OpenVPNService? = null
    private var isVpnConnected = false
    private var isDownloadRunning = false
    private lateinit var settingAdapter: SettingsAdapter
    private lateinit var binding: MainScreenBinding
    private var popupWindow: PopupWindow? = null
    private var defaultLanguage = Defaults.getDefaultTimeZone()
    private var spinnerItems = ArrayList<SpinnerModel>()
    private var selectedIndex2 = 0
    private var focusedIndex = 0
    private val languages = ArrayList<LanguageModel>()
    private lateinit var vpn: VPN
    private var selectedIndices = ArrayList<Int>()
    private lateinit var streamType: PSStreamType

}
