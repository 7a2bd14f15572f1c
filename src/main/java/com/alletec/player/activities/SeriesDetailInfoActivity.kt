package com.alletec.player.activities

import app.adapters.CastAdapter
import app.adapters.EpisodeAdapter
import app.adapters.MenuAdapter
import app.adapters.SeasonAdapter
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import utils.scale as animateScale
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.purpleiptv.R
import com.google.gson.Gson
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.MediaInfoModel
import com.dorvobex.purplesdk.sdkmodels.Seasons
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchActorTmdbModel.Actor as CastItemModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.utils.AppConstants
import com.alletec.player.utils.loadAppSettings
import core.AppLogger
import app.core.UtilMethods
import app.ui.binding.HomeScreenBinding
import app.dialogs.ActionDialog
import downloads.DownloadError
import downloads.DownloadEvent
import downloads.*
import downloads.DownloadStatus
import extensions.RecyclerViewUtils
import extensions.StringUtils
import extensions.openSeriesPlayer
import extensions.playMedia
import extensions.setBottomMarginDp
import extensions.showToast
import extensions.startSeriesPlayer
import extras.DownloadExtras
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodels.DetailViewModel
import views.isRtl

@SuppressLint("RestrictedApi")
class SeriesDetailInfoActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {

    private lateinit var binding: HomeScreenBinding
    private var mediaInfo: MediaInfoModel? = null
    private var series: SeriesModel? = null
    private var seasonAdapter: SeasonAdapter? = null
    private var episodeAdapter: EpisodeAdapter? = null
    private var seasonList: ArrayList<Seasons>? = null
    private var trailerId: String? = null
    private val detailViewModel: DetailViewModel by viewModel()
    private var historyList: ArrayList<HistoryModel> = arrayListOf()
    private var episodes: ArrayList<Episodes> = arrayListOf()
    private var selectedSeasonIndex = -1
    private var streamType = PSStreamType.VOD
    private var selectedEpisodeAction = 0
    private var favouriteChanged = 0
    private var favouriteState = 0
    private var focusIndex = -1
    private var cachedValue: String = ""
    private val downloadingIds = mutableSetOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeScreenBinding.inflate(layoutInflater)
        setContentLayout(binding.root)
        setupBindingLayout()
        observeViewModel()
        if (mainViewModel.config.enable_download_movie_series) {
            observeDownloads()
        }
        initView()
    }

    private fun setupBindingLayout() {
        if (!mainViewModel.isMobile()) {
            val params = binding.layoutInfo.layoutParams as ConstraintLayout.LayoutParams
            params.topToTop = R.id.header_barrier
            params.topToBottom = -1
            binding.layoutInfo.layoutParams = params
        }
        binding.hgvEpisodes.layoutParams = binding.hgvEpisodes.layoutParams.apply {
            val heightDp = if (mainViewModel.isMobile()) 200 else 250
            height = (heightDp * resources.displayMetrics.density).toInt()
        }
        if (mainViewModel.isMobile()) {
            binding.btnPlay.backgroundTintList = ColorStateList.valueOf(
                ResourcesCompat.getColor(resources, R.color.play_button_tint, null)
            )
            binding.btnPlay.setBottomMarginDp(50)
            binding.hgvCast.setBottomMarginDp(20)
        }
    }

    fun initView() {
        PurpleSDK.connection?.let { mainViewModel.setConnection(it) }
        binding.btnPlay.requestFocus()
        binding.hgvCast.visibility = View.GONE
        binding.txtTitle.isSelected = true
        binding.txtCastTitle.visibility = View.GONE
        binding.imgBack.visibility = if (mainViewModel.isMobile()) View.VISIBLE else View.GONE
        if (mainViewModel.baseModel == null) {
            val extras = intent.extras
            if (extras != null) {
                val modelJson = extras.getString("BASE_MODEL")
                val type = extras.getString("STREAM_TYPE")
                if (type == "VOD") {
                    mainViewModel.baseModel = Gson().fromJson(modelJson.toString(), VodModel::class.java)
                } else if (type == "SERIES") {
                    mainViewModel.baseModel = Gson().fromJson(modelJson.toString(), SeriesModel::class.java)
                }
                mainViewModel.setReloadRequired(true)
            }
        }
        mainViewModel.setDetailScreen(true)
        mainViewModel.loadAppSettings()
        val model = mainViewModel.baseModel
        if (model != null) {
            // Holds the image shown as backdrop until the detail response arrives
            var s = ""
            if (model is VodModel) {
                showLoader()
                streamType = PSStreamType.VOD
                detailViewModel.loadVodInfo(model.stream_id ?: "")
                s = model.stream_icon ?: ""
                binding.txtTitle.text = StringUtils.safeText(model.name)
                binding.btnFavourite.isSelected = model.favourite
            } else if (model is SeriesModel) {
                series = model
                showLoader()
                streamType = PSStreamType.SERIES
                detailViewModel.loadSeriesInfo(model.series_id ?: "")
                val backdrop = model.backdrop ?: ""
                binding.txtTitle.text = StringUtils.safeText(model.name)
                trailerId = model.youtube_trailer
                binding.txtDescription.text = StringUtils.safeText(model.plot)
                val rating = if (isCodeLogin()) {
                    formatRatingValue(model.rating)
                } else {
                    (model.rating ?: "0.0").replace(",", ".")
                }
                if (!StringUtils.isNullOrEmptyOrBlank(model.releaseDate)) {
                    s = StringUtils.safeText(model.releaseDate) + "  •  "
                }
                if (!StringUtils.isNullOrEmptyOrBlank(model.genre)) {
                    s = s + StringUtils.safeText(model.genre) + "  •  "
                }
                binding.txtInfo.text = "$s ⭐ $rating"
                binding.btnFavourite.isSelected = model.favourite
                s = backdrop
            }
            imageLoader.load(binding.imgBackdrop, s, R.drawable.default_backdrop)
        }
        binding.imgBack.setOnClickListener(this)
        binding.btnPlay.setOnClickListener(this)
        binding.btnTrailer.setOnClickListener(this)
        binding.btnFavourite.setOnClickListener(this)
        binding.btnPlay.onFocusChangeListener = this
        binding.btnTrailer.onFocusChangeListener = this
        binding.btnFavourite.onFocusChangeListener = this
    }

    private fun scrollSeasonsToFirst() {
        val adapter = seasonAdapter
        if (adapter != null && adapter.itemCount > 0) {
            selectedSeasonIndex = 0
            binding.hgvSeasons.setSelectedPosition(selectedSeasonIndex)
            seasonAdapter?.notifyItemChanged(0, 300)
        }
    }

    private fun onSeasonSelected(i: Int, season: Seasons) {
        if (mainViewModel.isMobile()) {
            selectSeasonAt(i)
        } else {
            binding.hgvSeasons.post {
                seasonAdapter?.setSelection(i)
            }
        }
        mainViewModel.mediaInfo?.seriesInfoModel?.let { it1 ->
            val filteredEpisodes = arrayListOf<Episodes>()
            it1.episodesList?.forEach { episode ->
                if (season.season_number.equals(episode.season))
                    filteredEpisodes.add(episode)
            }
            episodes = filteredEpisodes
            showEpisodes(filteredEpisodes)
        }
    }

    private fun selectSeasonAt(i: Int) {
        if (seasonAdapter?.getSelectedIndex() != -1 && seasonAdapter?.getSelectedIndex() != i)
            binding.hgvSeasons.post { seasonAdapter?.notifyItemChanged(selectedSeasonIndex, 100) }
        binding.hgvSeasons.post {
            seasonAdapter?.notifyItemChanged(i, 200)
            selectedSeasonIndex = i
            seasonAdapter?.setSelectedIndex(i)
            binding.hgvSeasons.setSelectedPosition(selectedSeasonIndex)
        }
    }

    fun onDownloadStatusChanged(item: DownloadItem, status: DownloadStatus) {
        downloadingIds.remove(item.id)
        updateDownloadStatus(item, status)
    }

    fun trackDownloadStart(item: DownloadItem) {
        if (item.tag != PSStreamType.SERIES.nm) return
        downloadingIds.add(item.id)
        val index = episodeAdapter?.findPosition(item.id, item.groupId) ?: -1
        if (index >= 0) {
            episodeAdapter?.resetDownloadAt(index)
        }
    }

    fun updateDownloadStatus(item: DownloadItem, status: DownloadStatus = item.status) {
        if (item.tag != PSStreamType.SERIES.nm) return
        episodeAdapter?.updateDownloadStatus(item, status)
    }

    fun refreshDownloadStatus(downloadId: Int, status: DownloadStatus) {
        PurpleSDK.getAllDownloads { list ->
            list?.firstOrNull { it.id == downloadId && it.tag == PSStreamType.SERIES.nm }
                ?.let { updateDownloadStatus(it, status) }
        }
    }

    fun onDownloadCancelled(downloadId: Int) {
        val position = episodeAdapter?.findPositionByDownloadId(downloadId) ?: -1
        val data = episodeAdapter?.getDownloadForPosition(position) ?: return
        val groupId = data.model.id?.toIntOrNull() ?: return
        PurpleSDK.getDownloadInGroup(groupId) { list ->
            val download = list?.firstOrNull { it.id == downloadId }
            deletePartialFile(download?.file ?: data.file)
            PurpleSDK.deleteDownload(groupId, downloadId, {
                updateAfterDownloadRemoved(downloadId, groupId)
            }, { error ->
                logCancelFailed(downloadId, error)
            })
        }
    }

    fun onDownloadsRefreshed() {
    }

    private fun startDownloadEpisode(episodes: Episodes, i: Int, url: String) {
        val destDir = UtilMethods.getOrCreateFolder(this, "Player Downloads")
        val fileName = "${episodes.title}_${i}".replace('/', '_').replace('\\', '_')
        val destinationFile = File(destDir, fileName)
        val extras = DownloadExtras(
            mapOf("data_model" to Gson().toJson(episodes), "plot" to (episodes.plot ?: ""))
        )
        deletePartialFile(destinationFile.absolutePath)
        PurpleSDK.enqueueDownload(
            url,
            destinationFile.absolutePath,
            i,
            PSStreamType.SERIES.nm,
            extras
        ) {
        }
    }

    private fun availableSpace(): Pair<Long, Long> {
        val statfs = StatFs(Environment.getDataDirectory().path)
        val totalBytes = statfs.blockCountLong * statfs.blockSizeLong
        val availableBytes = statfs.availableBlocksLong * statfs.blockSizeLong
        return Pair(totalBytes, availableBytes)
    }

    private fun setLegalTextSeasons(list: ArrayList<Seasons>) {
        if (selectedSeasonIndex != -1)
            binding.hgvSeasons.setSelectedPosition(selectedSeasonIndex) { holder ->
                holder?.itemView?.requestFocus()
            }
        seasonAdapter = SeasonAdapter(this, false, mainViewModel.isMobile(), list, -1) { i, season ->
            onSeasonSelected(i, season)
        }
        binding.hgvSeasons.adapter = seasonAdapter
        RecyclerViewUtils.setupFocus(binding.hgvSeasons)

        if (mainViewModel.isMobile()) {
            binding.hgvSeasons.post { scrollSeasonsToFirst() }
        } else {
            if (list.isNotEmpty() && selectedSeasonIndex == -1) {
                val season = list[0]
                selectedSeasonIndex = 0
                seasonAdapter?.setSelection(0)
                mainViewModel.mediaInfo?.seriesInfoModel?.let { it1 ->
                    val filteredEpisodes = arrayListOf<Episodes>()
                    it1.episodesList?.forEach { episode ->
                        if (season.season_number.equals(episode.season))
                            filteredEpisodes.add(episode)
                    }
                    episodes = filteredEpisodes
                    showEpisodes(filteredEpisodes)
                }
            }
        }
    }

    private fun showCast(list: List<CastItemModel>) {
        val isTv = streamType == PSStreamType.SERIES
        val tmdbOnly = isCodeLogin()
        if (tmdbOnly && isTv) {
            binding.hgvCast.layoutParams = binding.hgvCast.layoutParams.apply {
                height = (90 * resources.displayMetrics.density).toInt()
            }
        }

        binding.txtCastTitle.visibility = View.VISIBLE
        binding.hgvCast.visibility = View.VISIBLE
        binding.hgvCast.apply {
            focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ALIGNED
            windowAlignment = BaseGridView.WINDOW_ALIGN_LOW_EDGE
            windowAlignmentOffsetPercent = 0f
            windowAlignmentOffset = 20
            itemAlignmentOffsetPercent = 0f
        }

        val adapter = CastAdapter(list, isTv)
        binding.hgvCast.adapter = adapter

        RecyclerViewUtils.setupFocus(binding.hgvCast)
        binding.hgvCast.setOnChildViewHolderSelectedListener(object :
            OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                focusIndex = position
            }
        })
    }

    private fun showEpisodes(episodes: ArrayList<Episodes>) {
        binding.hgvEpisodes.setLayoutAnimation(
            AnimationUtils.loadLayoutAnimation(
                this,
                R.anim.layout_animation_episodes
            )
        )
        AppLogger.logDebug(TAG, "seriesHistoryList - ${historyList.size}")
        val onEpisodeAction: ((Episodes, Int, View) -> Unit)? =
            if (mainViewModel.config.enable_download_movie_series) {
                { episode, i, view ->
                    onEpisodeActionClick(episode, i, view)
                }
            } else null
        val adapter = EpisodeAdapter(
            mainViewModel.isMobile(),
            episodes,
            historyList,
            onEpisodeAction
        ) { episode, i ->
            onEpisodeDownloadClick(episode, i)
        }
        episodeAdapter = adapter
        binding.hgvEpisodes.adapter = episodeAdapter
        binding.hgvEpisodes.itemAnimator = null
        RecyclerViewUtils.setupFocus(binding.hgvEpisodes)
        if (mainViewModel.config.enable_download_movie_series)
            PurpleSDK.getAllDownloads { list ->
                updateCastDownloads(adapter, list)
            }
    }

    fun onEpisodeActionClick(episode: Episodes, i: Int, view: View) {
        val p1 = episode.id?.toIntOrNull()
        if (p1 == null) {
            showToast(getString(R.string.failed_download_msg))
            return
        }
        PurpleSDK.getDownloadInGroup(p1) { list ->
            findDownloadForEpisode(i, episode, p1, view, list)
        }
    }

    private fun findDownloadForEpisode(
        i: Int,
        episodes: Episodes,
        p1: Int,
        view: View,
        downloads: List<DownloadItem>?
    ) {
        val eId = episodeAdapter?.getDownloadForPosition(i)?.downloadId
        val existingDownload =
            downloads?.firstOrNull { eId != null && it.id == eId && isDownloadable(it) }
                ?: downloads?.firstOrNull { it.tag == PSStreamType.SERIES.nm && isDownloadable(it) }
        if (existingDownload != null) {
            showDownloadMenu(episodes, existingDownload, view)
        } else {
            startDownloadForEpisode(episodes, p1)
        }
    }

    private fun onEpisodeDownloadClick(episode: Episodes, i: Int) {
        val index = mainViewModel.mediaInfo?.seriesInfoModel?.episodesList?.indexOf(episode)
        val url = episodeDownloadUrl(episode)
        val isLast = mainViewModel.mediaInfo?.seriesInfoModel?.episodesList?.lastOrNull() == episode
        startSeriesPlayer(
            mainViewModel.baseModel,
            mainViewModel.mediaInfo,
            url,
            PSStreamType.SERIES,
            index ?: 0,
            isLast
        )
    }

    fun playDownloadedEpisode(episodes: Episodes, downloadItem: DownloadItem) {
        val index = mainViewModel.mediaInfo?.seriesInfoModel?.episodesList?.indexOf(episodes) ?: 0
        val isLast = mainViewModel.mediaInfo?.seriesInfoModel?.episodesList?.lastOrNull() == episodes
        startSeriesPlayer(
            mainViewModel.baseModel,
            mainViewModel.mediaInfo,
            downloadItem.file,
            PSStreamType.SERIES,
            index,
            isLast
        )
    }

    fun showDownloadMenu(episodes: Episodes, downloadItem: DownloadItem, view: View) {
        val layout = LayoutInflater.from(this).inflate(R.layout.popup_download_menu, null)
        val popupMenuItem = layout.findViewById<RecyclerView>(R.id.rv_popup_menu)
        popupMenuItem.layoutManager = LinearLayoutManager(this)

        val popupWindow = PopupWindow(layout, 400, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.isOutsideTouchable = true
        val menuItems = ArrayList<String>()
        if (downloadItem.status == DownloadStatus.COMPLETED) {
            menuItems.add(getString(R.string.play_now))
            menuItems.add(getString(R.string.delete_save_file))
        } else {
            menuItems.add(getString(R.string.cancel_downloading))
        }
        menuItems.add(getString(R.string.download_touch))
        val menuAdapter = MenuAdapter(menuItems) { item ->
            popupWindow.dismiss()
            if (item == getString(R.string.play_now)) {
                playDownloadedEpisode(episodes, downloadItem)
            } else if (item == getString(R.string.delete_save_file)) {
                confirmDeleteDownload(episodes, downloadItem)
            } else if (item == getString(R.string.cancel_downloading)) {
                confirmCancelDownload(downloadItem)
            }
        }
        popupMenuItem.adapter = menuAdapter
        val popupWidth = popupWindow.width
        layout.measure(
            View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.UNSPECIFIED
        )
        val popupHeight = layout.measuredHeight
        val anchorWidth = view.width
        val xOffset = (anchorWidth - popupWidth) / 2
        val yOffset = -(view.height + popupHeight + ((8) * resources.displayMetrics.density).toInt())
        // Shows the menu above the anchor
        popupWindow.showAsDropDown(view, xOffset, yOffset)
        popupMenuItem.post {
            popupMenuItem.scrollToPosition(0)
            popupMenuItem.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
        }
    }

    fun startDownloadForEpisode(episodes: Episodes, p1: Int) {
        val downloadSource = episodeDownloadUrl(episodes)
        if (downloadSource.isBlank()) {
            showToast(getString(R.string.failed_download_msg))
            return
        }
        val (total, available) = availableSpace()
        showLoader()
        PurpleSDK.getDownloadMediaSize(downloadSource, filesDir.absolutePath, { length ->
            confirmDownloadSize(available, total, episodes, p1, downloadSource, length)
        }, {
            hideLoader()
            showToast(getString(R.string.failed_download_msg))
        })
    }

    private fun confirmDownloadSize(available: Long, total: Long, episodes: Episodes, p1: Int, downloadSource: String, length: Long) {
        hideLoader()
        if (!UtilMethods.isLargerThanMb(length)) {
            showToast(getString(R.string.failed_download_msg))
            return
        }
        ActionDialog.ActionDialogBuilder()
            .withTitle(getString(R.string.notice_capital))
            .withMessage(getString(R.string.download_size_msg, UtilMethods.formatFileSizeShort(available), UtilMethods.formatFileSizeShort(total), UtilMethods.formatFileSizeDecimal(length)))
            .withButton1(getString(R.string.confirm_capital)) {
                confirmStartDownload(episodes, p1, downloadSource)
            }
            .withButton2(getString(R.string.cancel_capital)) {
            }
            .create(this)
    }

    fun confirmStartDownload(episodes: Episodes, i: Int, url: String) {
        ActionDialog.ActionDialogBuilder()
            .withTitle(getString(R.string.download_episode))
            .withMessage(getString(R.string.download_episode_msg))
            .withButton1(getString(R.string.confirm_capital)) {
                startDownloadEpisode(episodes, i, url)
            }
            .withButton2(getString(R.string.cancel_capital)) {
            }
            .create(this)
    }

    fun episodeDownloadUrl(episodes: Episodes): String {
        val source = if (mainViewModel.usesPlayingLinks()) {
            episodes.playingLinkList?.firstOrNull()?.link
        } else {
            PurpleSDK.getSeriesEpisodeUrl(episodes.id, episodes.container_extension)
        } ?: ""
        return source
    }

    fun isDownloadable(item: DownloadItem): Boolean {
        if (downloadingIds.contains(item.id)) return false
        return item.status === DownloadStatus.ADDED ||
                item.status === DownloadStatus.QUEUED ||
                item.status === DownloadStatus.DOWNLOADING ||
                item.status === DownloadStatus.COMPLETED
    }

    fun confirmCancelDownload(item: DownloadItem) {
        ActionDialog.ActionDialogBuilder()
            .withTitle(getString(R.string.cancel_downloading))
            .withMessage(getString(R.string.cancel_download_msg))
            .withButton1(getString(R.string.confirm_capital)) {
                PurpleSDK.cancelDownload(item.id)
            }
            .withButton2(getString(R.string.cancel_capital)) {
            }
            .create(this)
    }

    private fun logCancelFailed(id: Int, error: DownloadError) {
        AppLogger.logDebug(TAG, "Failed to delete cancelled download $id: $error")
    }

    fun confirmDeleteDownload(episodes: Episodes, downloadItem: DownloadItem) {
        val eId = episodes.id?.toIntOrNull() ?: return
        ActionDialog.ActionDialogBuilder()
            .withTitle(getString(R.string.delete_save_file))
            .withMessage(getString(R.string.deleting_msg))
            .withButton1(getString(R.string.confirm_capital)) {
                deleteDownload(eId, downloadItem)
            }
            .withButton2(getString(R.string.cancel_capital)) {
            }
            .create(this)
    }

    private fun deleteDownload(eId: Int, downloadItem: DownloadItem) {
        PurpleSDK.deleteDownload(
            eId,
            downloadItem.id,
            { item ->
                onDownloadDeleted(downloadItem, eId, item)
            },
            {
                onDownloadDeleteFailed(it)
            }
        )
    }

    private fun deletePartialFile(path: String?) {
        if (path.isNullOrBlank()) return
        runCatching {
            val file = File(path)
            if (file.exists()) {
                val deleted = file.delete()
                if (!deleted) {
                    AppLogger.logDebug(TAG, "Unable to delete partial download: $path")
                }
            }
        }.onFailure {
            AppLogger.logDebug(TAG, "Failed to delete partial download: ${it.message}")
        }
    }

    private fun updateCastDownloads(adapter: EpisodeAdapter, downloads: List<DownloadItem>?) {
        // Ignore results that arrive after the episode list was replaced
        if (episodeAdapter !== adapter) return
        val downloadingId = downloads
            ?.filter { it.status === DownloadStatus.DOWNLOADING }
            ?.maxByOrNull { it.lastUpdated }
            ?.id
        adapter.updateDownloads(
            downloads.orEmpty().filter { it.tag == PSStreamType.SERIES.nm && isDownloadable(it) },
            downloadingId
        )
    }

    private fun toggleFavourite(favourite: Boolean) {
        favouriteChanged = 1
        val model = mainViewModel.baseModel
        model?.let {
            binding.btnFavourite.isSelected = !favourite
            if (it is VodModel) {
                it.favourite = !favourite
                PurpleSDK.db.vod().updateFavourite(it.stream_id ?: "", !favourite) {
                    if (favourite) {
                        Toast.makeText(
                            this@SeriesDetailInfoActivity,
                            resources.getString(R.string.favorite_removed),
                            Toast.LENGTH_SHORT
                        ).show()
                        favouriteState = 0
                    } else {
                        Toast.makeText(
                            this@SeriesDetailInfoActivity,
                            resources.getString(R.string.favourite_added),
                            Toast.LENGTH_SHORT
                        ).show()
                        favouriteState = 1
                    }
                    mainViewModel.favouriteUpdates.onNext(model)
                }
            } else if (it is SeriesModel) {
                it.favourite = !favourite
                PurpleSDK.db.series().updateFavourite(it.series_id ?: "", !favourite) {
                    if (favourite) {
                        Toast.makeText(
                            this@SeriesDetailInfoActivity,
                            resources.getString(R.string.favorite_removed),
                            Toast.LENGTH_SHORT
                        ).show()
                        favouriteState = 0
                    } else {
                        Toast.makeText(
                            this@SeriesDetailInfoActivity,
                            resources.getString(R.string.favourite_added),
                            Toast.LENGTH_SHORT
                        ).show()
                        favouriteState = 1
                    }
                    mainViewModel.favouriteUpdates.onNext(model)
                }
            }
        }
    }

    private fun onDownloadDeleted(f: DownloadItem, i: Int, f2: DownloadItem) {
        deletePartialFile(f.file)
        updateAfterDownloadRemoved(f.id, i)
        showToast(getString(R.string.failed_delete_save_file))
    }

    private fun updateAfterDownloadRemoved(id: Int, i: Int) {
        val position = episodeAdapter?.findPosition(id, i) ?: -1
        if (position >= 0) {
            episodeAdapter?.resetDownloadAt(position)
        }
    }

    private fun onDownloadDeleteFailed(it: DownloadError) {
        showToast(getString(R.string.download_error))
    }

    private fun observeHistory(onLoaded: () -> Unit = {}) {
        val currentSeries = series
        if (currentSeries != null) {
            PurpleSDK.db.history().getLastPlayedList(PSStreamType.SERIES) { list ->
                AppLogger.logDebug(TAG, "historyList - $list")
                historyList.clear()
                if (list != null) {
                    historyList.addAll(list.filter { historyModel: HistoryModel ->
                        historyModel.series_id == currentSeries.series_id
                    })
                }
                onLoaded()
            }
        } else {
            onLoaded()
        }
    }

    fun observeViewModel() {
        detailViewModel.vodInfo.observe(this) {
            hideLoader()
            AppLogger.logDebug(TAG, "description : mediaInfo= get reponse")

            if (it != null) {
                mediaInfo = it
                AppLogger.logDebug(TAG, "description : mediaInfo=  tmdb id ${mediaInfo?.tmdb_id}")
                if (!StringUtils.isNullOrEmptyOrBlank(it.tmdb_id)) {
                    detailViewModel.loadTmdbInfo(it.tmdb_id ?: "", streamType)
                }

                trailerId = it.youtube_trailer
                binding.txtDescription.text = StringUtils.safeText(it.plot)

                var s = ""
                if (!StringUtils.isNullOrEmptyOrBlank(it.release_date)) {
                    s += StringUtils.safeText(it.release_date)
                    s += "  •  "
                }
                if (!StringUtils.isNullOrEmptyOrBlank(it.genre)) {
                    s += StringUtils.safeText(it.genre)
                    s += "  •  "
                }
                if (!StringUtils.isNullOrEmptyOrBlank(it.duration)) {
                    s += StringUtils.formatDuration(it.duration)
                    s += "  •  "
                }
                s += " ⭐ ${formatRating(it.rating)}"
                binding.txtInfo.text = s

                if (!StringUtils.isNullOrEmptyOrBlank(it.backdrop_path)) {
                    val url = it.backdrop_path ?: ""
                    val baseModel = mainViewModel.baseModel
                    imageLoader.load(
                        binding.imgBackdrop, url, (if (baseModel is VodModel) {
                            baseModel.stream_icon ?: R.drawable.default_backdrop
                        } else {
                            R.drawable.default_backdrop
                        })
                    )
                }
            }
        }

        detailViewModel.seriesInfo.observe(this) { mediaInfo ->
            if (mediaInfo != null) {
                this@SeriesDetailInfoActivity.mediaInfo = mediaInfo
                mainViewModel.mediaInfo = mediaInfo
                // Only seasons that have at least one episode are shown
                val seasonList: ArrayList<Seasons>? = mediaInfo.seriesInfoModel?.let {
                    val episodesList = it.episodesList ?: emptyList()
                    it.seasonList?.filterTo(ArrayList()) { season ->
                        episodesList.any { episodes ->
                            season.season_number.equals(episodes.season)
                        }
                    }
                }
                if (!StringUtils.isNullOrEmptyOrBlank(mediaInfo.tmdb_id)) {
                    detailViewModel.loadTmdbInfo(mediaInfo.tmdb_id ?: "", streamType)
                } else {
                    hideLoader()
                }
                val seasonNumber = if (seasonList != null) {
                    String.format(
                        "%d %s",
                        seasonList.size,
                        resources.getString(R.string.seasons)
                    )
                } else {
                    ""
                }
                var s = ""
                if (!StringUtils.isNullOrEmptyOrBlank(mediaInfo.release_date)) {
                    s += StringUtils.safeText(mediaInfo.release_date)
                    s += "  •  "
                }

                if (!StringUtils.isNullOrEmptyOrBlank(mediaInfo.genre)) {
                    s += StringUtils.safeText(mediaInfo.genre)
                    s += "  •  "
                }
                if (!StringUtils.isNullOrEmptyOrBlank(seasonNumber)) {
                    s += StringUtils.safeText(seasonNumber)
                    s += "  •  "
                }
                s += " ⭐ ${formatRating(mediaInfo.rating)}"

                binding.txtInfo.text = s

                if (!StringUtils.isNullOrEmptyOrBlank(mediaInfo.backdrop_path)) {
                    val url = mediaInfo.backdrop_path ?: ""
                    imageLoader.load(
                        binding.imgBackdrop,
                        url,
                        (mainViewModel.baseModel as SeriesModel).cover ?: R.drawable.default_backdrop
                    )
                } else if (mainViewModel.baseModel is SeriesModel) {
                    imageLoader.load(
                        binding.imgBackdrop,
                        (mainViewModel.baseModel as SeriesModel).cover ?: R.drawable.default_backdrop,
                        R.drawable.default_backdrop
                    )
                }
                if (seasonList != null) {
                    this@SeriesDetailInfoActivity.seasonList = seasonList
                    observeHistory {
                        runOnUiThread {
                            setLegalTextSeasons(seasonList)
                        }
                    }
                }
            } else {
                hideLoader()
            }
        }

        detailViewModel.tmdbInfo.observe(this) { model ->
            hideLoader()
            AppLogger.logDebug(TAG, "description : tmdbModel=$model")

            if (model != null) {
                if (binding.txtDescription.text.isNullOrEmpty()) {
                    binding.txtDescription.text = StringUtils.safeText(model.overview)
                    mediaInfo?.plot = model.overview
                }

                if (!model.credits?.cast.isNullOrEmpty()) {
                    showCast(model.credits!!.cast!!)
                }

                if (!model.images?.logos.isNullOrEmpty()) {
                    for (i in model.images!!.logos!!.indices) {
                        val logo = model.images!!.logos!![i]
                        if (logo.iso6391 != null && logo.iso6391 == "en") {
                            var url = "https://image.tmdb.org/t/p/original"
                            url += logo.filePath
                            when (val baseModel = mainViewModel.baseModel) {
                                is VodModel -> {
                                    baseModel.tmdb_logo = url
                                }

                                is SeriesModel -> {
                                    baseModel.tmdb_logo = url
                                }
                            }
                            Glide.with(binding.imgLogo).load(url)
                                .listener(object : RequestListener<Drawable> {
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable>,
                                        isFirstResource: Boolean
                                    ): Boolean = false

                                    override fun onResourceReady(
                                        resource: Drawable,
                                        model: Any,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                    ): Boolean = false
                                })
                                .into(binding.imgLogo)
                            break
                        }
                    }
                }

                // Prefer a language-neutral backdrop, then an English one
                val bgImg =
                    model.images?.backdrops?.firstOrNull { it?.iso6391 == null && !StringUtils.isNullOrEmptyOrBlank(it?.filePath) }
                val filePath = if (bgImg != null) {
                    bgImg.filePath
                } else {
                    model.images?.backdrops?.firstOrNull {
                        it?.iso6391 != null && it.iso6391 == "en" && !StringUtils.isNullOrEmptyOrBlank(it.filePath)
                    }?.filePath
                }
                val url = "https://image.tmdb.org/t/p/original" + filePath

                when (val baseModel = mainViewModel.baseModel) {
                    is VodModel -> {
                        baseModel.tmdb_backdrop = url
                    }

                    is SeriesModel -> {
                        baseModel.tmdb_backdrop = url
                    }
                }

                imageLoader.load(binding.imgBackdrop, url, R.drawable.tmdb_backdrop_placeholder)
            }
        }
    }

    private fun isCodeLogin(): Boolean {
        return true
    }

    private fun formatRating(s: String?): String {
        return if (isCodeLogin())
            formatRatingValue(s)
        else
            StringUtils.formatRatingText(s)
    }

    // Input: "8,6"  →  Output: "8.6"
    private fun formatRatingValue(ratingStr: String?): String {
        if (StringUtils.isNullOrEmptyOrBlank(ratingStr)) {
            return "0"
        }
        return try {
            val normalized = ratingStr!!
                .replace(",", ".")
                .toDouble()
                .let { String.format(Locale.ENGLISH, "%.1f", it) }
            normalized
        } catch (e: NumberFormatException) {
            "0"
        }
    }

    private fun openYoutubeTrailer() {
        if (!trailerId.isNullOrEmpty() && !trailerId.equals("null", true)) {
            val supportedApps = AppConstants.youtubePackages()

            var youtubePkg: String? = null
            for (pkg in supportedApps) {
                if (UtilMethods.isPackageInstalled(this, pkg)) {
                    youtubePkg = pkg
                    break
                }
            }
            if (youtubePkg != null) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setPackage(youtubePkg)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    data = Uri.parse("https://www.youtube.com/watch?v=${trailerId}")
                }
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, R.string.install_app_msg, Toast.LENGTH_SHORT).show()
                }

            } else {
                Toast.makeText(this, R.string.install_app_msg, Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(
                this,
                R.string.no_matching_youtube_video_found,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val selectedSeason: String = data?.extras?.getString("selectedSeason") ?: ""
            if (selectedSeason.isNotEmpty()) {
                val index = seasonList?.indexOfFirst { it.name == selectedSeason } ?: -1
                if (index >= 0) {
                    binding.hgvSeasons.post {
                        seasonAdapter?.getSelectedIndex()?.takeIf { it >= 0 }?.let { previous ->
                            seasonAdapter?.notifyItemChanged(previous, 100)
                        }
                        seasonAdapter?.notifyItemChanged(index, 400)
                        binding.hgvSeasons.setSelectedPosition(index)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("isFavPerform", favouriteChanged)
        intent.putExtra("isFav", favouriteState)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.imgBack -> onBackPressed()
            binding.btnPlay -> {
                val model = mainViewModel.baseModel
                if (model is VodModel) {
                    val link = if (mainViewModel.usesPlayingLinks()) {
                        mediaInfo?.playingLinkList?.let { links ->
                            (if (links.size > 0) links[0].link else "") ?: ""
                        } ?: ""
                    } else {
                        PurpleSDK.getMovieUrl(model.stream_id, model.container_extension) ?: ""
                    }
                    playMedia(model, mediaInfo, link, streamType, 0)
                } else if (model is SeriesModel) {
                    try {
                        val seasons = mediaInfo?.seriesInfoModel?.seasonList
                        if (seasons != null && seasons.isEmpty()) {
                            Toast.makeText(
                                this,
                                resources.getString(R.string.no_season_found),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        openSeriesPlayer(model, mediaInfo)
                    } catch (e: Exception) {
                        mainViewModel.setReloadRequired(true)
                    }
                }
            }

            binding.btnTrailer -> openYoutubeTrailer()
            binding.btnFavourite -> toggleFavourite(binding.btnFavourite.isSelected)
        }
    }

    override fun onDestroy() {
        mainViewModel.baseModel = null
        mainViewModel.mediaInfo = null
        super.onDestroy()
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (view == null) return
        if (view != binding.btnPlay && view != binding.btnTrailer && view != binding.btnFavourite) return
        view.animateScale(if (hasFocus) 1.1f else 1.0f)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (mainViewModel.isMobile()) {
                        onBackPressed()
                    } else if (binding.hgvCast.hasFocus()) {
                        return binding.btnTrailer.requestFocus()
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (binding.hgvCast.hasFocus() && focusIndex < 1 && !binding.root.isRtl()) {
                        return binding.btnFavourite.requestFocus()
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    AppLogger.log(
                        "check right focus >> ${binding.hgvCast.hasFocus()}   tempIndex=$focusIndex   rtl=${binding.root.isRtl()}"
                    )
                    if (binding.hgvCast.hasFocus() && focusIndex < 1 && binding.root.isRtl()) {
                        return binding.btnFavourite.requestFocus()
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        if (episodeAdapter != null) {
            observeHistory {
                if (episodes.isNotEmpty()) {
                    runOnUiThread { showEpisodes(episodes) }
                }
            }
        }
    }

    fun observeDownloads() {
        lifecycleScope.launch {
            PurpleSDK.observeDownloadEvents().collect { event ->
                when (event) {
                    is DownloadEvent.Completed -> onDownloadStatusChanged(event.download, event.download.status)
                    is DownloadEvent.Added -> refreshDownloadStatus(event.id, DownloadStatus.ADDED)
                    is DownloadEvent.Progress -> updateDownloadStatus(event.download)
                    is DownloadEvent.Cancelled -> onDownloadCancelled(event.id)
                    is DownloadEvent.Started -> trackDownloadStart(event.download)
                    else -> Unit
                }
            }
        }
    }
}
