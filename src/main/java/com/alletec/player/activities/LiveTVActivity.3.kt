/*
 * Runs the live TV player screen. Playback goes to an ExoPlayer, a VLC player or a
 * PurpleVideoView. The screen also keeps a channel list and a category grid in step with favourite
 * changes and shows empty-state messages. A favourite toggle goes from updateFavourite into the
 * in-memory channels list and its adapter, then to the database, whose callback runs
 * refreshFavoriteCounts and updateFavoriteCount to patch the "Favorites" category entry. The
 * companion object holds shared EPG description state and a weak activity reference, so static
 * callers can finish the screen from picture-in-picture or expand its focus card.
 */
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

    private lateinit var binding: PlayerLayoutBinding

    private var channelAdapter: ChannelListAdapter? = null
    private var adsController2: ChannelCategoryAdapter? = null

    private var purpleVideoView: PurpleVideoView? = null
    private var exoPlayer: ExoPlayer? = null

    private var playerView: PlayerView? = null
    private var vlcPlayer: VLCPlayer? = null
    private var streamUrl: String? = null
    // Category entries; updateFavoriteCount finds the "Favorites" entry here by index and reuses
    // that index in the category adapter's originalList.
    private var baseModels: ArrayList<BaseModel>? = null
    private var channels = ArrayList<LiveChannelModel>()
    private var lastChannel: LiveChannelModel? = null
    private var isLoading = false
    private var categoryName = ""
    private var currentCategoryIndex = 1
    private var selectedIndex = -1
    private var searchText = ""

    // Read by finishIfNotVisible, which also sets it to true just before finishing the activity.
    private var isInPip = false

    private var currentChannel: LiveChannelModel? = null
    private var previousChannel: LiveChannelModel? = null
    private var history: HistoryModel? = null
    private var nextChannel: LiveChannelModel? = null
    private var savedPosition: Int? = null

    // Also serves as a one-shot guard in expandPlayerView: once true, later calls there do
    // nothing.
    private var adsPlaying = false

    private var adCountdown = 0
    private var adsDisposable: Disposable? = null

    // isUnfavourite true removes the favourite: the toast says removed, favourite becomes false
    // and the side layout is deselected; false does the reverse. A null model leaves everything
    // untouched.
    private fun updateFavourite(isUnfavourite: Boolean, model: LiveChannelModel?) {
        model?.let {

            binding.sideHolder.contentLayout.isSelected = !isUnfavourite

            if (isUnfavourite) {
                showToast(this, AppResources.StringIds.removedFromFavourites)
            } else {
                showToast(this, AppResources.StringIds.addedToFavourites)
            }
            it.favourite = !isUnfavourite

            // Update the data in the list
            val index = channels.indexOfFirst { it2 -> it2.uid == model.uid }
            if (index != -1) {
                channels[index] = it
                // Passes 700 as the payload, so the adapter receives a partial-change notification
                // rather than a plain full rebind.
                channelAdapter?.notifyItemChanged(index, 700)
            }

            // Update data in the Database
            PurpleSDK.db.liveTv()
                .updateFavourite(it.stream_id.orEmpty(), it.favourite, it.name.orEmpty()) {
                    refreshFavoriteCounts()
                }
        }
    }

    // Asks the database for the favourite count and hands it on as a Long.
    private fun refreshFavoriteCounts() {
        PurpleSDK.db.liveTv()
            .searchAndSortByFavoriteCount {
                updateFavoriteCount(it.toLong())
            }
    }

    private fun updateFavoriteCount(count: Long) {
        baseModels?.let { baseModels ->
            val favoritesIndex =
                baseModels.indexOfFirst { (it as? CustomModel)?.title == "Favorites" }
            if (favoritesIndex != -1) {
                (baseModels[favoritesIndex] as? CustomModel)?.count = count.toString()
                binding.secondGrid.apply {
                    (adsController2?.originalList?.get(favoritesIndex) as? CustomModel)?.count = count.toString()
                    adsController2?.notifyItemChanged(favoritesIndex, 500)
                }
            }
        }
    }

    private fun closeScreen() {
        finish()
    }

    // The first matching player check wins; for VLC this stops playback instead of pausing it.
    private fun pausePlayback() {
        when {
            isExoPlayer() -> exoPlayer?.playWhenReady = false
            isVlcPlayer() -> vlcPlayer?.stop()
            isPurplePlayer() -> purpleVideoView?.pause()
        }
    }



    private fun applySearchLayout() {
        binding.btnSearch.setTopMarginDp(25)
        binding.btnSearch.setMarginEndDp(30)
        binding.searchOpenView.setTopMarginDp(25)
        binding.searchOpenView.setMarginEndDp(70)
        binding.closeSearchButton.setMarginStartDp(5)
        binding.searchInputText.setMarginStartDp(0)
        binding.searchInputText.setMarginEndDp(0)
        binding.executeSearchButton.setMarginEndDp(5)
    }

    // Creates and attaches the VLC player to rightFrame only on the first call; later calls reuse
    // it. The source comes from the streamUrl field, so that must be set before calling, with
    // channelUrls passed alongside.
    private fun playInVlc(channelUrls: Map<String, String>) {
        if (vlcPlayer == null) {
            vlcPlayer = VLCPlayer(this)
            binding.rightFrame.addView(vlcPlayer)
            vlcPlayer?.initPlayer(vlcPlayer!!, null, false)
            vlcPlayer?.setAspectRatioIndex(1)
            vlcPlayer?.setLiveContent(true)
            vlcPlayer?.setOnClickListener(this)
        }
        vlcPlayer?.visibility = View.VISIBLE
        playerView?.visibility = View.GONE
        playerView?.visibility = View.GONE
        vlcPlayer!!.setSource(
            Uri.parse(streamUrl), channelUrls, null
        )
        vlcPlayer!!.vlcEventChangeListener = object : VLCPlayer.VlcEventChangeListener {
            override fun onPlaying(vararg objects: Any?) {

            }

            override fun onStopped() {

            }

            override fun onPausePlaying() {
            }

            override fun onHideController() {
            }

            override fun onVOut() {

            }

            // End of stream is forwarded to onPlayerEvent with code 2.
            override fun onEndReached() {
                onPlayerEvent(2)
            }

            override fun onSwitchPlayer() {

            }

            override fun RunningTime(time: Long) {


            }

            override fun TotalTime(total: Long) {


            }

            override fun onNext() {

            }

            override fun onStarted() {

            }

            override fun onPrevious() {

            }


        }
    }

    // The search-empty message takes priority over the category messages. With show false and
    // isSearchEmpty true, the text still changes but the view stays hidden.
    private fun updateEmptyState(show: Boolean, isSearchEmpty: Boolean) {
        binding.txtNoDataforChannelVgv.visibility = if (show) View.VISIBLE else View.GONE
        if (isSearchEmpty) {
            binding.txtNoDataforChannelVgv.text = resources.getString(AppResources.StringIds.noSearchResults)
        } else if (show) {
            // The Favorites category gets its own empty message; any other category gets the
            // generic one.
            if (categoryName == "Favorites") {
                binding.txtNoDataforChannelVgv.text = resources.getString(AppResources.StringIds.noFavouriteChannels)
            } else {
                binding.txtNoDataforChannelVgv.text = resources.getString(AppResources.StringIds.noChannelsAvailable)
            }
        }
    }

    companion object Searchable {

        private var epgdecription: EPGModelDescription? = null
        fun getEpgDescription() = epgdecription
        fun setEpgDescription(newEpgDescription: EPGModelDescription?) {
            epgdecription = newEpgDescription
        }

        /**
         * Weak, so the companion does not keep a finished activity in memory; get() returning null
         * makes finishIfNotVisible a no-op.
         */
        private var activityRef: WeakReference<LiveTVActivity>? = null

        fun finishIfNotVisible() {
            activityRef?.get()?.apply {
                // On API 26 and above, the system picture-in-picture state also counts; on older
                // versions only the isInPip flag is checked.
                val isPip = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    isInPip || isInPictureInPictureMode
                } else {
                    isInPip
                }

                // Finishes only while in PiP and not already finishing, so a visible full-screen
                // activity is left alone.
                if (!isFinishing && isPip) {
                    isInPip = true
                    finish()
                }
            }
        }

        /**
         * Runs once while adsPlaying is false. It zeroes the focus card's corner radius and
         * margins, animates it back to scale 1 with no translation over 300 ms, then calls
         * restoreLayout.
         */
        fun expandPlayerView(activity: LiveTVActivity, view: View) {
            if (!activity.adsPlaying) {
                activity.adsPlaying = true
                activity.apply {
                    // Zero here makes all four margins zero.
                    val density = 0
                    binding.focusCard.radius = 0f
                    val layoutParams = binding.focusCard.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(
                        density,
                        density,
                        density,
                        density
                    ) // Remove margins
                    binding.focusCard.layoutParams = layoutParams

                    // Apply scaling and translation animation
                    binding.focusCard.animate().scaleX(1f).scaleY(1f).translationX(0f)
                        .translationY(0f).setDuration(300).start()

                    restoreLayout()
                }
            }
        }
    }

}
