package com.alletec.player.activities

import app.adapters.DownloadAdapter
import android.content.BroadcastReceiver
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.FetchDataModel
import constants.PreferenceKeys
import app.ui.binding.MainScreenBinding
import extensions.openFetchData
import utils.ViewScaler
import helpers.VpnConfigDownloader
import java.io.IOException
import kotlinx.coroutines.Job
import core.AppLogger
import app.core.PreferenceStore

class SettingActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {
    private lateinit var binding: MainScreenBinding
    
    private var connectJob: Job? = null
    private var pendingUrl: String = ""
    private var selectedIndex2  = 0
    private var downloadAdapter: DownloadAdapter? = null
    private var downloadNotificationId: Int = 0
    private var isDialogShown = false
    private var broadcastReceiver: BroadcastReceiver? = null
    private val webViewClient: WebClient = WebClient()
    private var streamType: PSStreamType = PSStreamType.LIVE

}
