package com.alletec.player.activities
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import io.reactivex.rxjava3.disposables.Disposable
import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import app.base.BaseActivity
import app.core.PreferenceStore
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import app.dialogs.PlaybackConfirmationDialog
import app.ui.binding.PlayerLayoutBinding
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.p2pengine.sdk.P2pEngine
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import com.alletec.player.utils.AppConstants
import com.alletec.player.utils.MyApplication
import constants.PreferenceKeys
import java.text.SimpleDateFormat
import kotlin.math.ceil

class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    private lateinit var timeFormat: SimpleDateFormat
    var channels: ArrayList<LiveChannelModel> = ArrayList()
    lateinit var bluePlayer: BluePlayer

    private var focusIndex = 0
    private var selectedIndex2 = -1
    private var backupPosition = 0
    private var categoryIndex = 0
    /**
     * Current page for pagination, starting at one
     */
    private var lastErrorCode = 0
    private var userAgent = AppConstants.getEngineName()
    private lateinit var playerType: String

    private var isFullScreen = false
    private lateinit var delayHandler: Handler
    private var adsPlaying = false
    private var isControllerShowing = false
    private lateinit var hideControlsTask: Runnable
    private var isInPip = false
    private lateinit var hideRunnable3: Runnable
    private var isEpgRefreshing = true
    private var isLoading = false
    private var channelLoaded = false
    private fun onChannelsLoaded(list: List<LiveChannelModel>?) {
        if (searchQuery.length > 0) {
            binding.vgvChannelSearch.setVisibility(View.VISIBLE)
            // In search mode an empty result still replaces the list and shows the no-data text.
            binding.txtNoDataForSearch.setVisibility(if (!list.isNullOrEmpty()) View.GONE else View.VISIBLE)
            setSearchResults(list as ArrayList<LiveChannelModel>)
            binding.searchResultView.requestFocus()
        } else {
            // An empty page is ignored, so channels already shown stay in the list.
            if (!list.isNullOrEmpty()) {
                hideProgress()
                appendChannels(list)
            }
        }
    }

}
