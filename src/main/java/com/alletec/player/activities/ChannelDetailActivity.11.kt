/*
 * Plays a live channel through one of three engines picked by a stored engine name (ExoPlayer, VLC
 * or a Purple video view), with each player method running at most one branch of the same engine
 * checks, so only that engine's field is touched. setupViews hides the EPG, channel list, VAST and
 * info panels, then waits for the first global layout before loading user info and running bundle,
 * category, player-model, schedule and listener setup in that order. setupChannels builds the
 * category grid and picks its starting row from a model handed over through the shared view model
 * or, failing that, from the history entry. Aspect ratio and volume come from per-engine
 * preference indices, and a VAST ads player reports whether an ad is running.
 */
package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import app.adapters.EpgDescAdapter
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LayoutAnimationController
import android.widget.Toast
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import com.alletec.player.utils.AppConstants
import constants.PreferenceKeys
import core.AppLogger
import app.core.PreferenceStore
import app.ui.binding.ChannelDetailBinding
import extensions.configureGridView
import extensions.getScreenBrightness
import extensions.slideInFromLeft
import kotlinx.coroutines.Job

class ChannelDetailActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    private val streamType: PSStreamType = PSStreamType.LIVE

    /**
     * Set in setupChannels only when a model was handed over through the view model; when
     * non-null, setupChannels also calls selectChannel for the starting row.
     */
    private var selectedChannelModel: LiveChannelModel? = null
    private var streamUrl: String? = null
    private var lastFocusedItem: BaseModel? = null
    private var otherArguments: List<EPGModelDescription>? = null
    private var lastFocusedIndex: Int = 0
    private var isChannelListVisible: Boolean = false
    private var isSelected: Boolean = false
    lateinit var cacheKey: String
    private var adsPlayerVast: AdsPlayerVast? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null
    private lateinit var binding: ChannelDetailBinding

    private lateinit var actionType: String
    private lateinit var loadTime: String

    private lateinit var adapterAnimation: LayoutAnimationController
    private var isVisible: Boolean = false
    private lateinit var targetRunnable: Runnable
    private var adapter: ChannelCategoryAdapter? = null
    lateinit var blueVideoView: BluePlayer
    private lateinit var bufferElapsed: Handler
    private var epgAdapter: EpgDescAdapter? = null
    private var historyModel: HistoryModel? = null
    private var player: ExoPlayer? = null
    private lateinit var retryHandler: Handler
    private var playerView: PlayerView? = null
    /**
     * Read once when the activity is constructed; isExoPlayer compares it ignoring case, so "exo"
     * and "EXO" both select the ExoPlayer branch.
     */
    private var enginePlayer: String = AppConstants.getEngineName()
    private val itemOffset: Int = 0
    private var aspectMode: Int = 0
    private var currentPosition: Int = 0
    private var bufferingJob: Job? = null

    companion object {
        /**
         * Lives in the companion, so one value is shared by every instance of this activity.
         */
        var description: EPGModelDescription? = null
    }

    /**
     * Each branch creates its view and adds it to playerContainer before calling applyAspectRatio,
     * because that method works on the field just assigned; if no engine check matches, nothing is
     * added.
     */
    fun setupPlayer() {
        if (isExoPlayer()) {
            playerView = PlayerView(this)
            binding.playerContainer.addView(playerView)
            playerView?.setBackgroundColor(-16777216)
            playerView?.setShowBuffering(1)
            playerView?.setUseController(false)
            applyAspectRatio()
        } else if (isVlcPlayer()) {
            vlcPlayer = VLCPlayer(this)
            binding.playerContainer.addView(vlcPlayer)
            // The VLC view is passed to its own initPlayer together with null and false.
            vlcPlayer?.initPlayer(vlcPlayer!!, null, false)
            vlcPlayer?.setLiveContent(true)
            vlcPlayer!!.setOnClickListener(this)
            applyAspectRatio()
        } else if (isPurplePlayer()) {
            purpleVideoView = PurpleVideoView(this)
            binding.playerContainer.addView(purpleVideoView)
            purpleVideoView?.setLiveContent(true)
            applyAspectRatio()
        }
    }

    /**
     * ExoPlayer mutes by setting volume 0f and restores 1f; the other engines toggle through their
     * own enable and disable calls, and a null player makes the call do nothing.
     */
    fun setVolume(enabled: Boolean) {
        if (isExoPlayer()) {
            player?.volume = if (enabled) 1f else 0f
        } else if (isVlcPlayer()) {
            if (enabled) vlcPlayer?.enableVolume() else vlcPlayer?.disableVolume()
        } else if (isPurplePlayer()) {
            if (enabled) purpleVideoView?.enableVolume() else purpleVideoView?.disableVolume()
        }
    }

    fun showError(errorCode: Int) {
        Toast.makeText(getActivityContext(), resources.getString(R.string.toast_message), Toast.LENGTH_SHORT).show()
    }

    fun isAdPlaying(): Boolean {
        // Copying the mutable field into a local lets the null check smart-cast; the result is
        // false until setupViews has created the ads player.
        val vast = adsPlayerVast
        return vast != null && vast.isAdsPlaying()
    }

    // Shows the brightness overlay with the current screen brightness.
    fun showLoading() {
        // Cancels the earlier buffering job before startBufferingJob runs again, so a previous job
        // does not keep running beside the new one.
        bufferingJob?.cancel()
        binding.brightnessLayout.visibility = View.VISIBLE
        binding.brightnessProgress.max = 100
        // Brightness is multiplied by 100 and truncated to fit the progress max of 100, e.g. 0.456
        // becomes 45.
        val currentBrightness = (getScreenBrightness(this) * 100).toInt()
        binding.brightnessProgress.progress = currentBrightness
        // Dividing by 1f leaves the value unchanged, so the text shows the same number as the
        // progress bar.
        binding.brightnessText.text = ((getScreenBrightness(this) / 1f) * 100).toInt().toString()
        startBufferingJob()
    }

    fun applyAspectRatio() {
        if (isExoPlayer()) {
            // Each engine reads its own preference key with default 0; for ExoPlayer the stored
            // index becomes resizeMode directly and is also mapped into aspectMode.
            val aspectRatio = PreferenceStore.getInt(
                PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_EXO, 0
            )
            playerView?.resizeMode = aspectRatio
            aspectMode = mapAspectMode(aspectRatio)
        } else if (isVlcPlayer()) {
            vlcPlayer?.setAspectRatioIndex(
                PreferenceStore.getInt(
                    PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_VLC, 0
                )
            )
        } else if (isPurplePlayer()) {
            purpleVideoView?.setAspectRatioIndex(
                PreferenceStore.getInt(
                    PreferenceKeys.KEY_ASPECT_RATIO_INDEX_LIVETV_PURPLE, 0
                )
            )
        }
    }

    fun isVastAdPlaying(): Boolean {
        val vast = adsPlayerVast
        return vast != null && vast.isAdsPlaying()
    }

    fun showChannelList(): Boolean {
        // The flag is set before the slide animation starts, so calls made while the panel is
        // sliding in do not start it again; focus moves to the list only in the completion
        // callback, and the method returns true in both cases.
        if (!isChannelListVisible) {
            isChannelListVisible = true
            binding.layoutChannelList.slideInFromLeft {
                requestListFocus()
            }
        }
        return true
    }

    // Maps the stored resize mode index to the internal aspect mode.
    fun mapAspectMode(resizeMode: Int): Int {
        // For example, 0 gives 3, 3 gives 2, and 1, 2 or any other value gives 1.
        return when (resizeMode) {
            0 -> 3
            3 -> 2
            else -> 1
        }
    }

    fun containsAdultKeyword(text: String?): Boolean {
        // Null or empty text returns false at once; otherwise the lower-cased text is searched for
        // each word as a substring, so "Bluetooth News" returns true because it contains "blue".
        if (text == null || text.length == 0) return false
        val forbiddenWords = listOf(
            "xxx",
            "porn",
            "adult",
            "18+",
            "sex",
            "blue"
        )
        val lowerText = text.lowercase()
        for (word in forbiddenWords) if (lowerText.contains(word)) return true
        return false
    }

    fun setupChannels(categories: ArrayList<BaseModel>) {
        var currentHistoryModel: LiveChannelModel? = null
        // With a history entry, the first LiveChannelModel whose category_id equals the history
        // categoryId becomes the candidate row; without one, the start index falls back to 0.
        historyModel?.let { history ->
            currentHistoryModel = categories.find {
                it is LiveChannelModel && it.category_id == history.categoryId
            } as? LiveChannelModel
        }
        val selectedIndex = currentHistoryModel?.let { categories.indexOf(it) } ?: 0

        var nextPos: Int
        // A model handed over through the view model wins over history and is cleared at once, so
        // a later call falls back to the history lookup.
        val sharedModel = getMViewModel().getSelectedModel() as? LiveChannelModel
        if (sharedModel != null) {
            selectedChannelModel = sharedModel
            getMViewModel().setSelectedModel(null)
            nextPos = categories.indexOfFirst {
                (it as? LiveChannelModel)?.category_id == sharedModel.category_id
            }
            // indexOfFirst returns -1 when no category matches, and that is clamped to the first
            // row.
            if (nextPos < 0) nextPos = 0
        } else {
            nextPos = if (selectedIndex >= 0) selectedIndex else 0
        }

        AppLogger.logDebug(TAG, "targetIndex - $nextPos")
        binding.vgvChannelCategory.layoutAnimation = adapterAnimation
        prepareListLoading()
        adapter = ChannelCategoryAdapter(
            categories,
            getMViewModel().getSortOrder(),
            { pos, id, title, model ->
                noOpSelection(
                    pos, id, title, model
                )
            },
            { row, category, channels, model ->
                handleChannelSelected(
                    row, category, channels, model
                )
            },
            PSStreamType.LIVE
        )
        binding.vgvChannelCategory.adapter = adapter
        configureGridView(binding.vgvChannelCategory, 1)
        binding.vgvChannelCategory.scrollToPosition(nextPos)
        // The row scroll is posted 200 ms after scrollToPosition so the grid can lay out its new
        // adapter first.
        val selectionDelayMs = 200L
        binding.vgvChannelCategory.postDelayed({
            scrollChannelList(
                nextPos
            )
        }, selectionDelayMs)

        if (selectedChannelModel != null) {
            // Passes the title for a CustomModel row, the category_id for a LiveChannelModel row,
            // and an empty string for any other type.
            val baseModel = categories[nextPos]
            val selected = when (baseModel) {
                is CustomModel -> baseModel.title.orEmpty()
                is LiveChannelModel -> baseModel.category_id.orEmpty()
                else -> ""
            }
            selectChannel(selected, nextPos)
        }
        // Every change of the selected grid row updates the visible offset through
        // setVisibleOffset.
        binding.vgvChannelCategory.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                setVisibleOffset(position)
            }
        })
    }

    fun setupViews() {
        // Clears the launch-playlist flag each time this screen's views are set up.
        PreferenceStore.put(PreferenceKeys.KEY_IS_LAUNCH_PLAYLIST, false)
        adsPlayerVast = AdsPlayerVast()
        setupAdsPlayer()
        binding.epgRecyclerView.visibility = View.INVISIBLE
        binding.layoutChannelList.visibility = View.INVISIBLE
        binding.vastPlayer.visibility = View.INVISIBLE
        binding.infoLayout.visibility = View.INVISIBLE
        binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so the setup sequence runs only
                // once and not on every later layout pass.
                binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val value = PurpleSDK.db.xstreamUserInfo()
                // Both branches run the same setup calls in the same order; the only difference is
                // that maxConnections is taken from the model when one is returned.
                value.getXstreamUserInfo { model ->
                    if (model != null) {
                        maxConnections = model.max_connection
                        getBundle()
                        setChannelCategories()
                        getLiveModel4Player()
                        setScheduleData()
                        initializeUIListeners()
                    } else {
                        getBundle()
                        setChannelCategories()
                        getLiveModel4Player()
                        setScheduleData()
                        initializeUIListeners()
                    }
                }
            }
        })
    }

    fun isExoPlayer(): Boolean = enginePlayer.equals("EXO", ignoreCase = true)
}
