package com.alletec.player.activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.adapters.DownloadAdapter
import app.adapters.SettingsAdapter
import app.base.BaseActivity
import core.AppLogger
import app.core.Defaults
import app.core.PreferenceStore
import app.ui.binding.MainScreenBinding
import com.example.purpleiptv.AppResources
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdkmodels.entity_models.XstreamUserInfoModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.MovieSeriesDownloadData
import com.alletec.player.models.SpinnerModel
import de.blinkt.openvpn.core.OpenVPNService
import downloads.DownloadItem
import extensions.DateFormatter
import extensions.TextChecks
import constants.PreferenceKeys

/**
 * This screen handles settings, the movie and series download tabs, account details and the VPN
 * connection.
 */
class SettingActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener
{
    private lateinit var binding: MainScreenBinding
    private lateinit var settingAdapter: SettingsAdapter

    private var spinnerItems: ArrayList<SpinnerModel> = ArrayList()
    private var currentFragment: Fragment? = null
    private var selectedIndex2: Int = 0
    private var hasPendingChanges: Boolean = false
    private var isVpnConnected: Boolean = false


    private var vpnService: OpenVPNService? = null
    private var broadcastReceiver: BroadcastReceiver? = null



    private var downloadAdapter: DownloadAdapter? = null


    private var selectedIndices: ArrayList<Int> = ArrayList()

    private var downloadNotificationId: Int = 0
    private var pendingUrl: String = Defaults.getDefaultValue()

    private var vpn: VPN = VPN()
    private val vpnServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Binding only works with OpenVPNService's LocalBinder. Any other binder makes this
            // cast throw.
            vpnService = (service as OpenVPNService.LocalBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // vpnService stays null until the service is bound again.
            vpnService = null
        }
    }

    private var streamType: PSStreamType = PSStreamType.VOD


}
