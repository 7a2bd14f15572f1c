/*
 * Drives a settings screen. It fills the player preference labels from PreferenceStore, builds the
 * list of setting entries shown in hgvSetting, and updates the VPN status chip from status
 * intents. onVpnStatusChanged turns intent extras into a ConnectionStatus. It drops stale
 * disconnects while pendingLogout is set, then updates binding.chipEleven and hands the level to
 * onConnectionLevelChanged. setupPlayerSettings and setupSettingsList both write to binding, so
 * binding must be assigned before either one runs.
 */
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

    /**
     * Nullable: when it is null, disconnectVpn only marks the profile and sends no stop request.
     */
    private var vpnService: OpenVPNService? = null
    private var isVpnConnected = false
    private var isDownloadRunning = false
    /**
     * While true, not-connected and NOPROCESS updates are dropped (unless the detail is
     * CONNECT_TIMEOUT), and a timeout shows a toast.
     */
    private var pendingLogout = false
    private lateinit var settingAdapter: SettingsAdapter
    private lateinit var binding: MainScreenBinding
    private var popupWindow: PopupWindow? = null
    private var defaultLanguage = Defaults.getDefaultTimeZone()
    /**
     * Entries whose gmtName is compared with the stored time zone in showSelectedTimeZone.
     */
    private var spinnerItems = ArrayList<SpinnerModel>()
    private var selectedIndex2 = 0
    private var focusedIndex = 0
    private val languages = ArrayList<LanguageModel>()
    private lateinit var vpn: VPN
    private var apiHosts: String = ""
    /**
     * Replaced in setupSettingsList with a filtered copy of the default index list; the adapter
     * receives this list.
     */
    private var selectedIndices = ArrayList<Int>()
    private lateinit var streamType: PSStreamType

    /**
     * Reads the "status" extra as the connection level and the "detailstatus" extra as the detail
     * string.
     */
    private fun onVpnStatusChanged(intent: Intent) {
        val status = intent.getStringExtra("detailstatus")
        val connectionLevel = intent.getStringExtra("status")
        AppLogger.logErrorWithTag(
            "VPN_DIAGNOSTIC",
            "ui_status screen=settings level=$connectionLevel detail=$status pending=$pendingLogout",
        )
        // valueOf throws on an unknown name, and runCatching turns that into null, so a missing or
        // unrecognised level skips the whole update, chip included.
        connectionLevel
            ?.let { raw -> runCatching { ConnectionStatus.valueOf(raw) }.getOrNull() }
            ?.let { vpnLevel ->
                // While a reconnect is pending, a process exit belongs to the old connection
                if (pendingLogout &&
                    (vpnLevel == ConnectionStatus.LEVEL_NOTCONNECTED || status == "NOPROCESS") &&
                    status != "CONNECT_TIMEOUT"
                ) {
                    AppLogger.logErrorWithTag(
                        "VPN_DIAGNOSTIC",
                        "ui_status_ignored screen=settings reason=stale_process_exit",
                    )
                    // Returning here leaves the chip as it was and never calls
                    // onConnectionLevelChanged for this intent.
                    return
                }
                // The chip shows the last clean log message from VpnStatus, whatever the level
                // was.
                val vpnStatusValidation = VpnStatus.getLastCleanLogMessage(this)
                binding.chipEleven.text = vpnStatusValidation
                // The timeout toast is shown only when the timeout comes while pendingLogout is
                // set.
                if (status == "CONNECT_TIMEOUT" && pendingLogout) {
                    val message = resources.getString(AppResources.StringIds.vpn_connect_timeout)
                    showToast(message)
                }
                onConnectionLevelChanged(vpnLevel)
            }
    }

    private fun setObserverForDownload() {
        // Collection is tied to lifecycleScope, so it stops when the activity's lifecycle is
        // destroyed, and each event is dropped by the empty collector.
        lifecycleScope.launch {
            PurpleSDK.observeDownloadEvents().collect { }
        }
    }

    private fun setupPlayerSettings() {
        val preferences = PreferenceStore
        // Only a stored value equal to "ts", ignoring case, shows the TS label. For example, "TS"
        // gives TS, and any other value gives the HLS label.
        binding.infoSeventeen.text =
            if (preferences.getString(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts")
                    .equals("ts", ignoreCase = true)
            ) {
                resources.getString(AppResources.StringIds.stream_format_ts)
            } else {
                resources.getString(AppResources.StringIds.stream_format_hls)
            }

        val livePlayerName =
            preferences.getString(
                PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_LIVE_TV,
                AppConstants.getEngineName(),
            )
        binding.infoTwelve.text = livePlayerName

        val moviePlayerName =
            preferences.getString(
                PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_MOVIE,
                AppConstants.getEngineName(),
            )
        binding.infoThirteen.text = moviePlayerName

        val seriesPlayerName =
            preferences.getString(
                PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_SERIES,
                AppConstants.getEngineName(),
            )
        binding.infoFourteen.text = seriesPlayerName

        val epgPlayerName =
            preferences.getString(
                PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_EPG,
                AppConstants.getEngineName(),
            )
        binding.infoFifteen.text = epgPlayerName

        // Unlike the other player keys, which default to AppConstants.getEngineName(), the
        // catch-up default is "EXO" or "PURPLE" depending on useExoPlayer().
        val fallback =
            preferences.getString(
                PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_CATCHUP,
                if (getApp().useExoPlayer()) "EXO" else "PURPLE",
            )
        binding.infoTen.text = fallback

        val cloudShiftPlayerName =
            preferences.getString(
                PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_CLOUDSHIFT,
                AppConstants.getEngineName(),
            )
        binding.infoEleven.text = cloudShiftPlayerName

        val maxBufferDuration =
            preferences.getInt(
                PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION,
                10000,
            )
        // Values are milliseconds in 10-second steps. Any other stored value, such as 15000, falls
        // back to the 10-second label.
        binding.infoFive.text =
            when (maxBufferDuration) {
                10000 -> resources.getString(AppResources.StringIds.buffer_10_seconds)
                20000 -> resources.getString(AppResources.StringIds.buffer_20_seconds)
                30000 -> resources.getString(AppResources.StringIds.buffer_30_seconds)
                40000 -> resources.getString(AppResources.StringIds.buffer_40_seconds)
                50000 -> resources.getString(AppResources.StringIds.buffer_50_seconds)
                else -> resources.getString(AppResources.StringIds.buffer_10_seconds)
            }

        val decoderName =
            preferences.getString(
                PreferenceKeys.KEY_APP_PLAYER_DECODER,
                DecoderType.HARDWARE_DECODER.nm,
            )
        // If the stored name matches neither decoder, infoOne keeps whatever text it already had.
        if (decoderName == DecoderType.HARDWARE_DECODER.nm) {
            binding.infoOne.text =
                resources.getString(AppResources.StringIds.hardware_decoder)
        } else if (decoderName == DecoderType.SOFTWARE_DECODER.nm) {
            binding.infoOne.text =
                resources.getString(AppResources.StringIds.software_decoder)
        }

        // One listener serves every label, so onSettingsClick receives the clicked view and must
        // tell them apart. durationText is included although this method never sets its text.
        val settingsClickListener = View.OnClickListener { onSettingsClick(this, it) }
        binding.infoSeventeen.setOnClickListener(settingsClickListener)
        binding.infoTwelve.setOnClickListener(settingsClickListener)
        binding.infoThirteen.setOnClickListener(settingsClickListener)
        binding.infoFourteen.setOnClickListener(settingsClickListener)
        binding.infoFifteen.setOnClickListener(settingsClickListener)
        binding.infoEleven.setOnClickListener(settingsClickListener)
        binding.infoTen.setOnClickListener(settingsClickListener)
        binding.infoOne.setOnClickListener(settingsClickListener)
        binding.infoFive.setOnClickListener(settingsClickListener)
        binding.durationText.setOnClickListener(settingsClickListener)
    }

    private fun disconnectVpn() {
        // The profile is marked disconnected before the stop request, so this happens even when
        // vpnService is null.
        ProfileManager.setConntectedVpnProfileDisconnected(this)
        vpnService?.getManagement()?.stopVPN(false)
    }

    /**
     * Does nothing for an empty list. If no gmtName matches, errorText is left unchanged.
     */
    private fun showSelectedTimeZone() {
        if (spinnerItems.isNotEmpty()) {
            val items = spinnerItems
            var i = 0
            val size = items.size
            while (i < size) {
                // The stored zone is read again on every pass and defaults to
                // Defaults.getDefaultTimeZone() when nothing is saved.
                val zoneId = PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_TIME_ZONE, Defaults.getDefaultTimeZone())
                val zoneName = items[i].gmtName
                if (zoneName == zoneId) {
                    // Every match overwrites the text, so the last matching item wins. For a match
                    // on "GMT+1", the text becomes "GMT+1-" followed by that item's gmttime.
                    binding.errorText.text = items[i].gmtName + "-" + items[i].gmttime
                }
                i++
            }
        }
    }

    private fun setupSettingsList() {
        val defaultIndices = arrayListOf(0, 2, 19, 18, 14, 3, 20, 22, 5, 6, 7, 8, 11, 12, 13)

        if (DeviceUtils.isPrimaryDevice() || DeviceUtils.isSecondaryDevice()) {
            // Index 16 is offered only on primary or secondary devices, and a later filter can
            // still remove it.
            defaultIndices.add(16)
        }

        // A copy, so the removals below leave defaultIndices untouched.
        selectedIndices = ArrayList(defaultIndices)

        // The download entry (22) is removed on every device type when downloads are disabled.
        if (!getApp().appConfig.enable_download_movie_series) {
            selectedIndices.removeIf { index -> index == 22 }
        }
        // On primary devices the config flags below are ignored. On other devices each false flag
        // removes one index: showSettings removes 3, show_device_type 5, app_general_settings 6,
        // clear_catch 11 and time_format 16. Example: a secondary device with time_format false
        // gains 16 above and loses it here.
        if (!DeviceUtils.isPrimaryDevice()) {
            if (!getApp().appConfig.showSettings) {
                selectedIndices.removeIf { index -> index == 3 }
            }
        }
        if (!DeviceUtils.isPrimaryDevice()) {
            if (!getApp().appConfig.show_device_type) {
                selectedIndices.removeIf { index -> index == 5 }
            }
        }
        if (!DeviceUtils.isPrimaryDevice()) {
            if (!getApp().appConfig.app_general_settings) {
                selectedIndices.removeIf { index -> index == 6 }
            }
        }
        if (!DeviceUtils.isPrimaryDevice()) {
            if (!getApp().appConfig.clear_catch) {
                selectedIndices.removeIf { index -> index == 11 }
            }
        }
        if (!DeviceUtils.isPrimaryDevice()) {
            if (!getApp().appConfig.time_format) {
                selectedIndices.removeIf { it == 16 }
            }
        }

        // The adapter gets the filtered list plus two index callbacks: one routed to ignoreIndex
        // and one to openSettingItem.
        settingAdapter =
            SettingsAdapter(
                this,
                getApp().useExoPlayer(),
                selectedIndices,
                { index -> ignoreIndex(index) },
                { index -> openSettingItem(this, index) },
            )
        binding.hgvSetting.apply {
            adapter = settingAdapter
            requestItemFocus()
        }

        // post defers the scroll until after the adapter is attached and the pending layout pass
        // has run.
        binding.hgvSetting.post {
            scrollToSelectedSetting(this)
        }
    }

}
