package com.alletec.player.activities

import app.adapters.LanguageAdapter
import app.adapters.TabFragmentAdapter
import app.base.BaseActivity
import core.AppLogger
import app.core.Defaults
import app.core.PreferenceStore
import app.ui.binding.MainScreenBinding
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.VpnService
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.purpleiptv.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.fragments.GeneralSetting_AutoUpdateFragment
import com.alletec.player.fragments.GeneralSetting_CatchUpSettingFragment
import com.alletec.player.fragments.GeneralSetting_OtherSettingFragment
import com.alletec.player.fragments.GeneralSetting_PlaybackSettingFragment
import com.alletec.player.models.LanguageModel
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.VpnStatus
import extensions.RecyclerViewUtils
import constants.PreferenceKeys
import java.io.File
import kotlinx.coroutines.Job
import vpn.Resources2

class SettingActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {
    lateinit var binding: MainScreenBinding

    private var broadcastReceiver: BroadcastReceiver? = null

    var vpnService: OpenVPNService? = null
    lateinit var vpn: VPN
    var isConnected = false
    var initialized = false
    private var connectJob: Job? = null

    private lateinit var streamType: PSStreamType


    lateinit var vpnServiceConnection: ServiceConnection

    private var pagerAdapter: TabFragmentAdapter? = null


    private val languages = ArrayList<LanguageModel>()
    private var focusedIndex = 0

}
