/*
 * Drives the live-TV player screen. It selects channels, shows a per-channel options popup, writes
 * the clock text and recovers playback. selectChannel plays a stream found in channels right away.
 * A stream from another category is instead stored as pendingChannel, that category is announced,
 * and its row is selected in secondGrid after a short delay. PlayerEventListener replays streamUrl
 * when playback ends and re-prepares after errors, counting attempts in currentCategoryIndex
 * against columnCount. The companion's finishIfNotVisible closes the activity held by activityRef,
 * but only while it is in picture-in-picture.
 */
package com.alletec.player.activities

import app.adapters.ChannelListAdapter
import app.adapters.MenuAdapter2
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.gms.ads.vsdk.AdsPlayerVast
import com.gms.ads.vsdk.BluePlayer
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import io.reactivex.rxjava3.disposables.Disposable
import app.ui.binding.PlayerLayoutBinding
import extensions.showToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import core.AppLogger

// Members used here, declared elsewhere in this class:
// exoPlayer: ExoPlayer?, streamUrl: String, columnCount: Int,
// isInPip: Boolean, requestFinish: Boolean, activityRef: WeakReference<LiveTVActivity>?,
// playMedia(Int), announceCategory(String, Int), selectChannelPosition2(Int),
// onOptionSelected(List<String>, LiveTVActivity, LiveChannelModel, Int)
@UnstableApi
class LiveTVActivity : BaseActivity(),
    View.OnClickListener, View.OnFocusChangeListener, PlayerView.ControllerVisibilityListener,
    AdsPlayerVast.OnPlayerEventChangeListener {
    private var mediaSource: MediaSource? = null


    private var currentChannel: LiveChannelModel? = null
    private var previousChannel: LiveChannelModel? = null
    private var selectedItem: BaseModel? = null
    /**
     * Built by selectChannel when the stream is not in channels. Only stream_id and category_id
     * are filled in, so it names a channel to find rather than holding a full model.
     */
    private var pendingChannel: LiveChannelModel? = null
    /**
     * showChannelOptions dismisses this popup before creating the next one, so this class keeps at
     * most one open.
     */
    private var optionsPopup: PopupWindow? = null
    private var channelListShown = false
    private var isLoading = false


    var purpleVideoView: PurpleVideoView? = null

    private lateinit var binding: PlayerLayoutBinding
    lateinit var bluePlayer: BluePlayer
    private var adsHelper: Disposable? = null
    var channelAdapter: ChannelListAdapter? = null
    var channelList2: ArrayList<BaseModel>? = null
    private var playerView: PlayerView? = null
    var channels: ArrayList<LiveChannelModel> = ArrayList()
    var channelIndex = -1
    var categoryIndex = -1
    var autoplayEnabled: Boolean = true
    /**
     * PlayerEventListener uses this as its retry counter. It starts at 1, is reset to 0 by a user
     * play request, and goes up by one on each end-of-stream retry and each player error.
     */
    var currentCategoryIndex = 1
    val streamType: PSStreamType
    var handler: Handler
    val timeFormat: SimpleDateFormat
    val dateFormat: SimpleDateFormat
    var hideRunnable: Runnable
    var touchImpl: ITouchSystemExecute
    var touchCallback: IVideoTouchCallback



    fun selectChannel(streamId: String, categoryId: String) {
        // An empty id returns before any lookup, so nothing is selected, scrolled or played.
        if (streamId.length == 0) return
        // indexOfFirst takes the first match when ids repeat and gives -1 when the id is absent,
        // which routes to the category search.
        val indexInChannelList = channels.indexOfFirst { it.stream_id == streamId }
        if (indexInChannelList != -1) {
            val selected = channels[indexInChannelList]
            selectedItem = selected
            currentChannel = selected

            channelAdapter?.selectPosition(indexInChannelList)
            binding.firstGrid.scrollToPosition(indexInChannelList)
            playMedia(9)
        } else {
            val list = channelList2
            if (list != null) {
                // A category entry matches either through a LiveChannelModel's category_id or
                // through a CustomModel's title; other BaseModel types never match. For example,
                // categoryId "12" matches a LiveChannelModel whose category_id is "12".
                val targetCategoryIndex =
                    list.indexOfFirst {
                        (it as? LiveChannelModel)?.category_id == categoryId ||
                            (it as? CustomModel)?.title == categoryId
                    }
                // When no category matches, the request is dropped: pendingChannel is left
                // unchanged and no feedback is given.
                if (targetCategoryIndex != -1) {
                    pendingChannel = LiveChannelModel().apply {
                        stream_id = streamId
                        category_id = categoryId
                    }
                    // The name falls back to "" for a null entry, a null field or any other model
                    // type.
                    val name =
                        list[targetCategoryIndex]?.let {
                            when (it) {
                                is CustomModel -> it.title ?: ""
                                is LiveChannelModel -> it.category_id ?: ""
                                else -> ""
                            }
                        } ?: ""
                    announceCategory(name, targetCategoryIndex)
                    // The row is scrolled into view first. Its selection is posted 200 ms later,
                    // so it runs after the scroll request already queued on secondGrid.
                    binding.secondGrid.scrollToPosition(targetCategoryIndex)
                    binding.secondGrid.postDelayed({
                        selectChannelPosition2(targetCategoryIndex)
                    }, 200L)
                }
            }
        }
    }


    /**
     * All ad callbacks are empty, so ad events have no effect on this screen.
     */
    override fun onAdsApiCall(status: String?) {
    }

    override fun onAdsStatusChanged(status: String?) {
    }

    override fun onAdsLoadedJson(status: String?) {
    }

    override fun onNaBenCompletion() {

    }

    override fun onAdCompletion() {

    }

    override fun onAdType(adType: AdEvent) {
    }

    fun showChannelOptions(anchorView: View, model: BaseModel) {
        optionsPopup?.dismiss()

        // A model that is not a LiveChannelModel opens nothing, though any earlier popup has still
        // been dismissed.
        val lcModel = model as? LiveChannelModel
        if (lcModel != null) {
            AppLogger.logErrorWithTag(TAG, "open adapter option >> $lcModel")

            val inflater =
                applicationContext.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.popup_channel_options, null)
            val recyclerView =
                view.findViewById<View>(R.id.rv_options) as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(this)
            // The popup is created focusable, so key input goes to it while it is open.
            optionsPopup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

            // The list always has two entries. Index 0 adds or removes the favourite depending on
            // the current flag, and index 1 is channel info; onOptionSelected receives that index.
            val list = listOf(
                if (lcModel.favourite) {
                    resources.getString(R.string.remove_from_favourite)
                } else {
                    resources.getString(R.string.add_to_favourite)
                },
                resources.getString(R.string.channel_info)
            )

            recyclerView.adapter =
                MenuAdapter2(list) { index ->
                    onOptionSelected(list, this, lcModel, index)
                }
            optionsPopup?.showAsDropDown(anchorView, 0, 0)
        }
    }

    fun updateClock() {
        val now = Date()
        binding.genreText.text =
            timeFormat.format(now).replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.FRENCH) else it.toString()
            }
        binding.valueText.text = dateFormat.format(now)
    }

    inner class PlayerEventListener : Player.Listener {
        /**
         * The controller is hidden on every loading change, both when loading starts and when it
         * stops.
         */
        override fun onIsLoadingChanged(isLoading: Boolean)
        {
            if (playerView != null)
            {
                playerView!!.hideController()
            }
        }

        override fun onPlayWhenReadyChanged(
            playWhenReady: Boolean,
            reason: Int
        ) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
            // Only a user-requested play resets the counter to 0; plays for other reasons leave it
            // as it is.
            if (playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) {
                currentCategoryIndex = 0
            }
        }

        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            AppLogger.logErrorWithTag(TAG, "check player event state check: state=$state")
            // This acts only when the stream ended while playback was still wanted. Clearing
            // playWhenReady first pauses the player while a fresh item is built.
            if (state == Player.STATE_ENDED && exoPlayer?.getPlayWhenReady() == true) {
                exoPlayer?.setPlayWhenReady(false)

               AppLogger.logErrorWithTag(TAG, "check player event state check: retry player $currentCategoryIndex <= $columnCount")
                // The comparison is inclusive. Starting from 1 with columnCount 3, retries run at
                // values 1, 2 and 3, which become 2, 3 and 4; the next end then shows textError.
                if (currentCategoryIndex <= columnCount) {
                    currentCategoryIndex++
                    if (playerView != null) {
                        playerView!!.hideController()
                    }
                    binding.textError.setVisibility(View.GONE)

                    val mediaUrl: Uri = Uri.parse(streamUrl)
                    // The content type is inferred from the URI. Non-adaptive streams get a null
                    // MIME type, which leaves detection to the player.
                    val uriMime: String? = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(mediaUrl, null))
                    val mediaItemBuilder: MediaItem.Builder= MediaItem.Builder()
                    mediaItemBuilder.setUri(mediaUrl).setMediaMetadata(MediaMetadata.Builder()
                        .setTitle("tesss")
                        .build())
                        .setMimeType(uriMime)

                    if (exoPlayer != null)
                    {

                        // Passing true resets the position, so the retried stream starts from its
                        // default position instead of the ended one.
                        exoPlayer?.setMediaItem(mediaItemBuilder.build(), true)
                    }
                    if (exoPlayer != null)
                    {

                        exoPlayer?.prepare()
                    }
                    if (exoPlayer != null)
                    {
                        exoPlayer?.setPlayWhenReady(true)
                    }
                } else {
                    binding.textError.setVisibility(View.VISIBLE)
                    if (playerView != null) {
                        playerView!!.hideController()
                    }
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // Errors share the counter with end-of-stream retries but never check columnCount
            // here. The toast shows the value after the increment.
            currentCategoryIndex ++
            showToast(
                this@LiveTVActivity,
                getString(R.string.please_wait_trying_to_play_channel, currentCategoryIndex.toString())
            )
            if (playerView != null) {
                playerView!!.hideController()
            }
            binding.textError.setVisibility(View.GONE)
            if (exoPlayer != null) {
                // prepare() retries the item already set on the player without rebuilding it from
                // streamUrl.
                exoPlayer!!.prepare()
            }
        }
    }

    companion object {
        /**
         * Held in the companion, so every instance shares one value, and it outlives any single
         * activity.
         */
        var epgDescription: EPGModelDescription? = null


        fun finishIfNotVisible() {
            val activity = activityRef?.get()
            if (activity != null) {
                // On API 26 and above either the system picture-in-picture flag or isInPip allows
                // finishing; below that only isInPip counts.
                val canFinish = if (Build.VERSION.SDK_INT >= 26) {
                    activity.isInPictureInPictureMode || activity.isInPip
                } else {
                    activity.isInPip
                }

                // An activity already finishing is left alone. requestFinish is set just before
                // finish() is called.
                if (!activity.isFinishing && canFinish) {
                    activity.requestFinish = true
                    activity.finish()
                }
            }
        }
    }
}
