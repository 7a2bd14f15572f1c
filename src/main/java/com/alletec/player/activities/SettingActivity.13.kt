/*
 * Runs the settings screen: it binds to the OpenVPN service while resumed, shows the chosen VPN
 * location and account details, and loads the saved choices for continue-watch timeout, stream
 * format and device type. For each option group, the current preference value picks the
 * highlighted view. Each click listener then moves the highlight and writes the matching value
 * back to PreferenceStore. onResume reads both lateinit properties, binding and
 * vpnServiceConnection, so they must be set before it first runs.
 */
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
    /**
     * Holds the result of bindService from onResume. onPause unbinds only when this is true and
     * then clears it, so each successful bind gets one unbindService call.
     */
    var isDownloadRunning = false
    lateinit var vpnServiceConnection: ServiceConnection
    /**
     * Becomes true in the last branch of onResume, after which the middle branch can no longer be
     * taken.
     */
    var initialized = false
    override fun onPause() {
        super.onPause()
        if (isDownloadRunning) {
            isDownloadRunning = false
            unbindService(vpnServiceConnection)
        }
    }

    override fun onResume() {
        super.onResume()
        // A non-empty country is taken to mean a VPN was chosen. It is copied into PreferenceStore
        // and shown as country and city, e.g. "France (Paris)".
        if (getAppPreferences().getSelectedVpn().country.length > 0) {
            vpn = getAppPreferences().getSelectedVpn()
            PreferenceStore.saveVpn(vpn)
            binding.messageText.text = vpn.country + " (" + vpn.city + ")"
        }
        val intent = Intent(this, OpenVPNService::class.java)

        intent.action = "de.blinkt.openvpn.START_SERVICE"
        // bindService returns false when the bind cannot be made, and that value decides whether
        // onPause unbinds.
        isDownloadRunning = bindService(intent, vpnServiceConnection, BIND_AUTO_CREATE)
        // The branches are checked in order. The middle one applies only before initialized is set
        // and while not connected to the selected VPN. Otherwise the last branch sets initialized,
        // starts the connection timeout and clears the status text.
        if (isVpnConnectedToSelected() && VpnStatus.o()) {
            val msg = resources.getString(R.string.please_wait_connecting_network)
            updateVpnStatus(msg)
            binding.chipEleven.text = resources.getString(Resources2.string.settings_update)
        } else if (!initialized && !isVpnConnectedToSelected()) {
            AppLogger.logErrorWithTag(TAG, "onResume - else 2")
            val msg = resources.getString(R.string.connecting_to_selected)
            updateVpnStatus(msg)
            binding.chipEleven.text = resources.getString(Resources2.string.select_vpn)
        } else {
            initialized = true
            startConnectionTimeout()
            updateVpnStatus("")
        }
        AppLogger.logErrorWithTag(TAG, "onresume called")
    }

    var isDialogShown = false
    var focusedIndex = 0

    var currentFragment: Fragment? = null

    fun showAccountInfo() {
        // Code-login connections take account data from the stored codeLoginData JSON. Other
        // connections read the status from the SDK database and the server label from the
        // connection's playlist type.
        if (getAppPreferences().isCodeLogin(getAppPreferences().getCurrentConnection())) {
            val modelServeInfo = Gson().fromJson(
                getAppPreferences().getCurrentConnection().codeLoginData, ModelServerInfo::class.java
            )
            binding.infoTwo.text = modelServeInfo.userInfo.status
            binding.infoFour.text = "N/A"
            // expDate is multiplied by 1000, treating it as seconds, before formatting. For
            // example, 1700000000 becomes 1700000000000 and is formatted as "dd MMM yyyy".
            var netDate = UtilMethods.formatDate(
                modelServeInfo.userInfo.expDate.toLong() * 1000, "dd MMM yyyy"
            )
            // A null result from formatDate is shown as an empty string.
            netDate = netDate ?: ""
            binding.infoSix.text = netDate
        } else {
            // infoTwo is set inside the callback, so the status appears only when the query hands
            // back a model.
            PurpleSDK.db.xstreamUserInfo().getXstreamUserInfo { model ->
                binding.infoTwo.text = model.status
            }
            val  connection = PurpleSDK.connection
            // With no current connection, infoEight keeps whatever text it had.
            if (connection != null) {
                when (connection.playlistType) {
                    PSPlaylistType.XSTREAM -> {
                        binding.infoEight.text = resources.getString(R.string.server_xstream)
                    }
                    PSPlaylistType.ONESTREAM -> {
                        binding.infoEight.text = resources.getString(R.string.server_onestream)
                    }
                    else -> {
                        binding.infoEight.text = ""
                    }
                }
            }

        }
    }

    /**
     * A stored timeout matching none of the four values leaves every tab unselected, but the click
     * listeners are attached either way.
     */
    fun initContinueWatchOptions() {
        // Get current continue watch timeout from preferences
        // -1L = Never, 7200000L = 2 hours, 14400000L = 4 hours, 21600000L = 6 hours
        val currentTimeout = PreferenceStore.getLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, -1L)

        // Set initial selection based on current value
        when {
            // Values are milliseconds: 7200000 is 2 × 3,600,000, one hour being 3,600,000 ms.
            currentTimeout == 7200000L -> {
                // 2 hours
                selectTab(binding.layout2Hour)
            }
            currentTimeout == 14400000L -> {
                // 4 hours
                selectTab(binding.layout4Hour)
            }
            currentTimeout == 21600000L -> {
                // 6 hours
                selectTab(binding.layout6Hour)
            }
            currentTimeout == -1L -> {
                // Never
                selectTab(binding.layoutNever)
            }
        }

        // Set click listeners for timeout options
        binding.layout2Hour.setOnClickListener { view ->
            selectTab(view)
            // Each listener stores the same constant the when block compares against, so the next
            // call to this method restores the same selection.
            PreferenceStore.putLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, 7200000L)
        }
        binding.layout4Hour.setOnClickListener { view ->
            selectTab(view)
            PreferenceStore.putLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, 14400000L)
        }
        binding.layout6Hour.setOnClickListener { view ->
            selectTab(view)
            PreferenceStore.putLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, 21600000L)
        }
        binding.layoutNever.setOnClickListener { view ->
            selectTab(view)
            PreferenceStore.putLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, -1L)
        }
    }

    /**
     * Any stored format other than the three strings leaves no sidebar item selected, while the
     * listeners are still set.
     */
    fun initStreamFormatOptions() {
        // Get current stream format from preferences
        // "default", "ts", "m3u8"
        val currentFormat = PreferenceStore.getString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "default")

        // Set initial selection based on current value
        when (currentFormat) {
            "default" -> {
                selectSidebarItem(binding.layoutDefault)
            }
            "ts" -> {
                selectSidebarItem(binding.layoutTs)
            }
            "m3u8" -> {
                selectSidebarItem(binding.layoutM3u8)
            }
        }

        // Set click listeners for stream format options
        binding.layoutTs.setOnClickListener { view ->
            selectSidebarItem(view as LinearLayout)
            // selectSidebarItem takes a LinearLayout, so the clicked view is cast before being
            // passed in.
            PreferenceStore.putString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "ts")
        }
        binding.layoutM3u8.setOnClickListener { view ->
            selectSidebarItem(view as LinearLayout)
            PreferenceStore.putString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "m3u8")
        }
        binding.layoutDefault.setOnClickListener { view ->
            selectSidebarItem(view as LinearLayout)
            PreferenceStore.putString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "default")
        }
        // Clicking plotText has the same effect as choosing layoutDefault: it highlights that item
        // and stores "default".
        binding.plotText.setOnClickListener { view ->
            selectSidebarItem(binding.layoutDefault)
            PreferenceStore.putString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "default")
        }
    }

    fun initDeviceTypeOptions() {
        // "TV" is used when nothing is stored. A stored value other than "TV" or "Mobile" selects
        // no radio.
        val currentDeviceType = PreferenceStore.getString(PreferenceKeys.KEY_DEVICE_TYPE, "TV")
        if (currentDeviceType == "TV") {
            selectRadio(binding.radioTv)
        } else if (currentDeviceType == "Mobile") {
            selectRadio(binding.radioMobile)
        }
        // The panel listeners ignore the clicked view. panelThirteen always selects the TV radio
        // and panelSeven the Mobile radio, and each saves the matching string.
        binding.panelThirteen.setOnClickListener { view ->
            selectRadio(binding.radioTv)
            PreferenceStore.putString(PreferenceKeys.KEY_DEVICE_TYPE, "TV")
        }
        binding.panelSeven.setOnClickListener { view ->
            selectRadio(binding.radioMobile)
            PreferenceStore.putString(PreferenceKeys.KEY_DEVICE_TYPE, "Mobile")
        }
    }


}
