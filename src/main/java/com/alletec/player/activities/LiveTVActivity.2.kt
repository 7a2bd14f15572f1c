package com.alletec.player.activities

import app.adapters.ChannelCategoryAdapter
import app.adapters.EpgDescAdapter
import android.graphics.Color
import android.view.View
import android.view.ViewAnimationUtils
import androidx.core.view.isVisible
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import io.reactivex.rxjava3.disposables.Disposable
import androidx.media3.common.util.UnstableApi
import com.fof.android.vlcplayer.VLCPlayer
import com.gms.ads.vsdk.AdsPlayerVast
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.alletec.player.utils.AppConstants
import app.dialogs.PlaybackConfirmationDialog
import app.ui.binding.PlayerLayoutBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.base.BaseActivity
import viewmodel.LiveChannelViewModel as LiveTVViewModel

@UnstableApi
class LiveTVActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    PlayerView.ControllerVisibilityListener, AdsPlayerVast.OnPlayerEventChangeListener {
    private val viewModel: LiveTVViewModel by viewModel()
    private var currentUrl: String? = null
     var mediaSource: MediaSource? = null
     var adsPlaying = false
     lateinit var binding: PlayerLayoutBinding
     var currentChannel: LiveChannelModel? = null
     var previousChannel: LiveChannelModel? = null
     var isFullScreen = false
     var isLoading = false
    private var currentPosition = 0
    var purpleVideoView: PurpleVideoView? = null
    var vlcPlayer: VLCPlayer? = null
     var isChannelLoaded = false
     var adsDisposable: Disposable? = null
    private var adsHelper: Disposable? = null
    var epgDescAdapter: EpgDescAdapter? = null
     var adsTimer: PlaybackConfirmationDialog? = null
    private var adsController2: ChannelCategoryAdapter? = null
    private var adsTimerActive = false
    private var channelList2: ArrayList<BaseModel>? = null
    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var userAgent: String = AppConstants.getEngineName()

    companion object {
        // Held in the companion, so it is shared by all instances and outlives any one activity.
        var epgDescription: EPGModelDescription? = null
    }

    /**
     * Clears the flag and the reference as well as cancelling, so calling it again with no timer
     * is harmless.
     */
    private fun stopAdsTimer() {
        adsTimer?.cancel()
        adsTimer = null
        adsTimerActive = false
    }

    // Reveals the search panel with a circular animation centred on the search button
    private fun showSearchView() {
        binding.searchEditText.requestFocus()
        binding.searchOpenView.isVisible = true
        // The reveal grows from radius 0 at the midpoint of thumbnailImage's bounds; left 100 and
        // right 180 give an x centre of 140.
        val animator = ViewAnimationUtils.createCircularReveal(
            binding.searchOpenView,
            (binding.thumbnailImage.right + binding.thumbnailImage.left) / 2,
            (binding.thumbnailImage.top + binding.thumbnailImage.bottom) / 2,
            0.0f,
            AppConstants.getRevealRadius()
        )
        animator.duration = 400L
        animator.start()
    }

    private fun refreshChannelItem(position: Int) {
        // The payload reaches the adapter's three-argument onBindViewHolder, so only the changed
        // part of the item is rebound.
        adsController2?.notifyItemChanged(position, 100)
    }

    private fun disposeAdsSubscription(position: Int) {
        // Nulling after dispose makes repeated calls no-ops.
        if (adsDisposable != null) {
            adsDisposable!!.dispose()
            adsDisposable = null
        }
    }

    // Mutes the active player while ads are shown and restores it afterwards
    private fun onAdsVisibilityChanged(isAdsShowing: Boolean) {
        // The ad overlay views are reset only when ads end; showing ads leaves their state to the
        // caller.
        if (!isAdsShowing) {
            binding.adsContainer.visibility = View.GONE
            binding.adsContainer.setBackgroundColor(Color.TRANSPARENT)
            binding.adsOverlay.visibility = View.GONE
            binding.adsOverlay.setBackgroundColor(Color.TRANSPARENT)
            binding.layoutAds.txtAdsMsg.isVisible = false
            binding.layoutAds.layoutAdsInfo.isVisible = true
            binding.layoutAds.flAdsTimer.isVisible = false
        }
        // Only the branch for the active player type runs, and it does nothing if that player is
        // still null.
        if (isExoPlayer()) {
            if (exoPlayer != null) {
                exoPlayer!!.volume = if (isAdsShowing) 0.0f else 1.0f
                if (!isAdsShowing) {
                    // playerView is dereferenced without a check, so it must be set whenever
                    // exoPlayer is non-null.
                    playerView!!.visibility = View.VISIBLE
                    binding.playerFrame.requestFocus()
                }
            }
        } else if (isVlcPlayer()) {
            if (vlcPlayer != null) {
                if (isAdsShowing) {
                    // Muting is queued on the view with post rather than run inline, unlike the
                    // ExoPlayer path, which sets volume at once.
                    vlcPlayer!!.post {
                        vlcPlayer!!.setBackgroundColor(Color.TRANSPARENT)
                        vlcPlayer!!.disableVolume()
                    }
                } else {
                    vlcPlayer!!.visibility = View.VISIBLE
                    vlcPlayer!!.hideShowPlayer(false)
                    binding.playerFrame.requestFocus()
                }
            }
        } else if (isPurplePlayer()) {
            if (purpleVideoView != null) {
                if (isAdsShowing) {
                    purpleVideoView!!.post {
                        purpleVideoView!!.disableVolume()
                    }
                } else {
                    purpleVideoView!!.visibility = View.VISIBLE
                    purpleVideoView!!.hideShowPlayer(false)
                    binding.playerFrame.requestFocus()
                }
            }
        }
    }

    private fun bindClickListeners() {
        // sideButton1 starts as the selected side menu entry.
        binding.sideMenu.sideButton1.isSelected = true
        listOf(
            binding.sideMenu.sideButton1,
            binding.topSpacer,
            binding.sideMenu.sideButton2,
            binding.sideMenu.sideButton3,
            binding.sideMenu.sideButton4,
            binding.sideMenu.sideButton5,
            binding.sideMenu.sideButton6,
            binding.sideMenu.sideButton7,
            binding.sideMenu.sideButton8,
            binding.sideMenu.sideButton9,
            binding.sideMenu.sideButton10,
            binding.sideMenu.sideButton11,
            binding.sideMenu.sideButton12,
            binding.thumbnailImage,
            binding.logoImage,
            binding.backImage,
            binding.iconOne,
            binding.ratingBlock.ratingButton
        ).forEach { it.setOnClickListener(this) }

        // topSpacer has its own focus handler, so it is left out of the activity-wide focus list
        // below.
        binding.topSpacer.setOnFocusChangeListener { view, hasFocus -> onSearchFocusChanged(view, hasFocus) }

        binding.focusCard.setOnClickListener {
            expandPlayerView(this, it)
        }

        // iconOne and ratingButton get click handling but not the activity's focus handling.
        listOf(
            binding.sideMenu.sideButton2,
            binding.sideMenu.sideButton3,
            binding.sideMenu.sideButton4,
            binding.sideMenu.sideButton5,
            binding.sideMenu.sideButton6,
            binding.sideMenu.sideButton7,
            binding.sideMenu.sideButton8,
            binding.sideMenu.sideButton9,
            binding.sideMenu.sideButton10,
            binding.sideMenu.sideButton11,
            binding.sideMenu.sideButton1,
            binding.thumbnailImage,
            binding.logoImage,
            binding.backImage
        ).forEach { it.onFocusChangeListener = this }
    }

private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
    // The focus card's highlight follows topSpacer's focus.
    binding.focusCard.updateFocus(hasFocus)
}

}
