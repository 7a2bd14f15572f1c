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

    companion object {
        // Finishes the running player when it plays in the background or in picture-in-picture mode
        fun finishIfInactive() {
            val ref = instanceRef ?: return
            val activity = ref.get() ?: return
            val isBackground = activity.isBackgroundPlayback
            // Picture-in-picture is only checked on API 26 and up; older devices count as not in
            // it.
            val isPip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode
            val shouldExit = isBackground || isPip
            // The isFinishing check keeps an activity that is already closing from being finished
            // again.
            if (shouldExit && !activity.isFinishing) {
                activity.setFinishRequested(true)
                activity.finish()
            }
        }
    }

}
