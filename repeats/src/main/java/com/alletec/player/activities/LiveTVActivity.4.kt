package com.alletec.player.activities
import app.adapters.ChannelListAdapter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Rational
import android.view.View
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.alletec.player.utils.AppConstants
import core.AppLogger
import app.core.PreferenceStore
import app.ui.binding.PlayerLayoutBinding
import app.dialogs.PinDialog
import app.dialogs.PlaybackConfirmationDialog
import extensions.isEmptyValue
import org.koin.androidx.viewmodel.ext.android.viewModel
import constants.PreferenceKeys
import viewmodel.LiveChannelViewModel
import java.util.Locale

@UnstableApi
class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        var epgDescription: EPGModelDescription? = null

        // Closes a running instance that is in picture-in-picture mode
        fun finishIfInPictureInPicture() {
            val activity = activityRef?.get()
            // isInPictureInPictureMode exists only from API 26, and an instance already finishing
            // is left alone.
            if (activity != null && (activity.historyPending || (Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode)) && activity.isFinishing.not()) {
                markFinishing(activity, true)
                activity.finish()
            }
        }

    }
    // ───────────────────────── State ─────────────────────────

    var channels = ArrayList<LiveChannelModel>()
    var channelIndex = -1
    var categoryName: String = ""
    var categoryIndex = -1
    var currentChannel: LiveChannelModel? = null
    var lastChannel: LiveChannelModel? = null
    var nextChannel: LiveChannelModel? = null
    var history: HistoryModel? = null
    var streamUrl: String? = null
    var userAgent: String = AppConstants.getEngineName()
    var mediaSource: MediaSource? = null
    var baseModel: BaseModel? = null
    var selectedItem: BaseModel? = null
    var channelLoaded: Boolean = false
    var currentCategoryIndex: Int = 1
    private val columnCount: Int = 0
    var isLoading: Boolean = false
    var adSecondsLeft: Int = 0
    var focusIndex: Int = 0
    var playStartTime: String = ""

    lateinit var retryHandler: Handler
    private val backCallback = LiveTVBackCallback()
    lateinit var hideHandler: Handler
    lateinit var focusHandler: Handler
    var lastErrorCode = 0
    var isParentalLocked: Boolean = false
    var adCallback: PinDialog? = null
    var adPlayer: AdsPlayerVast? = null
    var secondaryAdPlayer: AdsPlayerVast? = null

    lateinit var aspectRatio: Rational
    lateinit var bluePlayer: BluePlayer

    var exoPlayer: ExoPlayer? = null
    var vlcPlayer: VLCPlayer? = null
    var purpleVideoView: PurpleVideoView? = null

    lateinit var binding: PlayerLayoutBinding

    var playerView: PlayerView? = null
    var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    var channelList2: ArrayList<BaseModel>? = null
    var categoryIndex2: Int = 0
    var backupPosition: Int = 0
    var aspectRatioState: Int = 0
    var adsTimer: PlaybackConfirmationDialog? = null
    var channelAdapter: ChannelListAdapter? = null

}
