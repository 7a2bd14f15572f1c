package com.alletec.player.activities
import adapters.CategoryAdapter
import app.adapters.ChannelListAdapter
import ads.AdsHelper
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LayoutAnimationController
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.example.purpleiptv.R
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdknums.PSType
import com.alletec.player.utils.PlayerUtils
import core.AppLogger
import app.core.PreferenceStore
import constants.PreferenceKeys as PrefKeys
import app.ui.binding.PlayerLayoutBinding
import app.dialogs.PinDialog
import app.dialogs.PlaybackConfirmationDialog
import extensions.afterLayout
import extensions.setupGrid
import extensions.formatName
import java.lang.ref.WeakReference
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.LiveChannelViewModel as LiveTvViewModel

@UnstableApi
class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    companion object {
        var epgDescription: EPGModelDescription? = null
        private var activityRef: WeakReference<LiveTVActivity>? = null

        // Closes the running screen when it is shown in picture-in-picture mode.
        fun finishPipActivity() {
            // The activity is held weakly so this static field never keeps a destroyed screen
            // alive; get() returns null once it has been collected.
            val reference = activityRef
            if (reference != null) {
                val activity = reference.get()
                if (activity != null) {
                    // isInPictureInPictureMode exists only from API 26, so older devices rely on
                    // the isInPip flag alone.
                    val inPip = activity.isInPip ||
                        (Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode)
                    // Only a screen that is in picture-in-picture and not already finishing is
                    // closed, so a full-screen player is never ended from here.
                    if (!activity.isFinishing && inPip) {
                        // Set before finish() so the later lifecycle callbacks can tell this close
                        // came from picture-in-picture.
                        activity.finishedFromPip = true
                        activity.finish()
                    }
                }
            }
        }
    }
    private var adsHelper: AdsHelper? = null
    private var categoryAdapter: CategoryAdapter? = null
    private var channelList2: ArrayList<BaseModel>? = null
    private var channels: ArrayList<LiveChannelModel> = ArrayList()
    private var selectedIndex: Int = -1
    private val columnCount: Int
    private val streamType: PSStreamType
    private var contentType: PSType
    private var playerType: String
    private var playStartTime: String
    private val setupRunnable: Runnable
    private var hideRunnable: Runnable
    private val handler: Handler
    private val viewModel: LiveTvViewModel by viewModel()
    private val activityLauncher: ActivityResultLauncher<Intent>
    private var pendingAction: Runnable
    private var hideRunnable3: Runnable

    private fun setupChannelAdapter(channelList: List<LiveChannelModel>) {
        binding.vgvChannel.layoutAnimation = adapterAnimation
        channelAdapter = null
        // A new adapter is built for every list, on a copied ArrayList, so later changes to the
        // caller's list do not reach it.
        channelAdapter = ChannelListAdapter(
            this, false, ArrayList(channelList), appPreferences.getChannelViewType(),
            { position: Int, data: BaseModel -> onChannelClick(position, data) },
            { position: Int, data: BaseModel -> onChannelLongClick(position, data) },
            { position: Int, data: BaseModel, view: View -> onChannelMenuClick(position, data, view) }
        )
        binding.vgvChannel.adapter = channelAdapter
        binding.vgvChannel.setupGrid(1)
        // Runs after the adapter is attached so the scroll has items to target.
        scrollToCurrentChannel()
        binding.vgvChannel.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                // Every selection change, including ones made by scrolling, is passed to
                // onChannelSelected.
                onChannelSelected(position)
            }
        })
    }
}
