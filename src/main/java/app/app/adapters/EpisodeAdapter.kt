/*
 * Shows a series' episodes as focusable cards, marking each card with a resume or watched icon
 * taken from matching watch-history entries and with a download indicator driven by an in-memory
 * map keyed by episode id. Callers feed download state through updateDownloads, which replaces the
 * whole map, or through updateDownloadStatus and resetDownloadAt, which change a single episode.
 * Each of these writes the map and then posts the DOWNLOAD_UPDATE payload, so affected rows rebind
 * only their download views. A full bind goes through EpisodeHolder.bind, which also wires D-pad
 * Up/Down between the card and whichever download group is visible. It also sends card and action
 * clicks to the two callbacks, using the holder's position at click time.
 */
package app.adapters

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textview.MaterialTextView
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.alletec.player.models.EpisodeDownloadData
import com.example.purpleiptv.R
import utils.ViewScaler
import extensions.StringUtils
import databinding.EpisodeItemBinding
import downloads.*
import downloads.DownloadStatus

/**
 * RecyclerView adapter for episodes.
 *
 * Responsibilities:
 * - Render episode metadata and watch history (resume / completed indicator).
 * - Track download lifecycle for episodes ([DownloadStatus]) and update the card UI accordingly.
 * - Forward clicks on the episode's action views, with an anchor view, to [onEpisodeAction].
 * - Forward card clicks to [onEpisodeClick].
 */
class EpisodeAdapter(
    val isLandscape: Boolean,
    private val episodeList: ArrayList<Episodes>,
    private val watchHistories: ArrayList<HistoryModel>? = null,
    val onEpisodeAction: ((Episodes, position: Int, anchor: View) -> Unit)? = null,
    val onEpisodeClick: (Episodes, position: Int) -> Unit
) : RecyclerView.Adapter<EpisodeAdapter.EpisodeHolder>() {

    /**
     * Stays -1 until a card is clicked, then holds the position that card had when it was last
     * fully bound.
     */
    var selectedPosition = -1

    /** In-memory download state for episodes keyed by episodeId. */
    private val downloadByEpisodeId = mutableMapOf<Int, EpisodeDownloadData>()

    /** Insert/update download state for one episode. */
    fun putDownload(
        download: DownloadItem,
        statusOverride: DownloadStatus = download.status
    ) {
        // A download whose episodeId matches no episode in the list is dropped and nothing is
        // stored; an episode id that is null or not numeric never matches.
        val episode = episodeList.firstOrNull { it.id?.toIntOrNull() == download.episodeId } ?: return
        // The plot comes from the download's extras, then the episode's own plot, then an empty
        // string. The status takes the override, so callers can store a state such as QUEUED in
        // place of the download's own status.
        val value = EpisodeDownloadData(
            download.id,
            episode,
            download.file,
            download.extras.getString("plot", episode.plot ?: ""),
            download.totalSize,
            statusOverride,
            download.progress
        )
        // Keyed by the download's episodeId, so a later download for the same episode replaces the
        // earlier entry.
        downloadByEpisodeId[download.episodeId] = value
    }

    companion object {
        /**
         * Used as the notify payload so the partial bind refreshes only the download views,
         * leaving title, poster and listeners as they are.
         */
        private const val PAYLOAD_DOWNLOAD_UPDATE = "DOWNLOAD_UPDATE"
    }

    override fun getItemCount() = episodeList.size

    /**
     * Returns the position of the episode whose download has the given id or whose id is
     * [episodeId], or -1 if there is none.
     *
     * @param downloadId The [DownloadItem.id] to search for.
     * @param episodeId The episode identifier to match as well, if given.
     */
    fun findPosition(downloadId: Int, episodeId: Int? = null): Int {
        // A row matches when its stored download has downloadId or its own id equals episodeId,
        // and the first matching row wins. Example: downloadId 7 with episodeId null finds only
        // the row whose stored state has id 7. A download not yet in the map can still be found
        // through its episodeId.
        return episodeList.indexOfFirst { ep ->
            val epId = ep.id?.toIntOrNull()
            val state = epId?.let { downloadByEpisodeId[it] }
            when {
                state?.downloadId == downloadId -> true
                episodeId != null && epId == episodeId -> true
                else -> false
            }
        }
    }

    fun getDownloadForPosition(position: Int): EpisodeDownloadData? {
        // An out-of-range position, a null or non-numeric episode id, or an episode with no stored
        // download all give null.
        val episodeId = episodeList.getOrNull(position)?.id?.toIntOrNull() ?: return null
        return downloadByEpisodeId[episodeId]
    }

    override fun onBindViewHolder(holder: EpisodeHolder, position: Int) {
        holder.bind(position, episodeList[position])
    }

    override fun onBindViewHolder(
        holder: EpisodeHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is read. Any value other than DOWNLOAD_UPDATE, 100 or 200 matches
        // no branch and changes nothing. 100 clears the card's selected state and 200 sets it.
        when {
            // Full bind
            payloads.isEmpty() -> super.onBindViewHolder(holder, position, payloads)

            // Download updated → refresh icon/progress
            payloads[0] == PAYLOAD_DOWNLOAD_UPDATE -> {
                holder.updateDownloadUi(episodeList[position])
            }

            // Card selection
            payloads[0] == 100 -> holder.setCardSelected(false)
            payloads[0] == 200 -> holder.setCardSelected(true)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EpisodeHolder {
        // Inflates with attachToRoot false because RecyclerView attaches the item view itself.
        val binding = EpisodeItemBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_episode, parent, false)
        )
        return EpisodeHolder(binding)
    }

    /**
     * Inner so it can read the adapter's list, download map, orientation flag and callbacks.
     */
    inner class EpisodeHolder(val binding: EpisodeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * In landscape, zeroes the card's top and bottom margins and marks the title selected.
         * Portrait leaves both as inflated; isLandscape is fixed for the adapter's lifetime.
         */
        private fun applyLandscapeCompressedMargins() {
            if (isLandscape) {
                binding.title.isSelected = true
                val lp = binding.card.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = 0
                lp.bottomMargin = 0
            }
        }

        /** Binds [episode] at [position] to this holder. */
        fun bind(position: Int, episode: Episodes) {
            applyLandscapeCompressedMargins()

            // Title fallback.
            val title = StringUtils.orEmpty(episode.episodeNameTitle).trim()
            // Falls back to the series name when the episode title is null or blank after
            // trimming.
            binding.title.text = title.ifBlank { StringUtils.orEmpty(episode.seriesName) }

            binding.episodeNumber.text = StringUtils.orEmpty(episode.episode_num)
            binding.duration.text = StringUtils.formatDuration(episode.duration)
            // An entry matches when its stream_id equals the episode id, or its non-null play_name
            // equals either the episode's title or its episodeNameTitle. Each comparison is
            // trimmed and ignores case, and the first matching entry is used.
            val watchHistory = watchHistories?.firstOrNull { entry ->
                entry.stream_id.toString().trim().equals(episode.id.toString().trim(), ignoreCase = true) ||
                (entry.play_name != null && entry.play_name.toString().trim().equals(episode.title.toString().trim(), ignoreCase = true)) ||
                (entry.play_name != null && entry.play_name.toString().trim().equals(episode.episodeNameTitle.toString().trim(), ignoreCase = true))
            }
            if (watchHistory != null) {
                // Missing or unparseable lengths count as 0, and a current length of 0 hides the
                // icon.
                val current = watchHistory.current_length?.toLongOrNull() ?: 0L
                val total = watchHistory.total_length?.toLongOrNull() ?: 0L
                if (current > 0) {
                    binding.progressIcon.visibility = View.VISIBLE
                    // Watched once current reaches 95% of a known total. With total 3600, current
                    // 3420 shows ic_watched and 3419 shows ic_resume; a total of 0 always shows
                    // resume.
                    if (current >= total * 0.95 && total > 0) {
                        binding.progressIcon.setImageResource(R.drawable.ic_watched)
                    } else {
                        binding.progressIcon.setImageResource(R.drawable.ic_resume)
                    }
                } else {
                    binding.progressIcon.visibility = View.GONE
                }
            } else {
                binding.progressIcon.visibility = View.GONE
            }

            // skipMemoryCache makes Glide load the poster again rather than reuse a bitmap from
            // its memory cache.
            Glide.with(binding.poster)
                .load(episode.movie_image)
                .placeholder(R.drawable.ic_episode_placeholder)
                .skipMemoryCache(true)
                .into(binding.poster)

            // Download UI state.
            updateDownloadUi(episode)

            // Focus animation.
            binding.card.setOnFocusChangeListener { _, hasFocus ->
                ViewScaler.scale(binding.card, if (hasFocus) 1.1f else 1f)
                // After the first focus change, the title's selected state follows focus and no
                // longer follows the landscape setting.
                binding.title.isSelected = hasFocus
            }

            // Click remembers the position and notifies onEpisodeClick.
            binding.card.setOnClickListener {
                selectedPosition = position
                // The position is read at click time, so the callback gets the holder's current
                // position. Clicks while it is NO_POSITION, as for an item being removed, are
                // ignored.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onEpisodeClick(episodeList[pos], pos)
            }

            // Looked up by id, so any of these may be null if the layout lacks them; every later
            // use is null-safe.
            val ivDownload  = itemView.findViewById<View>(R.id.iconOne)
            val layoutAdd   = itemView.findViewById<View>(R.id.layoutDownloadAdd)
            val layoutProg  = itemView.findViewById<View>(R.id.layoutDownloadProgress)

            // Route Up/Down between the episode card and download/progress action buttons.
            val downUpKeyListener = View.OnKeyListener { _, keyCode, event ->
                val pressed = event.action == KeyEvent.ACTION_DOWN
                // Up from either download group sends focus back to the card and consumes the
                // event only if the card took it. Down and other keys return false, so default
                // focus search handles them.
                when (pressed && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    true -> binding.card.requestFocus()
                    else -> false
                }
            }

            binding.card.setOnKeyListener { _, keyCode, event ->
                val pressed = event.action == KeyEvent.ACTION_DOWN
                var handled = false
                // Down prefers the progress group over the add group. In practice only one of them
                // is visible, because every branch of updateDownloadUi shows one group and hides
                // the other.
                if (pressed && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    val target = when {
                        layoutProg != null && layoutProg.visibility == View.VISIBLE -> layoutProg
                        layoutAdd != null && layoutAdd.visibility == View.VISIBLE -> layoutAdd
                        else -> null
                    }
                    target?.let { t ->
                        if (t.requestFocus()) handled = true
                    }
                }
                // Returns false when no group could take focus, so default Down navigation still
                // runs.
                handled
            }
            // One listener instance serves both groups.
            layoutAdd?.setOnKeyListener(downUpKeyListener)
            layoutProg?.setOnKeyListener(downUpKeyListener)


            // Action views notify onEpisodeAction with an anchor view.
            ivDownload?.setOnClickListener { v ->
                val pos = bindingAdapterPosition
                // The anchor is the download icon itself.
                if (pos != RecyclerView.NO_POSITION) onEpisodeAction?.invoke(episodeList[pos], pos, ivDownload)
            }

            layoutAdd?.setOnClickListener { inner ->
                val pos = bindingAdapterPosition
                // Anchors to the download icon when it exists, otherwise to the clicked group.
                if (pos != RecyclerView.NO_POSITION) onEpisodeAction?.invoke(episodeList[pos], pos, ivDownload ?: inner)
            }

            layoutProg?.setOnClickListener { inner ->
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onEpisodeAction?.invoke(episodeList[pos], pos, ivDownload ?: inner)
            }

        }

        fun setCardSelected(isSelected: Boolean) {
            binding.card.isSelected = isSelected
        }

        /**
         * Runs on both full and payload binds. It reads state straight from downloadByEpisodeId,
         * so a map change shows up on the next DOWNLOAD_UPDATE for that row.
         */
        fun updateDownloadUi(episode: Episodes) {
            // Find the inner views
            val iconOne = binding.root.findViewById<View?>(R.id.iconOne) ?: return
            // The icon is hidden when no action callback was supplied, but the download groups
            // below are still updated.
            iconOne.visibility = if (onEpisodeAction != null) View.VISIBLE else View.GONE
            val addGroup = binding.root.findViewById<LinearLayout?>(R.id.layoutDownloadAdd)
            val progGroup = binding.root.findViewById<ConstraintLayout?>(R.id.layoutDownloadProgress)
            val ivAdd = binding.root.findViewById<ImageView?>(R.id.ivDownloadState)
            val progress = binding.root.findViewById<CircularProgressIndicator?>(R.id.progressDownload)
            val tvPct = binding.root.findViewById<MaterialTextView?>(R.id.tvDownloadPercent)

            // Decide visibility based on download status
            val state = downloadByEpisodeId[episode.id?.toIntOrNull()]?.status

            // A missing map entry, meaning no download or a non-numeric episode id, takes the else
            // branch. It shows the same views as ADDED/QUEUED but with ic_download in place of the
            // pending icon.
            when (state) {
                DownloadStatus.ADDED,
                DownloadStatus.QUEUED -> {
                    addGroup?.visibility = View.VISIBLE
                    addGroup?.isFocusable = true

                    progGroup?.visibility = View.GONE
                    progGroup?.isFocusable = false

                    ivAdd?.setImageResource(R.drawable.ic_download_pending) // processing icon
                    progress?.progress = 0
                    tvPct?.text = ""
                }

                DownloadStatus.DOWNLOADING -> {
                    addGroup?.visibility = View.GONE
                    addGroup?.isFocusable = false

                    progGroup?.visibility = View.VISIBLE
                    progGroup?.isFocusable = true

                    // Progress is shown as stored, so a progress of 42 sets the indicator to 42
                    // and the text to 42%. Missing progress shows 0.
                    progress?.progress = downloadByEpisodeId[episode.id?.toIntOrNull()]?.progress ?: 0
                    tvPct?.text = "${downloadByEpisodeId[episode.id?.toIntOrNull()]?.progress ?: 0}%"
                }

                DownloadStatus.COMPLETED -> {
                    addGroup?.visibility = View.VISIBLE
                    addGroup?.isFocusable = true

                    progGroup?.visibility = View.GONE
                    progGroup?.isFocusable = false

                    ivAdd?.setImageResource(R.drawable.ic_download_done) // downloaded check
                    progress?.progress = 0
                    tvPct?.text = ""
                }

                else -> {
                    // No download yet → default state
                    addGroup?.visibility = View.VISIBLE
                    addGroup?.isFocusable = true

                    progGroup?.visibility = View.GONE
                    progGroup?.isFocusable = false

                    ivAdd?.setImageResource(R.drawable.ic_download) // download icon
                    progress?.progress = 0
                    tvPct?.text = ""
                }
            }
        }
    }

    /**
     * Resets the download state for the episode at [position].
     *
     * @param position The adapter position whose download state should be removed.
     */
    fun resetDownloadAt(position: Int) {
        // An invalid position or a non-numeric id leaves the map unchanged and posts no update.
        val episodeId = episodeList.getOrNull(position)?.id?.toIntOrNull() ?: return
        downloadByEpisodeId.remove(episodeId)
        notifyItemChanged(position, PAYLOAD_DOWNLOAD_UPDATE)
    }

    /**
     * Updates the download state for the episodes of this adapter.
     *
     * @param items The list of [DownloadItem]; items of other episodes are ignored.
     * @param activeId If set, other downloading items are shown as queued.
     */
    fun updateDownloads(
        items: List<DownloadItem>,
        activeId: Int? = null,
    ) {
        // Clearing first makes items a full replacement: an episode absent from items loses any
        // state it had and falls back to the default download icon.
        downloadByEpisodeId.clear()

        items
            .filter { download ->
                episodeList.mapNotNull { it.id?.toIntOrNull() }.contains(download.episodeId)
            }
            .forEach { download ->
                val status = when {
                    // With activeId 5, a DOWNLOADING item with id 9 is stored as QUEUED, while
                    // item 5 stays DOWNLOADING. With activeId null, every status is kept.
                    download.status == DownloadStatus.DOWNLOADING && activeId != null && download.id != activeId -> DownloadStatus.QUEUED
                    else -> download.status
                }
                putDownload(download, status)
            }

        // Notifies every row, because rows whose entries were just cleared also need their
        // download views reset.
        notifyItemRangeChanged(0, itemCount, PAYLOAD_DOWNLOAD_UPDATE)
    }

    /**
     * Updates a single episode's download state and UI.
     *
     * @param download The [DownloadItem] that should refresh the episode's visual state.
     */
    fun updateDownloadStatus(
        download: DownloadItem,
        statusOverride: DownloadStatus = download.status
    ): Int {
        // Returns -1 and stores nothing when no row matches. Otherwise it stores the state,
        // refreshes just that row and returns the row's position.
        val index = findPosition(download.id, download.episodeId)
        if (index < 0) return -1
        putDownload(download, statusOverride)
        notifyItemChanged(index, PAYLOAD_DOWNLOAD_UPDATE)
        return index
    }
}
