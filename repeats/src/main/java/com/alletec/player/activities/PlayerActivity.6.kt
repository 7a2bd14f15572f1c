package com.alletec.player.activities

import app.adapters.SeasonAdapter
import android.annotation.SuppressLint
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.util.Rational
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentManager
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import io.reactivex.rxjava3.disposables.Disposable
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.fof.android.vlcplayer.common.CustomDialogs
import com.fof.android.vlcplayer.models.MediaTrackModel
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.utils.AppConstants.CatalogAccessor
import app.ui.binding.PlayerBinding
import constants.PreferenceKeys
import extensions.getScreenBrightness
import extensions.setupLayout
import extensions.slideInFromRight
import extensions.slideInUp
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import app.core.PreferenceStore
import app.base.BaseActivity

@SuppressLint("RestrictedApi")
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener, View.OnClickListener, View.OnFocusChangeListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    var progressJob: Job? = null
    private var historyJob: Job? = null
    private var disposables: Disposable? = null
    private var seasonAdapter: SeasonAdapter? = null
    private var episodes: Episodes? = null
    private lateinit var binding: PlayerBinding
    private var vlcPlayer: VLCPlayer? = null
    private var exoPlayer: ExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var player: AdsPlayerVast? = null
    private lateinit var streamType: PSStreamType
    private lateinit var contentType: PSType
    private lateinit var contentId: String
    private lateinit var contentUrl: String
    private lateinit var playingUrl: String
    lateinit var pipAspectRatio: Rational
    private var aspectRatioMode = 0
    var adProgressPercent = 0
    private var adPlaying = false

    private val requestCode = 0

    private lateinit var hideRunnable: Runnable
    private lateinit var touchImpl: ITouchSystemExecute
    private var handler: Handler? = null

    private lateinit var lastAdsLog: String

    private lateinit var handler2: Handler

    private lateinit var hideControlsRunnable: Runnable

    private var isBackgroundPlayback = false

    private var isFinishRequested = false

    /**
     * A LinkedHashMap keeps the renderer types in the order they were saved.
     */
    private val exoTrackSelections: MutableMap<Int, TrackPreference> = LinkedHashMap()

    companion object {
        /**
         * A weak reference keeps this static holder from keeping a finished activity alive.
         */
        private var instanceRef: WeakReference<PlayerActivity>? = null

        /**
         * Finishes the activity only when it is not already finishing and it is playing in the
         * background or in picture-in-picture.
         */
        fun finishIfInactive() {
            val activity = instanceRef?.get() ?: return

            // Background playback, or Picture-in-Picture (PIP) mode on Android O (API 26) and above
            val isInPipMode =
                activity.isBackgroundPlayback || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode)

            // Finish the activity while it plays in the background or in PIP mode
            if (activity.isFinishing.not() && isInPipMode) {
                // Set before finish() so this exit can be told apart from other ways of closing
                // the activity.
                activity.isFinishRequested = true
                activity.finish()
            }
        }
    }
}
