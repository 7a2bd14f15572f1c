package com.alletec.player.activities
import android.content.DialogInterface
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChannelListAdapter
import app.adapters.EpgDescAdapter
import app.ads.AdsController
import app.base.BaseActivity
import core.AppLogger
import app.dialogs.CommonDialog
import app.dialogs.PinDialog
import app.ui.binding.PlayerLayoutBinding
import com.AdsCounter
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.dialogs.TrackSelectionDialog
import extensions.DateFormatter
import extensions.StringUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.LiveChannelViewModel

class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        /**
         * This is a static field shared by every instance of the activity, and Java code sees it
         * as a plain field without a getter. onEpgLoaded overwrites it on every load.
         */
        @JvmField
        var currentProgramme: EPGModelDescription? = null
    }
    lateinit var binding: PlayerLayoutBinding

    private var channelLoaded = false
    private var isAdLoaded = false
    private var isFullScreen = false
    private var isControllerShowing = false
    private var channelListShown = false
    private var isLoading = false
    private var isParentalLocked = false
    private var isInPip = false

    private var selectedChannelIndex = 0
    private lateinit var contentType: PSType

    private var adsController: AdsController? = null

    var lastChannel: LiveChannelModel? = null
    private val columnCount = 0
    private var categoryIndex = -1

}
