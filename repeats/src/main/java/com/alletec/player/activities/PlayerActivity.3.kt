package com.alletec.player.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import annotations.PlayerScreen
import io.reactivex.rxjava3.disposables.Disposable
import app.base.BaseActivity
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.fof.android.vlcplayer.models.TrackModel
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.TouchController
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import constants.PreferenceKeys
import app.ui.binding.PlayerBinding
import app.dialogs.CommonDialog
import extensions.openPurchaseOptions
import extensions.showToast
import core.AppLogger
import app.core.PreferenceStore
import java.lang.ref.WeakReference

@SuppressLint("RestrictedApi")
@PlayerScreen
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener, View.OnClickListener,
    View.OnFocusChangeListener, AdsPlayerVast.OnPlayerEventChangeListener {
    private lateinit var binding: PlayerBinding
    private var hasStarted = false
    private var handler: Handler? = null
    private var vlcPlayer: VLCPlayer? = null
    private var playerView: PlayerView? = null
    private var exoPlayer: ExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var trackParameters: DefaultTrackSelector.Parameters? = null
    private var mediaSource: MediaSource? = null
    private var touchController: TouchController? = null
    private var pendingAction: Runnable? = null
    private var aspectMode = 0

    lateinit var contentId: String
    lateinit  var playingUrl: String
    private var historyRowId: Long = 0
    private var historyModel: HistoryModel? = null
    private var aspectRatioMode = 0
    lateinit var touchImpl: ITouchSystemExecute
    private var episodes: Episodes? = null
    private val vlcTrackSelections: MutableMap<Int, Int> = mutableMapOf()
    private val exoTrackSelections: MutableMap<Int, TrackPreference> = mutableMapOf()
    private var dialog: CommonDialog? = null
    private var autoResume = false
    private var hasHistory = false
    private var isBackgroundPlayback = false
    private var isFinishRequested = false
    private val requestCode = 0
    private val adsTimeoutMs = 0
    private var adSecondsLeft = 0
    private var adProgressPercent = 0
    private  var disposable : Disposable?=null
    private var purpleVideoView: PurpleVideoView?=null

    companion object {
        var instanceRef: WeakReference<PlayerActivity>? = null

        // Closes the running player when it plays in the background or in picture-in-picture.
        fun finishIfInactive() {
            // The weak reference may be cleared once the activity is collected. Then this call
            // does nothing.
            val activityRef = instanceRef
            if (activityRef != null) {
                val activity = activityRef.get()
                if (activity != null) {
                    val isInactive = activity.isBackgroundPlayback ||
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode())
                    // Skipped when already finishing, so finish is not requested twice.
                    if (!activity.isFinishing && isInactive) {
                        // Set before finish() so the activity can tell this shutdown from one the
                        // user started.
                        activity.isFinishRequested = true
                        activity.finish()
                    }
                }
            }
        }

    }

}
