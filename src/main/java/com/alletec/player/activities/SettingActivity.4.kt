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
import downloads.*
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
    /**
     * Credentials are tried in a fixed order: the manual-login entries when that toggle is
     * selected, then the server VPN's own pair, then the app config pair. The VPN is saved and the
     * timeout started before any attempt, so every failure path calls disconnectVpn to undo that.
     */
    private fun connectVpn() {
        appPreferences.saveVpn(vpn)
        startConnectionTimeout()

        try {
            if (binding.vpnManualLogin.isSelected) {
                AppLogger.logErrorWithTag("VPN_DIAGNOSTIC", "ui_connect screen=settings credential_source=manual")
                VpnConnector.connect(
                    this,
                    pendingUrl,
                    PreferenceStore.get(PreferenceKeys.KEY_VPN_MANUAL_USERNAME),
                    PreferenceStore.get(PreferenceKeys.KEY_VPN_MANUAL_PASSWORD)
                )
            } else if (vpn.password.isNotEmpty() && vpn.username.isNotEmpty()) {
                AppLogger.logErrorWithTag("VPN_DIAGNOSTIC", "ui_connect screen=settings credential_source=server")
                VpnConnector.connect(this, pendingUrl, vpn.username, vpn.password)
            } else if (appPreferences.config.vpn_user_name.isNotEmpty() &&
                appPreferences.config.vpn_password.isNotEmpty()
            ) {
                AppLogger.logErrorWithTag("VPN_DIAGNOSTIC", "ui_connect screen=settings credential_source=app_config")
                VpnConnector.connect(
                    this,
                    pendingUrl,
                    appPreferences.config.vpn_user_name,
                    appPreferences.config.vpn_password
                )
            } else {
                showToast(this, resources.getString(R.string.invalid))
                disconnectVpn()
            }
        } catch (e: Exception) {
            AppLogger.logErrorWithTag("VPN_DIAGNOSTIC", "ui_connect_failed screen=settings : $e")
            showToast(this, resources.getString(R.string.something_went_wrong))
            disconnectVpn()
        }
    }
    /**
     * A null list or no matching id leaves the screen unchanged.
     */
    private fun fetchDownloadById(id: Int) {
        PurpleSDK.getAllDownloads { downloads ->
            downloads?.firstOrNull { it.id == id }?.let {
                updateDownloadEntry(it)
            }
        }
    }

    private fun onSettingsClick(view: View?) {
        if (view == null) return
        when (view.id) {
            R.id.layout_stream_format,
            R.id.layout_player_live,
            R.id.layout_player_movie,
            R.id.layout_player_series,
            R.id.layout_player_epg,
            R.id.layout_player_catchup,
            R.id.layout_player_cloudshift,
            R.id.layout_buffer,
            R.id.layout_decoder -> handleSettingClick(view)

            R.id.btn_reset -> {
                // Restore stream format, players, buffer and decoder to their defaults
                PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts")
                PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_LIVE_TV, AppConstants.getDefaultPlayer())
                PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_MOVIE, AppConstants.getDefaultPlayer())
                PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_SERIES, AppConstants.getDefaultPlayer())
                PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_EPG, AppConstants.getDefaultPlayer())
                // Catch-up is reset from isExoPlayerDefault rather than getDefaultPlayer, unlike
                // the other players.
                PreferenceStore.put(
                    PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_CATCHUP,
                    if (appPreferences.isExoPlayerDefault()) "EXO" else "PURPLE"
                )
                PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_CLOUDSHIFT, AppConstants.getDefaultPlayer())
                // 10000 pairs with the buffer_default label set below; change both together.
                PreferenceStore.put(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 10000)
                PreferenceStore.put(PreferenceKeys.KEY_APP_PLAYER_DECODER, DecoderType.HARDWARE_DECODER.nm)

                // Labels must mirror the values just stored, or the screen shows stale settings
                // until reopened.
                binding.txtStreamFormat.text = resources.getString(R.string.stream_format_ts)
                binding.txtLivePlayer.text = AppConstants.getDefaultPlayer()
                binding.txtMoviePlayer.text = AppConstants.getDefaultPlayer()
                binding.txtSeriesPlayer.text = AppConstants.getDefaultPlayer()
                binding.txtEpgPlayer.text = AppConstants.getDefaultPlayer()
                binding.txtCloudshiftPlayer.text = AppConstants.getDefaultPlayer()
                binding.txtCatchupPlayer.text = if (appPreferences.isExoPlayerDefault()) "EXO" else "PURPLE"
                binding.txtBufferDuration.text = resources.getString(R.string.buffer_default)
                binding.txtDecoder.text = resources.getString(R.string.hardware_decoder)
            }
        }
    }

    /**
     * The tag is matched against the enum's nm; any other tag returns null and callers drop the
     * download.
     */
    private fun resolveStreamType(download: DownloadItem): PSStreamType? {
        return when (download.tag) {
            PSStreamType.VOD.nm -> PSStreamType.VOD
            PSStreamType.SERIES.nm -> PSStreamType.SERIES
            else -> null
        }
    }

    private fun buildDownloadData(
        download: DownloadItem,
        status: DownloadStatus = download.status
    ): MovieSeriesDownloadData? {

        // A missing or blank "data_model" extra yields null, so the entry is skipped rather than
        // shown without a model.
        val dataJson = download.extras.getString("data_model", "")
        if (dataJson.isBlank()) return null

        val type = resolveStreamType(download) ?: return null

        // A Gson parse failure is caught by runCatching and also turns into null.
        val model: BaseModel? = when (type) {
            PSStreamType.VOD -> runCatching {
                Gson().fromJson(dataJson, VodModel::class.java)
            }.getOrNull()

            PSStreamType.SERIES -> runCatching {
                Gson().fromJson(dataJson, Episodes::class.java)
            }.getOrNull()

            else -> null
        } ?: return null

        return MovieSeriesDownloadData(
            download.id,
            model,
            download.file,
            download.extras.getString("plot", ""),
            download.downloadTime(),
            status,
            download.progress
        )
    }

    private fun deleteDownload(id: Int) {

        // The path comes from the adapter first; an unknown id gives index -1, which getOrNull
        // turns into null.
        val file = downloadAdapter
            ?.downloads
            ?.getOrNull(downloadAdapter?.indexOfDownloadId(id) ?: -1)
            ?.file

        PurpleSDK.getAllDownloads { downloads ->

            val filePath = file
                ?: downloads?.firstOrNull { it.id == id }?.file

            // The partial file is removed before the SDK record is deleted.
            deletePartialDownload(filePath)

            PurpleSDK.deleteDownload(
                downloadId = id,
                onSuccess = { item -> onDownloadDeleted(id, item) },
                onError = { }
            )
        }
    }

    private fun isTwentyTwo(value: Int): Boolean = value == 22

    private fun onDownloadDeleted(id: Int, download: DownloadItem) {

        // A null adapter or an id not in the list gives -1, so nothing is removed.
        val index = downloadAdapter?.indexOfDownloadId(id) ?: -1
        if (index >= 0) {
            downloadAdapter?.removeItem(index)
        }

        // A null adapter also counts as empty here.
        if (downloadAdapter?.downloads.isNullOrEmpty()) {
            updateDownloadsVisibility(show = true)
        }
    }

    private fun isFive(value: Int): Boolean = value == 5

    private fun ignoreValue(value: Int) {
    }

    private fun updateDownloadEntry(
        download: DownloadItem,
        status: DownloadStatus = download.status
    ) {

        val type = resolveStreamType(download) ?: return
        // streamType must be initialised before any download update arrives. Updates for the other
        // stream type are dropped, so a VOD event never lands in a series list.
        if (type != streamType) return   // same screen guard

        val data = buildDownloadData(download, status) ?: return

        // An adapter that is null or built for another type is replaced by one holding only this
        // entry, discarding its previous rows.
        if (downloadAdapter?.streamType != type) {
            setupDownloadAdapter(listOf(data), type)
        } else {
            downloadAdapter?.addOrUpdate(data)
        }

        updateDownloadsVisibility(show = false)
    }

    private fun focusItemAt(position: Int) {
        // RecyclerView returns null for a position that isn't laid out, and that null is passed on
        // to focusHolder.
        focusHolder(binding.recyclerView.findViewHolderForAdapterPosition(position))
    }
}
