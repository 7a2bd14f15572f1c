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
    private var trackSelector: DefaultTrackSelector? = null

    private var currentChannel: LiveChannelModel? = null
    private var lastChannel: LiveChannelModel? = null
    var currentSearch: String? = null

    // ================= EPG =================
    private var epgAvailable = false
    private var epgList: List<EPGModelDescription>? = null
    private var epgAdapter: EpgDescAdapter? = null

    // ================= Channel List =================
    var channelList = ArrayList<LiveChannelModel>()
    var baseItems: ArrayList<BaseModel>? = null
    private var channelAdapter: ChannelListAdapter? = null
    private var categoryId: String = ""
    /**
     * A value of -1 means no category is focused; otherwise it is an index into baseItems.
     */
    private var focusedIndex = -1
    private var currentPage = 1
    private val viewMode = 1
    private var focusedIndex2 = 0
    private var lastPosition = 0


    // play list search
    private var searchQuery: String = ""

    // ================= Dialog / Flags =================
    private var dialogShown = false
    private var initialized = false
    private var loadingDialog: PlaybackConfirmationDialog? = null
    private var popupWindow: PopupWindow? = null
    private var lastBackPressTime = 0L
    private var focusLocked = false

    private lateinit var bluePlayer: BluePlayer
    private var exoStarted = false
    private var refreshDisposable: Disposable? = null
    private var streamUrl: String? = null

    private var loadJob: Job? = null


    private val uiHandler = Handler(Looper.getMainLooper())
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

    private var hideHandler = Handler(Looper.getMainLooper())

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

    override fun onUserInteraction() {
        super.onUserInteraction()

        // Any touch or key restarts the hide timers.
        resetHideTimers()
        resumeIfNotLocked()
    }

    fun cancelTimer() {
        loadingDialog?.dismissSafely()
        loadingDialog = null
        // The flag is cleared together with the dialog, so a later call can show it again.
        dialogShown = false
    }

    fun cancelHideControls() {

        // Only the full-hide runnable is removed; hideControlsRunnable and hideControllerAction
        // stay scheduled.
        hideHandler.removeCallbacks(hideControlsRunnable2)
    }

    override fun pauseLivePlayer(isPause: Boolean) {
        pausePlayer(isPause)
    }


    fun disposeSubscription(streamUrl: Int) {
        refreshDisposable?.dispose()
        // The field is nulled, so a repeated call is a no-op.
        refreshDisposable = null
    }


    // Selects the category that holds the given channel, or scrolls to it when already selected.
    private fun selectChannelCategory(item: LiveChannelModel) {
        // The search is cleared first, so the category list shows unfiltered items.
        binding.etSearch.setText("")
        searchQuery = ""

        revealSearch()

        val items = baseItems ?: return
        // Channel rows match on category_id, while CustomModel rows match when their title equals
        // the channel's category_id.
        val index = items.indexOfFirst {
            (it as? LiveChannelModel)?.category_id == item.category_id ||
                    (it as? CustomModel)?.title == item.category_id

        }

        // If no category in baseItems holds the channel, nothing more happens after the search is
        // cleared.
        if (index == -1) return
        // Reselecting the focused category would reload it, so in that case the list only scrolls
        // to the channel.
        if (index != focusedIndex) {
            selectChannel(
                items[index].let {
                    when (it) {
                        is CustomModel -> it.title.orEmpty()
                        is LiveChannelModel -> it.category_id.orEmpty()
                        else -> ""
                    }
                }, index
            )
        } else {
            scrollToCurrentChannel()
        }
    }

    fun performSearch() {
        // The keyboard is hidden before the query is read, using the focused view's window token.
        currentFocus?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
        }
        searchQuery = binding.etSearch.text.trim().toString()
        if (searchQuery.isNotEmpty()) {
            // "Recently Added" searches its own set and keeps playback running. Every other
            // category resets playback before searching all channels.
            when (categoryId) {
                "Recently Added" -> {
                    viewModel.searchRecentlyAdded("All", searchQuery)
                }

                else -> {
                    resetPlaybackState()

                    viewModel.searchChannels(-1, "All", searchQuery)
                }
            }
        } else setupChannelList(arrayListOf())
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildPipParams(): PictureInPictureParams {
        // The 16:9 ratio is set before getRational() is read, so the params use it.
        setAspectRatio2(Rational(16, 9))
        val rational = getRational()
        // The params are also applied to the activity, not only returned.
        return PictureInPictureParams.Builder().setAspectRatio(rational)
            .setSourceRectHint(getViewRect()).build().also { pictureInPictureParams ->
                setPictureInPictureParams(pictureInPictureParams)
            }
    }

    fun updateFavourite(value: Boolean, item: LiveChannelModel?) {
        item?.let { model ->

            binding.includeControls.btnFavourite.isSelected = !value
            if (value) {
                showToast(R.string.removed_from_favourite)
            } else {
                showToast(R.string.added_to_favourite)
            }

            model.favourite = !value

            // Rows are matched by uid, and the changed row is refreshed with a payload, so
            // RecyclerView can do a partial bind instead of a full rebind.
            val foundIndex = channelList.indexOfFirst { it.uid == model.uid }
            if (foundIndex != -1) {
                channelList[foundIndex] = model
                channelAdapter?.notifyItemChanged(foundIndex, 700)
            }

            // The count is reloaded only in the completion callback, after the database write.
            PurpleSDK.db.liveTv().updateFavourite(
                model.stream_id.orEmpty(),
                model.favourite,
                model.name.orEmpty()
            ) {
                loadFavoriteCount(this@ChannelDetailActivity)
            }
        }
    }

    fun updateChannelInfo(currentChannelIndex: Int) {
        currentChannel?.let { channel ->
            Glide.with(binding.imgChannelIcon).load(channel.stream_icon)
                .error(R.drawable.default_channel_icon).into(binding.imgChannelIcon)

            binding.txtChannelNumber.text = channel.num.toString()
            binding.txtChannelName.text = cleanText(channel.name)

            binding.includeControls.btnFavourite.isSelected = channel.favourite
            binding.imgParentalLock.visibility =
                if (channel.parental_control) View.VISIBLE else View.GONE
        }

        when {
            // if not locked AND epgList is null or empty → fallback
            !focusLocked && epgList.isNullOrEmpty() -> {
                binding.groupEpgDescription.visibility = View.GONE
            }

            // if epgDescription is null → fallback
            epgDescription == null -> {
                binding.groupEpgDescription.visibility = View.GONE
            }

            // otherwise show EPG details
            else -> {
                binding.groupEpgDescription.visibility = View.VISIBLE

                // The branch above rules out null, provided epgDescription is not changed in
                // between.
                val epg = epgDescription!!
                binding.txtProgramTitle.text = cleanText(epg.programme_title)
                binding.txtProgramDesc.text = cleanText(epg.programme_desc)

                val start = formatTime(epg.start_time, true)
                val end = formatTime(epg.end_time, true)
                binding.txtProgramTime.text = String.format("%s - %s", start, end)

                // The EPG times are treated as epoch milliseconds, since they are compared with
                // System.currentTimeMillis(). For example, start 0 and end 3,600,000 give max
                // 3,600,000, and 30 minutes in gives progress 1,800,000. toInt() keeps only the
                // low 32 bits, so spans over about 24.8 days wrap around.
                val totalMillis = epg.end_time - epg.start_time
                val currentMillis = System.currentTimeMillis() - epg.start_time

                with(binding.progressProgram) {
                    max = totalMillis.toInt()
                    progress = currentMillis.toInt()
                }
            }
        }
    }


    private fun showEpgPrograms(programList: List<EPGModelDescription>) {
        // This is -1 when epgDescription is null or not in programList, and that value is passed
        // on as the focus and scroll position.
        val focusIndex = programList.indexOfFirst { it.uid == epgDescription?.uid }
        epgAdapter = EpgDescAdapter(this, programList, {
            ignoreActionOne()
        }, {
            ignoreActionTwo()
        }, focusIndex)
        binding.vgvEpgProgram.adapter = epgAdapter
        configureGrid(binding.vgvEpgProgram, LinearLayoutManager.VERTICAL)
        // Scrolling and refreshing the focused programme are done only in TV mode.
        if (getAppPrefs().isTvMode()) {
            binding.vgvEpgProgram.smoothScrollToPosition(focusIndex)

            // This is posted so it runs after the adapter and layout manager just set have been
            // applied.
            binding.vgvEpgProgram.post {
                refreshItemAt(this, focusIndex)
            }
        }
        binding.vgvEpgProgram.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
            }
        })
    }

    private fun refreshChannelPanel() {
        fetchHistory { returnSelectedChannel(this) }
    }

    private fun showChannelOptions(anchorView: View, channel: BaseModel, index: Int) {
        // Any open popup is dismissed first, so only one options popup exists at a time.
        popupWindow?.dismiss()
        val activity = this
        (channel as? LiveChannelModel)?.let {
            AppLogger.logErrorWithTag(TAG, "open adapter option >> $it")
            val inflater = applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val popupView = inflater.inflate(R.layout.popup_channel_options, null)
            val recyclerView = (popupView.findViewById<View>(R.id.rv_options) as RecyclerView).apply {
                layoutManager = LinearLayoutManager(this@ChannelDetailActivity)
            }

            // The last argument makes the popup focusable, so key and back events go to it while
            // it is open.
            popupWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )

            // Favourite toggle, removal from recently watched when in that category, then the info option
            val menuList = mutableListOf<String>().apply {
               if(it.favourite){ add(resources.getString(R.string.remove_from_favourite))} else
                add(resources.getString(R.string.add_to_favourite))

                // This entry appears only in "Recently Watched", so the position of the info
                // option depends on the category.
                if (categoryId == "Recently Watched") {
                    add(resources.getString(R.string.remove_from_recent))
                }

                add(resources.getString(R.string.channel_info))
            }

            val adapter = MenuAdapter2(menuList) { option ->
                handleChannelMenuAction(menuList, activity, it, index, option)
            }

            recyclerView.adapter = adapter

            popupWindow?.showAsDropDown(anchorView, 0, 0)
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
