package com.alletec.player.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.purplesdk.sdkmodels.CatchupShowModel
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.utils.AppConstants
import app.ui.binding.PlayerBinding
import extensions.StringUtils
import java.util.Locale

@SuppressLint("RestrictedApi")
@UnstableApi
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener, View.OnClickListener, View.OnFocusChangeListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    lateinit var binding: PlayerBinding
    private var vlcPlayer: VLCPlayer? = null
    private var exoPlayer: ExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var episodes: Episodes? = null
    private var playerType: String = AppConstants.CatalogAccessor.getEngineName()
    private val requestCode = 0
    private var position: Int = 0
    private var playingUrl: String? = null // Store the URL being played
    private var requestCode2 = 0
    private lateinit var handler: Handler
    private lateinit var hideRunnable: Runnable

    private var isBuffering = false
    private var isPaused2 = false

    /**
     * One entry per track type, so a later selection of the same type replaces the earlier one.
     */
    private val vlcTrackSelections = mutableMapOf<Int, Int>() // Track type to track ID

    /**
     * Keyed by renderer type, so only one preference per renderer type survives.
     */
    private val exoTrackSelections = mutableMapOf<Int, TrackPreference>()

    private lateinit var streamType: PSStreamType
    private lateinit var contentId: String
    private lateinit var streamId: String

    private var adProgressPercent: Int = 0

    companion object

    private var isLastEpisode = false

}
