package com.alletec.player.activities

import app.adapters.ChannelListAdapter
import app.adapters.EpgDescAdapter
import app.adapters.MenuAdapter2
import android.app.PictureInPictureParams
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import androidx.annotation.RequiresApi
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.disposables.Disposable
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.example.purpleiptv.R
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import core.AppLogger
import app.ui.binding.ChannelDetailBinding
import app.dialogs.PlaybackConfirmationDialog
import extensions.cleanText
import extensions.configureGrid
import extensions.formatTime
import extensions.showToast
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.LiveChannelViewModel

@UnstableApi
class ChannelDetailActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    lateinit var binding: ChannelDetailBinding
    val streamType: PSStreamType = PSStreamType.LIVE
    // ================= Player =================
    private var selectedChannel: LiveChannelModel? = null
    // ================= ExoPlayer =================
    private var mediaSource: MediaSource? = null
    var currentSearch: String? = null
    // ================= EPG =================
    private var epgAvailable = false
    // ================= Channel List =================
    var channelList = ArrayList<LiveChannelModel>()
    var baseItems: ArrayList<BaseModel>? = null
    /**
     * A value of -1 means no category is focused; otherwise it is an index into baseItems.
     */
    private var focusedIndex = -1
    private val viewMode = 1
    private var focusedIndex2 = 0
    // play list search
    private var searchQuery: String = ""
    // ================= Dialog / Flags =================
    private var dialogShown = false
    private var initialized = false
    private var popupWindow: PopupWindow? = null
    private var lastBackPressTime = 0L
    private var focusLocked = false
    /**
     * This hides only the player's controller, while the runnable below also hides the list,
     * search and overlay views.
     */
    private val hideControllerAction = Runnable {
        binding.video.hideController()
    }
    private val hideControlsRunnable2 = Runnable {
        hideControls()
        binding.controllerView.visibility = View.INVISIBLE
        binding.channelListView.visibility = View.GONE
        binding.fontBg.visibility = View.GONE
        binding.viewSearch.visibility = View.GONE
        binding.detailIcon.visibility = View.GONE
    }
    private val viewModel: LiveChannelViewModel by viewModel()
    private val hideControlsRunnable = Runnable {
        hideControls()
    }
    private var controllerHandler = Handler(Looper.getMainLooper())
    private var bufferHandler = Handler(Looper.getMainLooper())
    private var touchCallback: IVideoTouchCallback = object : IVideoTouchCallback {
        override fun onTap() {
            if (binding.controllerView.visibility == View.VISIBLE)
                binding.video.showController()
            else {
                binding.video.hideController()
            }
        }

        private fun closeAllMenus() {
            binding.controllerView.visibility = View.INVISIBLE
            binding.channelListView.visibility = View.GONE
            binding.viewSearch.visibility = View.GONE
            cancelHideControls()
        }

        override fun onSwipeUp() {
            closeAllMenus()
        }

        override fun onSwipeDown() {
            closeAllMenus()
        }
    }
    companion object {
        /**
         * This lives in the companion, so one value is shared by every instance of this activity
         * and outlives recreation.
         */
        var epgDescription: EPGModelDescription? = null
    }
}
