/*
 * Feeds a RecyclerView from one shared list of live channels, movies and series, and turns clicks,
 * long presses and focus changes into three callbacks. getItemViewType maps each item to one of
 * three layout codes, onCreateViewHolder inflates the matching holder, and the two-argument
 * onBindViewHolder does a full bind of data and listeners. Later changes go through
 * notifyItemChanged with an integer payload, which the three-argument onBindViewHolder routes to a
 * small holder method instead of rebinding the whole row. Every holder reads channelList and
 * selectedPosition from the adapter, so the list should only change together with a notify call
 * that tells RecyclerView about it.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ChannelItemBinding
import app.ui.binding.MovieItemBinding
import app.ui.binding.RafaleItemBinding
import utils.ViewScaler
import com.bumptech.glide.Glide
import com.example.purpleiptv.R
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import extensions.isEmptyOrNull
import extensions.setTextSizeValue
import extensions.setViewHeight
import extensions.toDisplayText
import java.util.Locale

/**
 * channelList is indexed by adapter position in every holder and listener. focusEnabled picks the
 * movie layout, the row styling and which holders get a focus listener. The three callbacks get
 * the position and the item, and onLongClick also gets the pressed view.
 */
class ChannelListAdapter(
    private val context: Context,
    private val compact: Boolean,
    var channelList: ArrayList<BaseModel>,
    private val focusEnabled: Boolean,
    private val onViewFocus: (position: Int, item: BaseModel) -> Unit,
    private val onViewClick: (position: Int, item: BaseModel) -> Unit,
    private val onLongClick: (position: Int, item: BaseModel, view: View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means no selected row. Only ChannelViewHolder.bind reads it. It is written by
     * selectPosition, clearSelection, onItemSelected and the movie holders' setSelectedPosition.
     */
    var selectedPosition = -1

    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder. Any code other than
     * TYPE_VOD or TYPE_RAFALE inflates a live channel row.
     */
    companion object {
        const val TYPE_LIVE = 0
        const val TYPE_VOD = 1
        const val TYPE_RAFALE = 2
    }

    /**
     * Row for live channels. Its helper methods are reached only through the integer payloads
     * handled in the three-argument onBindViewHolder.
     */
    inner class ChannelViewHolder(val binding: ChannelItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs once per inflated holder, not per bind. compact and focusEnabled are constructor
         * values, so every channel row of one adapter gets the same layout.
         */
        init {
            if (compact && focusEnabled) {
                binding.imgChannelIcon.visibility = View.GONE
                setViewHeight(binding.cardLayout, 150)
            } else {
                binding.imgChannelIcon.visibility = View.VISIBLE
            }
        }

        /**
         * Does nothing in the focusEnabled=false layout. Otherwise it sets the channel number and
         * name to size 12 on every bind and keeps the name's selected state on.
         */
        private fun applyFocusStyle() {
            if (!focusEnabled) {
                return
            }
            binding.txtChannelName.isSelected = true
            setTextSizeValue(binding.txtChannelNo, 12)
            setTextSizeValue(binding.txtChannelName, 12)
        }

        fun activateItem(position: Int) {
            // Focus this item, mark it selected and report it as clicked
            binding.cardLayout.requestFocus()
            setSelectedState(true)
            // Callbacks fire only for a LiveChannelModel whose stream_id is non-null. Other items,
            // or channels without an id, only get the selected look.
            if (channelList[position] is LiveChannelModel?) {
                if ((channelList[position] as LiveChannelModel?)!!.stream_id != null) {
                    onViewClick(position, channelList[position])
                }
            }
        }

        /**
         * Handles payload 800. It reports a click without requesting focus or changing the
         * selected look.
         */
        fun onItemClick(position: Int) {
            if (channelList[position] is LiveChannelModel?) {
                if ((channelList[position] as LiveChannelModel?)!!.stream_id != null) {
                    onViewClick(position, channelList[position])
                }
            }
        }

        /**
         * Full bind for a new or recycled holder. It sets selection, channel data and all
         * listeners from scratch, because a recycled holder still carries the values of its
         * previous row.
         */
        fun bind(position: Int) {
            applyFocusStyle()
            // selected state
            val isSelected = position == selectedPosition
            // Recomputed on each bind. For example, with selectedPosition 3, a holder recycled
            // from row 3 and bound to row 5 loses its highlight.
            setSelectedState(isSelected)

            // bind live channel data
            val item = channelList[position]
            if (item is LiveChannelModel?) {
                binding.imgFavoriteInRow.visibility =
                    if (item.favourite) View.VISIBLE else View.GONE
                binding.imgLockInRow.visibility =
                    if (item.parental_control) View.VISIBLE else View.GONE
                // Only the exact string "1" shows the catch-up icon. Null, "0" or any other value
                // hides it.
                binding.imgCatchupInRow.visibility =
                    if (item.tv_archive == "1") View.VISIBLE else View.GONE
                binding.txtChannelName.text = item.name.toDisplayText()
                binding.txtChannelNo.text = "${item.num}"
                // Compact rows skip the poster request, so the icon view is not loaded here.
                if (!compact) {
                    Glide.with(binding.imgChannelIcon).load(item.stream_icon)
                        .placeholder(R.drawable.ic_channel_placeholder).into(binding.imgChannelIcon)
                }
            }


            //item focus listener
            if (!focusEnabled){
                // Registered only when focusEnabled is false. The position is read when the event
                // fires, not captured at bind, so the listener follows the row if it has moved
                // since binding.
                binding.cardLayout.setOnFocusChangeListener { v, hasFocus ->
                    val pos = absoluteAdapterPosition
                    binding.txtChannelName.isSelected = hasFocus
                    if (hasFocus) {
                        // Focused cards are passed 1.1f and unfocused ones 1f. Each focus change
                        // ends with the card at one of these two values.
                        ViewScaler.scale(binding.cardLayout, 1.1f)
                        if (channelList[pos] is LiveChannelModel?) {
                            if ((channelList[pos] as LiveChannelModel?)!!.stream_id != null) {
                                onViewFocus(pos, channelList[pos])
                            }
                        }
                    } else {
                        ViewScaler.scale(binding.cardLayout, 1f)
                    }
                }
            }


            // click & long-click
            binding.cardLayout.setOnClickListener {
                // Read at click time for the same reason as in the focus listener.
                val pos = absoluteAdapterPosition
                if (channelList[pos] is LiveChannelModel?) {
                    if ((channelList[pos] as LiveChannelModel?)!!.stream_id != null) {
                        onViewClick(pos, channelList[pos])
                    }
                }
            }
            binding.cardLayout.setOnLongClickListener {
                val pos = absoluteAdapterPosition
                if (channelList[pos] is LiveChannelModel?) {
                    if ((channelList[pos] as LiveChannelModel?)!!.stream_id != null) {
                        onLongClick(pos, channelList[pos], it)
                    }
                }
                // Returning true consumes the long press, so no click is delivered after it.
                true
            }
        }

        /**
         * Handles payload 300. It only moves focus: no callback fires and the selected look is
         * unchanged.
         */
        fun requestItemFocus() {
            binding.cardLayout.requestFocus()
        }

        /**
         * Handles payloads 500 (animate=true) and 600 (animate=false). Both mark the row selected
         * and report it through onViewClick, not onViewFocus. Only 500 also pulls focus to the
         * card.
         */
        fun onItemFocused(position: Int, animate: Boolean) {
            if (animate) {
                binding.cardLayout.requestFocus()
            }
            setSelectedState(true)
            if (channelList[position] is LiveChannelModel?) {
                if ((channelList[position] as LiveChannelModel?)!!.stream_id != null) {
                    onViewClick(position, channelList[position])
                }
            }
        }

        /**
         * Handles payload 400. It writes the adapter's selectedPosition directly, so a previously
         * selected row keeps its highlight until it is rebound or sent payload 200.
         */
        fun onItemSelected(position: Int) {
            selectedPosition = position

            setSelectedState(true)
            // safety check: position must be valid
            if (channelList.size > position) {
                if (channelList[position] is LiveChannelModel?) {
                    if ((channelList[position] as LiveChannelModel?)!!.stream_id != null) {
                        onViewClick(position, channelList[position])
                    }
                }
            }
        }

        /**
         * Handles payload 700. It re-reads the favourite flag so only the heart icon changes. Vod
         * and series branches are included, but this holder is only created for non-movie items.
         */
        fun updateFavourite(position: Int) {
            if (channelList[position] is LiveChannelModel?) {
                binding.imgFavoriteInRow.visibility =
                    if ((channelList[position] as LiveChannelModel?)!!.favourite) View.VISIBLE else View.GONE
            } else if (channelList[position] is VodModel?) {
                binding.imgFavoriteInRow.visibility =
                    if ((channelList[position] as VodModel?)!!.favourite) View.VISIBLE else View.GONE
            } else if (channelList[position] is SeriesModel?) {
                binding.imgFavoriteInRow.visibility =
                    if ((channelList[position] as SeriesModel?)!!.favourite) View.VISIBLE else View.GONE
            }
        }

        /**
         * Handles payload 900. It is the focus counterpart of onItemFocused: it reports through
         * onViewFocus and never moves focus.
         */
        fun notifyFocus(position: Int) {
            setSelectedState(true)
            if (channelList[position] is LiveChannelModel?) {
                if ((channelList[position] as LiveChannelModel?)!!.stream_id != null) {
                    onViewFocus(position, channelList[position])
                }
            }
        }

        /**
         * Changes only the card's selected state. selectedPosition is left to the callers.
         */
        fun setSelectedState(isSelected: Boolean) {
            binding.cardLayout.isSelected = isSelected
        }
    }

    /**
     * Movie and series poster row, used when focusEnabled is false.
     */
    inner class MovieViewHolder(val binding: MovieItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs on each bind when focusEnabled is true, although getItemViewType creates this
         * holder only when focusEnabled is false.
         */
        private fun resetTextSizes() {
            setTextSizeValue(binding.txtName, 12)
            setTextSizeValue(binding.txtInfo, 12)
        }


        fun bind(position: Int) {
            if (focusEnabled) {
                resetTextSizes()
            }
            // Shadow, title and info start hidden on each bind and appear only while the card has
            // focus, through the listener below.
            binding.imgIconShadow.visibility = View.GONE
            binding.txtName.visibility = View.GONE
            binding.txtInfo.visibility = View.GONE
            val item = channelList[position]
            if (item is VodModel?) {
                binding.imgFavoriteInRow.visibility =
                    if (item.favourite) View.VISIBLE else View.GONE
                binding.imgLockInRow.visibility =
                    if (item.parental_control) View.VISIBLE else View.GONE

                binding.txtName.text = item.name.toDisplayText()
                val sb = StringBuilder()

                if (!item.year.isEmptyOrNull()){
                    sb.append(item.year.toDisplayText()).append("  •  ")
                }
                if (!item.rating_5based.isEmptyOrNull()){
                    sb.append(" ⭐ ").append(item.rating_5based)
                }
                // The info line shows only the formatted rating. For example, a raw "7,46"
                // displays as " ⭐ 7.5".
                binding.txtInfo.text = " ⭐ ${formatRating(item.rating)}"
                Glide.with(binding.imgPoster).load(item.stream_icon).placeholder(R.drawable.ic_movie_placeholder)
                    .into(binding.imgPoster)
            } else if (item is SeriesModel?) {
                binding.imgFavoriteInRow.visibility =
                    if (item.favourite) View.VISIBLE else View.GONE
                binding.imgLockInRow.visibility =
                    if (item.parental_control) View.VISIBLE else View.GONE

                binding.txtName.text = item.name.toDisplayText()
                val sb = StringBuilder()
                if (!item.year.isEmptyOrNull()){
                    sb.append(item.year.toDisplayText()).append("  •  ")
                }
                if (!item.rating_5based.isEmptyOrNull()){
                    sb.append(" ⭐ ").append(item.rating_5based)
                }
                binding.txtInfo.text = " ⭐ ${formatRating(item.rating)}"
                // Series posters come from cover, while movies use stream_icon.
                Glide.with(binding.imgPoster).load(item.cover).placeholder(R.drawable.ic_series_placeholder)
                    .into(binding.imgPoster)
            }

            // Unlike channel rows, movie rows always get this listener. The overlays and selected
            // state follow focus, so a full rebind resets them.
            binding.cardLayout.setOnFocusChangeListener { v, hasFocus ->
                val pos = absoluteAdapterPosition
                binding.imgIconShadow.visibility = if (hasFocus) View.VISIBLE else View.GONE
                binding.txtName.visibility = if (hasFocus) View.VISIBLE else View.GONE
                binding.txtInfo.visibility = if (hasFocus) View.VISIBLE else View.GONE
                binding.cardLayout.isSelected = hasFocus
                if (hasFocus) {
                    ViewScaler.scale(binding.cardLayout, 1.1f)
                    // Movies need a non-null stream_id and series a non-null series_id before a
                    // callback fires. Other item types are ignored.
                    if (channelList[pos] is VodModel?) {
                        if ((channelList[pos] as VodModel?)!!.stream_id != null) {
                            onViewFocus(pos, channelList[pos])
                        }
                    } else if (channelList[pos] is SeriesModel?) {
                        if ((channelList[pos] as SeriesModel?)!!.series_id != null) {
                            onViewFocus(pos, channelList[pos])
                        }
                    }
                } else {
                    ViewScaler.scale(binding.cardLayout, 1f)
                }
            }


            binding.cardLayout.setOnClickListener {
                val pos = absoluteAdapterPosition
                if (channelList[pos] is VodModel?) {
                    if ((channelList[pos] as VodModel?)!!.stream_id != null) {
                        onViewClick(pos, channelList[pos])
                    }
                } else if (channelList[pos] is SeriesModel?) {
                    if ((channelList[pos] as SeriesModel?)!!.series_id != null) {
                        onViewClick(pos, channelList[pos])
                    }
                }
            }
            // The long press is consumed even when no callback fires, because the lambda always
            // returns true.
            binding.cardLayout.setOnLongClickListener { v ->
                val pos = absoluteAdapterPosition
                if (channelList[pos] is VodModel?) {
                    if ((channelList[pos] as VodModel?)!!.stream_id != null) {
                        onLongClick(pos, channelList[pos], v)
                    }
                } else if (channelList[pos] is SeriesModel?) {
                    if ((channelList[pos] as SeriesModel?)!!.series_id != null) {
                        onLongClick(pos, channelList[pos], v)
                    }
                }
                true
            }

        }

        /**
         * Handles payload 400 for movie rows. It updates only the shared selectedPosition, with no
         * visible change, since this holder never reads it.
         */
        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        /**
         * Handles payload 700 for movie rows. It updates the favourite icon from the current item
         * without reloading the poster.
         */
        fun updateFavourite(position: Int) {
            if (channelList[position] is VodModel?) {
                binding.imgFavoriteInRow.visibility =
                    if ((channelList[position] as VodModel?)!!.favourite) View.VISIBLE else View.GONE
            } else if (channelList[position] is SeriesModel?) {
                binding.imgFavoriteInRow.visibility =
                    if ((channelList[position] as SeriesModel?)!!.favourite) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Wide movie and series row, used when focusEnabled is true. It has no focus listener.
     */
    inner class RafaleMobileMovieViewHolder(val binding: RafaleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            // Overlays stay visible on every bind here, instead of depending on focus as in
            // MovieViewHolder.
            binding.imgIconShadow.visibility = View.VISIBLE
            binding.txtName.visibility = View.VISIBLE
            binding.txtInfo.visibility = View.VISIBLE

            // Set on every bind, so the title view's selected state does not depend on focus.
            binding.txtName.isSelected = true

            val item = channelList[position]
            if (item is VodModel?) {
                binding.imgFavoriteInRow.visibility =
                    if (item.favourite) View.VISIBLE else View.GONE
                binding.imgLockInRow.visibility =
                    if (item.parental_control) View.VISIBLE else View.GONE
                binding.txtName.text = item.name.toDisplayText()

                // The rating here has no star prefix, e.g. raw "8" becomes "8.0".
                binding.txtInfo.text = formatRating(item.rating)
                Glide.with(binding.imgPoster).load(item.stream_icon).placeholder(R.drawable.ic_movie_placeholder)
                    .into(binding.imgPoster)
            } else if (item is SeriesModel?) {
                binding.imgFavoriteInRow.visibility =
                    if (item.favourite) View.VISIBLE else View.GONE
                binding.imgLockInRow.visibility =
                    if (item.parental_control) View.VISIBLE else View.GONE
                binding.txtName.text = item.name.toDisplayText()
                binding.txtInfo.text = formatRating(item.rating)
                Glide.with(binding.imgPoster).load(item.cover).placeholder(R.drawable.ic_series_placeholder)
                    .into(binding.imgPoster)
            }

            binding.cardLayout.setOnClickListener {
                val pos = absoluteAdapterPosition
                // absoluteAdapterPosition is NO_POSITION while the holder is detached from a row.
                // Returning early keeps channelList from being indexed with -1.
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener

                if (channelList[pos] is VodModel?) {
                    if ((channelList[pos] as VodModel?)!!.stream_id != null) {
                        onViewClick(pos, channelList[pos])
                    }
                } else if (channelList[pos] is SeriesModel?) {
                    if ((channelList[pos] as SeriesModel?)!!.series_id != null) {
                        onViewClick(pos, channelList[pos])
                    }
                }
            }
            binding.cardLayout.setOnLongClickListener { v ->
                val pos = absoluteAdapterPosition
                // Returning false leaves the long press unconsumed when the holder has no
                // position.
                if (pos == RecyclerView.NO_POSITION) return@setOnLongClickListener false

                if (channelList[pos] is VodModel?) {
                    if ((channelList[pos] as VodModel?)!!.stream_id != null) {
                        onLongClick(pos, channelList[pos], v)
                    }
                } else if (channelList[pos] is SeriesModel?) {
                    if ((channelList[pos] as SeriesModel?)!!.series_id != null) {
                        onLongClick(pos, channelList[pos], v)
                    }
                }
                true
            }

        }

        /**
         * Same role as MovieViewHolder.setSelectedPosition for payload 400.
         */
        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        /**
         * Same role as MovieViewHolder.updateFavourite for payload 700.
         */
        fun updateFavourite(position: Int) {
            if (channelList[position] is VodModel?) {
                binding.imgFavoriteInRow.visibility =
                    if ((channelList[position] as VodModel?)!!.favourite) View.VISIBLE else View.GONE
            } else if (channelList[position] is SeriesModel?) {
                binding.imgFavoriteInRow.visibility =
                    if ((channelList[position] as SeriesModel?)!!.favourite) View.VISIBLE else View.GONE
            }
        }
    }


    /**
     * A movie or series gives TYPE_RAFALE when wideLayout is true, otherwise TYPE_VOD. Every other
     * item, live or not, gives TYPE_LIVE.
     */
    override fun getItemViewType(position: Int): Int {
        return when (channelList[position]) {
            is VodModel?, is SeriesModel? -> if (wideLayout) TYPE_RAFALE else TYPE_VOD
            is LiveChannelModel? -> TYPE_LIVE
            else -> TYPE_LIVE
        }
    }

    /**
     * Read only by getItemViewType after construction, so it always holds the constructor's
     * focusEnabled value.
     */
    private val wideLayout: Boolean = focusEnabled

    /**
     * Each holder is inflated with attachToParent=false, because RecyclerView attaches item views
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_VOD -> {
                val b = MovieItemBinding.inflate(inflater, parent, false)
                MovieViewHolder(b)
            }
            TYPE_RAFALE -> {
                val b = RafaleItemBinding.inflate(inflater, parent, false)
                RafaleMobileMovieViewHolder(b)
            }
            else -> {
                val b = ChannelItemBinding.inflate(inflater, parent, false)
                ChannelViewHolder(b)
            }
        }
    }

    // Payloads are integer codes requesting partial updates:
    // 100 select, 200 deselect, 300 focus, 400 item select, 500/600 item focus with/without
    // focus request, 700 favourite update, 800 item click, 900 notify focus, 1000 activate item
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        // With no payload, the base class calls the two-argument overload, which does a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Only the first payload is read. A code that does not match, or a non-Int payload, leaves
        // the row untouched and does not fall back to a full bind. Codes 100 to 1000 each map to
        // one holder method.
        if (holder is ChannelViewHolder) {
            if (payloads[0] == 100) {
                holder.setSelectedState(true)
            } else if (payloads[0] == 200) {
                holder.setSelectedState(false)
            } else if (payloads[0] == 300) {
                holder.requestItemFocus()
            } else if (payloads[0] == 400) {
                holder.onItemSelected(position)
            } else if (payloads[0] == 500) {
                holder.onItemFocused(position, true)
            } else if (payloads[0] == 600) {
                holder.onItemFocused(position, false)
            } else if (payloads[0] == 700) {
                holder.updateFavourite(position)
            } else if (payloads[0] == 800) {
                holder.onItemClick(position)
            } else if (payloads[0] == 900) {
                holder.notifyFocus(position)
            } else if (payloads[0] == 1000) {
                holder.activateItem(position)
            }
        } else if (holder is MovieViewHolder) {
            // Movie and wide rows react to 400 and 700 only. Selection, focus and click codes sent
            // to them do nothing.
            if (payloads[0] == 400) {
                holder.setSelectedPosition(position)
            }else if (payloads[0] == 700) {
                holder.updateFavourite(position)
            }
        } else if (holder is RafaleMobileMovieViewHolder) {
            if (payloads[0] == 400) {
                holder.setSelectedPosition(position)
            }else if (payloads[0] == 700) {
                holder.updateFavourite(position)
            }

        }
    }

    override fun getItemCount(): Int = channelList.size
    /**
     * Dispatches on the holder class, not the view type, so a holder of any other class would be
     * left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChannelViewHolder) {
            holder.bind(position)
        } else if (holder is MovieViewHolder) {
            holder.bind(position)
        } else if (holder is RafaleMobileMovieViewHolder) {
            holder.bind(position)
        }
    }

    /**
     * Sends payload 200 to the old row, so only that row's highlight is removed before the field
     * is reset to -1.
     */
    fun clearSelection() {
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition, 200)
        }
        selectedPosition = -1
    }

    /**
     * Accepts a comma or a dot as the decimal mark. The value is clamped to 0 to 10 and shown with
     * one decimal. For example, "7,46" gives "7.5", "12" gives "10.0", and null or "abc" gives
     * "0.0".
     */
    fun formatRating(raw: String?): String {
        val value = raw
            ?.replace(",", ".")
            ?.toDoubleOrNull()
            ?: 0.0
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is.
        return String.format(Locale.ENGLISH, "%.1f", value.coerceIn(0.0, 10.0))
    }

    /**
     * Moves the highlight with two partial updates. For example, going from 2 to 5 sends 200 to
     * row 2 and 100 to row 5, and only channel rows act on those codes.
     */
    fun selectPosition(pos: Int) {
        val old = selectedPosition
        if (old >= 0) notifyItemChanged(old, 200)
        selectedPosition = pos
        notifyItemChanged(pos, 100)
    }

}
