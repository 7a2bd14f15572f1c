/*
 * Plays a live channel and drives a remote-control UI in which key presses open or close the
 * search, EPG, channel list and controller layers, or move the channel selection. Lifecycle
 * callbacks look after several player backends (VLC, ExoPlayer, PurpleVideoView and a VAST ad
 * player). Playback keeps running in picture-in-picture, and ExoPlayer is released on pause
 * outside picture-in-picture and again on stop. onResume clears any leftover loading dialog,
 * reloads the current channel if one is set, then starts playback. onStop reports analytics based
 * on actionType before tearing the players down.
 */
package com.alletec.player.activities

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.p2pengine.sdk.P2pEngine
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSPlayerType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import core.AppLogger
import app.base.BaseActivity
import app.dialogs.PlaybackConfirmationDialog
import app.adapters.EpgDescAdapter
import app.ui.binding.ChannelDetailBinding
import utils.ViewScaler

class ChannelDetailActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    private val mHandler: Handler
    private var dialogShown = false
    private var loadingDialog: PlaybackConfirmationDialog? = null
    private lateinit var binding: ChannelDetailBinding
    /**
     * Set to the last picture-in-picture state at the end of onPictureInPictureModeChanged.
     */
    private var exoStarted = false
    private var liveChannel: LiveChannelModel? = null
    private var selectedModel: BaseModel? = null
    private var channelList: ArrayList<LiveChannelModel> = arrayListOf()
    private var channelSelectedIndex: Int
    private var epgSelectedIndex: Int
    private var categorySelectedIndex: Int
    private var currentIndex: Int
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Used by the back key when the first, parental-controlled channel is selected: false only
     * refreshes the panel, true hands focus to the channel list.
     */
    private var channelChosen = false
    private var currentChannel: LiveChannelModel? = null
    private var isChannelPanelVisible = false
    private var isLocked = false
    private var selectedPosition = 0
    private var liveChannels: List<LiveChannelModel>? = null
    private var vastPlayer: AdsPlayerVast? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null
    private lateinit var bluePlayer: BluePlayer
    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private val currentStreamType: PSStreamType
    /**
     * onStop maps "PURPLE", "EXO" and "VLC" to matching PSPlayerType values, and any other value
     * to DEFAULT.
     */
    private var actionType: String
    private val updateEPGRunnable: Runnable
    private var isInitialized: Boolean
    private var videoTouchCallback: IVideoTouchCallback

    /**
     * The safe call skips stopping the engine when getInstance returns null.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        P2pEngine.getInstance()?.stopP2p()
    }



    /**
     * Only the listed controller buttons, the search views and the header grow to 1.1x on focus
     * and return to 1.0x on blur. The when has no else branch, so other views are left unchanged.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (view) {
            binding.includeController.btnPrevious,
            binding.includeController.btnNext,
            binding.includeController.btnVideoQuality,
            binding.includeController.btnRecord,
            binding.includeController.btnSubtitle,
            binding.includeController.btnPlayPause,
            binding.includeController.btnAspectRatio,
            binding.includeController.btnInfo,
            binding.includeController.btnAudio,
            binding.includeController.btnFavourite,
            binding.includeController.btnEpg,
            binding.btnSearch,
            binding.btnHeader,
            binding.etSearch -> {
                view?.let { ViewScaler.scaleView(it, if (hasFocus) 1.1F else 1.0F) }
            }
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While a VAST ad plays, every key is consumed here so it cannot change the UI or playback
        // under the ad.
        if (isVastAdPlaying()) return true
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // Back closes the top visible layer first, in this order: search, then the EPG
                    // program grid, then the channel list, then the controller.
                    if (binding.flSearch.isVisible) return revealSearch()
                    if (binding.vgvEpgProgram.isVisible) return handleEpgFocus()
                    if (binding.layoutChannelList.isVisible) {
                        // Special case: the selection is the first channel in channelList and it
                        // is parental-controlled.
                        if (selectedModel != null && channelList.isNotEmpty() && (selectedModel as LiveChannelModel) == channelList[0] && (selectedModel as LiveChannelModel).parental_control) {
                            if (!channelChosen) {
                                refreshChannelPanel()
                                return true
                            } else {
                                AppLogger.logDebug(TAG, "2222")
                                return handleChannelListFocus()
                            }
                        }
                        // There is no return on this path or at the else branch below, so the back
                        // press also reaches super.onKeyDown after the panel refresh.
                        refreshChannelPanel()
                    } else if (binding.channelPlayerControllerLayout.isVisible) {
                        return handleControllerFocus()
                    } else {
                        refreshChannelPanel()
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    AppLogger.logDebug(TAG, "KEYCODE_DPAD_LEFT")
                    // Left opens the channel list only when the UI is unlocked and no panel, EPG
                    // grid or search is shown. Removing updateEPGRunnable before posting it with 0
                    // delay leaves one pending copy, which runs on the next handler pass.
                    if (!isLocked && !isChannelPanelVisible && !binding.vgvEpgProgram.isVisible && !binding.flSearch.isVisible) {
                        mHandler.removeCallbacks(updateEPGRunnable)
                        mHandler.postDelayed(updateEPGRunnable, 0)
                        return showChannelList()
                    }
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    // At the top of a list, move focus up to the header instead
                    if ((channelSelectedIndex == 0 && binding.vgvChannels.hasFocus()) ||
                        (categorySelectedIndex == 0 && binding.vgvCategories.hasFocus()) ||
                        (epgSelectedIndex == 0 && binding.vgvEpg.hasFocus())
                    ) {
                        // When the search field is open it takes focus; otherwise focus goes to
                        // the search button.
                        if (binding.searchOpenView.isVisible) {
                            return binding.etSearch.requestFocus()
                        }
                        return binding.btnSearch.requestFocus()
                    } else if (!isLocked && !binding.flSearch.isVisible && !binding.vgvEpgProgram.isVisible) {
                        // Up passes false and Down passes true. Both are consumed only when the UI
                        // is unlocked and search and the EPG grid are hidden.
                        moveChannelSelection(false)
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (!isLocked && !binding.flSearch.isVisible && !binding.vgvEpgProgram.isVisible) {
                        moveChannelSelection(true)
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    // Center opens the controller only while the channel panel is hidden;
                    // otherwise it falls through to the base handler.
                    if (!isChannelPanelVisible) {
                        return showController()
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }



    /**
     * Delegates straight to the base implementation, with public visibility.
     */
    public override fun onKeyShortcut(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyShortcut(keyCode, event)
    }


    override fun onPause() {
        super.onPause()
        AppLogger.logDebug(TAG, "isInPictureInPictureMode - $isInPictureInPictureMode")
        // In picture-in-picture the players keep running. Otherwise VLC is stopped and ExoPlayer
        // is released and set to null, so later code sees that no instance exists.
        if (!isInPictureInPictureMode) {
            vlcPlayer?.stop()
            exoPlayer?.playWhenReady = false
            exoPlayer?.release()
            exoPlayer = null
            vastPlayer?.pauseAds()
        }
    }

    @SuppressLint("MissingSuperCall")
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean, newConfig: Configuration
    ) {
        // After onStop the lifecycle state is CREATED. Leaving picture-in-picture in that state
        // means the small window was closed, so the task is finished instead of returning to full
        // screen.
        if (lifecycle.currentState == Lifecycle.State.CREATED) {
            if (!isInPictureInPictureMode) {
                finishAndRemoveTask()
            }
            return
        }

        if (isInPictureInPictureMode) {
            if (isExoPlayer()) {
                // Gives subtitles a fixed fractional text size so they scale with the small
                // window.
                playerView?.subtitleView?.setFractionalTextSize(0.0533f)
            }
            handleControllerFocus()
            if (isVlcPlayer() && vlcPlayer != null) {
                AppLogger.logDebug(TAG, "PIPMODE, updateVideoSurfaces")
                // The window size has changed, so VLC's video surfaces are updated, and playback
                // is restarted if it stopped.
                vlcPlayer?.mMediaPlayer?.updateVideoSurfaces()
                if (!vlcPlayer!!.isPlaying) vlcPlayer!!.start()
            }
        } else {
            showController()
        }

        // The base handler runs only after the custom handling, and only on this path.
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        exoStarted = isInPictureInPictureMode
    }

    override fun onResume() {
        super.onResume()
        // A dialog still showing from before the pause is dismissed, and dialogShown is reset so
        // the dialog can be shown again.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismissSafely()
            loadingDialog = null
            dialogShown = false
        }
        if (currentChannel != null) {
            reloadCurrentChannel()
        }
        // Runs on every resume, whether or not a current channel was reloaded above.
        playMedia(3)
        vastPlayer?.resumeAds()
    }

    private var epgAdapter: EpgDescAdapter? = null

    override fun onStart() {
        super.onStart()
        analytics.trackScreen("PLAYER")
    }

    public override fun onStop() {
        // Every report from this screen is recorded as a live stream.
        val streamType = PSStreamType.LIVE
        val playerType = when (actionType) {
            "PURPLE" -> PSPlayerType.PURPLE
            "EXO" -> PSPlayerType.EXO
            "VLC" -> PSPlayerType.VLC
            else -> PSPlayerType.DEFAULT
        }
        analytics.trackPlayer(streamType, playerType);

        // Stop P2P engine
        stopP2pEngine()
        
        // Release PurpleVideoView resources
        purpleVideoView?.stopPlayback()

        // Release PlayerView resources
        if (playerView != null) {
            // ExoPlayer is released here only when a PlayerView exists, and trackSelector is
            // cleared with it. releaseExoPlayer below runs in every case.
            playerView?.onPause()
            exoPlayer?.release()
            exoPlayer = null
            trackSelector = null
        }

        releaseExoPlayer()

        // The base onStop runs last, after analytics and all player teardown.
        super.onStop()
    }
}
