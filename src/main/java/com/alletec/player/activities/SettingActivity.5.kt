package com.alletec.player.activities

import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.webkit.WebViewClient
import android.widget.PopupWindow
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.adapters.DownloadAdapter
import app.adapters.SettingsAdapter
import app.adapters.TabFragmentAdapter
import app.base.BaseActivity
import core.AppLogger
import app.core.Defaults
import app.core.PreferenceStore
import app.core.UtilMethods
import app.ui.binding.MainScreenBinding
import utils.DeviceUtils
import constants.PreferenceKeys
import utils.SettingSection
import com.example.purpleiptv.AppResources
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.fragments.CategoryHiddenFragment
import com.alletec.player.fragments.ParentalControl_PasswordFragment
import com.alletec.player.fragments.ParentalControl_SelectOptionFragment
import com.alletec.player.fragments.ParentalControl_SetPasswordFragment
import com.alletec.player.fragments.Setting_SpeedTestFragment
import com.alletec.player.models.LanguageModel
import com.alletec.player.utils.AppConstants
import com.alletec.player.utils_base.BaseFragment
import extensions.openPurchaseOptions
import extensions.showMessage
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.alletec.player.viewmodels.SettingViewModel

/**
 * Settings screen that shows one panel at a time, chosen by position through openSettingItem.
 */
class SettingActivity  : BaseActivity(),
    View.OnClickListener,
    View.OnFocusChangeListener
     {
    companion object {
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
                    activity.setupDownloadAdapter()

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
                        onUserConsentChanged(activity, compoundButton, b)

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
                    if (DeviceUtils.isTvDevice()) {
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
                        onInfaticaConsentChanged(activity, compoundButton, b)

                    }

                }
                22 ->{
                    activity.setHeaderTitle(activity.resources.getString(AppConstants.CatalogAccessor.settingsLabelIds[position]))
                    // The stream type is applied before the section is shown, passing the
                    // activity's current streamType.
                    activity.applyStreamType(activity.streamType,true)
                    activity.showOnlySection(activity.binding.headerLayout)

                }
            }
        }

    }

    // Holds a coroutine job of this screen. Null means none has been set.
    var job: Job? = null

    // Becomes true once the download tabs have been built. After that, the tab branch only reads
    // the current fragment.
    var isDownloadPending = false

    // Null until setupTabs assigns it. The lookup in the tab branch tolerates null.
    var pagerAdapter: TabFragmentAdapter? = null

    lateinit var settingAdapter: SettingsAdapter

    var downloadAdapter: DownloadAdapter? = null

    lateinit var binding: MainScreenBinding

    var popupWindow: PopupWindow? = null

    // Fragment behind the visible panel. Panels without a fragment set this to null, but some
    // branches leave it unchanged.
    var currentFragment: Fragment? = null

    var isSettingChanged = false

    private val viewModel: SettingViewModel by viewModel()

    var currentCode: String = Defaults.getCode()

    val languageList: ArrayList<LanguageModel> = ArrayList()

    // A plain client, so pages load inside the web view rather than in an external browser.
    val webViewClient: WebViewClient = object : WebViewClient() {}

    var selectedPositions: ArrayList<Int> = ArrayList()

    // Must be assigned before position 22 is opened, or the lateinit access throws.
    lateinit var streamType: PSStreamType

    lateinit var vpn: VPN

}
