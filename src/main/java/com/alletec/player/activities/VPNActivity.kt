package com.alletec.player.activities

import app.adapters.VpnAdapter
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.dorvobex.purplesdk.sdkmodels.VPN
import constants.PreferenceKeys
import databinding.VpnBinding
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VpnStatus
import app.dialogs.InputDialog
import extensions.setTitleSize
import extensions.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ConfigDownloader
import org.koin.androidx.viewmodel.ext.android.viewModel
import core.AppLogger
import app.core.PreferenceStore
import app.viewmodel.CategoryViewModel
import vpn.VpnConnector
import de.blinkt.openvpn.core.ConnectionStatus
import java.io.IOException
import java.util.ArrayList
import vpn.R as VpnR

@UnstableApi
class VPNActivity : BaseActivity() {

    private var popupWindow: PopupWindow? = null
    private var openVpnService: OpenVPNService? = null
    private lateinit var binding: VpnBinding
    private var serviceBound = false
    private var vpnStatusReceiver: BroadcastReceiver? = null
    private var configText: String = ""
    private var connected = false
    private var connecting = false
    private var timeoutJob: Job? = null

    private val viewModel: CategoryViewModel by viewModel()
    private var selectedVpn: VPN = VPN()

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * activity reaches STARTED.
     */
    private val vpnPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Permission granted: go on to download the selected server's config and connect.
                loadVpnConfigFile(selectedVpn.url)
            } else {
                resetToDisconnected()
            }
        }

    /**
     * Only one timeout runs at a time: any earlier one is cancelled. The job is tied to
     * lifecycleScope, so it also stops when the activity is destroyed.
     */
    private fun startConnectionTimeout() {
        timeoutJob?.cancel()
        connecting = true
        timeoutJob = lifecycleScope.launch {
            // 45 seconds. The timeout gives up only if the attempt is still pending (`connecting`)
            // and `VpnStatus.o()` is false.
            delay(45_000L)
            if (connecting && !VpnStatus.o()) {
                openVpnService?.getManagement()?.stopVPN(false)
                this@VPNActivity.showToast(getString(R.string.vpn_connection_timeout))
                resetToDisconnected()
            }
        }
    }

    private fun connectVpn() {
        // Recorded before the attempt so that `isConnectedToSelected()` in onResume can match this
        // server while it is still connecting.
        sharedViewModel().setConnectedVpn(selectedVpn)
        startConnectionTimeout()
        try {
            // Credential precedence: manual mode uses the stored manual pair; otherwise the
            // server's own pair, only if both parts are non-empty; otherwise the config-wide pair;
            // otherwise abort.
            if (binding.btnModeManual.isSelected) {
                VpnConnector.connect(
                    this,
                    configText,
                    PreferenceStore.getString(PreferenceKeys.KEY_VPN_MANUAL_USERNAME),
                    PreferenceStore.getString(PreferenceKeys.KEY_VPN_MANUAL_PASSWORD)
                )
            } else if (selectedVpn.password.isNotEmpty() && selectedVpn.username.isNotEmpty()) {
                VpnConnector.connect(this, configText, selectedVpn.username, selectedVpn.password)
            } else if (sharedViewModel().config.vpn_user_name.isNotEmpty() && sharedViewModel().config.vpn_password.isNotEmpty()) {
                VpnConnector.connect(
                    this, configText,
                    sharedViewModel().config.vpn_user_name, sharedViewModel().config.vpn_password
                )
            } else {
                this@VPNActivity.showToast(getString(R.string.vpn_credentials_missing))
                resetToDisconnected()
            }
        } catch (e: Exception) {
            this@VPNActivity.showToast(getString(R.string.vpn_connection_error))
            resetToDisconnected()
        }
    }

    private fun disconnectVpn() {
        // Both calls run without any check that a connection exists.
        ProfileManager.setConntectedVpnProfileDisconnected(this)
        openVpnService?.getManagement()?.stopVPN(false)
    }

    private fun setStatusText(text: String) {
        // An empty text means "in progress". INVISIBLE keeps the button's layout space while the
        // spinner shows.
        if (text.isEmpty()) {
            binding.btnConnect.visibility = View.INVISIBLE
            binding.progressVpn.visibility = View.VISIBLE
        } else {
            hideProgress()

            binding.btnConnect.visibility = View.VISIBLE
            binding.progressVpn.visibility = View.GONE
            binding.btnConnect.text = text
        }
    }

    private fun downloadConfig(url: String) {
        // Cleared first, so a failed download leaves an empty string, which loadVpnConfigFile
        // treats as failure.
        configText = ""
        try {
            configText = ConfigDownloader.download(url)
        } catch (e: IOException) {
            AppLogger.d(TAG, "Unable to download VPN config: ${e.localizedMessage}")
        }
    }

    private fun loadVpnConfigFile(url: String) {
        // The download runs on IO. Connecting and all UI work switch back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            downloadConfig(url)
            withContext(Dispatchers.Main) {
                if (configText.isNotEmpty()) {
                    connectVpn()
                } else {
                    this@VPNActivity.showToast(getString(R.string.vpn_config_failed))
                    resetToDisconnected()
                }
            }
        }
    }

    private fun setupVpn() {
        if (sharedViewModel().config.is_vpn_on) {
            showProgress()
            // A cached list is shown right away. The server list is fetched again in either case,
            // and the result arrives in observeVpnList.
            val vpnList = PreferenceStore.getVpnList()
            if (vpnList.isNotEmpty()) {
                applyVpnList(vpnList)
                viewModel.loadVpnList(sharedViewModel().config.vpn_url)
            } else {
                viewModel.loadVpnList(sharedViewModel().config.vpn_url)
            }
        } else {
            this@VPNActivity.showToast(getString(R.string.vpn_disabled))
        }
        vpnStatusReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                handleStatusIntent(intent)
            }
        }
        // RECEIVER_NOT_EXPORTED keeps other apps from sending this action. The three-argument
        // overload is used only from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                vpnStatusReceiver, IntentFilter(
                    sharedViewModel().vpnStatusAction()
                ), RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(
                vpnStatusReceiver,
                IntentFilter(sharedViewModel().vpnStatusAction())
            )
        }
    }

    private fun handleConnectionLevel(level: ConnectionStatus) {
        when (level) {
            ConnectionStatus.LEVEL_CONNECTED -> {
                connecting = false
                timeoutJob?.cancel()
                connected = true
                setStatusText(getString(R.string.vpn_disconnect))
            }

            // Terminal failure states go through the full reset, including clearing the connected
            // server.
            ConnectionStatus.LEVEL_NOTCONNECTED,
            ConnectionStatus.LEVEL_AUTH_FAILED,
            ConnectionStatus.LEVEL_NONETWORK -> resetToDisconnected()

            else -> {
                // Intermediate states show the spinner in place of the button.
                setStatusText("")
                connected = false
            }
        }
    }

    private fun handleStatusIntent(intent: Intent) {
        // "detailstatus" carries finer codes such as NOPROCESS and CONNECT_TIMEOUT. "status" must
        // be a ConnectionStatus constant name.
        val status = intent.getStringExtra("detailstatus")
        intent.getStringExtra("status")?.let { raw ->
            val level = try {
                ConnectionStatus.valueOf(raw)
            } catch (e: Throwable) {
                null
            }
            // Unknown or missing level names are ignored.
            if (level == null) return
            // While a connection attempt is pending, ignore disconnect states unless the attempt timed out
            if (connecting &&
                (level == ConnectionStatus.LEVEL_NOTCONNECTED || status == "NOPROCESS") &&
                status != "CONNECT_TIMEOUT"
            ) {
                return
            }
            // Set before handleConnectionLevel, which may overwrite it with the disconnected label
            // through resetToDisconnected.
            binding.txtVpnStatus.text = VpnStatus.getLastCleanLogMessage(this)
            if (status == "CONNECT_TIMEOUT" && connecting) {
                this@VPNActivity.showToast(getString(R.string.vpn_connection_timeout))
            }
            handleConnectionLevel(level)
        }
    }

    /**
     * Servers are matched by country and city only. An empty country means no server is recorded
     * as connected.
     */
    private fun isConnectedToSelected(): Boolean =
        sharedViewModel().connectedVpn().country.isNotEmpty() &&
            sharedViewModel().connectedVpn().country == selectedVpn.country &&
            sharedViewModel().connectedVpn().city == selectedVpn.city &&
            VpnStatus.isVPNActive()

    private fun requestVpnPermission() {
        // prepare returns null when permission is already granted, so the dialog is skipped.
        val intent = VpnService.prepare(this)
        if (intent != null) {
            VpnStatus.updateStateString(
                "USER_VPN_PERMISSION",
                "",
                VpnR.string.state_user_vpn_permission,
                ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT
            )
            try {
                vpnPermissionLauncher.launch(intent)
            } catch (e: ActivityNotFoundException) {
                VpnStatus.logError(VpnR.string.no_vpn_support)
                resetToDisconnected()
            }
        } else {
            loadVpnConfigFile(selectedVpn.url)
        }
    }

    private fun observeVpnList() {
        viewModel.getVpnList().observe(this) {
            hideProgress()
            // With no cache, the fresh list builds the UI. Otherwise the fresh list is only
            // persisted, and the views and listeners set earlier are left as they are.
            if (PreferenceStore.getVpnList().isEmpty()) {
                applyVpnList(it)
            } else {
                (it as? ArrayList<*>)?.let { vpnList ->
                    if (vpnList.isEmpty()) {
                        this@VPNActivity.showToast(getString(R.string.vpn_list_empty))
                    }
                    binding.layoutVpn.visibility = View.VISIBLE
                    // Non-VPN elements are dropped before saving.
                    PreferenceStore.saveVpnList(ArrayList(vpnList.filterIsInstance<VPN>()))
                }
            }
        }
    }

    private fun showVpnListPopup(vpnList: ArrayList<VPN>) {
        // Only one popup is open at a time.
        popupWindow?.dismiss()
        val inflater = applicationContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.popup_vpn_list, null)

        val rvVpnList = popupView.findViewById<RecyclerView>(R.id.rv_vpn_list)
        rvVpnList.layoutManager = LinearLayoutManager(this)

        // The popup matches the server field's width. It is focusable so it takes key input.
        popupWindow = PopupWindow(
            popupView,
            binding.txtVpnServer.width,
            WindowManager.LayoutParams.WRAP_CONTENT,
            true
        )

        rvVpnList.adapter = VpnAdapter(vpnList) { vpn ->
            popupWindow?.dismiss()
            // Only the selection and its label change here. Nothing is saved until Connect is
            // pressed.
            selectedVpn = vpn
            binding.txtVpnServer.text = "${vpn.country} (${vpn.city})"
        }
        popupWindow?.showAsDropDown(binding.txtVpnServer, 0, 0)
    }

    /**
     * The saved selection is kept only when auto-connect is on. The shared connected server is
     * always cleared.
     */
    private fun resetToDisconnected() {
        connecting = false
        timeoutJob?.cancel()
        connected = false
        setStatusText(getString(R.string.vpn_connect))
        binding.txtVpnStatus.text = getString(VpnR.string.state_disconnected)
        if (!PreferenceStore.getBoolean(PreferenceKeys.KEY_VPN_AUTO_CONNECT, false)) {
            PreferenceStore.saveSelectedVpn(VPN())
        }
        sharedViewModel().setConnectedVpn(VPN())
    }

    /**
     * Null or a non-ArrayList value falls through to the empty-list toast.
     */
    private fun applyVpnList(data: Any?) {
        (data as? ArrayList<*>)?.let { vpnList ->
            if (vpnList.isEmpty()) {
                this@VPNActivity.showToast(getString(R.string.vpn_list_empty))
            } else {
                binding.layoutVpn.visibility = View.VISIBLE
                val vpnListModel = ArrayList(
                    vpnList.filterIsInstance<VPN>()
                )
                PreferenceStore.saveVpnList(vpnListModel)
                val prefVpnModel = PreferenceStore.getVpnList()
                AppLogger.d(TAG, "vpnList - ${vpnListModel.size}")
                AppLogger.d(TAG, "pref vpnList - ${prefVpnModel.size}")
                AppLogger.d(TAG, "connectedVpnModel - ${sharedViewModel().connectedVpn().country}")

                // A server that is already connected takes priority over the first list entry.
                if (sharedViewModel().connectedVpn().country.isNotEmpty()) {
                    selectedVpn = sharedViewModel().connectedVpn()
                    PreferenceStore.saveSelectedVpn(selectedVpn)
                    binding.txtVpnServer.text =
                        selectedVpn.country + " (" + selectedVpn.city + ")"
                } else if (vpnListModel.isNotEmpty()) {
                    selectedVpn = vpnListModel[0]
                    binding.txtVpnServer.text =
                        selectedVpn.country + " (" + selectedVpn.city + ")"
                }

                // Mode 1 is default and 2 is manual. Any other stored value leaves neither
                // selected, and Connect then asks for a mode.
                when (PreferenceStore.getInt(PreferenceKeys.KEY_VPN_MODE)) {
                    1 -> {
                        binding.btnModeDefault.isSelected = true
                        binding.btnModeManual.isSelected = false
                    }

                    2 -> {
                        binding.btnModeDefault.isSelected = false
                        binding.btnModeManual.isSelected = true
                    }

                    else -> {
                        binding.btnModeDefault.isSelected = false
                        binding.btnModeManual.isSelected = false
                    }
                }
                binding.btnAutoConnect.isSelected =
                    PreferenceStore.getBoolean(PreferenceKeys.KEY_VPN_AUTO_CONNECT, false)
                // The listeners capture this call's vpnListModel. A later call replaces them.
                binding.txtVpnServer.setOnClickListener {
                    if (vpnListModel.isNotEmpty()) {
                        showVpnListPopup(vpnListModel)
                    } else {
                        this@VPNActivity.showToast(getString(R.string.vpn_list_empty))
                    }
                }
                binding.btnModeDefault.setOnClickListener {
                    PreferenceStore.put(PreferenceKeys.KEY_VPN_MODE, 1)
                    binding.btnModeDefault.isSelected = true
                    binding.btnModeManual.isSelected = false
                }
                binding.btnModeManual.setOnClickListener {
                    // Manual mode is selected and saved only once the dialog is submitted.
                    // Cancelling keeps the previous mode.
                    InputDialog.Builder()
                        .withSubmitListener { username, password ->
                            PreferenceStore.put(
                                PreferenceKeys.KEY_VPN_MODE,
                                2
                            )
                            binding.btnModeDefault.isSelected = false
                            binding.btnModeManual.isSelected = true
                            PreferenceStore.put(
                                PreferenceKeys.KEY_VPN_MANUAL_USERNAME,
                                username
                            )
                            PreferenceStore.put(
                                PreferenceKeys.KEY_VPN_MANUAL_PASSWORD,
                                password
                            )
                        }
                        .show(this@VPNActivity)
                }
                binding.btnAutoConnect.setOnClickListener {
                    binding.btnAutoConnect.isSelected = !binding.btnAutoConnect.isSelected
                    PreferenceStore.put(
                        PreferenceKeys.KEY_VPN_AUTO_CONNECT,
                        binding.btnAutoConnect.isSelected
                    )
                }
                binding.btnConnect.setOnClickListener {
                    if (binding.btnModeDefault.isSelected || binding.btnModeManual.isSelected) {
                        // Only visibility changes here, so the button text below still shows
                        // whether this is a connect or a disconnect press.
                        setStatusText("")
                        // The button label decides the action: "connect" starts an attempt, and
                        // any other label disconnects.
                        if (binding.btnConnect.text == resources.getString(R.string.vpn_connect)) {
                            connecting = true
                            binding.txtVpnStatus.text = getString(VpnR.string.state_connecting)
                            PreferenceStore.saveSelectedVpn(selectedVpn)
                            sharedViewModel().setConnectedVpn(selectedVpn)
                            requestVpnPermission()
                        } else {
                            disconnectVpn()
                        }
                    } else {
                        this@VPNActivity.showToast(getString(R.string.vpn_select_mode))
                    }
                }
            }
        } ?: this@VPNActivity.showToast(getString(R.string.vpn_list_empty))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VpnBinding.inflate(layoutInflater)
        setupContentView(binding.root)
        setHeaderTitle(getString(R.string.vpn_title))
        populateHeader()
        binding.layoutHeader.btnSetting.visibility = View.GONE
        binding.layoutHeader.imgHeaderRefreshData.visibility = View.GONE
        binding.layoutHeader.imgHeaderParentalLock.visibility = View.GONE
        binding.layoutHeader.imgHeaderSwitchProfile.visibility = View.GONE
        binding.layoutHeader.imgWifi.visibility = View.GONE
        binding.layoutHeader.imgHeaderAnnouncement.visibility = View.GONE
        binding.layoutHeader.txtAnnouncementCount.visibility = View.GONE
        if (sharedViewModel().isCompactLayout()) {
            binding.layoutHeader.txtHeaderLayoutTitle.setTitleSize(15)
        }
        setupVpn()
        observeVpnList()
        setupBackButton()
    }

    override fun onDestroy() {
        timeoutJob?.cancel()
        // The timeout is cancelled before teardown so it cannot touch views afterwards.
        super.onDestroy()
        unregisterReceiver(vpnStatusReceiver)
    }

    override fun onPause() {
        super.onPause()
        // serviceBound is true only if bindService succeeded, so unbind is called only for a live
        // binding.
        if (serviceBound) {
            serviceBound = false
            unbindService(serviceConnection)
        }
    }

    override fun onResume() {
        super.onResume()
        // A connected server overrides whatever was selected before the activity left the
        // foreground.
        if (sharedViewModel().connectedVpn().country.isNotEmpty()) {
            selectedVpn = sharedViewModel().connectedVpn()
            PreferenceStore.saveSelectedVpn(selectedVpn)
            binding.txtVpnServer.text =
                selectedVpn.country + " (" + selectedVpn.city + ")"
        }
        val newIntent = Intent(this, OpenVPNService::class.java)
        newIntent.action = "de.blinkt.openvpn.START_SERVICE"
        // The service is bound on every resume and unbound in onPause.
        serviceBound = bindService(newIntent, serviceConnection, Context.BIND_AUTO_CREATE)

        when {
            isConnectedToSelected() && VpnStatus.o() -> {
                setStatusText(getString(R.string.vpn_disconnect))
                binding.txtVpnStatus.text = getString(VpnR.string.state_connected)
            }

            // Idle and not connected to the selected server: show the ready state.
            !connecting && !isConnectedToSelected() -> {
                setStatusText(getString(R.string.vpn_connect))
                binding.txtVpnStatus.text = getString(VpnR.string.state_disconnected)
            }

            else -> {
                // An attempt is pending, or the selected server is recorded as connected but
                // `VpnStatus.o()` is false. The spinner and timeout are restarted.
                connecting = true
                startConnectionTimeout()
                setStatusText("")
            }
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as OpenVPNService.LocalBinder
            openVpnService = binder.getService()
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            openVpnService = null
        }
    }

    fun setupBackButton() {
        binding.layoutHeader.btnBack.setOnClickListener {
            this@VPNActivity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
