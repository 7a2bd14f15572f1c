package com.alletec.player.activities
import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import io.reactivex.rxjava3.disposables.Disposable
import app.base.BaseActivity
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.alletec.player.models.CustomModel
import app.ui.binding.PlayerLayoutBinding
import extensions.setMarginEndDp
import extensions.setMarginStartDp
import extensions.setTopMarginDp
import extensions.showToast
import java.lang.ref.WeakReference

class LiveTVActivity
    : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        /**
         * This lives in the companion, so it is shared by every instance and outlives the
         * activity.
         */
        private var epgdecription: EPGModelDescription? = null
        fun getEpgDescription() = epgdecription
        fun setEpgDescription(newEpgDescription: EPGModelDescription?) {
            epgdecription = newEpgDescription
        }

        /**
         * Held weakly so the companion does not keep a destroyed activity alive. Once it is
         * collected, finishIfNotVisible does nothing.
         */
        private var activityRef: WeakReference<LiveTVActivity>? = null

        fun finishIfNotVisible() {
            activityRef?.get()?.apply {
                // isInPictureInPictureMode exists only from API 26, so older devices rely on the
                // isInPip flag alone.
                val isPip = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    isInPip || isInPictureInPictureMode
                } else {
                    isInPip
                }

                // Only an activity that is in picture-in-picture and not already finishing is
                // closed. The flag is set first so later checks still treat it as PiP.
                if (!isFinishing && isPip) {
                    isInPip = true
                    finish()
                }
            }
        }

    }
    private var channels = ArrayList<LiveChannelModel>()
    private var isLoading = false
    private var categoryName = ""
    private var selectedIndex = -1
    private var searchText = ""

    private var isInPip = false

    private var adsPlaying = false

    private var adCountdown = 0
}
