/*
 * Plays media in an activity that also implements controller visibility, click, focus change and
 * ad player event listeners. A companion function lets other code finish the live instance when it
 * is in background playback or picture-in-picture. The inner PlayerEventListener reacts to player
 * callbacks. When the player becomes ready it calls stopPlaybackOnClose, shows a status message
 * and refreshes the controls. On an error it prepares the player again while a counter stays
 * within a limit, and on any loading change it hides the controller.
 */
package com.alletec.player.activities

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import app.base.BaseActivity
import binding.ActivityPlayerBinding
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import extensions.showToast

@SuppressLint("RestrictedApi")
class PlayerActivity : BaseActivity(), PlayerView.ControllerVisibilityListener,
    View.OnClickListener,
    View.OnFocusChangeListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    private var isFinished = false

    private var contentId: String = ""
    private lateinit var binding: ActivityPlayerBinding
    val exoTrackPreferences: MutableMap<Int, ExoTrackPreference> = mutableMapOf()
    private var historyModel: HistoryModel? = null

    lateinit var hideRunnable: Runnable
    private var pendingAction: Runnable? = null

    lateinit var touchImpl: ITouchSystemExecute


    /**
     * Holds one track choice for a renderer: its type, whether it is disabled, the track group
     * index and the chosen track indices within that group.
     */
    data class ExoTrackPreference(
        val rendererType: Int,
        val rendererDisabled: Boolean,
        val groupIndex: Int,
        val trackIndices: IntArray
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ExoTrackPreference) return false

            if (rendererType != other.rendererType) return false
            if (rendererDisabled != other.rendererDisabled) return false
            if (groupIndex != other.groupIndex) return false
            if (trackIndices != other.trackIndices) return false

            return true
        }

        override fun hashCode(): Int {
            var result = rendererType.hashCode()
            result = 31 * result + rendererDisabled.hashCode()
            result = 31 * result + groupIndex.hashCode()
            // The array is hashed by its elements, so two preferences holding equal index contents
            // give the same hash.
            result = 31 * result + trackIndices.contentHashCode()
            return result
        }
    }


    companion object {
        // Finishes the running player when it plays in the background or in picture-in-picture mode
        fun finishIfInactive() {
            // Returns without doing anything if no instance is held or the held activity is gone.
            val ref = instanceRef ?: return
            val activity = ref.get() ?: return
            val isBackground = activity.isBackgroundPlayback
            // Picture-in-picture is only checked on Android O and later, and counts as false below
            // that.
            val isPip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode
            val shouldExit = isBackground || isPip
            // Skipping an activity that is already finishing keeps finish from being requested
            // twice.
            if (shouldExit && !activity.isFinishing) {
                activity.setFinishRequested(true)
                activity.finish()
            }
        }
    }

    inner class PlayerEventListener : Player.Listener {
        override fun onPlaybackStateChanged(i: Int) {
            // 3 is Player.STATE_READY
            if (3 == i) {
                stopPlaybackOnClose()
                showStatusMessage("EXO")
                refreshControlsUi()


            }
            // Runs on every state change, not only when the player is ready.
            exitPipIfNeeded()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
        }

        // retries preparing the player until the retry limit is passed, then shows the error text
        override fun onPlayerError(error: PlaybackException) {
            error.printStackTrace()
            // For example, if getSeekStep gives 2 and getPipIconRes gives 3, this retries and sets
            // the value to 3. The next error retries again and sets it to 4, and the error after
            // that shows the error text.
            val attempt = getSeekStep()
            if (attempt <= getPipIconRes()){
                showToast("Please wait we are trying (${getSeekStep()}) to play")
                setAspectRatioMode(getSeekStep() + 1)
                playerView?.hideController()
                binding.textError.visibility = View.GONE
                exoPlayer?.prepare()
                return
            }
            binding.textError.visibility = View.VISIBLE
            playerView?.hideController()
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {

            // Hides the controller both when loading starts and when it stops.
            playerView?.hideController()
        }
    }


}
