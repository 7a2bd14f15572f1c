package com.alletec.player.activities

import app.adapters.DownloadAdapter
import app.adapters.SettingsAdapter
import app.adapters.TabFragmentAdapter
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.google.android.material.tabs.TabLayout
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.LanguageModel
import com.alletec.player.models.MovieSeriesDownloadData
import com.alletec.player.models.SpinnerModel
import com.alletec.player.utils.setAppLocale
import com.alletec.player.utils.updateTimeFormat
import com.alletec.player.viewmodels.SettingViewModel
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import core.AppLogger
import app.core.Defaults
import app.core.PreferenceStore
import app.ui.binding.MainScreenBinding
import de.blinkt.openvpn.core.OpenVPNService
import app.dialogs.CommonDialog
import extensions.openSplash
import extensions.showToast
import java.io.File
import java.util.TimeZone
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.viewModel
import constants.PreferenceKeys

@UnstableApi
class SettingActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener {
    private var vpnService: OpenVPNService? = null
    private var isVpnConnected = false
    private var isDownloadRunning = false
    private var broadcastReceiver: BroadcastReceiver? = null
    private var isConnected = false
    private var initialized = false
    private var connectJob: Job? = null
    private var isDownloadPending = false

    private var pagerAdapter: TabFragmentAdapter? = null
    private var selectedIndex: Int = 0
    private lateinit var settingAdapter: SettingsAdapter
    private var downloadAdapter: DownloadAdapter? = null
    private lateinit var binding: MainScreenBinding
    private var popupWindow: PopupWindow? = null
    private var currentFragment: Fragment? = null
    private var isTvDevice = false
    private var isDialogShown = false
    private var hasPendingChanges = false

    private val viewModel: SettingViewModel by viewModel()

    private var defaultLanguage: String = Defaults.getDefaultLanguage()

    private var spinnerItems: ArrayList<SpinnerModel> =
        buildTimeZoneList(TimeZone.getAvailableIDs())
    private var selectedIndex2: Int = -1

    private var downloadNotificationId: Int = -1

    private var focusedIndex = -1

    private val languages: ArrayList<LanguageModel> = playerSettings().getLanguages()

    private var selectedVpn: VPN = VPN()

    private var selectedVpnConfig: String = ""

    private val webViewClient = object : WebViewClient() {
        // Returning true tells the WebView the renderer crash was handled, so the app process is
        // not killed; the activity still closes because that WebView can no longer be used.
        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            onWebViewReady(view)
            // Skips a second finish when the activity is already closing.
            if (!isFinishing) {
                finish()
            }
            return true
        }

        // Every link is loaded in this same WebView and true is returned, so navigation never
        // leaves the app.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url?.toString()
            if (view != null && url != null) {
                view.loadUrl(url)
            }
            return true
        }
    }

    private var selectedIndices = arrayListOf<Int>()

    private var streamType: PSStreamType = PSStreamType.VOD

    /**
     * Registered as a property so it exists before the activity starts, which the result API
     * requires.
     */
    private val vpnResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onVpnResult(this, result)
        }

    private val vpnServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Assumes the bound service is local and returns OpenVPNService.LocalBinder; any other
            // binder makes this cast throw.
            val binder = service as OpenVPNService.LocalBinder
            vpnService = binder.getService()
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            // Cleared so a disconnected service is not used through a stale reference.
            vpnService = null
        }
    }

    companion object {

        fun selectTvDevice(activity: SettingActivity, view: View?) {
            // The device-type flag and the stored preference are both updated so they stay in
            // step.
            activity.playerSettings().setMobileDevice(false)
            val radioTv = activity.binding.radioTv
            activity.selectRadio(radioTv)
            PreferenceStore.put(PreferenceKeys.KEY_DEVICE_TYPE, "TV")
        }

        fun selectDefaultStreamFormat(activity: SettingActivity, view: View?) {
            val layoutDefault = activity.binding.layoutDefault
            activity.selectSidebarItem(layoutDefault)
            PreferenceStore.put(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "default")
        }

        fun selectMobileDevice(activity: SettingActivity, view: View?) {
            activity.playerSettings().setMobileDevice(true)
            val radioMobile = activity.binding.radioMobile
            activity.selectRadio(radioMobile)
            PreferenceStore.put(PreferenceKeys.KEY_DEVICE_TYPE, "Mobile")
        }

        fun selectTwelveHourFormat(activity: SettingActivity, view: View?) {
            // Acts only when the click comes from the twelve-hour row; any other or null view
            // changes nothing.
            if (view?.id == R.id.layout_twelve_hour) {
                activity.binding.layoutTwelveHour.isSelected = true
                activity.binding.layoutTwentyFourHour.isSelected = false
                PreferenceStore.put(
                    PreferenceKeys.KEY_SETTINGS_TIME_FORMAT,
                    Defaults.getTwelveHourFormat()
                )
                // Records that the format was chosen by the user, not left at the default.
                PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_USER_SELECTED_TIME_FORMAT, true)
                activity.playerSettings().updateTimeFormat()
            }
        }

        fun onDownloadsLoaded(
            type: PSStreamType, activity: SettingActivity, downloads: List<Download>?
        ) {
            // Results for a stream type other than the one now shown are dropped, so a late
            // callback from an earlier tab can't replace the list.
            if (type != activity.streamType) {
                return
            }
            AppLogger.d(activity.TAG, "getAllDownloads: $downloads")
            // Only one running download is shown as downloading; the other running ones show as queued.
            val activeDownloadId = downloads
                ?.filter { it.status == Status.DOWNLOADING }
                ?.maxByOrNull { it.created }
                ?.id
            // A null list is treated as empty, which still resets the adapter and shows the empty
            // state.
            val visibleDownloads = (downloads ?: emptyList())
                .filter { it.tag == type.nm }
                .filter {
                    it.status == Status.COMPLETED || it.status == Status.DOWNLOADING ||
                        it.status == Status.QUEUED || it.status == Status.ADDED
                }
            val items = ArrayList<MovieSeriesDownloadData>()
            for (download in visibleDownloads) {
                AppLogger.d(activity.TAG, "downloadsize: ${download.total}, ${download.downloaded}")
                val status = if (download.status == Status.DOWNLOADING) {
                    // For example, with three DOWNLOADING items, only the one with the largest
                    // created keeps DOWNLOADING; the other two are shown as QUEUED.
                    if (activeDownloadId == null || download.id != activeDownloadId) {
                        Status.QUEUED
                    } else {
                        download.status
                    }
                } else {
                    download.status
                }
                val data = activity.buildDownloadData(download, status)
                // Downloads that buildDownloadData can't turn into an item are skipped rather than
                // shown blank.
                if (data != null) {
                    items.add(data)
                }
            }
            activity.setupDownloadAdapter(items, type)
            activity.updateDownloadsVisibility(items.isEmpty())
        }

        fun selectTwentyFourHourFormat(activity: SettingActivity, view: View?) {
            activity.binding.layoutTwelveHour.isSelected = false
            activity.binding.layoutTwentyFourHour.isSelected = true
            PreferenceStore.put(
                PreferenceKeys.KEY_SETTINGS_TIME_FORMAT,
                Defaults.getTwentyFourHourFormat()
            )
            PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_USER_SELECTED_TIME_FORMAT, true)
            activity.playerSettings().updateTimeFormat()
        }

        fun showTimeZones(activity: SettingActivity, view: View?) {
            activity.showTimeZonePopup(activity.spinnerItems, activity.binding.textTimeZone)
        }

        fun setTabTitle(adapter: TabFragmentAdapter, tab: TabLayout.Tab, position: Int) {
            tab.setText(adapter.getTabTitle(position))
        }

        fun resetTimeZone(activity: SettingActivity, view: View?) {
            val zone = TimeZone.getDefault()
            zone.id
            // Resets to the device's current default zone.
            PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_TIME_ZONE, zone.id)
            Toast.makeText(
                activity,
                activity.resources.getString(R.string.time_zone_updated),
                Toast.LENGTH_SHORT
            ).show()
            activity.refreshTimeZone()
            activity.playerSettings().setTimeZoneUpdated(true)
        }

        fun onLanguageSelected(activity: SettingActivity, language: LanguageModel) {
            // With pending changes the new locale is applied here and the caller gets RESULT_OK;
            // otherwise the user must confirm a full restart.
            if (activity.hasPendingChanges) {
                PreferenceStore.put(
                    PreferenceKeys.KEY_CURRENT_LANGUAGE_CODE,
                    language.languageCode ?: ""
                )
                setAppLocale(activity, language.languageCode)
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else {
                CommonDialog.Builder()
                    .withTitle(activity.resources.getString(R.string.restart))
                    .withMessage(activity.resources.getString(R.string.restart_to_apply_language))
                    .withButton1(activity.resources.getString(R.string.restart)) {
                        applyLanguageAndRestart(language, activity)
                    }
                    .withButton2(activity.resources.getString(R.string.cancel)) {
                        onLanguageDialogCancelled()
                    }
                    .create(activity)
            }
        }

        fun showVpnList(vpnList: ArrayList<VPN>, activity: SettingActivity, view: View?) {
            // An empty list shows a toast instead of opening an empty popup.
            if (vpnList.isNotEmpty()) {
                activity.showVpnListPopup(vpnList)
            } else {
                val message = activity.resources.getString(R.string.no_vpn_available)
                activity.showToast(message)
            }
        }

        fun applyLanguageAndRestart(language: LanguageModel, activity: SettingActivity) {
            // The code is stored before the restart, then the splash is opened and every activity
            // in this task is finished.
            PreferenceStore.put(
                PreferenceKeys.KEY_CURRENT_LANGUAGE_CODE,
                language.languageCode ?: ""
            )
            activity.openSplash()
            activity.finishAffinity()
        }

        fun selectAutoVpnMode(activity: SettingActivity, view: View?) {
            PreferenceStore.put(PreferenceKeys.KEY_VPN_MODE, 1)
            activity.binding.layoutVpnAuto.isSelected = true
            activity.binding.layoutVpnManual.isSelected = false
        }

        fun onLanguageDialogCancelled() {
        }
    }

    private fun deletePartialDownload(path: String?) {
        // A null or blank path does nothing.
        if (!path.isNullOrBlank()) {
            // Any exception from the file check or delete is only logged, so a failed cleanup
            // never interrupts the caller.
            runCatching {
                val file = File(path)
                // A missing file is not logged; only a delete that fails on an existing file is.
                if (file.exists() && !file.delete()) {
                    AppLogger.d(TAG, "Unable to delete partial download: $path")
                }
            }.exceptionOrNull()?.let { e ->
                AppLogger.d(TAG, "Failed to delete partial download: ${e.message}")
            }
        }
    }

}
