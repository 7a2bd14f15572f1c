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
import network.ConfigDownloader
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MainScreenBinding.inflate(layoutInflater)
        val viewRoot = binding.root
        setupContentView(viewRoot)
        binding.wvPrivacyPolicy.webViewClient = webViewClient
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
        setLoading()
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
        observeViewModel()

        setupPanels()
        setupSidebar()
        loadDownloads()
    }

    // Only when the screen was opened with a download notification id
    fun loadDownloads() {
        // The screen must have been opened with "isFrom" set to 22. When that extra is absent,
        // selectedIndex2 stays 0, not -1, so no downloads load.
        if (selectedIndex2 == 22 && downloadNotificationId != -1) {
            PurpleSDK.getAllDownloads {
                onStreamsLoaded(it)
            }
        }
    }

    override fun onDestroy() {
        connectJob?.cancel()
        // onDestroy can run without onCreate having assigned binding, and touching an
        // uninitialized lateinit would throw.
        if (::binding.isInitialized) {
            destroyWebView(binding.wvPrivacyPolicy)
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
                if (appPreferences.isLoggedIn() && PreferenceStore.getBoolean(PreferenceKeys.KEY_IS_M3U_LOGIN)) {
                    analytics.logEvent("REFRESH_DATA", "M3U")
                    fetchMediaData(null, true)
                } else {
                    analytics.logEvent("REFRESH_DATA", "LIVE")
                    openStreamType(PSStreamType.LIVE)
                }
            }
    
            R.id.refreshEpg -> {
                analytics.logEvent("REFRESH_DATA", "EPG")
                openStreamType(PSStreamType.EPG)
            }
    
            R.id.refreshMovies ->  {
                analytics.logEvent("REFRESH_DATA", "VOD")
                openStreamType(PSStreamType.VOD)
            }
    
            R.id.refreshSeries -> {
                analytics.logEvent("REFRESH_DATA", "SERIES")
                openStreamType(PSStreamType.SERIES)
            }
    
            R.id.refreshAll -> {
                analytics.logEvent("REFRESH_DATA", "ALL")
                // Null asks openStreamType for all types, not one.
                openStreamType(null)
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
            fetchDataModel.m3uUrl = appPreferences.getConnectionInfo().domainUrl
        }
        openFetchData(context = this, fetchDataModel = fetchDataModel, isFrom = false)
    }

    fun downloadVpnConfig(url: String) {
        // Cleared first so a failed download leaves an empty URL rather than the previous one.
        // Only IOException is caught; anything else propagates.
        this.pendingUrl = ""
        try {
            this.pendingUrl = ConfigDownloader.download(url)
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
            binding.episodeList.setSelectedPosition(position) { holder -> recycleViewHolder(holder) }
            // Posted, so the refresh runs on a later main-thread pass, after the current call
            // finishes.
            binding.episodeList.post { refreshViewHolderAt(this, position) }
            return true
        }
        return false
    }
}
