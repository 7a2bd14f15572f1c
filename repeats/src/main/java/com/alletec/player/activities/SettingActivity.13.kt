package com.alletec.player.activities

import android.content.Intent
import android.content.ServiceConnection
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.ui.binding.MainScreenBinding
import com.example.purpleiptv.R
import com.google.gson.Gson
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdkmodels.mode_code.ModelServerInfo
import core.AppLogger
import app.core.Defaults
import app.core.PreferenceStore
import app.core.UtilMethods
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.VpnStatus
import constants.PreferenceKeys
import vpn.Resources2

class SettingActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {
    lateinit var binding: MainScreenBinding

    var defaultLanguage = Defaults.getLanguage()
    var streamType = PSStreamType.LIVE

    var downloadNotificationId = 0

    var vpn = VPN()
    var isDownloadRunning = false
    /**
     * Must be assigned before onResume runs, because onResume binds with it and reading it
     * unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var vpnServiceConnection: ServiceConnection
    var initialized = false
    var isDialogShown = false
    var focusedIndex = 0

    var currentFragment: Fragment? = null

}
