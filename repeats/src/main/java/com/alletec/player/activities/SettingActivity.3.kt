package com.alletec.player.activities

import app.adapters.DownloadAdapter
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.fragments.ParentalControl_CategoryFragment
import com.alletec.player.fragments.ParentalControl_ChangePasswordFragment
import com.alletec.player.fragments.ParentalControl_PasswordFragment
import com.alletec.player.fragments.ParentalControl_SelectOptionFragment
import com.alletec.player.fragments.ParentalControl_SetPasswordFragment
import com.alletec.player.models.LanguageModel
import com.alletec.player.models.MovieSeriesDownloadData
import config.DecoderType
import constants.PreferenceKeys
import app.ui.binding.MainScreenBinding
import de.blinkt.openvpn.core.OpenVPNService
import downloads.DownloadError
import downloads.DownloadItem
import extensions.showToast
import app.core.PreferenceStore

@UnstableApi
class SettingActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {
    private lateinit var vpn: VPN
    private var vpnService: OpenVPNService? = null
    private lateinit var binding: MainScreenBinding
    private var popupWindow: PopupWindow? = null
    private var currentFragment: Fragment? = null
    private var isTvDevice = false
    private var isVpnConnected = false
    private var selectedIndex2 = 0
    private var focusedIndex = 0
    private var downloadAdapter: DownloadAdapter? = null
    private var isDownloadPending = false
    private var isDownloadRunning = false
    private val languages = ArrayList<LanguageModel>()

}
