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
import app.adapters.LanguageAdapter
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import app.dialogs.ActionDialog
import app.dialogs.InputDialog
import com.tonyodev.fetch2.Download as DownloadItem
import com.tonyodev.fetch2.Status as DownloadStatus
import extensions.openPlayer
import java.util.ArrayList
import vpn.R as VpnR
import android.widget.TextView
import com.alletec.player.fragments.ParentalControl_CategoryFragment
import com.alletec.player.fragments.ParentalControl_ChangePasswordFragment
import com.alletec.player.fragments.ParentalControl_PasswordFragment
import com.alletec.player.fragments.ParentalControl_SelectOptionFragment
import com.alletec.player.fragments.ParentalControl_SetPasswordFragment
import config.DecoderType
import com.tonyodev.fetch2.Error as DownloadError
import com.google.gson.Gson
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.alletec.player.utils.AppConstants
import vpn.VpnConnector
import com.alletec.player.activities.disconnectVpn as resetVpnState
import android.provider.Settings
import app.core.UtilMethods
import utils.SettingSection
import com.example.purpleiptv.AppResources
import com.alletec.player.fragments.CategoryHiddenFragment
import com.alletec.player.fragments.Setting_SpeedTestFragment
import com.alletec.player.utils_base.BaseFragment
import extensions.openPurchaseOptions
import extensions.showMessage
import android.annotation.SuppressLint
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dorvobex.purplesdk.sdkmodels.entity_models.XstreamUserInfoModel
import extensions.DateFormatter
import extensions.TextChecks
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.IntentFilter
import android.net.VpnService
import android.os.Build
import android.view.ViewGroup
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayoutMediator
import com.alletec.player.fragments.GeneralSetting_AutoUpdateFragment
import com.alletec.player.fragments.GeneralSetting_CatchUpSettingFragment
import com.alletec.player.fragments.GeneralSetting_OtherSettingFragment
import com.alletec.player.fragments.GeneralSetting_PlaybackSettingFragment
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import extensions.RecyclerViewUtils
import vpn.Resources2
import java.util.Calendar
import androidx.lifecycle.lifecycleScope
import util.DeviceUtils
import de.blinkt.openvpn.core.ProfileManager
import extensions.requestItemFocus
import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import com.alletec.player.models.FetchDataModel
import extensions.openFetchData
import utils.ViewScaler
import helpers.VpnConfigDownloader
import java.io.IOException
import android.view.KeyEvent
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import com.dorvobex.purplesdk.sdkmodels.mode_code.ModelServerInfo

@UnstableApi
class SettingActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener {
    var vpnService: OpenVPNService? = null
    private var isVpnConnected = false
    private var isDownloadRunning = false
    private var broadcastReceiver: BroadcastReceiver? = null
    var isConnected = false
    var initialized = false

    var connectJob: Job? = null
    private var isDownloadPending = false

    private var pagerAdapter: TabFragmentAdapter? = null
    private var selectedIndex: Int = 0
    private lateinit var settingAdapter: SettingsAdapter
    private var downloadAdapter: DownloadAdapter? = null
    lateinit var binding: MainScreenBinding


    var popupWindow: PopupWindow? = null
    private var currentFragment: Fragment? = null
    private var isTvDevice = false
    private var isDialogShown = false
    private var hasPendingChanges = false

    private val viewModel: SettingViewModel by viewModel()

    private var defaultLanguage: String = Defaults.getDefaultLanguage()

    private var spinnerItems: ArrayList<SpinnerModel> =
        buildTimeZoneList(TimeZone.getAvailableIDs())
    var selectedIndex2 = 0


    private var downloadNotificationId: Int = -1

    private var focusedIndex = -1

    private val languages: ArrayList<LanguageModel> = playerSettings().getLanguages()

    private var selectedVpn: VPN = VPN()

    private var selectedVpnConfig: String = ""

    private val webViewClient = object : WebViewClient() {
        // Returning true tells the WebView the renderer crash was handled, so the app process is
        // not killed; the activity still closes because that WebView can no longer be used.
        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            destroyWebView(view)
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
            onVpnPermissionResult(result)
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
            if (view?.id == R.id.row_one) {
                activity.binding.rowOne.isSelected = true
                activity.binding.rowTwo.isSelected = false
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
            activity.setDownloadAdapter(items, type)
            activity.updateDownloadsVisibility(items.isEmpty())
        }

        fun selectTwentyFourHourFormat(activity: SettingActivity, view: View?) {
            activity.binding.rowOne.isSelected = false
            activity.binding.rowTwo.isSelected = true
            PreferenceStore.put(
                PreferenceKeys.KEY_SETTINGS_TIME_FORMAT,
                Defaults.getTwentyFourHourFormat()
            )
            PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_USER_SELECTED_TIME_FORMAT, true)
            activity.playerSettings().updateTimeFormat()
        }

        fun showTimeZones(activity: SettingActivity, view: View?) {
            activity.showTimeZonePopup(activity.spinnerItems, activity.binding.errorText)
        }

        fun setTabTitle(adapter: TabFragmentAdapter, tab: TabLayout.Tab, position: Int) {
            tab.setText(adapter.getTitle(position))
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
            activity.showSelectedTimeZone()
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
            activity.binding.rowFifteen.isSelected = true
            activity.binding.rowSixteen.isSelected = false
        }

        fun onLanguageDialogCancelled() {
        }

        fun scrollToPosition(adapter: LanguageAdapter, dialogLayout: SettingActivity) {
            // A position of -1 means nothing is selected. Positions beyond the language list are
            // also skipped.
            if (adapter.getSelectedPosition() != -1 && dialogLayout.languages.size > adapter.getSelectedPosition()) {
                dialogLayout.binding.seasonList.smoothScrollToPosition(adapter.getSelectedPosition())
            }
        }

        fun showVpnLoginDialog(activity: SettingActivity, it: View?) {
            // Submitting stores manual mode (2) and the credentials, and moves the selection from
            // row fifteen to row sixteen.
            InputDialog.Builder()
                .withSubmitListener { username, password ->
                    PreferenceStore.put(PreferenceKeys.KEY_VPN_MODE, 2)
                    activity.binding.rowFifteen.isSelected = false
                    activity.binding.rowSixteen.isSelected = true
                    PreferenceStore.put(PreferenceKeys.KEY_VPN_MANUAL_USERNAME, username)
                    PreferenceStore.put(PreferenceKeys.KEY_VPN_MANUAL_PASSWORD, password)
                }
                .create(activity)
        }

        // The row state and the stored preference are set to the same flipped value, so they stay
        // in step.
        fun toggleVpnAutoConnect(activity: SettingActivity, it: View?) {
            val selected = activity.binding.rowFourteen.isSelected
            activity.binding.rowFourteen.isSelected = !selected
            PreferenceStore.put(PreferenceKeys.KEY_VPN_AUTO_CONNECT, !selected)
        }

        // Opens the panel for the chosen setting item and sets up its content.
        @JvmStatic
        fun openSettingItem(activity: SettingActivity, position: Int) {
            // Positions past the end of SettingSection still open their panel; they only skip the
            // analytics event.
            if (SettingSection.values().size > position) {
                activity.getAnalytics().logEvent("SETTING", SettingSection.values()[position].nm)
            }
            when (position) {
                0 -> {
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.panelOne)
                    activity.showAccountInfo()

                }

                1 -> {
                    activity.currentFragment = null
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.panelEleven)
                    activity.initDeviceTypeOptions()

                }

                2 -> {
                    // A required purchase opens the purchase options and returns before the header
                    // or panel changes. Focus goes back to the settings list first, so the user is
                    // not left on a hidden panel.
                    if (activity.getAppData().isPurchaseRequired()) {
                        // Set focus back to settings adapter
                        activity.settingAdapter.restoreFocus()
                        openPurchaseOptions(activity)
                        return
                    }

                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.frameThree)
                    val savedPassword = PreferenceStore.getString(PreferenceKeys.KEY_PARENTAL_CONTROL_PWD)

                    // Order matters. An empty saved password always leads to setup, even if the
                    // parental lock flag is set. Only a non-empty password reaches the locked
                    // check.
                    val fragment: BaseFragment = when {
                        savedPassword.isEmpty() -> {
                            // No password set yet
                            activity.setHeaderTitle(activity.resources.getString(AppResources.StringIds.setParentalPassword))
                            ParentalControl_SetPasswordFragment.newInstance()
                        }
                        activity.getAppData().isParentalLocked() -> {
                            // Password set but parental control is locked - show PIN entry
                            activity.setHeaderTitle(activity.resources.getString(AppResources.StringIds.enterParentalPassword))
                            ParentalControl_PasswordFragment.newInstance()
                        }
                        else -> {
                            // Parental control is already unlocked - show options
                            activity.setHeaderTitle(activity.resources.getString(AppResources.StringIds.parentalControlOptions))
                            ParentalControl_SelectOptionFragment.newInstance()

                        }
                    }
                    // Set before the replace, so currentFragment names the fragment that is being
                    // shown.
                    activity.currentFragment = fragment
                    activity.replaceFragment(fragment, AppResources.Ids.parentalControlContainer)

                }

                3 -> {
                    activity.currentFragment = null
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.panelEight)
                    activity.loadDownloads(activity.streamType)

                }

                4 -> {
                    activity.currentFragment = null
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.panelFour)

                }

                5 -> {
                    activity.currentFragment = null
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.panelTwelve)
                    // Initialize Time Format buttons
                    activity.setupTimeFormatButtons()

                }
                6 ->{
                    activity.currentFragment = null
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.rowSeven)
                    // On this panel, clicking the title acts as the back action.
                    activity.binding.titleText.setOnClickListener { view -> onBackClicked(activity, view) }

                }
                7 -> {
                    activity.currentFragment = null
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.panelThree)
                    activity.setupLanguageList()

                }
                8 -> {
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.rowTwelve)
                    val webSetting = activity.binding.webView.settings
                    // JavaScript is turned on before the URL check, so the settings stay in place
                    // even when nothing is loaded.
                    webSetting.javaScriptEnabled = true
                    activity.binding.webView.webViewClient = activity.webViewClient
                    AppLogger.logErrorWithTag(activity.TAG, "adapter  privacy_policy url=${activity.getAppData().remoteConfig.web_privacy_policy}")
                    // An empty policy URL shows a toast and returns, which leaves the web view
                    // panel visible with no new page loaded.
                    if (activity.getAppData().remoteConfig.web_privacy_policy.isEmpty()) {
                        Toast.makeText(
                            activity,
                            activity.resources.getString(AppResources.StringIds.privacyPolicyUnavailable),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    activity.binding.webView.loadUrl(activity.getAppData().remoteConfig.web_privacy_policy)

                }
                9 -> {
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.rowSix)
                }
                10 -> {
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.frameTwo)
                    activity.replaceFragment(
                        Setting_SpeedTestFragment.newInstance(),
                        AppResources.Ids.speedTestContainer
                    )

                }
                11 -> {
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.panelFive)
                    // The tabs are built only on the first visit. Later visits find the current
                    // tab's fragment by its title instead. A missing tab or title leaves
                    // currentFragment null.
                    if (!activity.isDownloadPending) {
                        activity.setupTabs()
                        activity.isDownloadPending = true
                    } else {
                        val tabPos = activity.binding.pagerOne.currentItem
                        val tab = activity.binding.tabsMain.getTabAt(tabPos)
                        val title = tab?.text?.toString()
                        activity.currentFragment = title?.let { activity.pagerAdapter?.getFragmentByTitle(it) }
                    }

                }
                12 -> {
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.panelNine)
                    // Only when VOD is hidden and the login is M3U does the panel reduce to a
                    // single playlist refresh. Either condition alone keeps the movie, series and
                    // all rows.
                    val hideForPortal =
                        activity.getAppData().isVodHidden() && PreferenceStore.isEnabled(PreferenceKeys.KEY_IS_M3U_LOGIN)
                    if (hideForPortal) {
                        activity.binding.yearText.text =
                            activity.resources.getString(AppResources.StringIds.refreshPlaylistTitle)
                        activity.binding.iconFour.setBackgroundResource(AppResources.Drawables.refreshIconBackground)
                        activity.binding.layoutRefreshMovie.visibility = View.GONE
                        activity.binding.layoutRefreshSeries.visibility = View.GONE
                        activity.binding.layoutRefreshAll.visibility = View.GONE
                    } else {
                        activity.binding.layoutRefreshMovie.visibility = View.VISIBLE
                        activity.binding.layoutRefreshSeries.visibility = View.VISIBLE
                        activity.binding.layoutRefreshAll.visibility = View.VISIBLE
                    }

                }
                13 -> {
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    try {
                        // Focus is cleared before another app takes over the screen.
                        activity.settingAdapter.clearFocus()
                        val intent: Intent
                        // The TV settings component is used only when that package is installed.
                        // Otherwise the generic settings action is used. Any launch failure is
                        // caught after the header title has already changed.
                        if (UtilMethods.isPackageInstalled(activity, "com.android.tv.settings")) {
                            intent = Intent()
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.component = ComponentName(
                                "com.android.tv.settings",
                                "com.android.tv.settings.MainSettings"
                            )
                        } else {
                            intent = Intent(Settings.ACTION_SETTINGS)
                        }
                        activity.startActivity(intent)
                        // The message shows only after startActivity returns without throwing.
                        showMessage(activity, activity.getString(AppResources.StringIds.openingDeviceSettings))

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                14 -> {
                    activity.currentFragment = null
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.rowNine)
                    activity.initContinueWatchOptions()
                }

                16 ->
                {
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.panelFourteen)
                    // The stored value is read before the listener is attached. When the key is
                    // absent it defaults to on.
                    activity.binding.subtitlesSwitch.isChecked = PreferenceStore.getBoolean(PreferenceKeys.KEY_USER_CONSENT,true)

                    activity.binding.subtitlesSwitch.setOnCheckedChangeListener { compoundButton, b ->
                        activity.onUserConsentChanged(compoundButton, b)

                    }
                }

                18 -> {
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity .showOnlySection(activity.binding.layoutVpn)
                    // Whatever showOnlySection did, the VPN layout ends up gone at this point.
                    activity.binding.layoutVpn.visibility = View.GONE //hide force

                    // TV devices check remoteConfig.vpn, while other devices check is_vpn_on. In
                    // both cases a cached list is shown at once, or a loader if the cache is
                    // empty, and connect runs either way.
                    if (DeviceUtils.isPrimaryDevice()) {
                        if (activity.getAppData().remoteConfig.vpn) {
                            val vpnList = PreferenceStore.getVpnList()
                            if (vpnList.isNotEmpty()) {
                                activity.showVpnList(vpnList)
                                activity.viewModel.connect(activity.getAppData().remoteConfig.vpn_url)

                            } else {
                                activity.showLoader()
                                activity.viewModel.connect(activity.getAppData().remoteConfig.vpn_url)
                            }
                        } else {
                            showMessage(activity, activity.resources.getString(AppResources.StringIds.vpnUnavailable))
                        }
                    } else {

                        if (activity.getAppData().remoteConfig.is_vpn_on) {
                            val vpnList = PreferenceStore.getVpnList()
                            if (vpnList.isNotEmpty()) {
                                activity.showVpnList(vpnList)
                                activity.viewModel.connect(activity.getAppData().remoteConfig.vpn_url)

                            } else {
                                activity.showLoader()
                                activity.viewModel.connect(activity.getAppData().remoteConfig.vpn_url)
                            }
                        } else {
                            showMessage(activity, activity.resources.getString(AppResources.StringIds.vpnUnavailable))
                        }
                    }

                }
                19 -> {
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.frameOne)

                    val fragment = CategoryHiddenFragment.newInstance()
                    activity.currentFragment = fragment

                    activity.replaceFragment(fragment, AppResources.Ids.hiddenCategoryContainer)

                }

                20 -> {
                    activity.currentFragment = null
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.panelTwo)
                    activity.initStreamFormatOptions()

                }
                21 ->
                {
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    activity.showOnlySection(activity.binding.panelSix)
                    // Same pattern as the consent switch: the value is read with a default of
                    // true, then the listener is attached.
                    activity.binding.autoPlaySwitch.isChecked = PreferenceStore.getBoolean(PreferenceKeys.KEY_INFATICA_CONSENT,true)

                    activity.binding.autoPlaySwitch.setOnCheckedChangeListener { compoundButton, b ->
                        activity.onSdkConsentChanged(compoundButton, b)

                    }

                }
                22 ->{
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    // The stream type is applied before the section is shown, passing the
                    // activity's current streamType.
                    activity.selectDownloadTab(activity.streamType,true)
                    activity.showOnlySection(activity.binding.headerLayout)

                }
            }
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

    var isLoaded = false

    var isUpdated = false

    var vpn: VPN = VPN()

    /**
     * An item counts as tracked only when its stream type can be resolved. A null result means it
     * belongs to neither tab.
     */
    fun isDownloadTracked(item: DownloadItem): Boolean = resolveStreamType(item) != null

    private fun setupListeners() {
        binding.frameSix.setOnClickListener(this)
        binding.frameFive.setOnClickListener(this)
        binding.frameSeven.setOnClickListener(this)
        binding.frameEight.setOnClickListener(this)
        binding.frameFour.setOnClickListener(this)
        binding.playbackControls.actionButton.setOnClickListener(this)
        binding.panelThirteen.onFocusChangeListener = this
        binding.panelSeven.onFocusChangeListener = this
        binding.frameSix.onFocusChangeListener = this
        binding.frameFive.onFocusChangeListener = this
        binding.frameSeven.onFocusChangeListener = this
        binding.frameEight.onFocusChangeListener = this
        binding.frameFour.onFocusChangeListener = this
        binding.tabsMain.onFocusChangeListener = this
        binding.titleText.onFocusChangeListener = this
        binding.labelOne.onFocusChangeListener = this
        binding.durationText.onFocusChangeListener = this
        binding.subtitlesSwitch.onFocusChangeListener = this

        // VOD starts selected, matching the default of streamType.
        binding.bottomRowTwo.isSelected = true
        binding.bottomRowOne.isSelected = false

        binding.bottomRowTwo.setOnClickListener { onVodTabClicked() }
        binding.bottomRowOne.setOnClickListener { onSeriesTabClicked() }
        // Focus alone switches the stream type, so moving across the tabs with a remote updates
        // the list without a click.
        binding.bottomRowTwo.setOnFocusChangeListener { view, b -> onVodFocusChanged(view, b) }
        binding.bottomRowOne.setOnFocusChangeListener { view, b -> onSeriesFocusChanged(view, b) }

    }

    private fun onSeriesFocusChanged(view: View, b: Boolean) {
        if (b) {
            selectDownloadTab(PSStreamType.SERIES)
        }
    }

    private fun onVodFocusChanged(view: View, b: Boolean) {
        if (b) {
            selectDownloadTab(PSStreamType.VOD)
        }
    }

    private fun onSeriesTabClicked() {
        selectDownloadTab(PSStreamType.SERIES)
    }

    private fun onVodTabClicked() {
        selectDownloadTab(PSStreamType.VOD)
    }

    /**
     * Only items whose resolved stream type matches the tab on screen are updated. The adapter
     * requeues the other entries before this one is marked as downloading.
     */
    fun markDownloading(item: DownloadItem) {
        val downloadStreamType = resolveStreamType(item)
        if (downloadStreamType == streamType) {
            downloadAdapter?.requeueOthers(item.id)
            updateDownloadEntry(item, DownloadStatus.DOWNLOADING)
        }
    }


    /**
     * Side padding is added only in TV mode.
     */
    private fun adjustLayoutPadding() {
        if (getAppPreferences().isTvMode()) {
            binding.castList.setPadding(30, 0, 30, 0)
        }
    }

    private fun connectVpn(it: View?) {
        // A VPN mode row (fifteen or sixteen) must be selected first. With neither selected, a
        // toast is shown and nothing else runs.
        if (binding.rowFifteen.isSelected or binding.rowSixteen.isSelected) updateVpnStatus("")
        else {
            val errorMsg: String = resources.getString(R.string.select_vpn_mode)
            showToast(errorMsg)
            return
        }
        // The branch is picked by comparing the displayed status text with the localized
        // "disconnected" string. When they match, the VPN is saved to both stores before the
        // permission request. Any other text goes through the change confirmation instead.
        if (binding.badgeText.text == resources.getString(R.string.disconnected)) {
            initialized = true
            binding.chipEleven.text = resources.getString(VpnR.string.connecting)
            PreferenceStore.saveVpn(vpn)
            getAppPreferences().saveSelectedVpn(vpn)
            requestVpnPermission()
        } else {
            disconnectVpn()
        }
    }

    private fun logFocusChange(oldFocus: View?, newFocus: View?) {
        AppLogger.logErrorWithTag(TAG, "oldFocus - $oldFocus, newFocus- $newFocus")
    }

    fun handleDownloadOption(
        popup: PopupWindow, activity: SettingActivity, item: MovieSeriesDownloadData, position: Int, str: String
    ) {
        // The popup is dismissed first. The action is chosen by matching the option label against
        // localized strings, so the labels offered must come from the same resources.
        popup.dismiss()
        if (str == activity.getString(R.string.download_completed_first_option)) {
            // Playback starts at position 0. Movies are opened as VOD and episodes as SERIES; any
            // other model type does nothing.
            if (item.model is VodModel) activity.openPlayer(
                item.model as VodModel, null, item.file, PSStreamType.VOD, 0
            )
            else if (item.model is Episodes) activity.openPlayer(
                item.model as Episodes, null, item.file, PSStreamType.SERIES, 0, true
            )
        } else if (str == activity.getString(R.string.download_completed_second_option)) {
            ActionDialog.ActionDialogBuilder()
                .withMessage(activity.resources.getString(R.string.delete_unit))
                .withTitle(activity.getString(R.string.delete)).withButton1(activity.getString(R.string.yes)) {
                    deleteDownloadItem(item, activity, position)
                }.withButton2(activity.resources.getString(R.string.no)) {
                    noOpAction()
                }.create(activity)

        } else if (str == activity.getString(R.string.download_pending_option)) {
            ActionDialog.ActionDialogBuilder()
                .withMessage(activity.resources.getString(R.string.cancel_request))
                .withTitle(activity.getString(R.string.cancel)).withButton1(activity.getString(R.string.yes)) {
                    cancelMovieDownload(item)
                }.withButton2(activity.resources.getString(R.string.no)) {
                    noOpCallback()
                }.create(activity)
        } else if (str == activity.getString(R.string.popup_close)) {
            // Retry only dismisses the popup.
            popup.dismiss()
        }
    }

    fun deleteDownloadItem(item: MovieSeriesDownloadData, activity: SettingActivity, position: Int) {
        // A movie without a numeric stream id passes null; episodes fall back to 0
        val videoId: Int? = if (item.model is VodModel) {
            (item.model as VodModel).stream_id?.toIntOrNull()
        } else {
            (if (item.model is Episodes) (item.model as Episodes).id.toString().toIntOrNull() else null) ?: 0
        }
        PurpleSDK.deleteDownload(
            videoId, item.downloadId,
            { onDownloadDeleted(item.downloadId, it) },
            { onDownloadFailed(it) })
    }

    fun onTimeZoneSelected(spinnerModel: SpinnerModel) {
        // The time zone popup must be showing when this is called; a null popupWindow throws here.
        popupWindow!!.dismiss()
        // Shows the zone name and its time joined by a hyphen.
        binding.errorText.text = spinnerModel.gmtName + "-" + spinnerModel.gmttime
        // This field holds the selected time zone name. It starts from Defaults.getTimeZone() and
        // is the value persisted below.
        defaultLanguage = spinnerModel.gmtName
        Toast.makeText(
            this@SettingActivity, "Timezone updated successfully", Toast.LENGTH_SHORT
        ).show()
        PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_TIME_ZONE, defaultLanguage)
        // The changed flag is set after the new zone is stored.
        getAppPreferences().setTimeZoneChanged(true)
    }

    lateinit var type: PSStreamType
    var pendingUrl: String = ""
    private var isContentUpdated = false
    private var isScreenChanged = false
    fun onVpnSelectFailed(idx: Int, download: DownloadItem) {
        // idx must be a valid position in the adapter's current list.
        downloadAdapter?.removeItem(idx)
        // isNullOrEmpty is also true when there is no adapter, so the empty-downloads state is
        // shown in that case too.
        val isEmpty = downloadAdapter?.downloadList.isNullOrEmpty()
        if (isEmpty) {
            updateDownloadsVisibility(true)
        }
        val message = getString(R.string.download_removed)
        showToast(message)
    }

    private fun setupObservers() {
        viewModel.finishActivity.observe(this) { onFinishActivity(it) }
        viewModel.parentalControlState.observe(this) { onParentalControlState(it) }
        viewModel.contentUpdated.observe(this) { onContentUpdated(it) }
        viewModel.vpnList.observe(this) { onVpnListLoaded(it) }
    }

    fun onDownloadFailed(error: DownloadError) {
        val message = getString(R.string.download_failed)
        showToast(message)
    }

    // Applies the option picked in the popup to the setting whose view was clicked.
    fun onPopupItemSelected(items: ArrayList<String>, view: View?, position: Int) {
        val selected = items[position]
        // Options are matched by their displayed, localized text. Picking Cancel changes nothing,
        // but the popup is still dismissed below.
        if (view is TextView && selected != resources.getString(R.string.cancel)) {
            view.text = selected
            when (view) {
                binding.infoTwelve -> {
                    PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_LIVE_TV, selected)
                    PreferenceStore.put(PreferenceKeys.KEY_USER_SELECTED_PLAYER_LIVETV, true)
                }
                binding.infoThirteen -> {
                    PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_MOVIE, selected)
                    PreferenceStore.put(PreferenceKeys.KEY_USER_SELECTED_PLAYER_MOVIES, true)
                }
                binding.infoFourteen -> {
                    PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_SERIES, selected)
                    PreferenceStore.put(PreferenceKeys.KEY_USER_SELECTED_PLAYER_SERIES, true)
                }
                binding.infoFifteen -> {
                    PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_EPG, selected)
                    // Choosing an EPG player sets the live TV user-selected flag, so the live TV
                    // and EPG choices share that one marker.
                    PreferenceStore.put(PreferenceKeys.KEY_USER_SELECTED_PLAYER_LIVETV, true)
                }
                binding.infoEleven -> {
                    // Cloudshift stores only the player choice, with no user-selected flag.
                    PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_CLOUDSHIFT, selected)
                }
                binding.infoTen -> {
                    PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_CATCHUP, selected)
                    PreferenceStore.put(PreferenceKeys.KEY_USER_SELECTED_PLAYER_CATCHUP, true)
                }
                binding.infoSeventeen -> {
                    // Any option other than the TS label is stored as m3u8.
                    if (selected.equals(resources.getString(R.string.stream_format_ts), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts")
                    } else {
                        PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "m3u8")
                    }
                    PreferenceStore.put(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV))
                }
                // An option matching none of the five labels leaves the stored duration unchanged.
                // For example, the 20-second option stores 20000.
                binding.infoFive -> {
                    // Buffer duration is stored in milliseconds.
                    if (selected.equals(resources.getString(R.string.buffer_10_seconds), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 10000)
                    } else if (selected.equals(resources.getString(R.string.buffer_20_seconds), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 20000)
                    } else if (selected.equals(resources.getString(R.string.buffer_30_seconds), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 30000)
                    } else if (selected.equals(resources.getString(R.string.buffer_40_seconds), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 40000)
                    } else if (selected.equals(resources.getString(R.string.buffer_50_seconds), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 50000)
                    }
                }
                // An option matching neither decoder label leaves the stored decoder unchanged.
                binding.infoOne -> {
                    if (selected.equals(resources.getString(R.string.hardware_decoder), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_APP_PLAYER_DECODER, DecoderType.HARDWARE_DECODER.nm)
                    } else if (selected.equals(resources.getString(R.string.software_decoder), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_APP_PLAYER_DECODER, DecoderType.SOFTWARE_DECODER.nm)
                    }
                }
            }
        }
        popupWindow?.dismiss()
    }

    fun onFinishActivity(shouldFinish: Boolean?) {
        // Null or false keeps the activity open.
        if (shouldFinish == true) {
            finish()
        }
    }

    fun noOpAction() {
    }

    // Shows the parental control screen that matches the given state.
    fun onParentalControlState(state: Int?) {
        when (state) {
            3 -> {
                setHeaderTitle(resources.getString(R.string.category_lock))
                currentFragment = ParentalControl_CategoryFragment.newInstance()
            }
            2 -> {
                setHeaderTitle(resources.getString(R.string.change_password))
                currentFragment = ParentalControl_ChangePasswordFragment.newInstance()
            }
            1 -> {
                setHeaderTitle(resources.getString(R.string.enter_password))
                currentFragment = ParentalControl_PasswordFragment.newInstance()
            }
            4 -> {
                setHeaderTitle(resources.getString(R.string.select_option))
                currentFragment = ParentalControl_SelectOptionFragment.newInstance()
            }
            0 -> {
                setHeaderTitle(resources.getString(R.string.set_password))
                currentFragment = ParentalControl_SetPasswordFragment.newInstance()
            }
        }
        // An unknown or null state leaves currentFragment holding the previous fragment, which is
        // then passed to replaceFragment again.
        if (currentFragment != null) {
            replaceFragment(currentFragment!!, R.id.fragment_container)
        }
    }

    fun cancelMovieDownload(mData: MovieSeriesDownloadData) {
        PurpleSDK.cancelDownload(mData.downloadId)
    }

    fun onVpnSelected(selected: VPN) {
        // The popup is closed before the choice is applied.
        popupWindow?.dismiss()
        // vpn is lateinit, so reading it before the first selection throws
        // UninitializedPropertyAccessException.
        vpn = selected
        // Shown as "country (city)".
        binding.messageText.text = selected.country + " (" + selected.city + ")"
    }

    fun onContentUpdated(updated: Boolean?) {
        // The flag is set to true for any value, including null and false, and nothing here clears
        // it.
        isContentUpdated = true
    }

    fun noOpCallback() {
    }

    fun onVpnListLoaded(result: Any?) {
        hideLoader()
        // With no VPN list stored yet, the result goes to setupVpnList. Otherwise a list result is
        // stored, keeping only its VPN entries, and a non-list result is ignored.
        if (PreferenceStore.getVpnList().isEmpty()) {
            showVpnList(result)
        } else {
            val list = result as? ArrayList<*>
            if (list != null) {
                if (list.isEmpty()) {
                    showToast(resources.getString(R.string.no_vpn_found))
                }
                binding.layoutVpn.visibility = View.VISIBLE
                // An empty result is still saved, which empties the stored list, so the next load
                // goes through setupVpnList.
                PreferenceStore.saveVpnList(ArrayList(list.filterIsInstance<VPN>()))
            }
        }
    }
    /**
     * Credentials are tried in a fixed order: the manual-login entries when that toggle is
     * selected, then the server VPN's own pair, then the app config pair. The VPN is saved and the
     * timeout started before any attempt, so every failure path calls disconnectVpn to undo that.
     */
    fun connectVpn() {
        getAppPreferences().saveVpn(vpn)
        startConnectionTimeout()

        try {
            if (binding.rowSixteen.isSelected) {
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
            } else if (getAppPreferences().config.vpn_user_name.isNotEmpty() &&
                getAppPreferences().config.vpn_password.isNotEmpty()
            ) {
                AppLogger.logErrorWithTag("VPN_DIAGNOSTIC", "ui_connect screen=settings credential_source=app_config")
                VpnConnector.connect(
                    this,
                    pendingUrl,
                    getAppPreferences().config.vpn_user_name,
                    getAppPreferences().config.vpn_password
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
    fun fetchDownloadById(id: Int) {
        PurpleSDK.getAllDownloads { downloads ->
            downloads?.firstOrNull { it.id == id }?.let {
                updateDownloadEntry(it)
            }
        }
    }

    private fun onSettingsClick(view: View?) {
        if (view == null) return
        when (view.id) {
            R.id.info_seventeen,
            R.id.info_twelve,
            R.id.info_thirteen,
            R.id.info_fourteen,
            R.id.info_fifteen,
            R.id.info_ten,
            R.id.info_eleven,
            R.id.info_five,
            R.id.info_one -> showOptionsPopup(view)

            R.id.duration_text -> {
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
                    if (getAppPreferences().isExoPlayerDefault()) "EXO" else "PURPLE"
                )
                PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_CLOUDSHIFT, AppConstants.getDefaultPlayer())
                // 10000 pairs with the buffer_default label set below; change both together.
                PreferenceStore.put(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 10000)
                PreferenceStore.put(PreferenceKeys.KEY_APP_PLAYER_DECODER, DecoderType.HARDWARE_DECODER.nm)

                // Labels must mirror the values just stored, or the screen shows stale settings
                // until reopened.
                binding.infoSeventeen.text = resources.getString(R.string.stream_format_ts)
                binding.infoTwelve.text = AppConstants.getDefaultPlayer()
                binding.infoThirteen.text = AppConstants.getDefaultPlayer()
                binding.infoFourteen.text = AppConstants.getDefaultPlayer()
                binding.infoFifteen.text = AppConstants.getDefaultPlayer()
                binding.infoEleven.text = AppConstants.getDefaultPlayer()
                binding.infoTen.text = if (getAppPreferences().isExoPlayerDefault()) "EXO" else "PURPLE"
                binding.infoFive.text = resources.getString(R.string.buffer_default)
                binding.infoOne.text = resources.getString(R.string.hardware_decoder)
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

    fun deleteDownload(id: Int) {

        // The path comes from the adapter first; an unknown id gives index -1, which getOrNull
        // turns into null.
        val file = downloadAdapter
            ?.downloadList
            ?.getOrNull(downloadAdapter?.indexOfDownloadId(id) ?: -1)
            ?.file

        PurpleSDK.getAllDownloads { downloads ->

            val filePath = file
                ?: downloads?.firstOrNull { it.id == id }?.file

            // The partial file is removed before the SDK record is deleted.
            deletePartialDownload(filePath)

            PurpleSDK.deleteDownload(
                id = id,
                onCallback = { item -> onDownloadDeleted(id, item) },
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
        if (downloadAdapter?.downloadList.isNullOrEmpty()) {
            updateDownloadsVisibility(true)
        }
    }

    private fun isFive(value: Int): Boolean = value == 5

    private fun ignoreValue(value: Int) {
    }

    fun updateDownloadEntry(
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
            setDownloadAdapter(listOf(data), type)
        } else {
            downloadAdapter?.addOrUpdate(data)
        }

        updateDownloadsVisibility(false)
    }

    private fun focusItemAt(position: Int) {
        // RecyclerView returns null for a position that isn't laid out, and that null is passed on
        // to focusHolder.
        focusDownloadItem(binding.episodeList.findViewHolderForAdapterPosition(position))
    }
    // Holds a coroutine job of this screen. Null means none has been set.
    var job: Job? = null

    var isSettingChanged = false

    var currentCode: String = Defaults.getCode()

    val languageList: ArrayList<LanguageModel> = ArrayList()

    var selectedPositions: ArrayList<Int> = ArrayList()

    private var shouldRefresh: Boolean = false
    private var vpnStatus: String = ""

    private fun focusDownloadItem(holder: RecyclerView.ViewHolder?) {
        // A null holder means the row is not on screen, so nothing takes focus.
        val itemView = holder?.itemView ?: return
        val primaryAction: View? = itemView.findViewById(AppResources.id.downloadPrimaryAction)
        val secondaryAction: View? = itemView.findViewById(AppResources.id.downloadSecondaryAction)
        // Prefer a visible action button, otherwise fall back to the item container
        val target: View = if (secondaryAction != null && secondaryAction.isVisible) {
            secondaryAction
        } else if (primaryAction != null && primaryAction.isVisible) {
            primaryAction
        } else {
            itemView.findViewById(AppResources.id.downloadItemContainer)
        }
        target.requestFocus()
    }

    private fun onUserConsentChanged(buttonView: CompoundButton, isChecked: Boolean) {
        binding.consentCheckBox.isChecked = isChecked
        PreferenceStore.putBoolean(PreferenceKeys.KEY_USER_CONSENT, isChecked)
    }

    private fun onSdkConsentChanged(buttonView: CompoundButton, isChecked: Boolean) {
        binding.consentCheckBox.isChecked = isChecked
        PreferenceStore.putBoolean(PreferenceKeys.KEY_INFATICA_CONSENT, isChecked)
    }

    private fun onVpnPermissionResult(result: ActivityResult) {
        // Any result other than RESULT_OK, including a cancelled prompt, tears the VPN down.
        if (result.resultCode == RESULT_OK) {
            loadVpnConfigFile(vpn.url)
        } else {
            disconnectVpn()
        }
    }

    private fun selectDownloadTab(type: PSStreamType, forceReload: Boolean = false) {
        val isTypeChanged = streamType != type
        streamType = type
        binding.bottomRowTwo.isSelected = type == PSStreamType.VOD
        binding.bottomRowOne.isSelected = type == PSStreamType.SERIES
        // On a tab switch the old rows are cleared and a loader is shown first, so the other
        // type's items never stay visible while loading.
        if (isTypeChanged) {
            setDownloadAdapter(emptyList(), type)
            setDownloadLoading(true)
        }
        // Nothing to reload when the same tab is shown again and its list is already set
        if (!isTypeChanged && !forceReload && binding.episodeList.adapter != null) {
            return
        }
        loadDownloads(type)
    }

    private fun restoreSettingSelection() {
        if (selectedIndex2 != -1) {
            // selectedIndex2 is a value looked up in selectedIndices, not a list position. If the
            // value is -1 or not found, the first row is selected instead.
            val index = selectedIndices.indexOf(selectedIndex2)
            if (index >= 0 && index < selectedIndices.size) {
                settingAdapter.moveFocus(index)
                if (getAppPreferences().isTvDevice()) {
                    binding.castList.scrollToPosition(index)
                    // Focus is posted so it runs after the scroll has laid out the row. Until then
                    // findViewHolderForAdapterPosition can return null.
                    binding.castList.post { focusSettingAt(index) }
                } else {
                    binding.castList.scrollToPositionThen(index) { holder ->
                        holder?.itemView?.requestFocus()
                    }
                }
            } else {
                settingAdapter.moveFocus(0)
            }
        } else {
            settingAdapter.moveFocus(0)
        }
    }

    private fun focusSettingAt(position: Int) {
        binding.castList.scrollToPosition(position)
        // If the row is not laid out yet, no holder is found and focus is left unchanged.
        binding.castList.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
    }

    private fun onDownloadsLoaded(list: List<DownloadItem>?) {
        // The tab of the item whose id matches downloadNotificationId is opened. With no match or
        // a null list, the Movies tab is opened.
        val type = list?.firstOrNull { it.id == downloadNotificationId }
            ?.let { resolveStreamType(it) } ?: PSStreamType.VOD
        // forceReload makes the list load again even when that tab is already showing.
        runOnUiThread { selectDownloadTab(type, true) }
    }

    @SuppressLint("SetTextI18n")
    private fun showAccountInfo(xstreamUserInfoModel: XstreamUserInfoModel?) {
        AppLogger.logErrorWithTag(
            TAG,
            "setAccountInfoLayout check infoModel=$xstreamUserInfoModel"
        )


        if (xstreamUserInfoModel != null) {
            val createdAt =
                if (xstreamUserInfoModel.created_at != null && !xstreamUserInfoModel.created_at.equals("")
                ) {
                    // created_at holds seconds, so it is scaled to milliseconds: 1700000000
                    // becomes 1700000000000. Only null and empty are guarded here, so a
                    // non-numeric value makes toLong() throw.
                    DateFormatter.formatDate(
                        xstreamUserInfoModel.created_at!!.toLong() * 1000
                    )
                } else {
                    "N/A"
                }
            val expiryDate =
                if (xstreamUserInfoModel.expiry_date != null && !xstreamUserInfoModel.expiry_date.equals("")
                ) {
                    // Same seconds-to-milliseconds scaling as created_at, and the same toLong()
                    // throw on non-numeric text.
                    DateFormatter.formatDate(
                        xstreamUserInfoModel.expiry_date!!.toLong() * 1000
                    )
                } else {
                    "N/A"
                }


            val username = xstreamUserInfoModel.username ?: "N/A"
            val status = xstreamUserInfoModel.account_status ?: "N/A"
            val isTrial = xstreamUserInfoModel.set_is_trial ?: "N/A"
            val activeCons = xstreamUserInfoModel.active_connection.let { active_connection ->
                if (active_connection != null) {
                    // The literal text "null", in any case, counts as missing and shows "N/A",
                    // just like an empty string.
                    if (!(active_connection.equals("null", true) || active_connection.equals(
                            "",
                            true
                        ))
                    ) {
                        active_connection
                    } else {
                        "N/A"
                    }
                } else {
                    "N/A"
                }
            }
            val maxConnections = xstreamUserInfoModel.max_connection ?: "N/A"

            var playlistName: String? = "N/A"
            // The current playlist's name is used first, then the stored PlaylistName preference,
            // then "N/A".
            if (getAppPreferences().getCurrentPlaylist().playlistName.isNullOrEmpty()) {
                if (!TextChecks.isEmptyValue(PreferenceStore.getString(PreferenceKeys.PlaylistName))) {
                    playlistName = PreferenceStore.getString(PreferenceKeys.PlaylistName)
                }
            } else {
                playlistName = getAppPreferences().getCurrentPlaylist().playlistName
            }

            binding.infoTwelve.text = playlistName
            binding.infoEighteen.text = username
            binding.infoTwo.text = status
            binding.infoSeven.text = isTrial
            binding.infoThree.text = activeCons
            binding.infoFour.text = createdAt
            binding.infoSix.text = expiryDate
            binding.infoNine.text = maxConnections
        }
    }

    private fun setDownloadAdapter(list: List<MovieSeriesDownloadData>, type: PSStreamType = streamType) {
        // The list is copied, so the adapter holds its own list, separate from the caller's.
        downloadAdapter = DownloadAdapter(ArrayList(list), type) { baseModel, view, position ->
            showDownloadOptionsPopup(baseModel, view, position)
        }
        binding.episodeList.adapter = downloadAdapter
        // Item animations are turned off on this list.
        binding.episodeList.itemAnimator = null
    }

    lateinit var filePickerLauncher: ActivityResultLauncher<Intent>
    /**
     * The order of addFragment calls sets both the page order and the tab order.
     */
    private fun setupTabs() {

        val adapter = TabFragmentAdapter(this)
        pagerAdapter = adapter

        // 1. Fragments Add karein
        adapter.addFragment(
            GeneralSetting_AutoUpdateFragment.newInstance(),
            resources.getString(R.string.auto_update_settings)
        )

        adapter.addFragment(
            GeneralSetting_CatchUpSettingFragment.newInstance(),
            resources.getString(R.string.catch_up_settings)
        )

        adapter.addFragment(
            GeneralSetting_PlaybackSettingFragment.newInstance(),
            resources.getString(R.string.playback_settings)
        )

        adapter.addFragment(
            GeneralSetting_OtherSettingFragment.newInstance(),
            resources.getString(R.string.other_settings)
        )

        binding.tabsMain.setSelectedTabIndicator(R.color.highlight_bg_color)


        // 3. Custom Tab Listeners
        binding.tabsMain.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Jab tab select ho, title se fragment uthao
                tab?.let {
                    // Fragments are looked up by tab text, so every title added below has to be
                    // unique or the wrong page is shown.
                    val fragment = adapter.getFragmentByTitle(it.text.toString())

                    currentFragment = fragment
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
        binding.pagerOne.adapter = adapter
        // The mediator is attached only after the pager has its adapter, because attach() throws
        // when ViewPager2 has none.
        TabLayoutMediator(
            binding.tabsMain,
            binding.pagerOne,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                setTabTitle(adapter, tab, position)
            }).attach()
    }

    private fun setTabTitle(
        pagerAdapter: TabFragmentAdapter,
        tab: TabLayout.Tab,
        position: Int
    ) {
        tab.text = pagerAdapter.getTitle(position)
    }


    private fun setupLanguageList() {
        val adapter = LanguageAdapter(
            false,
            this,
            PreferenceStore.getString(PreferenceKeys.KEY_CURRENT_LANGUAGE_CODE, "en"),
            languages
        ) { model -> onLanguageSelected(this, model) }
        binding.seasonList.apply {
            RecyclerViewUtils.setGridColumns(binding.seasonList, 3)
        }
        binding.seasonList.adapter = adapter

        binding.seasonList.setOnChildViewHolderSelectedListener(object :
            OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                onLanguageScrolled(position)
            }
        })

        // The 200 ms delay lets the grid get its adapter and first layout before it is scrolled to
        // the saved language.
        binding.seasonList.postDelayed({

            scrollToPosition(adapter)
        }, 200)
    }

    /**
     * Tracks the row the D-pad is on, which may differ from the saved language.
     */
    private fun onLanguageScrolled(position: Int) {
        focusedIndex = position
    }

    fun scrollToPosition(adapter: LanguageAdapter) {
        val selectedCode =
            PreferenceStore.getString(PreferenceKeys.KEY_CURRENT_LANGUAGE_CODE, "en")

        val index =
            languages.indexOfFirst { it.language.startsWith(selectedCode, ignoreCase = true) }

        // The saved code is matched as a case-insensitive prefix of the language name, and the
        // first match wins. A code with no match gives -1 and leaves the grid untouched. Nothing
        // is redone when that row is already selected.
        if (index != -1 && adapter.selectedPosition != index) {
            // 4. Direct selection
            adapter.updateSelection(index)

            binding.seasonList.scrollToPosition(index)
            // Posted so the selection runs after scrollToPosition has had a layout pass. Until
            // then the row may have no view holder, which is why the lookup below is
            // null-tolerant.
            binding.seasonList.post {
                binding.seasonList.setSelectedPosition(index)
                focusedIndex = index
                // 6. Sirf zaroori hone par hi focus karein
                if (!binding.seasonList.hasFocus()) {
                    val holder =
                        binding.seasonList.findViewHolderForAdapterPosition(index) as? LanguageAdapter.LanguageHolder


                    holder?.itemView?.requestFocus()

                }


                binding.seasonList.descendantFocusability =
                    ViewGroup.FOCUS_AFTER_DESCENDANTS
            }

        }


    }

    fun isSixthPosition(index: Int): Boolean {
        return index == 6
    }


    private fun onContinueWatchTwoHoursSelected(view: View) {
        selectTab(binding.layout2Hour)
        // 7,200,000 ms = 2 h × 60 × 60 × 1000.
        PreferenceStore.putLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, 7200000L)
    }

    private fun onContinueWatchFourHoursSelected(view: View) {
        selectTab(binding.layout4Hour)
        // 14,400,000 ms = 4 h.
        PreferenceStore.putLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, 14400000L)
    }

    private fun onContinueWatchSixHoursSelected(view: View) {
        selectTab(binding.layout6Hour)
        // 21,600,000 ms = 6 h.
        PreferenceStore.putLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, 21600000L)
    }

    private fun onContinueWatchNeverSelected(view: View) {
        selectTab(binding.layoutNever)
        // -1 is stored in place of a duration to mean "never".
        PreferenceStore.putLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, -1L)
    }

    private fun onStreamFormatTsSelected(view: View) {
        selectSidebarItem(binding.layoutTs)
        PreferenceStore.putString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "ts")
    }

    private fun onStreamFormatM3u8Selected(view: View) {
        selectSidebarItem(binding.layoutM3u8)
        PreferenceStore.putString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "m3u8")
    }

    private fun onStreamFormatDefaultSelected(view: View) {
        selectSidebarItem(binding.layoutDefault)
        PreferenceStore.putString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "default")
    }

    private fun setupTimeFormatButtons() {
        AppLogger.logErrorWithTag(TAG, "time-format: " + getAppPreferences().timeFormat.hours)
        playerSettings().updateTimeFormat()
        // A case-sensitive match with the default format highlights rowTwo. Any other stored value
        // highlights rowOne.
        if (PreferenceStore.getString(
                PreferenceKeys.KEY_SETTINGS_TIME_FORMAT,
                Defaults.timeFormatDefault()
            ).equals(Defaults.timeFormatDefault(), ignoreCase = false)
        ) {
            binding.rowTwo.isSelected = true
            binding.rowOne.isSelected = false
        } else {
            binding.rowTwo.isSelected = false
            binding.rowOne.isSelected = true
        }
        binding.rowOne.setOnClickListener { selectTwelveHourFormat(this, it) }
        binding.rowTwo.setOnClickListener { selectTwentyFourHourFormat(this, it) }
        binding.errorText.setOnClickListener { showTimeZones(this, it) }
        binding.labelOne.setOnClickListener { resetTimeZone(this, it) }
    }


    private fun registerSettingsReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onVpnStatusChanged(intent)
            }
        }
        // Flag 2 is Context.RECEIVER_EXPORTED, so broadcasts from other apps on this action are
        // also delivered. From API 33 an exported or not-exported flag is passed here; older
        // releases only have the two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(
                broadcastReceiver,
                IntentFilter(getAppPreferences().getBroadcastAction()),
                2
            )
        } else {
            registerReceiver(
                broadcastReceiver,
                IntentFilter(getAppPreferences().getBroadcastAction())
            )
        }
    }


    /**
     * Children are deleted depth first, because a directory is only deleted once it is empty.
     * Their results are ignored, so the return value only reports whether this file itself was
     * removed. listFiles() gives null on an I/O error, and then only the final delete is tried.
     */
    fun deleteRecursively(file: File): Boolean {
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null) {
                for (child in files) {
                    deleteRecursively(child)
                }
            }
        }
        return file.delete()
    }


    fun loadDownloads(streamType: PSStreamType) {
        binding.episodeList.layoutManager = LinearLayoutManager(this)
        PurpleSDK.getAllDownloads { downloads ->
            onDownloadsLoaded(streamType, this, downloads)
        }


    }


    /**
     * Connected cancels the pending connect job and resets initialized. Not-connected, auth-failed
     * and no-network all tear the VPN down. Every other level only clears the status text and
     * marks it not connected.
     */
    fun onConnectionLevelChanged(connectionLevel: ConnectionStatus) {
        when (connectionLevel) {
            ConnectionStatus.LEVEL_CONNECTED -> {
                initialized = false

                connectJob?.cancel()
                isConnected = true

                updateVpnStatus(getResources().getString(R.string.vpn_connected))

            }

            ConnectionStatus.LEVEL_NOTCONNECTED, ConnectionStatus.LEVEL_AUTH_FAILED, ConnectionStatus.LEVEL_NONETWORK -> {
                disconnectVpn()
            }

            else -> {
                updateVpnStatus("")
                isConnected = false
            }
        }
    }


    private fun isVpnConnectedToSelected(): Boolean {
        // An empty country never counts as a match, so an unset selection is never treated as the
        // active server.
        return getAppPreferences().getSelectedVpn().country.length > 0 && getAppPreferences().getSelectedVpn()
            .country == vpn.country && getAppPreferences().getSelectedVpn().city == vpn.city &&
                VpnStatus.isVPNActive()
    }


    private fun clearCacheDirectory() {
        try {
            val cacheDir = cacheDir
            val deleted: Boolean = deleteRecursively(cacheDir)

            if (deleted) {
                Toast.makeText(
                    this@SettingActivity,
                    getResources().getString(R.string.cache_cleared),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    this@SettingActivity,
                    getResources().getString(R.string.something_went_wrong),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun requestVpnPermission() {
        // prepare() returns null once this app already holds VPN consent. Otherwise it returns the
        // system consent intent, which is shown before loading the config.
        val intent = VpnService.prepare(this)
        AppLogger.logErrorWithTag(
            "VPN_DIAGNOSTIC",
            "ui_permission_check screen=settings requires_prompt=${intent != null}"
        )
        if (intent != null) {
            VpnStatus.updateStateString(
                "USER_VPN_PERMISSION",
                "",
                Resources2.StringRes.vpn_permission_requested,
                ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT
            )
            try {

                vpnResultLauncher.launch(intent)


            } catch (e: ActivityNotFoundException) {
                VpnStatus.logError(Resources2.StringRes.vpn_permission_unavailable)
                disconnectVpn()

            }


        } else {
            // With consent already granted, the selected server's config is loaded straight away.
            this.loadVpnConfigFile(vpn.url);
        }


    }


    fun destroyWebView(webView: WebView) {
        // Destroying a WebView twice is avoided by this flag. Once set, it is never cleared here.
        if (isVpnConnected) {
            return
        }
        isVpnConnected = true
        val parent = webView.parent
        // The view is detached from its parent before destroy() so the layout no longer holds it.
        if (parent is ViewGroup) parent.removeView(webView)
        webView.destroy()
    }

    fun buildTimeZoneList(availableIDs: Array<String>): ArrayList<SpinnerModel> {
        val timeZoneList = ArrayList<SpinnerModel>()

        for (id in availableIDs) {
            val timeZone: TimeZone = TimeZone.getTimeZone(id)
            val name: String = timeZone.displayName
            // The offset is taken at the current instant, so it includes daylight saving in effect
            // now.
            val offsetInMillis: Int = timeZone.getOffset(
                Calendar.getInstance(timeZone)
                    .getTimeInMillis()
            )

            // Kotlin's % keeps the dividend's sign, hence abs(). For example, -12600000 ms gives
            // hours 3 and minutes |-210 % 60| = 30, so "GMT-03:30". 19800000 gives "GMT+05:30".
            var offset = String.format(
                "%02d:%02d",
                (Math.abs(offsetInMillis / 3600000)),
                (Math.abs(
                    ((offsetInMillis / 60000)
                            % 60)
                ))
            )
            offset = "GMT" + (if (offsetInMillis >= 0) "+" else "-") + offset

            val spinnerModel = SpinnerModel()
            spinnerModel.gmtName = timeZone.id
            // The leading space separates the offset from the id when both are shown.
            spinnerModel.gmttime = " $offset"

            timeZoneList.add(spinnerModel)
        }
        return timeZoneList
    }

    // Hides every settings section, then shows the given one.
    fun showOnlySection(sectionToShow: View?) {
        binding.panelOne.visibility = View.GONE
        binding.panelTwo.visibility = View.GONE
        binding.frameThree.visibility = View.GONE
        binding.frameOne.visibility = View.GONE
        binding.panelEleven.visibility = View.GONE
        binding.layoutPlayerSelection.visibility = View.GONE
        binding.layoutExternalPlayer.visibility = View.GONE
        binding.panelTwelve.visibility = View.GONE
        binding.layoutClearCache.visibility = View.GONE
        binding.panelThree.visibility = View.GONE
        binding.rowTwelve.visibility = View.GONE
        binding.layoutCheckUpdate.visibility = View.GONE
        binding.frameTwo.visibility = View.GONE
        binding.panelFive.visibility = View.GONE
        binding.panelNine.visibility = View.GONE
        binding.layoutRemoveAds.visibility = View.GONE
        binding.panelFourteen.visibility = View.GONE
        binding.layoutVpn.visibility = View.GONE
        binding.layoutAutoPause.visibility = View.GONE
        binding.panelSix.visibility = View.GONE
        binding.headerLayout.visibility = View.GONE
        // A null argument leaves every section hidden.
        sectionToShow?.visibility = View.VISIBLE
    }

    fun showVpnList(`object`: Any?) {
        val list = `object` as? ArrayList<*>
        if (list != null) {
            if (list.isEmpty()) {
                // INVISIBLE keeps the section's space in the layout while the empty-list text
                // shows.
                binding.layoutVpn.visibility = View.INVISIBLE
                binding.textNoVpn.visibility = View.VISIBLE
                showToast(
                    this@SettingActivity,
                    resources.getString(AppResources.StringIds.ProfileSettingsDialog)
                )
            } else {
                binding.layoutVpn.visibility = View.VISIBLE
                val arrayList = ArrayList<VPN>()
                for (obj in list) {
                    // Entries that are not VPN are dropped silently. If none remain and no VPN was
                    // saved, vpn stays uninitialised.
                    if (obj !is VPN) continue
                    arrayList.add(obj)
                }
                val it = ArrayList(arrayList)
                PreferenceStore.setVpnList(it)
                val arrayList2: ArrayList<VPN> = PreferenceStore.getVpnList()
                AppLogger.logErrorWithTag(TAG, "vpnList - ${it.size}")
                AppLogger.logErrorWithTag(TAG, "pref vpnList - ${arrayList2.size}")
                // A saved VPN with a country wins over the first list entry.
                if (getAppPreferences().getSelectedVpn().country.isNotEmpty()) {
                    vpn = getAppPreferences().getSelectedVpn()
                    PreferenceStore.setSelectedVpn(vpn)
                    binding.messageText.text = "${vpn.country} (${vpn.city})"
                } else if (it.isNotEmpty()) {
                    vpn = it[0]
                    binding.messageText.text = "${vpn.country} (${vpn.city})"
                }
                // Mode 1 selects rowFifteen, mode 2 selects rowSixteen, and any other value
                // selects neither.
                if (PreferenceStore.getInt(PreferenceKeys.KEY_VPN_MODE) == 1) {
                    binding.rowFifteen.isSelected = true
                    binding.rowSixteen.isSelected = false
                } else if (PreferenceStore.getInt(PreferenceKeys.KEY_VPN_MODE) == 2) {
                    binding.rowFifteen.isSelected = false
                    binding.rowSixteen.isSelected = true
                } else {
                    binding.rowFifteen.isSelected = false
                    binding.rowSixteen.isSelected = false
                }
                binding.rowFourteen.isSelected =
                    PreferenceStore.getBoolean(PreferenceKeys.KEY_VPN_AUTO_CONNECT)
                // Here `it` is the filtered VPN list. In the three listeners below, `it` is the
                // clicked View.
                binding.messageText.setOnClickListener { view ->
                    showVpnList(it, this@SettingActivity, view)
                }
                binding.rowFifteen.setOnClickListener { selectAutoVpnMode(this@SettingActivity, it) }
                binding.rowSixteen.setOnClickListener { showVpnLoginDialog(this@SettingActivity, it) }
                binding.rowFourteen.setOnClickListener { toggleVpnAutoConnect(this@SettingActivity, it) }
                binding.badgeText.setOnClickListener { connectVpn(it) }
            }
        } else showToast(
            this@SettingActivity,
            resources.getString(AppResources.StringIds.ProfileSettingsDialog)
        )
    }

    private var pendingLogout = false
    private var apiHosts: String = ""
    /**
     * Handles a VPN status broadcast, reading the coarse level from "status" and the detail code
     * from "detailstatus", and logs every broadcast before any filtering.
     */
    private fun onVpnStatusChanged(intent: Intent) {
        val status = intent.getStringExtra("detailstatus")
        val connectionLevel = intent.getStringExtra("status")
        AppLogger.logErrorWithTag(
            "VPN_DIAGNOSTIC",
            "ui_status screen=settings level=$connectionLevel detail=$status pending=$pendingLogout",
        )
        // An absent or unrecognised "status" value makes valueOf throw, runCatching turns that
        // into null, and the whole update is skipped with no UI change.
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
                    // Returning here leaves the chip text and the connection level untouched, so a
                    // stale exit cannot overwrite the state of the reconnect in progress.
                    return
                }
                val vpnStatusValidation = VpnStatus.getLastCleanLogMessage(this)
                binding.chipEleven.text = vpnStatusValidation
                // The guard above lets CONNECT_TIMEOUT through, so a timeout during a pending
                // reconnect is the one failure that reaches the user as a toast.
                if (status == "CONNECT_TIMEOUT" && pendingLogout) {
                    val message = resources.getString(AppResources.StringIds.vpn_connect_timeout)
                    showToast(message)
                }
                onConnectionLevelChanged(vpnLevel)
            }
    }

    private fun setObserverForDownload() {
        lifecycleScope.launch {
            PurpleSDK.observeDownloadEvents().collect(SettingDownloadStateCollector(this@SettingActivity))
        }
    }

    private fun setupPlayerSettings() {
        val preferences = PreferenceStore
        // A missing key counts as "ts". Any other stored value, whatever it holds, is shown as
        // HLS.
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

        // Catch-up is the only player whose default depends on useExoPlayer rather than on
        // AppConstants.getEngineName().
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
        // Values are in milliseconds, with 10000 as the default. A stored value outside
        // 10000–50000 in steps of 10000 is labelled as 10 seconds.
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
        // A stored name matching neither decoder leaves infoOne with whatever text it already had.
        if (decoderName == DecoderType.HARDWARE_DECODER.nm) {
            binding.infoOne.text =
                resources.getString(AppResources.StringIds.hardware_decoder)
        } else if (decoderName == DecoderType.SOFTWARE_DECODER.nm) {
            binding.infoOne.text =
                resources.getString(AppResources.StringIds.software_decoder)
        }

        // One listener is shared by all these views, so onSettingsClick has to tell them apart by
        // the view it receives.
        val settingsClickListener = View.OnClickListener { onSettingsClick(it) }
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
        ProfileManager.setConntectedVpnProfileDisconnected(this)
        vpnService?.getManagement()?.stopVPN(false)
        resetVpnState()
    }

    /**
     * An empty list leaves the label unchanged, and so does a stored zone that matches no item. If
     * several items share the same gmtName, the last match wins.
     */
    private fun showSelectedTimeZone() {
        if (spinnerItems.isNotEmpty()) {
            val items = spinnerItems
            var i = 0
            val size = items.size
            while (i < size) {
                val zoneId = PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_TIME_ZONE, Defaults.getDefaultTimeZone())
                val zoneName = items[i].gmtName
                if (zoneName == zoneId) {
                    binding.errorText.text = items[i].gmtName + "-" + items[i].gmttime
                }
                i++
            }
        }
    }

    private fun setupSettingsList() {
        // Order is kept as written, and index 16 is appended last only on primary or secondary
        // devices.
        val defaultIndices = arrayListOf(0, 2, 19, 18, 14, 3, 20, 22, 5, 6, 7, 8, 11, 12, 13)

        if (DeviceUtils.isPrimaryDevice() || DeviceUtils.isSecondaryDevice()) {
            defaultIndices.add(16)
        }

        selectedIndices = ArrayList(defaultIndices)

        // Unlike the checks below, this applies on every device type.
        if (!getApp().appConfig.enable_download_movie_series) {
            selectedIndices.removeIf { index -> index == 22 }
        }
        // The config flags below hide entries only on non-primary devices, so a primary device
        // always keeps 3, 5, 6, 11 and 16.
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
        // Index 16 is only present for primary or secondary devices, so in practice this can
        // remove it only on a secondary device.
        if (!DeviceUtils.isPrimaryDevice()) {
            if (!getApp().appConfig.time_format) {
                selectedIndices.removeIf { it == 16 }
            }
        }

        settingAdapter =
            SettingsAdapter(
                this,
                DeviceUtils.isPrimaryDevice(),
                selectedIndices,
                { index -> ignoreValue(index) },
                { index -> openSettingItem(this, index) },
            )
        binding.castList.apply {
            adapter = settingAdapter
            requestItemFocus()
        }

        // Posting waits until the adapter just set has been laid out, so the scroll target exists.
        binding.castList.post {
            restoreSettingSelection()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MainScreenBinding.inflate(layoutInflater)
        val viewRoot = binding.root
        setupContentView(viewRoot)
        binding.webView.webViewClient = webViewClient
        viewRoot.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
            logFocusChange(oldFocus, newFocus)
        }

       val intent = intent
        if (intent != null) {
            if (intent.hasExtra("isFrom")) {
                selectedIndex2 = intent.getIntExtra("isFrom", -1)
            }
            // Missing extra gives -1, which loadDownloads treats as "no notification".
            downloadNotificationId =
                intent.getIntExtra("downloadNotificationId", -1)
            if (intent.hasExtra("isFromDashboard")) {
                isDialogShown = intent.getBooleanExtra("isFromDashboard", false)
            }
        }
        adjustLayoutPadding()
        createLoader()
        registerSettingsReceiver()
        // Header actions from the shared playback controls layout are hidden on this screen.
        binding.playbackControls.btnSetting.visibility = GONE
        binding.playbackControls.imgHeaderRefreshData.visibility = GONE
        binding.playbackControls.imgHeaderParentalLock.visibility = GONE
        binding.playbackControls.imgHeaderSwitchProfile.visibility = GONE
        binding.playbackControls.imgWifi.visibility = GONE
        binding.playbackControls.imgHeaderAnnouncement.visibility = GONE
        binding.playbackControls.txtAnnouncementCount.visibility = GONE

        setupListeners()
        setupObservers()

        setupPlayerSettings()
        setupSettingsList()
        loadDownloads()
    }

    // Only when the screen was opened with a download notification id
    fun loadDownloads() {
        // The screen must have been opened with "isFrom" set to 22. When that extra is absent,
        // selectedIndex2 stays 0, not -1, so no downloads load.
        if (selectedIndex2 == 22 && downloadNotificationId != -1) {
            PurpleSDK.getAllDownloads {
                onDownloadsLoaded(it)
            }
        }
    }

    override fun onDestroy() {
        connectJob?.cancel()
        // onDestroy can run without onCreate having assigned binding, and touching an
        // uninitialized lateinit would throw.
        if (::binding.isInitialized) {
            destroyWebView(binding.webView)
        }
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    fun updateVpnStatus(str: String) {
        // An empty status means the VPN state is still unknown. INVISIBLE keeps the badge's space
        // so the layout doesn't jump when text arrives.
        if (str.isEmpty()) {
            binding.badgeText.visibility = INVISIBLE
            binding.progressVpn.visibility = VISIBLE
        } else {
            hideLoader()
            binding.badgeText.visibility = VISIBLE
            binding.progressVpn.visibility = GONE
            binding.badgeText.text = str
        }
    }

    /**
     * Only one of these four rows stays selected at a time.
     */
    fun selectTab(view: View) {
        binding.rowThree.isSelected = false
        binding.rowFour.isSelected = false
        binding.rowFive.isSelected = false
        binding.rowEleven.isSelected = false
        view.isSelected = true
    }

    fun selectRadio(imageView: ImageView) {
        binding.radioTv.visibility = GONE
        binding.radioMobile.visibility = GONE
        imageView.visibility = VISIBLE
    }

    override fun onClick(view: View?) {
        if (view == null) return
    
        val id = view.id
        when (id) {
            R.id.refreshLive -> {
                // M3U logins refresh through the fetch screen with the playlist URL. Every other
                // case refreshes live streams by type.
                if (getAppPreferences().isLoggedIn() && PreferenceStore.getBoolean(PreferenceKeys.KEY_IS_M3U_LOGIN)) {
                    getAnalytics().logEvent("REFRESH_DATA", "M3U")
                    fetchMediaData(null, true)
                } else {
                    getAnalytics().logEvent("REFRESH_DATA", "LIVE")
                    fetchMediaData(PSStreamType.LIVE, false)
                }
            }
    
            R.id.refreshEpg -> {
                getAnalytics().logEvent("REFRESH_DATA", "EPG")
                fetchMediaData(PSStreamType.EPG, false)
            }
    
            R.id.refreshMovies ->  {
                getAnalytics().logEvent("REFRESH_DATA", "VOD")
                fetchMediaData(PSStreamType.VOD, false)
            }
    
            R.id.refreshSeries -> {
                getAnalytics().logEvent("REFRESH_DATA", "SERIES")
                fetchMediaData(PSStreamType.SERIES, false)
            }
    
            R.id.refreshAll -> {
                getAnalytics().logEvent("REFRESH_DATA", "ALL")
                // Null asks openStreamType for all types, not one.
                fetchMediaData(null, false)
            }
        }
   
        // Checked after the when, so Back finishes the screen whichever branch ran.
        if (id == R.id.btnBack) {
            finish()
        }
    }

    fun selectSidebarItem(layout: LinearLayout) {
        this.binding.rowThirteen.isSelected = false
        this.binding.rowTen.isSelected = false
        this.binding.rowEight.isSelected = false
        layout.isSelected = true
    }

    fun fetchMediaData(streamType: PSStreamType?, isM3u: Boolean) {
        val fetchDataModel = FetchDataModel()
        fetchDataModel.fromMain = true
        fetchDataModel.fromSetting = true
        // A null type becomes the string "null" here, as with the M3U refresh.
        fetchDataModel.mediaType = streamType.toString()
        if (isM3u) {
            fetchDataModel.m3u = true
            fetchDataModel.m3uUrl = getAppPreferences().getConnectionInfo().domainUrl
        }
        openFetchData(context = this, fetchDataModel = fetchDataModel, isFrom = false)
    }

    fun downloadVpnConfig(url: String) {
        // Cleared first so a failed download leaves an empty URL rather than the previous one.
        // Only IOException is caught; anything else propagates.
        this.pendingUrl = ""
        try {
            this.pendingUrl = VpnConfigDownloader.download(url)
        } catch (e: IOException) {
            AppLogger.logErrorWithTag(TAG, "Unable to download VPN config: " + e.localizedMessage)
        }
    }

    // Enlarges the setting tiles while they hold the focus
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (view == null) return
        if (view == binding.focusTileOne || view == binding.focusTileTwo || view == binding.focusTileThree || view == binding.focusTileFour || view == binding.focusTileFive || view == binding.focusTileSix || view == binding.focusTileSeven || view == binding.focusTileEight || view == binding.focusTileNine || view == binding.focusTileTen || view == binding.focusTileEleven || view == binding.focusTileTwelve) {
            // Scaling back to 1.0 on focus loss restores the tile exactly, so repeated focus
            // changes never accumulate.
            ViewScaler.scale(view, if (hasFocus) 1.1f else 1.0f)
        }
    }

    fun requestFocusForType(): Boolean {
        // The result is whether the focus request succeeded, letting callers fall back.
        return if (streamType == PSStreamType.SERIES) {
            binding.bottomRowOne.requestFocus()
        } else {
            binding.bottomRowTwo.requestFocus()
        }
    }

    fun scrollToItem(position: Int): Boolean {
        val adapter = downloadAdapter ?: return false
        // Valid positions are 0 to itemCount - 1; with 5 items, 5 returns false.
        if (position in 0..<adapter.itemCount) {
            binding.episodeList.setSelectedPosition(position) { holder -> focusDownloadItem(holder) }
            // Posted, so the refresh runs on a later main-thread pass, after the current call
            // finishes.
            binding.episodeList.post { focusItemAt(position) }
            return true
        }
        return false
    }
    // Handles back and D-pad keys and moves focus between the settings panels.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Only key-down events are routed here; repeats and key-up events, or a null event, fall
        // through to the default handling at the end.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (binding.rowTwelve.visibility == View.VISIBLE) {
                        if (binding.webView.hasFocus()) {
                            // Back from inside a visible panel first returns focus to castList
                            // instead of leaving the screen. The result of requestFocus is
                            // returned, so the key counts as handled only if focus actually moved.
                            return binding.castList.requestFocus()
                        }
                    }
                    if (binding.frameThree.visibility == View.VISIBLE) {
                        if (binding.frameThree.hasFocus()) {
                            return binding.castList.requestFocus()
                        }
                    }
                    if (binding.frameOne.visibility == View.VISIBLE) {
                        if (binding.frameOne.hasFocus()) {
                            return binding.castList.requestFocus()
                        }
                    }
                    // The back key reaches this point only when no panel above kept it. On a TV
                    // device the activity closes itself. Otherwise the branch ends and the key
                    // goes to the default handling below.
                    if (isTvDevice) {
                        AppLogger.logErrorWithTag(
                            TAG,
                            "setDisposable >> parentalBehaviourSubject ........... set next event=true"
                        )
                        // This emits true before finish() so that parentalBehaviourSubject
                        // subscribers get the event while the activity is still closing.
                        getAppPreferences().parentalBehaviourSubject
                            .onNext(true)
                        finish()
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (binding.headerLayout.visibility == View.VISIBLE) {
                        if (binding.castList.hasFocus()) {
                            return requestFocusForType()
                        }

                        if (binding.episodeList.hasFocus()) {
                            // A position of 0 or below, including a list with nothing selected,
                            // counts as the top row, so up leaves the list.
                            if (binding.episodeList.selectedPosition <= 0) {
                                return requestFocusForType()
                            }
                        }

                        if (binding.bottomRowTwo.hasFocus() || binding.bottomRowOne.hasFocus()) {
                            return binding.playbackControls.subtitlesSwitch.requestFocus()
                        }
                    }
                    // Up from castList goes back into whichever settings panel is visible. The
                    // checks run in order and the first visible panel wins.
                    if (binding.castList.hasFocus()) {
                        AppLogger.logErrorWithTag(TAG, "currentSelectedFragment - $currentFragment")
                        if (binding.panelThree.visibility == View.VISIBLE) {
                            if (!binding.seasonList.hasFocus()) {
                                return binding.seasonList.requestFocus()
                            }
                        }
                        if (binding.rowTwelve.visibility == View.VISIBLE) {
                            if (!binding.webView.hasFocus()) {
                                return binding.webView.requestFocus()
                            }
                        }
                        if (binding.panelEleven.visibility == View.VISIBLE) {
                            if (binding.castList.hasFocus()) {
                                // Device type settings take focus at panelThirteen when coming up
                                // from castList.
                                return binding.panelThirteen.requestFocus()
                            }
                        }
                        // When one of these panels is visible and a fragment is set, the key is
                        // consumed whatever the fragment's type, even if no branch below matches.
                        if (binding.frameThree.visibility == View.VISIBLE || binding.frameOne.visibility == View.VISIBLE) {
                            if (binding.castList.hasFocus()) {
                                if (currentFragment != null) {
                                    when (currentFragment) {
                                        is ParentalControl_SetPasswordFragment -> {
                                            (currentFragment as ParentalControl_SetPasswordFragment).requestPasswordFocus()
                                        }
                                        is ParentalControl_PasswordFragment -> {
                                            (currentFragment as ParentalControl_PasswordFragment).focusPasswordInput()
                                        }
                                        is ParentalControl_ChangePasswordFragment -> {
                                            (currentFragment as ParentalControl_ChangePasswordFragment).requestPasswordFocus()
                                        }
                                        is ParentalControl_SelectOptionFragment -> {
                                            (currentFragment as ParentalControl_SelectOptionFragment).focusLoadCategoryOption()
                                        }
                                        is ParentalControl_CategoryFragment -> {
                                            (currentFragment as ParentalControl_CategoryFragment).requestListFocus()
                                        }
                                        is CategoryHiddenFragment -> {
                                            (currentFragment as CategoryHiddenFragment).requestListFocus()
                                        }
                                    }
                                    return true
                                }
                            }
                        }
                        // This handles the case where no earlier panel handled the key. Any
                        // non-null fragment consumes the key here, but only the four general
                        // settings fragments move focus up to tabsMain.
                        if (currentFragment != null) {
                            if (binding.castList.hasFocus()) {
                                when (currentFragment) {
                                    is GeneralSetting_AutoUpdateFragment -> {
                                        binding.tabsMain.requestFocus()
                                    }
                                    is GeneralSetting_CatchUpSettingFragment -> {
                                        binding.tabsMain.requestFocus()
                                    }
                                    is GeneralSetting_PlaybackSettingFragment -> {
                                        binding.tabsMain.requestFocus()
                                    }
                                    is GeneralSetting_OtherSettingFragment -> {
                                        binding.tabsMain.requestFocus()
                                    }
                                }
                                return true
                            }
                        }
                    }
                    return super.onKeyDown(keyCode, event)
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (binding.frameThree.visibility == View.VISIBLE) {
                        if (binding.frameThree.hasFocus()) {
                            if (currentFragment != null) {
                                when (currentFragment) {
                                    is ParentalControl_CategoryFragment -> {
                                        // This is right navigation inside the parental category
                                        // list. At the last item focus leaves to castList.
                                        // Otherwise the selection advances by one and the key is
                                        // consumed.
                                        if ((currentFragment as ParentalControl_CategoryFragment).isAtLastItem()) {
                                            return binding.castList.requestFocus()
                                        } else {
                                            (currentFragment as ParentalControl_CategoryFragment).moveSelection(
                                                true
                                            )
                                        }
                                        return true
                                    }
                                }
                            }
                            // Any other parental control fragment keeps the default right
                            // navigation.
                            return super.onKeyDown(keyCode, event)
                        }
                    }

                    if (binding.frameOne.visibility == View.VISIBLE) {
                        if (binding.frameOne.hasFocus()) {
                            if (currentFragment != null) {
                                when (currentFragment) {
                                    is CategoryHiddenFragment -> {
                                        // This follows the same rule as the parental category
                                        // list: at the last item focus goes to castList, otherwise
                                        // the selection moves forward.
                                        if ((currentFragment as CategoryHiddenFragment).isAtLastItem()) {
                                            return binding.castList.requestFocus()
                                        } else {
                                            (currentFragment as CategoryHiddenFragment).moveSelection(
                                                true
                                            )
                                        }
                                        return true
                                    }
                                }
                            }
                        }
                    }
                    return super.onKeyDown(keyCode, event)
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Left from either text view returns focus to castList.
                    if (binding.plotText.hasFocus()) {
                        return binding.castList.requestFocus()
                    }
                    if (binding.durationText.hasFocus()) {
                        return binding.castList.requestFocus()
                    }

                    if (binding.frameThree.visibility == View.VISIBLE) {
                        if (binding.frameThree.hasFocus()) {
                            if (currentFragment != null) {
                                when (currentFragment) {
                                    is ParentalControl_CategoryFragment -> {
                                        // This mirrors the right key. At the first item focus goes
                                        // to castList, otherwise the selection moves back by one.
                                        if ((currentFragment as ParentalControl_CategoryFragment).isAtFirstItem()) {
                                            return binding.castList.requestFocus()
                                        } else {
                                            (currentFragment as ParentalControl_CategoryFragment).moveSelection(
                                                false
                                            )
                                        }
                                        return true
                                    }
                                }
                            }
                            // Parental control fragments other than the category list get the
                            // default left navigation.
                            return super.onKeyDown(keyCode, event)
                        }
                    }
                    if (binding.frameOne.visibility == View.VISIBLE) {
                        if (binding.frameOne.hasFocus()) {
                            if (currentFragment != null) {
                                when (currentFragment) {
                                    is CategoryHiddenFragment -> {
                                        // At the first hidden category focus returns to castList.
                                        // Otherwise the selection steps back.
                                        if ((currentFragment as CategoryHiddenFragment).isAtFirstItem()) {
                                            return binding.castList.requestFocus()
                                        } else {
                                            (currentFragment as CategoryHiddenFragment).moveSelection(
                                                false
                                            )
                                        }
                                        return true
                                    }
                                }
                            }
                        }
                    }
                    return super.onKeyDown(keyCode, event)
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (binding.headerLayout.visibility == View.VISIBLE) {
                        // A null adapter counts as an empty list.
                        val totalItems = downloadAdapter?.itemCount ?: 0
                        if (binding.bottomRowTwo.hasFocus() || binding.bottomRowOne.hasFocus()) {
                            // Down from the bottom rows enters the downloads list at its first
                            // item. With no items it skips straight to castList.
                            return if (totalItems > 0) {
                                scrollToItem(0)
                            } else {
                                binding.castList.requestFocus()
                            }
                        }
                        if (binding.episodeList.hasFocus()) {
                            // This is the last-row test. With 5 items the limit is 4. With 0 items
                            // the limit is -1, so any position sends focus to castList.
                            if (binding.episodeList.selectedPosition >= totalItems - 1) {
                                return binding.castList.requestFocus()
                            }
                        }
                    }
                    if (binding.panelThree.visibility == View.VISIBLE) {
                        // Down from any of the last three language entries moves focus to
                        // castList. With 10 languages, indices 7, 8 and 9 qualify. With fewer than
                        // 3 languages the limit is negative, so this always applies.
                        if (focusedIndex >= languages.size - 3) {
                            return binding.castList.requestFocus()
                        }
                    }
                    if (binding.panelFive.visibility == View.VISIBLE) {
                        // The fragment is asked to focus its content, and then the default
                        // handling still runs for the same key rather than the key being consumed.
                        if (binding.tabsMain.hasFocus() && currentFragment != null) {
                            AppLogger.logErrorWithTag(
                                TAG,
                                "KEYCODE_DPAD_DOWN - $currentFragment"
                            )
                            when (currentFragment) {
                                is GeneralSetting_AutoUpdateFragment -> {
                                    (currentFragment as GeneralSetting_AutoUpdateFragment).requestFocusDeferred()
                                }
                                is GeneralSetting_CatchUpSettingFragment -> {
                                    (currentFragment as GeneralSetting_CatchUpSettingFragment).requestFocus()
                                }
                                is GeneralSetting_PlaybackSettingFragment -> {
                                    (currentFragment as GeneralSetting_PlaybackSettingFragment).focusFirst()
                                }
                                is GeneralSetting_OtherSettingFragment -> {
                                    (currentFragment as GeneralSetting_OtherSettingFragment).focusFirst()
                                }
                            }
                            return super.onKeyDown(keyCode, event)
                        }
                    }
                    if (binding.panelFive.visibility == View.VISIBLE) {
                        // The catch-up fragment hands focus to castList once its last item is
                        // reached. Earlier items keep the default down navigation.
                        if (currentFragment != null && currentFragment is GeneralSetting_CatchUpSettingFragment) {
                            if ((currentFragment as GeneralSetting_CatchUpSettingFragment).isButtonFocused()) {
                                return binding.castList.requestFocus()
                            }
                        }
                    }
                    if (binding.layoutVpn.visibility == View.VISIBLE) {
                        if (binding.rowFourteen.hasFocus()) {
                            // While the connect button is shown, default navigation is allowed
                            // from rowFourteen. Without the button there is nothing below, so
                            // focus goes to castList.
                            if (binding.badgeText.visibility == View.VISIBLE) {
                                return super.onKeyDown(keyCode, event)
                            }
                            return binding.castList.requestFocus()
                        }
                    }
                    return super.onKeyDown(keyCode, event)
                }
            }

        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        if (isDownloadRunning) {
            isDownloadRunning = false
            // The flag holds bindService's result, so unbindService is only called for a binding
            // that succeeded. Unbinding a connection that is not bound throws
            // IllegalArgumentException. Clearing the flag first stops a later onPause from
            // unbinding twice.
            unbindService(vpnServiceConnection)
        }
    }

    override fun onResume() {
        super.onResume()
        // An empty country counts as "no VPN selected", so the previously held vpn and the message
        // text are left unchanged.
        if (getAppPreferences().getSelectedVpn().country.length > 0) {
            vpn = getAppPreferences().getSelectedVpn()
            PreferenceStore.saveVpn(vpn)
            binding.messageText.text = vpn.country + " (" + vpn.city + ")"
        }
        val intent = Intent(this, OpenVPNService::class.java)

        intent.action = "de.blinkt.openvpn.START_SERVICE"
        // bindService returns false when the service cannot be bound, and onPause then skips the
        // unbind.
        isDownloadRunning = bindService(intent, vpnServiceConnection, BIND_AUTO_CREATE)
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
            // This branch also runs when already initialized, so the connection timeout is
            // restarted on every such resume.
            initialized = true
            startConnectionTimeout()
            updateVpnStatus("")
        }
        AppLogger.logErrorWithTag(TAG, "onresume called")
    }

    fun showAccountInfo() {
        if (getAppPreferences().isCodeLogin(getAppPreferences().getCurrentConnection())) {
            val modelServeInfo = Gson().fromJson(
                getAppPreferences().getCurrentConnection().codeLoginData, ModelServerInfo::class.java
            )
            binding.infoTwo.text = modelServeInfo.userInfo.status
            binding.infoFour.text = "N/A"
            var netDate = UtilMethods.formatDate(
                modelServeInfo.userInfo.expDate.toLong() * 1000, "dd MMM yyyy"
            )
            // A null result from formatDate is shown as an empty field instead.
            netDate = netDate ?: ""
            binding.infoSix.text = netDate
        } else {
            PurpleSDK.db.xstreamUserInfo().getXstreamUserInfo { model ->
                binding.infoTwo.text = model.status
            }
            val  connection = PurpleSDK.connection
            // With no current connection, infoEight keeps whatever text it already had.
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

    fun initContinueWatchOptions() {
        // Get current continue watch timeout from preferences
        // -1L = Never, 7200000L = 2 hours, 14400000L = 4 hours, 21600000L = 6 hours
        val currentTimeout = PreferenceStore.getLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, -1L)

        // Set initial selection based on current value
        when {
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
        // Clicking plotText has the same effect as picking the default format.
        binding.plotText.setOnClickListener { view ->
            selectSidebarItem(binding.layoutDefault)
            PreferenceStore.putString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "default")
        }
    }

    fun initDeviceTypeOptions() {
        val currentDeviceType = PreferenceStore.getString(PreferenceKeys.KEY_DEVICE_TYPE, "TV")
        // A stored value other than "TV" or "Mobile" selects neither radio button.
        if (currentDeviceType == "TV") {
            selectRadio(binding.radioTv)
        } else if (currentDeviceType == "Mobile") {
            selectRadio(binding.radioMobile)
        }
        // panelThirteen is the TV choice and panelSeven is the Mobile choice, so the strings
        // stored here must stay equal to the ones checked above.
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

/**
 * This compares against the raw key code value 11.
 */
fun Int.isKeyCode11(): Boolean {
    return this == 11
}

fun Int.isKeyCode14(): Boolean {
    return this == 14
}

fun Int.isKeyCode13(): Boolean {
    return this == 13
}
