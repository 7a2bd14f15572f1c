/*
 * Drives the live-channel detail screen: it holds the selected channel, the channel list and its
 * adapters, and whichever of the ExoPlayer, VLC or PurpleVideoView players is in use. Companion
 * helpers act on a passed-in activity instance to handle a channel's popup menu choice, refresh
 * one EPG row and reveal the search bar. Those helpers reach the same private list, adapters and
 * popup that the instance methods use, so list positions must stay in step with the channel
 * adapter. Playback pausing picks its player through the isExoPlayer, isVlcPlayer and
 * isPurplePlayer checks, in that order.
 */
package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import app.adapters.ChannelListAdapter
import app.adapters.EpgDescAdapter
import android.animation.Animator
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.PopupWindow
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import annotations.ActivityMarker
import app.base.BaseActivity
import com.example.purpleiptv.AppResources
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import com.alletec.player.utils.AppConstants
import constants.PreferenceKeys
import app.ui.binding.ChannelDetailBinding
import extensions.setMarginEndDp
import extensions.setMarginStartDp
import extensions.setTopMarginDp
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.core.PreferenceStore
import app.viewmodel.ChannelDetailViewModel

/**
 * Implements the click, focus, controller-visibility and ad-event listener interfaces so that
 * views and players can register this activity directly as their callback.
 */
@ActivityMarker
class ChannelDetailActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {

    private lateinit var binding: ChannelDetailBinding

    private var selectedChannel: LiveChannelModel? = null
    /**
     * Dismissed at the end of every menu action, whichever item was chosen.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Positions in this list are used directly as channelAdapter positions, so removals here must
     * be followed by matching adapter notifications.
     */
    private var channelList = ArrayList<LiveChannelModel>()
    private var channelIndex2: Int = -1
    private var playerType: String = AppConstants.getDefaultPlayerType()

    private var channelAdapter2: ChannelCategoryAdapter? = null

    /**
     * Koin resolves the view model lazily, on first access.
     */
    val viewModel: ChannelDetailViewModel by viewModel()

    companion object {
        // Static, so it is shared by all instances and outlives any single activity.
        var description: EPGModelDescription? = null

        private fun handleChannelMenuAction(
            menuItems: List<Any>,
            activity: ChannelDetailActivity,
            model: LiveChannelModel,
            position: Int,
            index: Int,
        ) {
            // The chosen label is matched against the localized menu strings; the item must be a
            // String or the cast throws, and a label that matches nothing only dismisses the
            // popup.
            val selectedItem = menuItems[index] as String
            when {
                selectedItem == activity.resources.getString(AppResources.StringIds.remove_from_favourite) -> {
                    activity.updateFavourite(false, model)
                }
                selectedItem == activity.resources.getString(AppResources.StringIds.add_to_favourite)-> {
                    // Add to Favorites
                    activity.updateFavourite(true, model)
                }
                selectedItem == activity.resources.getString(AppResources.StringIds.remove_from_history)-> {
                    // Requires a non-null stream_id, because the !! throws otherwise; the history
                    // row is cleared even when the position check below fails.
                    PurpleSDK.db.history().clearHistoryByStreamId(
                        PSStreamType.LIVE,
                        model.stream_id!!
                    )

                    // A stale position past the end skips the list update and empty-state check,
                    // while the history deletion above still happens.
                    if (position < activity.channelList.size) {
                        activity.channelList.removeAt(position)
                        activity.channelAdapter?.notifyItemRemoved(position)
                        // Rebinds the rows after the removed one so that they pick up their
                        // shifted positions.
                        activity.channelAdapter?.notifyItemRangeChanged(position, activity.channelList.size)
                        activity.baseItems?.apply {
                            // Only the first CustomModel titled exactly "Recently Watched" is
                            // updated; for example a count of "5" becomes "4".
                            val item = activity.baseItems?.find { it is CustomModel && it.title == "Recently Watched" }
                            // Decrement the "Recently Watched" counter; an unreadable count becomes 0
                            item?.let {
                                val model = it as CustomModel
                                val count = model.count?.toIntOrNull() ?: 1
                                model.count = (count - 1).toString()
                                // Redraws the whole category list so the changed counter is shown.
                                activity.channelAdapter2?.notifyDataSetChanged()
                            }
                        }
                        if (activity.channelList.isEmpty()) {
                            activity.updateEmptyState(true)
                        }
                    }
                }
            }
            activity.popupWindow?.dismiss()
        }

        // ========================================
        // UI ACTIONS
        // ========================================

        @JvmStatic
        fun refreshItemAt(activity: ChannelDetailActivity, position: Int) {
            // Passes 100 as a payload, so the adapter receives it in the payload-aware bind
            // instead of a full rebind.
            activity.epgAdapter?.notifyItemChanged(position, 100)
        }

        @JvmStatic
        fun revealSearch(activity: ChannelDetailActivity) {
            // Focus goes to the input before the reveal so typing can start while the animation
            // runs.
            activity.binding.searchInputText.requestFocus()
            val searchOpenView = activity.binding.searchOpenView
            searchOpenView.visibility = View.VISIBLE
            // The circle grows from the centre of btnSearch in parent coordinates, for example
            // left 100 and right 160 give x 130, out to a radius equal to the screen height.
            val createCircularReveal: Animator = ViewAnimationUtils.createCircularReveal(
                activity.binding.searchOpenView,
                (activity.binding.btnSearch.right + activity.binding.btnSearch.left) / 2,
                (activity.binding.btnSearch.top + activity.binding.btnSearch.bottom) / 2,
                0f,
                AppConstants.getScreenHeight()
            )
            createCircularReveal.duration = 400
            createCircularReveal.start()
        }
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var rational: Rational

    /* ================= PLAYER STATE ================= */

    // Player instances
    var exoPlayer: ExoPlayer? = null
    private var purpleVideoView: PurpleVideoView? = null
    private var vlcPlayer: VLCPlayer? = null
    private var mediaSource: MediaSource? = null
    private var exoStarted = false
    private var initialized = false

    /* ================= UI STATE ================= */

    private var channelAdapter: ChannelListAdapter? = null
    private var epgAdapter: EpgDescAdapter? = null
    private var baseItems: ArrayList<BaseModel>? = null
    private var channelChosen = false
    private lateinit var autoHideRunnable: Runnable
    /**
     * This and controllerHideRunnable both hide the player controller; the handler runs posted
     * runnables on the main thread, where view calls are allowed.
     */
    val hideControlsRunnable = Runnable { binding.exoPlayerView.hideController() }
    var controllerHandler = Handler(Looper.getMainLooper())
    var controllerHideRunnable: Runnable = Runnable {
        binding.exoPlayerView.hideController()
    }

    /* ================= FILTER STATE ================= */

    private var searchQuery = ""

    /* ================= TIMERS ================= */

    var controllerTimeout: Int = 0

    private var viewMode: Int = 1

    private var spanCount: Int = 0

    /**
     * The live entry is marked selected as the current section. menuExit, btnBack, btnFullScreen
     * and the retry button get click handling only, while the other side-menu and search buttons
     * also report focus changes.
     */
    private fun bindClickListeners() {
        binding.sideMenu.menuLive.isSelected = true
        binding.sideMenu.menuLive.setOnClickListener(this)
        binding.btnBack.setOnClickListener(this)
        binding.sideMenu.menuMovies.setOnClickListener(this)
        binding.sideMenu.menuSeries.setOnClickListener(this)
        binding.sideMenu.menuCatchUp.setOnClickListener(this)
        binding.sideMenu.menuRecordings.setOnClickListener(this)
        binding.sideMenu.menuMultiScreen.setOnClickListener(this)
        binding.sideMenu.menuEpg.setOnClickListener(this)
        binding.sideMenu.menuFavourites.setOnClickListener(this)
        binding.sideMenu.menuSettings.setOnClickListener(this)
        binding.sideMenu.menuAccount.setOnClickListener(this)
        binding.sideMenu.menuSearch.setOnClickListener(this)
        binding.sideMenu.menuExit.setOnClickListener(this)

        binding.btnSearch.setOnClickListener(this)
        binding.closeSearchButton.setOnClickListener(this)
        binding.executeSearchButton.setOnClickListener(this)
        binding.btnFullScreen.setOnClickListener(this)
        binding.emptyView.btnRetry.setOnClickListener(this)

        binding.sideMenu.menuMovies.onFocusChangeListener = this
        binding.sideMenu.menuSeries.onFocusChangeListener = this
        binding.sideMenu.menuCatchUp.onFocusChangeListener = this
        binding.sideMenu.menuRecordings.onFocusChangeListener = this
        binding.sideMenu.menuMultiScreen.onFocusChangeListener = this
        binding.sideMenu.menuEpg.onFocusChangeListener = this
        binding.sideMenu.menuFavourites.onFocusChangeListener = this
        binding.sideMenu.menuSettings.onFocusChangeListener = this
        binding.sideMenu.menuAccount.onFocusChangeListener = this
        binding.sideMenu.menuSearch.onFocusChangeListener = this
        binding.sideMenu.menuLive.onFocusChangeListener = this

        binding.btnSearch.onFocusChangeListener = this
        binding.closeSearchButton.onFocusChangeListener = this
        binding.executeSearchButton.onFocusChangeListener = this
    }

    /**
     * Hides the left arrow and sets fixed dp margins on the search button, its revealed panel and
     * the panel's inner controls.
     */
    private fun applySearchLayout() {
        binding.leftArrowLayout.visibility = View.GONE
        binding.btnSearch.setTopMarginDp(25)
        binding.btnSearch.setMarginEndDp(30)
        binding.searchOpenView.setTopMarginDp(25)
        binding.searchOpenView.setMarginEndDp(70)
        binding.closeSearchButton.setMarginStartDp(5)
        binding.searchInputText.setMarginStartDp(0)
        binding.searchInputText.setMarginEndDp(0)
        binding.executeSearchButton.setMarginEndDp(5)
    }

    /**
     * Returns the player container's bounds in screen coordinates. For example, a location of
     * (100, 50) with size 640×360 gives Rect(100, 50, 740, 410). Before layout the size is 0, so
     * the rect is empty.
     */
    fun getViewRect(): Rect {
        val location = IntArray(2)
        binding.playerContainer.getLocationOnScreen(location)

        val x = location[0]
        val y = location[1]
        val width = binding.playerContainer.width
        val height = binding.playerContainer.height

        return Rect(x, y, x + width, y + height) // left, top, right, bottom
    }

    /**
     * ExoPlayer only clears playWhenReady and so keeps its position, while VLC is fully stopped
     * and the Purple view paused. A null player or no matching type does nothing.
     */
    fun pausePlayback() {
        when {
            isExoPlayer() -> exoPlayer?.let { it.playWhenReady = false }
            isVlcPlayer() -> vlcPlayer?.stop()
            isPurplePlayer() -> purpleVideoView?.pause()
            else -> {}
        }
    }

    /**
     * Yields -1 when the preference has never been stored.
     */
    fun getContinueWatchTimeout(): Long =
        PreferenceStore.getLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, -1L)

    fun exitActivity() {

        // Ends the activity without further cleanup here, so releasing the players is left to the
        // lifecycle callbacks.
        finish()
    }

}
