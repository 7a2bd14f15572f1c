package com.alletec.player.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.core.UtilMethods
import app.ui.binding.ActivityMovieSeriesInfoBinding
import app.ui.binding.DetailHeaderBaseBinding
import com.alletec.player.utils.PlayerSettings
import com.bumptech.glide.Glide
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.MediaInfoModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.example.purpleiptv.AppResources
import com.example.purpleiptv.R
import com.google.gson.Gson
import downloads.DownloadItem
import downloads.DownloadStatus
import extensions.openPlayer
import extensions.showToast
import extras.DownloadExtras
import java.io.File
import kotlinx.coroutines.launch
import viewmodels.MovieSeriesInfoViewModel

/**
 * A movie's detail (ActivityExtKt.openSeriesInfoForResult opens it for every model that is not a
 * series): the panel's info in the detail header, the TMDB backdrop and logo, play, resume,
 * favourite and download. The result tells the category screen whether the favourite changed.
 */
class MovieSeriesInfoActivity : BaseActivity() {

    lateinit var binding: ActivityMovieSeriesInfoBinding
    private lateinit var header: DetailHeaderBaseBinding
    private val viewModel: MovieSeriesInfoViewModel by lazy(ViewModelInitializer(this, null, null, null))

    internal var streamType: PSStreamType = PSStreamType.VOD
    internal var downloadStatus: DownloadStatus = DownloadStatus.NONE
    internal var downloadItem: DownloadItem? = null
    /** Downloads that failed for this movie; their later events are ignored until they start again. */
    internal val ignoredDownloadIds = mutableSetOf<Int>()

    private var model: VodModel? = null
    private var mediaInfo: MediaInfoModel? = null
    private var favouriteChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMovieSeriesInfoBinding.inflate(layoutInflater)
        setupContentView(binding.root)
        header = DetailHeaderBaseBinding.inflate(layoutInflater, binding.headerContainer, true)

        streamType = intent.getStringExtra("STREAM_TYPE")
            ?.let { name -> PSStreamType.entries.firstOrNull { it.name == name } } ?: PSStreamType.VOD
        val vod = intent.getStringExtra("BASE_MODEL")?.let { Gson().fromJson(it, VodModel::class.java) }
            ?: appPreferences.getCurrentModel() as? VodModel
        if (vod == null) {
            finish()
            return
        }
        model = vod
        appPreferences.setBaseModel(vod)

        header.titleText.text = vod.name.orEmpty()
        binding.txtTitleShowDetails.text = vod.name.orEmpty()
        binding.btnFavourite.isSelected = vod.favourite
        binding.btnResume.visibility = View.GONE
        binding.llDownload.visibility =
            if (appPreferences.config.enable_download_movie_series) View.VISIBLE else View.GONE
        binding.llDownloadingProgress.visibility = View.GONE

        binding.imgBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.btnPlay.setOnClickListener { play(vod) }
        binding.btnResume.setOnClickListener { play(vod) }
        binding.btnFavourite.setOnClickListener { toggleFavourite(vod) }
        binding.llDownload.setOnClickListener { onDownloadClick(vod) }

        observeInfo()
        vod.stream_id?.let { viewModel.loadVodInfo(it) }
        loadHistory(vod)
        loadDownloadState(vod)
        lifecycleScope.launch {
            PurpleSDK.observeDownloadEvents().collect(DownloadStateCollector(this@MovieSeriesInfoActivity, this))
        }
        binding.btnPlay.requestFocus()
    }

    private fun observeInfo() {
        viewModel.vodInfo.observe(this) { info ->
            if (info == null) return@observe
            mediaInfo = info
            appPreferences.setMediaInfo(info)
            header.descriptionText.text = info.plot.orEmpty()
            header.genreText.text = info.genre.orEmpty()
            header.yearText.text = info.release_date.orEmpty()
            header.durationText.text = info.duration.orEmpty()
            header.ratingText.text = info.rating.orEmpty()
            val backdrop = info.backdrop_path
            Glide.with(binding.imgBackdrop).load(if (backdrop.isNullOrBlank()) model?.stream_icon else backdrop)
                .into(binding.imgBackdrop)
            info.tmdb_id?.takeIf { it.isNotBlank() }?.let { viewModel.loadTmdbInfo(it, PSStreamType.VOD) }
        }
        viewModel.tmdbInfo.observe(this) { tmdb ->
            if (tmdb == null) return@observe
            if (header.descriptionText.text.isNullOrBlank()) header.descriptionText.text = tmdb.overview.orEmpty()
            tmdb.backdropPath?.takeIf { it.isNotBlank() }?.let {
                val url = TMDB_IMAGES + it
                model?.tmdb_backdrop = url
                Glide.with(binding.imgBackdrop).load(url).into(binding.imgBackdrop)
            }
            val logo = tmdb.images?.logos?.firstOrNull { it.iso6391 == "en" && !it.filePath.isNullOrBlank() }
            if (logo != null) {
                val url = TMDB_IMAGES + logo.filePath
                model?.tmdb_logo = url
                Glide.with(binding.imgTitleLogo).load(url).listener(PosterLoadListener(this)).into(binding.imgTitleLogo)
            }
        }
    }

    /** A movie watched before offers Resume; the player itself seeks to the stored position. */
    private fun loadHistory(vod: VodModel) {
        val id = vod.stream_id ?: return
        PurpleSDK.db.history().getHistoryByStreamId(id) { history ->
            val position = history?.current_length?.toLongOrNull() ?: 0L
            binding.btnResume.visibility = if (position > 0) View.VISIBLE else View.GONE
        }
    }

    private fun play(vod: VodModel) {
        val url = if (appPreferences.isOsLink()) {
            mediaInfo?.playingLinkList?.firstOrNull()?.link
        } else {
            PurpleSDK.getMovieUrl(vod.stream_id, vod.container_extension, mediaInfo)
        }
        openPlayer(vod, mediaInfo, url, PSStreamType.VOD, 0)
    }

    private fun toggleFavourite(vod: VodModel) {
        val favourite = !vod.favourite
        PurpleSDK.db.vod().updateFavourite(vod.stream_id ?: "", favourite) {
            vod.favourite = favourite
            favouriteChanged = !favouriteChanged
            binding.btnFavourite.isSelected = favourite
            showToast(getString(if (favourite) R.string.favourite_added else R.string.favorite_removed))
            PlayerSettings.getInstance().favouriteUpdates.onNext(vod)
        }
    }

    /** The state of this movie's download, if one was started before. */
    private fun loadDownloadState(vod: VodModel) {
        val groupId = vod.stream_id?.toIntOrNull() ?: return
        PurpleSDK.getDownloadInGroup(groupId) { list ->
            val item = list.lastOrNull { it.tag == PSStreamType.VOD.nm } ?: return@getDownloadInGroup
            downloadItem = item
            downloadStatus = item.status
            binding.imgDownload.setImageResource(
                when (item.status) {
                    DownloadStatus.COMPLETED -> AppResources.drawable.ic_download_done
                    DownloadStatus.QUEUED, DownloadStatus.ADDED -> AppResources.drawable.ic_download_queued
                    DownloadStatus.CANCELLED, DownloadStatus.FAILED -> AppResources.drawable.ic_download_cancelled
                    else -> AppResources.drawable.ic_download
                }
            )
            if (item.status == DownloadStatus.DOWNLOADING) {
                binding.llDownload.visibility = View.GONE
                binding.llDownloadingProgress.visibility = View.VISIBLE
                binding.pbDownloading.progress = item.progress.coerceAtLeast(0)
                binding.txtDownloadProgress.text = "${item.progress.coerceAtLeast(0)}%"
            }
        }
    }

    /** A finished download plays from its file; a running or queued one is left alone; otherwise a new one starts. */
    private fun onDownloadClick(vod: VodModel) {
        val item = downloadItem
        when (downloadStatus) {
            DownloadStatus.COMPLETED ->
                if (item != null) openPlayer(vod, mediaInfo, item.file, PSStreamType.VOD, 0)
            DownloadStatus.DOWNLOADING, DownloadStatus.QUEUED, DownloadStatus.ADDED -> Unit
            else -> startDownload(vod)
        }
    }

    private fun startDownload(vod: VodModel) {
        val groupId = vod.stream_id?.toIntOrNull()
        val url = if (appPreferences.isOsLink()) {
            mediaInfo?.playingLinkList?.firstOrNull()?.link
        } else {
            PurpleSDK.getMovieUrl(vod.stream_id, vod.container_extension, mediaInfo)
        }
        if (groupId == null || url.isNullOrBlank()) {
            showToast(getString(R.string.failed_download_msg))
            return
        }
        val destDir = UtilMethods.getOrCreateFolder(this, "Player Downloads")
        val fileName = "${vod.name}_$groupId".replace('/', '_').replace('\\', '_')
        val extras = DownloadExtras(
            mapOf("data_model" to Gson().toJson(vod), "plot" to (mediaInfo?.plot ?: ""))
        )
        PurpleSDK.enqueueDownload(url, File(destDir, fileName).absolutePath, groupId, PSStreamType.VOD.nm, extras) { ok ->
            if (!ok) runOnUiThread { showToast(getString(R.string.failed_download_msg)) }
        }
    }

    override fun finish() {
        val vod = model
        if (vod != null) {
            setResult(RESULT_OK, Intent().putExtra("isFavPerform", if (favouriteChanged) 1 else 0).putExtra("isFav", if (vod.favourite) 1 else 0))
        }
        super.finish()
    }

    private companion object {
        const val TMDB_IMAGES = "https://image.tmdb.org/t/p/original"
    }
}
