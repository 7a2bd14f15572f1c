/*
 * Runs a remote-controlled live channel player screen: key presses are routed to the open overlays
 * (search, EPG programs, channel list, player controls) in a fixed priority order, and up/down
 * switch channels when none of these is open. The lifecycle callbacks manage the playback engines.
 * onPause and onStop release the ExoPlayer instance and stop the VLC and video-view players, and
 * onResume calls playMedia(3) again. A main-looper handler runs a self-rescheduling clock tick,
 * which restartClock starts from onStart and onStop removes. Picture-in-picture changes hide or
 * restore the controls, and the task is finished when picture-in-picture ends while the activity
 * is stopped.
 */
package com.alletec.player.activities

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSPlayerType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.utils.AppConstants
import constants.PreferenceKeys
import core.AppLogger
import app.core.Defaults
import app.core.PreferenceStore
import app.ui.binding.PlayerLayoutBinding
import java.text.SimpleDateFormat
import java.util.TimeZone
import utils.ViewScaler

class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {

    lateinit var binding: PlayerLayoutBinding
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Separate from isAdPlaying(). When this is set, back clears it and shows the channel list
     * instead of leaving, and center opens the EPG controller.
     */
    private var adsPlaying: Boolean = false
    private var currentChannel: LiveChannelModel? = null
    private var selectedItem: BaseModel? = null
    private var channelLoaded: Boolean = false
    private var isControllerShowing: Boolean = false
    private var isChannelLayoutShowing: Boolean = false
    private var adPlayer: AdsPlayerVast? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null
    private var isInPip: Boolean = false
    /**
     * When set, a picture-in-picture exit reported while the activity is stopped does not finish
     * the task.
     */
    private var ignorePipExit: Boolean = false
    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var channels: ArrayList<LiveChannelModel> = ArrayList()
    private var userAgent: String = AppConstants.defaultUserAgent()

    private lateinit var timeFormat: SimpleDateFormat
    private lateinit var dateFormat: SimpleDateFormat
    /**
     * These hold the focused row of secondGrid, firstGrid and thirdGrid respectively. Row 0
     * together with that grid's focus lets up leave the grid for the header images.
     */
    private var focusedIndex: Int = 0
    private var focusIndex: Int = 0
    private var focusIndex2: Int = 0
    private lateinit var playerType: String

    private val hideRunnable3: Runnable =
        Runnable { binding.successLayout.visibility = View.GONE }
    /**
     * Bound to the main looper, so the clock runnable runs on the UI thread.
     */
    private val clockHandler: Handler = Handler(Looper.getMainLooper())

    // Clock tick; reschedules itself on the clock handler.
    private val backCallback = object : Runnable {
        override fun run() {
            // Each tick posts itself again 1000 ms later, so the chain lasts until removeCallbacks
            // runs in onStop or restartClock.
            clockHandler.postDelayed(this, 1000L)
        }
    }


    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Only the three header images grow to 1.1 times their size while focused and return to
        // 1.0 when focus leaves.
        if (view != null && (view == binding.thumbnailImage || view == binding.logoImage || view == binding.backImage)) {
            ViewScaler.scale(view, if (hasFocus) 1.1f else 1.0f);
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While an ad plays every key is consumed here, before the idle timer is reset or any
        // overlay is checked.
        if (isAdPlaying()) {
            return true
        }
        resetIdleTimer()
        if (event?.action == KeyEvent.ACTION_DOWN) {
            // Key code 4 is KeyEvent.KEYCODE_BACK. Back closes the topmost overlay first, checked
            // in this order: search, EPG programs, channel list (only with adsPlaying), player
            // controls. Only when none applies does it try to leave.
            if (keyCode == 4) {
                val hasFocus: Boolean = binding.flSearch.visibility == View.VISIBLE

                if (hasFocus) {
                    return revealSearch()
                }

                if (binding.vgvEpgProgram.visibility == View.VISIBLE) {
                    return showEpgPrograms()
                }
                if (binding.layoutChannelList.visibility == View.VISIBLE && adsPlaying) {
                    // If the selection is the first channel, has parental_control set and
                    // channelLoaded is still false, back reopens the channel list instead of
                    // hiding it.
                    if (selectedItem != null && channels.isNotEmpty() && selectedItem as LiveChannelModel == channels[0]) {
                        if ((selectedItem as LiveChannelModel).parental_control) {
                            if (!channelLoaded) {
                                showChannelList()
                                return true
                            }
                            AppLogger.d(TAG, "2222")
                            return hideChannelListIfVisible()
                        }
                    }
                    return hideChannelListIfVisible()
                }
                if (binding.channelPlayerControllerLayout.visibility == View.VISIBLE) {
                    return hideChannelPlayerControls()
                }
                if (adsPlaying) {
                    adsPlaying = false
                    showChannelList()
                    return true
                }
                // Leaving goes through resolveChannelUrl with a callback that finishes the
                // activity. The key is reported as handled whether or not that callback runs.
                resolveChannelUrl { finishActivity(this) }

                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right moves focus from secondGrid to firstGrid, and from firstGrid to the search
                // input when the search panel is open and adsPlaying is false.
                if (binding.secondGrid.hasFocus()) {
                    binding.firstGrid.requestFocus()
                    return true
                } else if (binding.firstGrid.hasFocus() && binding.flSearch.visibility == View.VISIBLE && !adsPlaying) {
                    binding.searchInput.requestFocus()
                    return true
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                AppLogger.d(
                    TAG,
                    "isChannelLayoutShowing - " + isChannelLayoutShowing + ", isControllerShowing - " + isControllerShowing
                )
                // With an overlay open, left falls back to the framework's default focus handling.
                if (isChannelLayoutShowing || isControllerShowing) {
                    return super.onKeyDown(keyCode, event)
                }
                if (binding.vgvEpgProgram.visibility == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event)
                }
                if (binding.flSearch.visibility == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event)
                }
                if (adsPlaying) {
                    return showChannelList2()
                }
                // From focusCard, focusVideoView is posted so it runs after this key event
                // finishes, and the event still reaches super. From anywhere else, left is
                // swallowed.
                if (binding.focusCard.hasFocus()) {
                    binding.firstGrid.post {
                        focusVideoView(this@LiveTVActivity)
                    }
                } else {
                    return true
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (isChannelLayoutShowing) {
                    return super.onKeyDown(keyCode, event)
                }
                if (binding.flSearch.visibility == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event)
                }
                if (binding.vgvEpgProgram.visibility == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event)
                }
                // Down passes true to changeChannel and up passes false. Both apply only when no
                // channel layout, search or EPG panel is open.
                changeChannel(true)
                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                // Example: with focusIndex 0 and firstGrid focused, up moves focus to backImage if
                // searchOpenView is visible, otherwise to thumbnailImage. A false result from
                // requestFocus leaves the key unhandled.
                if ((focusedIndex == 0 && binding.secondGrid.hasFocus()) || ((focusIndex == 0 && binding.firstGrid.hasFocus()) || focusIndex2 == 0 && binding.thirdGrid.hasFocus())) {
                    if (binding.searchOpenView.visibility == View.VISIBLE) {
                        return binding.backImage.requestFocus()
                    } else {
                        return binding.thumbnailImage.requestFocus()
                    }
                }
                if (!isChannelLayoutShowing) {
                    if (binding.flSearch.visibility == View.VISIBLE) {
                        return super.onKeyDown(keyCode, event)
                    }
                    if (binding.vgvEpgProgram.visibility == View.VISIBLE) {
                        return super.onKeyDown(keyCode, event)
                    } else {
                        changeChannel(false)
                        return true
                    }
                }
                return super.onKeyDown(keyCode, event)
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                AppLogger.d(TAG, "click KEYCODE_DPAD_CENTER")
                AppLogger.d(TAG, "isControllerShowing $isControllerShowing")
                // Center opens the EPG controller only while the controller is hidden and
                // adsPlaying is set; otherwise it goes to super.
                if (!isControllerShowing && adsPlaying) {
                    return showEpgController()
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyShortcut(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyShortcut(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        stopStillWatchingTimer()
        // The ExoPlayer is released and nulled so the released instance is not used again.
        // onResume calls playMedia(3) and resumes the ads paused here.
        vlcPlayer?.stop()
        exoPlayer?.playWhenReady = false

        if (exoPlayer != null) {
            exoPlayer!!.release()
        }
        exoPlayer = null
        if (adPlayer != null) {
            adPlayer!!.pauseAds()
        }
    }

    @SuppressLint("MissingSuperCall")
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {

        // Lifecycle state CREATED means the activity is stopped. A picture-in-picture exit
        // reported in that state finishes and removes the task unless ignorePipExit is set, and
        // these early returns skip super and leave isInPip unchanged.
        if (lifecycle.currentState == Lifecycle.State.CREATED) {
            if (isInPictureInPictureMode) {
                return
            } else if (ignorePipExit) {
                return
            } else {
                finishAndRemoveTask()
                return
            }
        }

        if (isInPictureInPictureMode) {
            // The subtitle text size is a fraction of the view height, so 0.0533 gives about 5.3
            // percent.
            playerView?.subtitleView?.setFractionalTextSize(0.0533f)

            hideChannelPlayerControls()

            playMedia(3)
        } else {
            showEpgController()
        }

        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // isInPip is updated only after super has been called on the path that reached it.
        isInPip = isInPictureInPictureMode;
    }


    override fun onResume() {
        super.onResume()
        // The still-watching timer starts only when a channel is set, but playMedia is called on
        // every resume.
        if (currentChannel != null) {
            startStillWatchingTimer()
        }
        playMedia(3)
        if (adPlayer != null) adPlayer!!.resumeAds()
    }

    override fun onStart() {
        super.onStart()
        restartClock()
        analytics.setScreen("PLAYER")
    }

    override fun onStop() {
        // The clock chain is stopped first so no tick touches views after the screen stops.
        clockHandler.removeCallbacks(backCallback)

        // Any playerType string other than EXO, VLC or PURPLE is logged as DEFAULT. playerType
        // must be initialized before onStop runs.
        analytics.logPlayerType(
            PSStreamType.LIVE,
            when (playerType) {
                "EXO" -> {
                    PSPlayerType.EXO
                }
                "VLC" -> {
                    PSPlayerType.VLC
                }
                "PURPLE" -> {
                    PSPlayerType.PURPLE
                }
                else -> {
                    PSPlayerType.DEFAULT
                }
            }
        )
        stopLivePlayback()

        if (purpleVideoView != null) {
            purpleVideoView!!.stopPlayback()
        }

        // The ExoPlayer release and the clearing of trackSelector happen only when a playerView
        // exists.
        if (playerView != null) {
            playerView?.onPause();

            if (exoPlayer != null) {
                exoPlayer!!.release()
            }
            exoPlayer = null
            trackSelector = null
        }
        // Cleanup runs before super.onStop.
        cleanUpOnStop()
        super.onStop()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        if (isAdPlaying()) {
            // An interaction during an ad calls showChannelError(2). The controller and idle
            // timers are reset on every interaction.
            showChannelError(2)
        }
        resetControllerTimer()
        resetIdleTimer()
    }

    override fun pauseLivePlayer(isPause: Boolean) {
        // The pause flag is passed unchanged to updatePlayerVisibility.
        updatePlayerVisibility(isPause)
    }

    // Applies the configured time zone to the clock formats and restarts the clock.
    fun restartClock() {
        // The stored zone ID falls back to Defaults.defaultTimeZone(). Java's TimeZone.getTimeZone
        // returns GMT for an ID it does not recognise. timeFormat and dateFormat must be
        // initialized before onStart calls this.
        val timeZone =
            TimeZone.getTimeZone(PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_TIME_ZONE, Defaults.defaultTimeZone()))
        timeFormat.timeZone = timeZone
        dateFormat.timeZone = timeZone
        // Removing the pending tick before running one keeps a single chain. Without this, each
        // call would add another chain, so two chains would tick twice per second.
        clockHandler.removeCallbacks(backCallback)
        backCallback.run()
    }


}
