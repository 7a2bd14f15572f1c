/*
 * Lists movie and episode downloads, drawing each row's status area, progress and artwork from a
 * MovieSeriesDownloadData entry and forwarding taps to onDownloadClick. The adapter works directly
 * on downloadList. addOrUpdate, updateItem, removeItem and requeueOthers change it and then fire
 * the matching notify call, so only the touched rows are redrawn. Rows are found by downloadId
 * through indexOfDownloadId, and addOrUpdate replaces an entry with a matching downloadId instead
 * of adding a second one.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import core.AppLogger
import app.ui.binding.ItemDownloadBinding
import com.bumptech.glide.Glide
import com.example.purpleiptv.AppResources
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.MovieSeriesDownloadData
import extensions.clean
import downloads.DownloadStatus

class DownloadAdapter(
    val downloadList: ArrayList<MovieSeriesDownloadData>,
    val streamType: PSStreamType,
    val onDownloadClick: (MovieSeriesDownloadData, View, Int) -> Unit
) : RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder>() {

    inner class DownloadViewHolder(val binding: ItemDownloadBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            baseModel: MovieSeriesDownloadData
        ) {
            // Each branch sets all seven status properties, so a recycled row never keeps the
            // icon, progress or focusability of the item it showed before.
            when (baseModel.status) {
                DownloadStatus.QUEUED -> {
                    binding.llDownloadStatus.visibility = View.VISIBLE
                    binding.llDownloadStatus.isFocusable = true
                    binding.statusIcon.setImageResource(AppResources.drawable.ic_download_queued)
                    binding.llDownloadingProgress.visibility = View.GONE
                    binding.llDownloadingProgress.isFocusable = false
                    binding.downloadProgress.progress = 0
                    binding.progressText.text = ""
                }

                // Only while downloading is the progress area shown and focusable and the status
                // area hidden. A progress of 42 becomes the bar value 42 and the text "42%".
                DownloadStatus.DOWNLOADING -> {
                    binding.llDownloadStatus.visibility = View.GONE
                    binding.llDownloadStatus.isFocusable = false
                    binding.statusIcon.setImageResource(AppResources.drawable.ic_download)
                    binding.llDownloadingProgress.visibility = View.VISIBLE
                    binding.llDownloadingProgress.isFocusable = true
                    binding.downloadProgress.progress = baseModel.progress
                    binding.progressText.text = "${baseModel.progress}%"
                }

                DownloadStatus.COMPLETED -> {
                    binding.llDownloadStatus.visibility = View.VISIBLE
                    binding.llDownloadStatus.isFocusable = true
                    binding.statusIcon.setImageResource(AppResources.drawable.ic_download_completed)
                    binding.llDownloadingProgress.visibility = View.GONE
                    binding.llDownloadingProgress.isFocusable = false
                    binding.downloadProgress.progress = 0
                    binding.progressText.text = ""

                }

                else -> {
                    // Any status other than the three above shows the plain download icon with no
                    // progress.
                    binding.llDownloadStatus.visibility = View.VISIBLE
                    binding.llDownloadStatus.isFocusable = true
                    binding.statusIcon.setImageResource(AppResources.drawable.ic_download)
                    binding.llDownloadingProgress.visibility = View.GONE
                    binding.llDownloadingProgress.isFocusable = false
                    binding.downloadProgress.progress = 0
                    binding.progressText.text = ""
                }
            }
            // A VodModel supplies its name and stream icon, while the plot comes from the download
            // entry itself. An Episodes supplies its own title, plot and image. Any other model
            // type leaves these three views as they were.
            val model = baseModel.model
            if (model is VodModel) {

                binding.titleText.text = model.name
                AppLogger.logErrorWithTag("DownloadViewHolder", "")
                binding.plotText.text = baseModel.plot.clean()

                Glide.with(binding.root.context)
                    .load(model.stream_icon)
                    .placeholder(AppResources.drawable.placeholder_movie)
                    .error(AppResources.drawable.placeholder_movie)
                    .into(binding.posterImage)

            } else if (model is Episodes) {
                binding.titleText.text = model.episodeNameTitle
                binding.plotText.text = model.plot
                Glide.with(binding.posterImage)
                    .load(model.movie_image)
                    .placeholder(AppResources.drawable.placeholder_episode)
                    .error(AppResources.drawable.placeholder_episode)
                    .into(binding.posterImage)
            }

            // The position is read when the tap happens, not when the row is bound, so inserts or
            // removals made since binding still resolve to the right entry. NO_POSITION means the
            // holder has no current adapter position, and the tap is ignored.
            val clickListener = View.OnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val model = downloadList[position]
                    onDownloadClick(model, binding.constraintDownloadActions, position)
                }
            }
            // All four views share one listener, and the callback always receives the actions
            // container as its view, whichever of the four was tapped.
            binding.btnPlay.setOnClickListener(clickListener)
            binding.constraintDownloadActions.setOnClickListener(clickListener)
            binding.llDownloadStatus.setOnClickListener(clickListener)
            binding.llDownloadingProgress.setOnClickListener(clickListener)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadViewHolder {
        val binding = ItemDownloadBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DownloadViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DownloadViewHolder, position: Int) {
        holder.bind(downloadList[position])
    }

    override fun getItemCount(): Int = downloadList.size

    /**
     * Linear scan that returns the first row whose downloadId matches. It returns -1 when no row
     * matches, including on an empty list.
     */
    fun indexOfDownloadId(downloadId: Int): Int {
        for ((index, item) in downloadList.withIndex()) {
            if (item.downloadId == downloadId) return index
        }
        return -1
    }

    /**
     * An existing downloadId is replaced in place and redrawn. A new one is appended and announced
     * at the new last index, for example index 3 when the list held 3 items.
     */
    fun addOrUpdate(model: MovieSeriesDownloadData) {
        val index = indexOfDownloadId(model.downloadId)

        if (index >= 0) {
            downloadList[index] = model
            notifyItemChanged(index)
        } else {
            downloadList.add(model)
            notifyItemInserted(downloadList.lastIndex)
        }

    }

    /**
     * Out-of-range positions and null models are ignored, and no notify is sent for them.
     */
    fun updateItem(position: Int, model: MovieSeriesDownloadData?) {
        if (position in downloadList.indices) {
            model?.let {
                downloadList[position] = it
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Positions outside the list are ignored. After a removal every later row shifts down by one,
     * which notifyItemRemoved reports to the RecyclerView.
     */
    fun removeItem(position: Int) {
        if (position in downloadList.indices) {
            downloadList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Every DOWNLOADING entry whose id differs is replaced by a QUEUED copy and redrawn, so only
     * entries with the given id can stay DOWNLOADING. Assigning by index does not change the
     * list's size while it is iterated.
     */
    fun requeueOthers(id: Int) {
        downloadList.forEachIndexed { index, item ->
            if (item.downloadId != id && item.status == DownloadStatus.DOWNLOADING) {
                downloadList[index] = item.copy(status = DownloadStatus.QUEUED)
                notifyItemChanged(index)
            }
        }
    }
}
