package com.alletec.player.activities

import app.adapters.EpisodeAdapter
import app.adapters.SeasonAdapter
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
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
import com.dorvobex.purplesdk.sdknums.PSStreamType
import core.AppLogger
import databinding.ActivitySeriesDetailBinding
import extensions.formatRating
import extensions.isEmpty
import extensions.openPlayer
import extensions.orEmpty
import extensions.setup

class SeriesDetailActivity : BaseActivity() {

    lateinit var binding: ActivitySeriesDetailBinding
    var series: SeriesModel? = null
    var seasonAdapter: SeasonAdapter? = null
    var episodeAdapter: EpisodeAdapter? = null
    var seasons: ArrayList<Seasons>? = null
    var baseModelJson: String? = null
    var mediaInfoJson: String? = null
    var pendingIndex = 0
    var historyList: ArrayList<HistoryModel> = ArrayList()
    var episodes: ArrayList<Episodes> = ArrayList()
    /**
     * -1 means no season is selected yet.
     */
    var selectedSeasonIndex = -1

    private fun populateDetails() {
        if (appPreferences.getBaseModel() is SeriesModel) {
            series = appPreferences.getBaseModel() as SeriesModel
        }
        // The back button is only visible on TV.
        binding.btnBack.setVisibility(if (appPreferences.isTv) View.VISIBLE else View.INVISIBLE)
        binding.txtTitleShowDetails.setSelected(true)
        // Fall back to the models passed with the intent when none are cached
        if (appPreferences.getBaseModel() == null || appPreferences.getMediaInfo() == null) {
            val bundle = getIntent().getExtras()
            if (bundle != null) {
                baseModelJson = bundle.getString("BASE_MODEL")
                mediaInfoJson = bundle.getString("TAG_MEDIA_INFO_MODEL")
                // A missing extra becomes the string "null", which Gson parses to null.
                val baseModel = Gson().fromJson(baseModelJson.toString(), SeriesModel::class.java)
                val mediaInfo = Gson().fromJson(mediaInfoJson.toString(), MediaInfoModel::class.java)
                appPreferences.setBaseModel(baseModel)
                appPreferences.setMediaInfo(mediaInfo)
                appPreferences.setFromIntent(true)
            }
        }


        val mediaInfoModel = appPreferences.getMediaInfo()
        if (mediaInfoModel != null) {
            // Holds the season count followed by the seasons label, or stays empty when no season
            // list exists.
            val seasonsCount = if ((mediaInfoModel?.seriesInfoModel != null) && (mediaInfoModel?.seriesInfoModel!!
                .seasonList != null)
            ) String.format(
                "%d %s",
                mediaInfoModel?.seriesInfoModel!!.seasonList!!.size,
                resources.getString(R.string.seasons)
            ) else ""
            var subtitle = ""
            // Fields are joined with "  •  " and the rating always ends the line, e.g. "2019  •
            // Drama  •  3 Seasons  •   ⭐ " plus the formatted rating.
            if(!isEmpty(mediaInfoModel!!.release_date)) subtitle += orEmpty(mediaInfoModel!!.release_date)+"  •  "
            if(!isEmpty(mediaInfoModel!!.genre)) subtitle += orEmpty(mediaInfoModel!!.genre)+"  •  "
            if(!isEmpty(seasonsCount)) subtitle += orEmpty(seasonsCount)+"  •  "
            subtitle += " ⭐ "+formatRating(mediaInfoModel!!.rating)
            binding.txtInfo.setText(subtitle)
            if (series != null) {
                // The backdrop prefers the TMDB image, then the cover, then the placeholder.
                if (!isEmpty(series!!.tmdb_backdrop)) {
                    animator.loadImage(
                        binding.imgBackdrop, series!!.tmdb_backdrop ?: "",
                        series!!.cover ?: R.drawable.placeholder
                    )
                } else {
                    animator.loadImage(
                        binding.imgBackdrop, series!!.cover ?: R.drawable.placeholder,
                        R.drawable.placeholder
                    )
                }
                if (!isEmpty(series!!.tmdb_logo)) {
                    Glide.with(binding.imgTitleLogo).load(series!!.tmdb_logo)
                        .listener(object : RequestListener<Drawable?> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // When the logo fails, the name is shown as text instead;
                                // returning false lets Glide still update the target.
                                binding.txtTitleShowDetails.setText(orEmpty(series!!.name))
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable?>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // A loaded logo replaces the text title.
                                binding.txtTitleShowDetails.setVisibility(View.GONE)
                                binding.imgTitleLogo.setVisibility(View.VISIBLE)
                                return false
                            }
                        }).into(binding.imgTitleLogo)
                } else {
                    binding.txtTitleShowDetails.setText(orEmpty(series?.name))
                }
            }

            if (mediaInfoModel!!.seriesInfoModel != null && mediaInfoModel!!.seriesInfoModel!!.seasonList != null) {
                seasons = mediaInfoModel!!.seriesInfoModel!!.seasonList
            }
            // Seasons are bound only after history loads, so the first episode list already
            // carries watch progress.
            runAfterHistoryLoad {
                setSeasons(mediaInfoModel!!.seriesInfoModel!!.seasonList!!)
            }
        }
    }

    fun runAfterHistoryLoad(afterAction: () -> Unit = {}) {
        // With no series loaded, the action runs at once and the history list keeps its old
        // contents.
        val currentSeries = series ?: return afterAction()
        PurpleSDK.db.history().getLastPlayedList(PSStreamType.SERIES) { list ->
            AppLogger.logDebug(TAG, "historyList - " + list)
            this.historyList.clear()
            if (list != null) {
                historyList.addAll(
                    list.filter { it.series_id == currentSeries.series_id })
            }
            afterAction()
        }
    }

    fun refreshEpisodes(){
        runAfterHistoryLoad(afterAction = {
            if(!this.episodes.isEmpty()){
                // Posted to the UI thread because the episode list is rebuilt from inside the
                // history callback, whatever thread that runs on.
                runOnUiThread {
                    showEpisodeList(episodes)
                }
            }
        })
    }

    private fun showEpisodeList(tempEpisodes: ArrayList<Episodes>) {
        val animationController = AnimationUtils.loadLayoutAnimation(
            this,
            R.anim.episodes_layout_animation
        )
        binding.hgvEpisodes.setLayoutAnimation(animationController)
        AppLogger.logDebug(TAG, "seriesHistoryList - " + historyList.size)
        episodeAdapter = EpisodeAdapter(
            appPreferences.isTv,tempEpisodes, historyList
        ) { episode, position ->
            val index = appPreferences.getMediaInfo()?.seriesInfoModel?.episodesList?.indexOf(episode);
            // In link mode the first playing link is used; an empty or missing list yields an
            // empty URL.
            var videoUrl:String = if(appPreferences.isOsLink())episode.playingLinkList?.
            let { if(it.size>0) it[0].link else "" } ?: "" else
                PurpleSDK.getSeriesEpisodeUrl(episode.id, episode.container_extension) ?: ""
            // True only for the first episode of the whole series, not of the selected season.
            val firstEp = appPreferences.getMediaInfo()?.seriesInfoModel?.episodesList?.firstOrNull() == episode
            openPlayer(
                this@SeriesDetailActivity,
                appPreferences.getBaseModel(),
                appPreferences.getMediaInfo(),
                videoUrl,
                PSStreamType.SERIES,
                index ?: 0,
                firstEp
            )
        }
        binding.hgvEpisodes.setAdapter(episodeAdapter)
        binding.hgvEpisodes.setup()
    }

    fun focusSeason(index: Int) {
        // The previously selected row is redrawn only when a different row was selected before.
        if(seasonAdapter?.selectedIndex != -1 && seasonAdapter?.selectedIndex != index)
            binding.hgvSeasons.post {
                seasonAdapter?.notifyItemChanged(selectedSeasonIndex,100)
            }
        // Posted after the clearing call, so the old row is redrawn before the new one is marked.
        binding.hgvSeasons.post {
            seasonAdapter?.notifyItemChanged(index,200)
            selectedSeasonIndex = index
            seasonAdapter?.selectedIndex = selectedSeasonIndex
            binding.hgvSeasons.setSelectedPosition(selectedSeasonIndex)
        }
    }

    private fun bindClickListeners() {
        binding.btnBack.setOnClickListener { finish() }
    }

    /**
     * On TV the info line is always hidden.
     */
    private fun hideInfoForSeries() {
        if (appPreferences.isTv) {
            binding.txtInfo.setVisibility(View.GONE)
        }
    }

    fun setSeasons(mSeasons: ArrayList<Seasons>) {
        // On a rebuild, focus returns to the season that was selected before.
        if(selectedSeasonIndex!=-1) {
            binding.hgvSeasons.setSelectedPosition(selectedSeasonIndex) { holder -> holder?.itemView?.requestFocus() }
        }
        seasonAdapter = SeasonAdapter(
            this,false,
            appPreferences.isTv, mSeasons,-1
        ) { position, seasons ->
            if(appPreferences.isTv)
                focusSeason(position)
            else binding.hgvSeasons.post{ seasonAdapter?.setSelection(position) }
            if (appPreferences.getMediaInfo() != null && appPreferences.getMediaInfo()!!.seriesInfoModel != null) {
                val tempEpisodes = ArrayList<Episodes>()
                appPreferences.getMediaInfo()?.seriesInfoModel?.episodesList?.forEach {
                    if(seasons.season_number.equals(it.season)) {
                        tempEpisodes.add(it)
                    }
                }
                episodes = tempEpisodes
                showEpisodeList(tempEpisodes)
            }
        }
        binding.hgvSeasons.setAdapter(seasonAdapter)
        binding.hgvSeasons.setup()
        // On TV only the highlight moves to the first season, and only when there are seasons;
        // episodes load when a season is picked.
        if (appPreferences.isTv) {
            binding.hgvSeasons.post {
                if (seasonAdapter != null && seasonAdapter!!.itemCount > 0) {
                    selectedSeasonIndex = 0
                }
                binding.hgvSeasons.setSelectedPosition(selectedSeasonIndex)
                seasonAdapter?.notifyItemChanged(0,300)
            }
        } else if (!mSeasons.isEmpty() && selectedSeasonIndex==-1) {
            val seasons = mSeasons[0]
            selectedSeasonIndex = 0
            seasonAdapter?.setSelection(selectedSeasonIndex)
            if (appPreferences.getMediaInfo() != null && appPreferences.getMediaInfo()!!.seriesInfoModel != null) {
                val mEpisodes = ArrayList<Episodes>()
                appPreferences.getMediaInfo()?.seriesInfoModel?.episodesList?.forEach {
                    if(seasons.season_number.equals(it.season)) {
                        mEpisodes.add(it)
                    }
                }
                episodes = mEpisodes
                showEpisodeList(mEpisodes)
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val selectedSeason = data?.extras?.getString("selectedSeason") ?: ""
            val selectedEpisode = data?.extras?.getString("selectedEpisode")
            if (selectedSeason.isNotEmpty()) {
                // indexOfFirst gives -1 when no season name matches, and null when seasons were
                // never loaded.
                val index = seasons?.indexOfFirst { it.name == selectedSeason }
                binding.hgvSeasons.post {
                    index?.let { position ->
                        seasonAdapter?.let {
                            // The old highlight is cleared before the returned season is marked.
                            it.notifyItemChanged(it.selectedIndex,100)
                        }
                        seasonAdapter?.notifyItemChanged(position, 400)
                        binding.hgvSeasons.setSelectedPosition(position)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySeriesDetailBinding.inflate(layoutInflater)
        setupContentView(binding.getRoot())
        hideInfoForSeries()
        bindClickListeners()
    }
    override fun onResume() {
        super.onResume()
        // The first resume builds the whole screen; later resumes only reload history so episode
        // progress is current.
        if (episodeAdapter == null)
            populateDetails()
        else refreshEpisodes()
        // Checked after loading, so a pending finish request closes the screen even after it was
        // filled.
        if(appPreferences.isFinishRequested())finish()
    }
}
