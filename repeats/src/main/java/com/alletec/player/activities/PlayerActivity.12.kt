package com.alletec.player.activities

import app.adapters.EpisodeAdapter2
import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import android.view.animation.AnimationUtils
import androidx.media3.common.C
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.media3.common.util.UnstableApi
import com.example.purpleiptv.AppResources
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdknums.PSStreamType
import io.reactivex.rxjava3.functions.Consumer
import app.ui.binding.PlayerBinding
import config.DecoderType
import constants.PreferenceKeys
import extensions.requestGridFocus
import extensions.slideOutDown
import extensions.slideOutRight
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import app.core.PreferenceStore
import app.core.UtilMethods
import app.base.BaseActivity
import androidx.media3.common.AudioAttributes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Keeps a weak reference to the running player so closePipPlayer can reach it without holding the
 * activity in memory after it is destroyed.
 */
@SuppressLint("RestrictedApi")
@UnstableApi
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener, View.OnClickListener,
    View.OnFocusChangeListener, AdsPlayerVast.OnPlayerEventChangeListener {
    private var progressDisposable: Disposable? = null
    var handler: Handler? = null
    var duration: Long = -1
    var pendingAction: Runnable? = null
    var adsDisposable: Disposable? = null

    lateinit var bluePlayer: BluePlayer
    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var trackParameters: DefaultTrackSelector.Parameters? = null
    lateinit var pipAspectRatio: Rational
    private var streamUrl: String
    private var streamTitle: String
    private var streamId: String
    val touchImpl: ITouchSystemExecute
    var touchCallback: IVideoTouchCallback
    private val controlsRunnable: Runnable
    private var pendingUrl: String
    private var timerHandler: Handler
    private var timerRunnable: Runnable

    companion object {
        private var instanceRef: WeakReference<PlayerActivity>? = null

    }

    var adsHelper: EpisodeAdapter2? = null
    var episodes: Episodes? = null

    private val requestCode = 0
    lateinit var binding: PlayerBinding
    private var mSelectedIndex: Int = 0

}
