/*
 * A RecyclerView adapter that shows a list of content categories (live, VOD and series groups,
 * plus synthetic entries such as "Recently Watched") as focusable rows for remote or D-pad
 * navigation. Each row gets an icon, a localized or raw name, a lock icon and an item count that
 * stays hidden until the row gains focus. Focus and click events are turned into callbacks that
 * carry the position, an action string, a category id or title, and the item itself. Callers
 * change row state without a full rebind by sending integer payloads through notifyItemChanged,
 * and selectedPosition is the shared state those paths read and write.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ChannelCategoryBinding
import com.example.purpleiptv.AppResources
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import extensions.clean
import extensions.setMarginStartDp
import extensions.setTextSizeValue
import extensions.setViewHeight
import extensions.setViewWidth
import utils.scale as setScale

/**
 * channelList is public and mutable, so code that replaces it must also notify the adapter. Both
 * callbacks receive (position, action, id, item): the action is "get_live_info", "get_vod_info" or
 * "get_series_info", and id is the category_id for SDK models or the title for a CustomModel.
 * streamType only affects CustomModel rows, choosing their icon and the history list counted for
 * "Recently Watched".
 */
class ChannelCategoryAdapter(
    var channelList: ArrayList<BaseModel>,
    private val highlightFocus: Boolean,
    private val onViewFocus: (Int, String, String, BaseModel) -> Unit,
    private val onViewClick: (Int, String, String, BaseModel) -> Unit,
    private val streamType: PSStreamType
) : RecyclerView.Adapter<ChannelCategoryAdapter.ChannelViewHolder>() {
    /**
     * -1 matches no position, so no row starts selected. It is written by onRowFocused and
     * onRowSelected and read on every full bind.
     */
    var selectedPosition: Int = -1  // To track the selected category

    override fun getItemCount(): Int = channelList.size

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bindItem(position)
    }

    /**
     * Partial-bind entry point: callers pass an integer payload to change one aspect of a row
     * instead of rebinding it. 100 marks the row selected, 200 clears that mark, 300 moves focus
     * to it, 400 selects it and fires the click callback, and 500 refreshes its count text.
     */
    override fun onBindViewHolder(
        holder: ChannelViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, the base implementation forwards to the two-argument onBindViewHolder,
        // which does a full bindItem.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is examined, so when several notifications are merged, the
            // later ones are ignored. An unrecognised value does nothing, and it also skips the
            // full rebind.
            if (payloads[0] == 100) {
                holder.setSelectedState(true)
            } else if (payloads[0] == 200) {
                holder.setSelectedState(false)
            } else if (payloads[0] == 300) {
                holder.onRowFocused(position)
            } else if (payloads[0] == 400) {
                holder.onRowSelected(position)
            } else if (payloads[0] == 500) {
                holder.updateCountLabel(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val binding =
            ChannelCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChannelViewHolder(binding)
    }

    /**
     * An inner class, so it reads the adapter's channelList, selectedPosition, streamType and
     * callbacks directly.
     */
    inner class ChannelViewHolder(val binding: ChannelCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * When highlightFocus is set, the row uses a fixed layout: a 5-wide indicator line,
         * 150-high row, 70dp icon margin and text size 13. Setting isSelected on the text view is
         * what lets a TextView marquee long names.
         */
        private fun applyFocusStyle() {
            if (highlightFocus) {
                binding.txtChannelCategory.isSelected = true
                binding.viewBgChannelLine.setViewWidth(5)
                binding.rowChannelCategory.setViewHeight(150)
                binding.imgCategoryIcon.setMarginStartDp(70)
                binding.txtChannelCategory.setTextSizeValue(13)
            }
        }

        /**
         * Only these four exact English titles map to localized strings, and matching is
         * case-sensitive. Any other name, including a category name from the SDK, is returned
         * unchanged.
         */
        fun localizeCategory(context: Context, categoryName: String): String {
            return when (categoryName) {
                "Recently Watched" -> context.getString(AppResources.StringIds.recentlyWatched)
                "All" -> context.getString(AppResources.StringIds.all)
                "Favorites" -> context.getString(AppResources.StringIds.favorites)
                "Recently Added" -> context.getString(AppResources.StringIds.recentlyAdded)
                else -> categoryName
            }
        }

        /**
         * Full bind, called for every fresh or recycled row. Each branch resets every view it
         * touches because recycled holders keep the previous item's state. A BaseModel subtype not
         * listed below leaves the icon, texts and lock icon as the recycled view had them.
         */
        fun bindItem(position: Int) {
            applyFocusStyle()

            setSelectedState(position == selectedPosition)
            binding.viewBgChannelLine.visibility =
                if (position == selectedPosition) View.VISIBLE else View.GONE
            // The count is filled in below but stays hidden; the focus listener shows it only
            // while the row is focused.
            binding.txtChannelCount.visibility = View.GONE

            when (val item = channelList[position]) {
                is CustomModel -> {
                    // A CustomModel has no stream type of its own, so the adapter-level streamType
                    // picks the icon, and any type other than VOD or SERIES falls back to the live
                    // icon.
                    when (streamType) {
                        PSStreamType.VOD -> binding.imgCategoryIcon.setImageResource(AppResources.DrawableIds.vodIcon)
                        PSStreamType.SERIES -> binding.imgCategoryIcon.setImageResource(AppResources.DrawableIds.seriesIcon)
                        else -> binding.imgCategoryIcon.setImageResource(AppResources.DrawableIds.liveIcon)
                    }

                    // The title goes through clean() before localization, so matching in
                    // localizeCategory is against the cleaned text.
                    binding.txtChannelCount.text = item.count.toString().clean()
                    binding.txtChannelCategory.text =
                        localizeCategory(itemView.context, item.title.clean())
                    binding.imgLockIcon.visibility = View.GONE
                }

                is LiveChannelModel -> {
                    binding.imgCategoryIcon.setImageResource(AppResources.DrawableIds.liveIcon)

                    binding.txtChannelCount.text =
                        item.channel_count_per_group.toString().clean()
                    binding.txtChannelCategory.text = item.category_name.clean()
                    // The lock shows only when parental_control is exactly true, so both null and
                    // false hide it.
                    binding.imgLockIcon.visibility =
                        if (item.parental_control == true) View.VISIBLE else View.GONE
                }

                is VodModel -> {
                    binding.imgCategoryIcon.setImageResource(AppResources.DrawableIds.vodIcon)

                    binding.txtChannelCount.text =
                        item.channel_count_per_group.toString().clean()
                    binding.txtChannelCategory.text = item.category_name.clean()
                    binding.imgLockIcon.visibility =
                        if (item.parental_control == true) View.VISIBLE else View.GONE
                }

                is SeriesModel -> {
                    binding.imgCategoryIcon.setImageResource(AppResources.DrawableIds.seriesIcon)

                    binding.txtChannelCount.text =
                        item.channel_count_per_group.toString().clean()
                    binding.txtChannelCategory.text = item.category_name.clean()
                    binding.imgLockIcon.visibility =
                        if (item.parental_control == true) View.VISIBLE else View.GONE
                }
            }

            // The listener is replaced on each bind, and it reads absoluteAdapterPosition when the
            // event fires rather than capturing the bind position, so it follows the row if items
            // move.
            binding.rowChannelCategory.setOnFocusChangeListener { view, hasFocus ->
                val absoluteAdapterPosition: Int = absoluteAdapterPosition

                // Gaining focus shows the count, enlarges the row to 110% and starts the marquee;
                // losing focus hides the count and returns the row to 100% scale.
                binding.txtChannelCount.visibility = if (hasFocus) View.VISIBLE else View.GONE
                binding.txtChannelCategory.isSelected = hasFocus
                if (hasFocus) {
                    binding.rowChannelCategory.setScale(1.1f)

                    when (val channel: BaseModel? = channelList[absoluteAdapterPosition]) {
                        is CustomModel -> {
                            // The comparison uses the raw title, not the cleaned or localized
                            // text. Other CustomModel rows, such as "All" or "Favorites", keep the
                            // count set at bind time and fire no focus callback.
                            if (channel.title == "Recently Watched") {
                                when (streamType) {
                                    PSStreamType.LIVE -> {
                                        // The history query answers through a callback, so the
                                        // count text changes after focus arrives. It replaces the
                                        // count from bind time with the current number of
                                        // last-played entries, and a null list shows 0.
                                        PurpleSDK.db.history()
                                            .getLastPlayedList(PSStreamType.LIVE) {
                                                val size = it?.size ?: 0
                                                binding.txtChannelCount.text = size.toString().clean()
                                            }
                                    }

                                    PSStreamType.VOD -> {
                                        PurpleSDK.db.history().getLastPlayedList(PSStreamType.VOD) {
                                            val size = it?.size ?: 0
                                            binding.txtChannelCount.text = size.toString().clean()
                                        }
                                    }

                                    PSStreamType.SERIES -> {
                                        PurpleSDK.db.history().getLastPlayedList(PSStreamType.SERIES) {
                                            // Episodes of the same series count once
                                            val size = if (it != null) {
                                                // For example, a history of three episodes with
                                                // series_ids A, A and B shows a count of 2.
                                                it.distinctBy { it.series_id }.size
                                            } else 0
                                            binding.txtChannelCount.text =
                                                size.toString().clean()
                                        }
                                    }

                                    else -> {}
                                }
                            }
                        }

                        is LiveChannelModel -> {
                            // SDK category rows report focus with their category_id so the caller
                            // can load that category's content. A null category_id sends no
                            // callback at all.
                            channel.category_id?.let {
                                onViewFocus(
                                    absoluteAdapterPosition,
                                    "get_live_info",
                                    it,
                                    channelList[absoluteAdapterPosition]
                                )
                            }
                        }

                        is VodModel -> {
                            channel.category_id?.let {
                                onViewFocus(
                                    absoluteAdapterPosition,
                                    "get_vod_info",
                                    it,
                                    channelList[absoluteAdapterPosition]
                                )
                            }
                        }

                        is SeriesModel -> {
                            channel.category_id?.let {
                                onViewFocus(
                                    absoluteAdapterPosition,
                                    "get_series_info",
                                    it,
                                    channelList[absoluteAdapterPosition]
                                )
                            }
                        }
                    }
                } else {
                    binding.rowChannelCategory.setScale(1.0f)
                }
            }

            // A click uses the same action-string mapping as focus, but it goes to onViewClick.
            // Clicking never changes selectedPosition or the selected state.
            binding.rowChannelCategory.setOnClickListener {
                val absoluteAdapterPosition: Int = absoluteAdapterPosition

                when (val channel: BaseModel? = channelList[absoluteAdapterPosition]) {
                    is CustomModel -> {
                        // A CustomModel click always sends "get_live_info" with the title as the
                        // id, whatever streamType is. A null title sends nothing.
                        channel.title?.let {
                            onViewClick(
                                absoluteAdapterPosition,
                                "get_live_info",
                                it,
                                channelList[absoluteAdapterPosition]
                            )
                        }
                    }

                    is LiveChannelModel -> {
                        channel.category_id?.let {
                            onViewClick(
                                absoluteAdapterPosition,
                                "get_live_info",
                                it,
                                channelList[absoluteAdapterPosition]
                            )
                        }
                    }

                    is VodModel -> {
                        channel.category_id?.let {
                            onViewClick(
                                absoluteAdapterPosition,
                                "get_vod_info",
                                it,
                                channelList[absoluteAdapterPosition]
                            )
                        }
                    }

                    is SeriesModel -> {
                        channel.category_id?.let {
                            onViewClick(
                                absoluteAdapterPosition,
                                "get_series_info",
                                it,
                                channelList[absoluteAdapterPosition]
                            )
                        }
                    }
                }

            }
        }

        /**
         * Handles payload 300. Other rows keep their selected look until they are rebound or sent
         * payload 200, and requestFocus then triggers the focus listener above as usual.
         */
        fun onRowFocused(position: Int) {
            selectedPosition = position
            binding.rowChannelCategory.requestFocus()
            setSelectedState(true)
        }

        /**
         * Handles payload 400: it marks the row selected and fires onViewClick with the same
         * mapping as a user click, using the passed position rather than absoluteAdapterPosition.
         * The explicit casts are redundant with the type checks, but they match them.
         */
        fun onRowSelected(position: Int) {
            selectedPosition = position
            setSelectedState(true)

            when (channelList[position]) {
                is CustomModel -> {
                    (channelList[position] as CustomModel).title?.let {
                        onViewClick(
                            position,
                            "get_live_info",
                            it,
                            channelList[position]
                        )
                    }
                }

                is LiveChannelModel -> {
                    (channelList[position] as LiveChannelModel).category_id?.let {
                        onViewClick(
                            position,
                            "get_live_info",
                            it,
                            channelList[position]
                        )
                    }
                }

                is VodModel -> {
                    (channelList[position] as VodModel).category_id?.let {
                        onViewClick(
                            position,
                            "get_vod_info",
                            it,
                            channelList[position]
                        )
                    }
                }

                is SeriesModel -> {
                    (channelList[position] as SeriesModel).category_id?.let {
                        onViewClick(
                            position,
                            "get_series_info",
                            it,
                            channelList[position]
                        )
                    }
                }
            }
        }

        /**
         * Drives both the indicator line and the row's selected drawable state from one flag, so
         * the two never disagree.
         */
        fun setSelectedState(isSelected: Boolean) {
            binding.viewBgChannelLine.visibility =
                if (isSelected) View.VISIBLE else View.GONE
            binding.rowChannelCategory.isSelected = isSelected
        }

        /**
         * Handles payload 500 after a count changes in channelList. It updates only the text, so
         * the count stays hidden unless the row is focused.
         */
        fun updateCountLabel(position: Int) {
            when (val item = channelList[position]) {
                is LiveChannelModel -> {
                    binding.txtChannelCount.text =
                        item.channel_count_per_group.toString().clean()
                }

                is VodModel -> {
                    binding.txtChannelCount.text = item.channel_count_per_group.toString()
                }

                is SeriesModel -> {
                    binding.txtChannelCount.text = item.channel_count_per_group.toString()
                }

                is CustomModel -> {
                    binding.txtChannelCount.text = item.count.toString().clean()
                }
            }
        }
    }
}
