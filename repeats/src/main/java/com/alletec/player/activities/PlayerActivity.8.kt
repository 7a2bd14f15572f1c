package com.alletec.player.activities

import ads.AdsController
import ads.AdsHelper
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Rational
import android.view.View
import android.widget.SeekBar
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import app.ui.binding.PlayerBinding
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import config.DecoderType
import constants.PreferenceKeys
import app.core.PreferenceStore
import extensions.DateFormatter
import extensions.StringUtils
import java.lang.ref.WeakReference
import java.util.Locale
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkTimedText
import androidx.media3.common.util.UnstableApi
import util.UrlUtils

@SuppressLint("RestrictedApi")
@UnstableApi
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener,
    View.OnClickListener, View.OnFocusChangeListener, AdsPlayerVast.OnPlayerEventChangeListener {

    companion object {
        private var instanceRef: WeakReference<PlayerActivity>? = null

        /**
         * Finishes the running PlayerActivity when it keeps playing in the background
         * or sits in picture-in-picture mode.
         */
        fun finishIfInactive() {
            // The weak reference keeps the companion from holding the activity alive; once it is
            // collected, there is nothing to finish.
            val activity = instanceRef?.get() ?: return
            val isBackground = activity.isBackgroundPlayback()

            // Picture-in-picture is only checked on Android O and above; below that, only
            // background playback counts.
            val isPip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode
            val isBackBePlayingInBackground = isBackground || isPip

            // The isFinishing check keeps finish() from being requested twice.
            if (!activity.isFinishing && isBackBePlayingInBackground) {
                // The flag is set before finish() so it is already visible to the lifecycle
                // callbacks that finish() triggers.
                activity.finishRequested = true

                activity.finish()
            }
        }
    }

    var episodes: Episodes? = null

    private lateinit var binding: PlayerBinding

    var vlcPlayer: VLCPlayer? = null
    var purpleVideoView: PurpleVideoView? = null
    var exoPlayer: ExoPlayer? = null
    var handler: Handler? = Handler()
    var adProgressPercent = 0
    var playerType: Int = 0
    var playerView: PlayerView?=null

    var adsHelper: AdsHelper? = null
    var adsController: AdsController? = null

    var playingUrl: String = ""
    lateinit var contentId:String

    lateinit var hideRunnable1:Runnable
    private val hideRunnable2: Runnable = Runnable {  }

    var pendingAction : Runnable? = null

    var historyModel: HistoryModel? = null

    // PIP
    lateinit var rational: Rational
    lateinit var aspectHandler: Handler
    private val requestCode = 0

    var isAdPlaying: Boolean = false

    var isPaused2: Boolean = false

}
