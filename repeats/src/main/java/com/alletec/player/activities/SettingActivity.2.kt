package com.alletec.player.activities

import app.adapters.DownloadAdapter
import app.adapters.LanguageAdapter
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.LanguageModel
import com.alletec.player.models.MovieSeriesDownloadData
import com.alletec.player.models.SpinnerModel
import constants.PreferenceKeys
import app.ui.binding.MainScreenBinding
import app.dialogs.ActionDialog
import app.dialogs.InputDialog
import downloads.DownloadItem
import downloads.DownloadStatus
import extensions.openPlayer
import extensions.showToast
import org.koin.androidx.viewmodel.ext.android.viewModel
import core.AppLogger
import app.core.Defaults
import app.core.PreferenceStore
import com.alletec.player.viewmodels.SettingViewModel
import java.util.ArrayList
import vpn.R as VpnR

class SettingActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {
    var initialized = false

    var selectedIndex = 0

    lateinit var binding: MainScreenBinding


    var currentFragment: Fragment? = null

    var isTvDevice = false


    var selectedIndex2 = 0


    var streamType: PSStreamType = PSStreamType.VOD

    private val viewModel: SettingViewModel by viewModel()
    var downloadAdapter: DownloadAdapter? = null

    var popupWindow: PopupWindow? = null
    var defaultLanguage: String = Defaults.getTimeZone()


    val languages = ArrayList<LanguageModel>()


}
