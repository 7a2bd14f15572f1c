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

    private val viewModel: SettingViewModel by viewModel()

    // A plain client, so pages load inside the web view rather than in an external browser.
    val webViewClient: WebViewClient = object : WebViewClient() {}

    // Must be assigned before position 22 is opened, or the lateinit access throws.
    lateinit var streamType: PSStreamType

    lateinit var vpn: VPN

}
