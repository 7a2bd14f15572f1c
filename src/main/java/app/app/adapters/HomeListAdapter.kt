/*
 * Shows a mixed row of live channels, movies and series in a RecyclerView and reports focus, click
 * and long-press on each item to the three callbacks it is given. getItemViewType sorts items into
 * two holder types: live channels (and any other model) use the channel layout, while VodModel and
 * SeriesModel use the card layout. Callers keep focus and selection in step through
 * updateFocusedPosition, clearFocusedPosition and updateSelectedPosition. These post integer
 * payloads, and the partial onBindViewHolder maps each payload to a holder method. Both holders
 * read the shared focusedPosition, selectedPosition and channelList whenever they bind or handle
 * an event.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.purpleiptv.R
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import app.ui.binding.ItemChannelBinding
import app.ui.binding.PlayerCardBinding
import utils.ViewScaler
import extensions.StringUtils
import extensions.setTextSizeValue

/**
 * channelList is a public var read by index on every bind and event, so after changing its
 * contents or replacing it, call a notify method before any item is bound or touched again.
 */
class HomeListAdapter(
    private val context: Context,
    val isUseForSelfPaly: Boolean,
    var channelList: ArrayList<BaseModel>,
    private val _isFocusEnabled: Boolean,
    private val onViewFocus: (position: Int, baseModel: BaseModel) -> Unit,
    private val onViewClick: (position: Int, baseModel: BaseModel) -> Unit,
    private val onLongClick: (position: Int, baseModel: BaseModel, view: View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the highlighted channel row, or -1 when none; a full bind of a channel row compares
     * its position against this, so the highlight survives view recycling.
     */
    var focusedPosition = -1
    /**
     * Index of the selected item, or -1 when none; it is read when payload 1100 is applied, not
     * when it is posted.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int {
        return channelList.size
    }

    /**
     * Any model that is neither VodModel nor SeriesModel falls back to the channel layout; only
     * LiveChannelModel items get content and callbacks in that layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = channelList[position]
        return when (item) {
            is LiveChannelModel -> TYPE_CHANNEL
            is VodModel,
            is SeriesModel -> TYPE_MOVIE
            else -> TYPE_CHANNEL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CHANNEL -> {
                val binding = ItemChannelBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ChannelViewHolder(binding)
            }
            TYPE_MOVIE -> {
                val binding = PlayerCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                MovieViewHolder(binding)
            }
            else -> {
                val binding = ItemChannelBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ChannelViewHolder(binding)
            }
        }
    }

    /**
     * A full bind; each holder's bind also attaches fresh listeners, so a recycled view replaces
     * the handlers of its previous item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChannelViewHolder -> holder.bind(position)
            is MovieViewHolder -> holder.bind(position)
        }
    }

    /**
     * An empty payload list falls through to the full bind above; otherwise only the first payload
     * is read and matched against fixed integer codes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (holder) {
                is ChannelViewHolder -> {
                    // Channel rows: 100/200 turn the highlight on or off, and 300 only requests
                    // focus. 400, 500, 800 and 1000 lead to onViewClick, and 900 leads to
                    // onViewFocus. 1100 re-derives selection from selectedPosition, and unlisted
                    // codes do nothing.
                    when (payloads[0]) {
                        100 -> holder.setItemHighlighted(true)
                        200 -> holder.setItemHighlighted(false)
                        300 -> holder.focusView()
                        400 -> holder.onFocusedItem(position)
                        500 -> holder.activateItem(position, true)
                        600 -> holder.activateItem(position, false)
                        700 -> holder.refreshItem(position)
                        800 -> holder.dispatchClick(position)
                        900 -> holder.notifyFocus(position)
                        1000 -> holder.clickChannel(position)
                        1100 -> holder.setItemSelected(position == selectedPosition)
                    }
                }
                is MovieViewHolder -> {
                    // Card items accept only codes 400, 700 and 1100; every other code is ignored
                    // here, so channel-only codes such as 100 have no effect on a card.
                    when (payloads[0]) {
                        400 -> holder.markFocused(position)
                        700 -> holder.updateFavorite(position)
                        1100 -> holder.updateSelection(position)
                    }
                }
            }
        }
    }

    /**
     * The old row gets 200 (highlight off) and the new one 100 (highlight on). For example, moving
     * from 2 to 5 posts 200 to item 2 and 100 to item 5, and sets focusedPosition to 5.
     */
    fun updateFocusedPosition(position: Int) {
        val oldPosition = focusedPosition
        if (oldPosition >= 0) notifyItemChanged(oldPosition, 200)
        focusedPosition = position
        notifyItemChanged(position, 100)
    }

    /**
     * Only the old row is un-highlighted; no other row is notified.
     */
    fun clearFocusedPosition() {
        val oldPosition = focusedPosition
        if (oldPosition >= 0) notifyItemChanged(oldPosition, 200)
        focusedPosition = -1
    }

    /**
     * The field is set before the notifies, because both rows decide their state from
     * selectedPosition when the 1100 payload is bound. For example, going from 3 to 7 makes item 3
     * see 3 != 7 and deselect, while item 7 sees a match and selects. Passing -1 only clears the
     * old item.
     */
    fun updateSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        if (oldPosition >= 0) notifyItemChanged(oldPosition, 1100)
        if (position >= 0) notifyItemChanged(position, 1100)
    }

    /**
     * Card holder for VodModel and SeriesModel items; name, info and shadow stay hidden unless the
     * card has focus or is selected.
     */
    inner class MovieViewHolder(
        val binding: PlayerCardBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            // When _isFocusEnabled is true, name and info text are set to size 12; otherwise their
            // size is left as it is.
            if (_isFocusEnabled) {
                val textSize = 12
                binding.txtName.setTextSizeValue(textSize)
                binding.txtInfo.setTextSizeValue(textSize)
            }
            binding.imgIconShadow.visibility = View.GONE
            binding.txtName.visibility = View.GONE
            binding.txtInfo.visibility = View.GONE

            // Favourite and lock badges follow the item's flags on every bind, so a recycled card
            // never keeps the badges of its previous item.
            when (val item = channelList[position]) {
                is VodModel -> {
                    binding.imgFavoriteInRow.visibility = if (item.favourite) View.VISIBLE else View.GONE
                    binding.imgLockInRow.visibility = if (item.parental_control) View.VISIBLE else View.GONE
                    binding.txtName.text = StringUtils.clean(item.name)

                    // With both fields set this yields "<cleaned year>  •   ⭐ <rating>". Without a
                    // rating it ends in " ⭐  0.0", and without a year the year part and bullet are
                    // dropped.
                    val meta = buildString {
                        if (!StringUtils.isEmpty(item.year)) append(StringUtils.clean(item.year)).append("  •  ")
                        if (!StringUtils.isEmpty(item.rating_5based)) append(" ⭐ ").append(item.rating_5based)
                        else append(" ⭐  0.0")
                    }

                    binding.txtInfo.text = meta
                    Glide.with(binding.backgroundImage)
                        .load(item.stream_icon)
                        .error(R.drawable.ic_movie_default)
                        .into(binding.backgroundImage)
                }
                is SeriesModel -> {
                    binding.imgFavoriteInRow.visibility = if (item.favourite) View.VISIBLE else View.GONE
                    binding.imgLockInRow.visibility = if (item.parental_control) View.VISIBLE else View.GONE
                    binding.txtName.text = StringUtils.clean(item.name)

                    // Builds the same text as the VOD branch in a different order. The star is
                    // always appended first, then the rating or " 0.0", so an empty rating also
                    // gives " ⭐  0.0".
                    val meta = buildString {
                        if (!StringUtils.isEmpty(item.year)) append(StringUtils.clean(item.year)).append("  •  ")
                        append(" ⭐ ")
                        if (!StringUtils.isEmpty(item.rating_5based)) append(item.rating_5based)
                        else append(" 0.0")
                    }

                    binding.txtInfo.text = meta
                    Glide.with(binding.backgroundImage)
                        .load(item.cover)
                        .error(R.drawable.ic_series_default)
                        .into(binding.backgroundImage)
                }
            }

            // The position is read when the event fires, not captured at bind time, so a card that
            // has moved reports its current index.
            binding.contentLayout.setOnFocusChangeListener { _, hasFocus ->
                val pos = absoluteAdapterPosition

                binding.contentLayout.isSelected = hasFocus
                binding.imgIconShadow.visibility = if (hasFocus) View.VISIBLE else View.GONE
                binding.txtName.visibility = if (hasFocus) View.VISIBLE else View.GONE
                binding.txtInfo.visibility = if (hasFocus) View.VISIBLE else View.GONE

                if (hasFocus) {
                    ViewScaler.scale(binding.contentLayout, 1.1f)
                    // onViewFocus fires only when the item has a non-null stream_id (VOD) or
                    // series_id (series); the visual change on focus happens either way.
                    when (val item = channelList[pos]) {
                        is VodModel -> {
                            if (item.stream_id != null) onViewFocus.invoke(pos, channelList[pos])
                        }
                        is SeriesModel -> {
                            if (item.series_id != null) onViewFocus.invoke(pos, channelList[pos])
                        }
                    }
                } else {
                    ViewScaler.scale(binding.contentLayout, 1.0f)
                }
            }

            // Click and long-press use the same id checks as focus, so items without an id never
            // reach onViewClick or onLongClick.
            binding.contentLayout.setOnClickListener {
                val pos = absoluteAdapterPosition
                when (channelList[pos]) {
                    is VodModel -> {
                        if ((channelList[pos] as VodModel).stream_id != null)
                            onViewClick.invoke(pos, channelList[pos])
                    }
                    is SeriesModel -> {
                        if ((channelList[pos] as SeriesModel).series_id != null)
                            onViewClick.invoke(pos, channelList[pos])
                    }
                }
            }

            binding.contentLayout.setOnLongClickListener { view ->
                val pos = absoluteAdapterPosition
                when (channelList[pos]) {
                    is VodModel -> {
                        if ((channelList[pos] as VodModel).stream_id != null)
                            onLongClick.invoke(pos, channelList[pos], view)
                    }
                    is SeriesModel -> {
                        if ((channelList[pos] as SeriesModel).series_id != null)
                            onLongClick.invoke(pos, channelList[pos], view)
                    }
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
        }

        /**
         * Handles payload 400 for cards by only recording the index in focusedPosition; it changes
         * no view and calls no callback.
         */
        fun markFocused(position: Int) {
            focusedPosition = position
        }

        fun updateFavorite(position: Int) {
            when (val item = channelList[position]) {
                is VodModel -> binding.imgFavoriteInRow.visibility =
                    if (item.favourite) View.VISIBLE else View.GONE
                is SeriesModel -> binding.imgFavoriteInRow.visibility =
                    if (item.favourite) View.VISIBLE else View.GONE
            }
        }

        /**
         * Handles payload 1100 by giving the card the same look as focus: selected state, visible
         * text and shadow, and a 1.1f scale. When the card is not the selected one, it resets to
         * 1.0f with text and shadow hidden.
         */
        fun updateSelection(position: Int) {
            val isSelected = position == selectedPosition
            binding.contentLayout.isSelected = isSelected
            binding.imgIconShadow.visibility = if (isSelected) View.VISIBLE else View.GONE
            binding.txtName.visibility = if (isSelected) View.VISIBLE else View.GONE
            binding.txtInfo.visibility = if (isSelected) View.VISIBLE else View.GONE
            ViewScaler.scale(binding.contentLayout, if (isSelected) 1.1f else 1.0f)
        }
    }

    /**
     * Row holder for live channels. Highlight and selection both write itemLayout.isSelected, so
     * whichever of setItemHighlighted or setItemSelected runs last decides how the row looks.
     */
    inner class ChannelViewHolder(
        val binding: ItemChannelBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            // Restores the highlight from focusedPosition before the content is filled, so a
            // recycled row does not keep the highlight of its previous item.
            setItemHighlighted(position == focusedPosition)

            when (val item = channelList[position]) {
                is LiveChannelModel -> {
                    binding.nameText.isSelected = true
                    binding.imgLockInRow.visibility =
                        if (item.parental_control) View.VISIBLE else View.GONE
                    binding.nameText.text = StringUtils.clean(item.name)

                    Glide.with(binding.logoImage)
                        .load(item.stream_icon)
                        .error(R.drawable.ic_channel_default)
                        .into(binding.logoImage)
                }
            }

            // The focus listener is attached only when _isFocusEnabled is false. The flag is fixed
            // for the adapter, so rows either always or never report focus through onViewFocus.
            if (!_isFocusEnabled) {
                binding.itemLayout.setOnFocusChangeListener { _, hasFocus ->
                    val pos = absoluteAdapterPosition

                    if (hasFocus) {
                        when (val item = channelList[pos]) {
                            is LiveChannelModel -> {
                                if (item.stream_id != null) {
                                    onViewFocus.invoke(pos, channelList[pos])
                                }
                            }
                        }
                    }
                }

            }

            // Both listeners look up the position when the event fires, and they act only on a
            // LiveChannelModel with a non-null stream_id.
            binding.itemLayout.setOnClickListener {
                val pos = absoluteAdapterPosition
                when (val item = channelList[pos]) {
                    is LiveChannelModel -> {
                        if (item.stream_id != null) {
                            onViewClick.invoke(pos, channelList[pos])
                        }
                    }
                }
            }

            binding.itemLayout.setOnLongClickListener { view ->
                val pos = absoluteAdapterPosition
                when (val item = channelList[pos]) {
                    is LiveChannelModel -> {
                        if (item.stream_id != null) {
                            onLongClick.invoke(pos, channelList[pos], view)
                        }
                    }
                }
                true
            }
        }

        fun focusView() {
            binding.itemLayout.requestFocus()
        }

        /**
         * Activate this item.
         * @param position        adapter position of this item
         * @param requestFocus    true  → give focus to this view first
         *                        false → leave the focus where it is
         */
        fun activateItem(position: Int, requestFocus: Boolean) {
            if (requestFocus) binding.itemLayout.requestFocus()
            setItemHighlighted(true)
            // Fires onViewClick, not onViewFocus, after highlighting; the highlight is applied
            // even when stream_id is null.
            when (val item = channelList[position]) {
                is LiveChannelModel -> {
                    if (item.stream_id != null) {
                        onViewClick.invoke(position, channelList[position])
                    }
                }
            }
        }

        /**
         * Handles payload 400 for rows. It records the index, highlights the row and then fires
         * onViewClick, not onViewFocus.
         */
        fun onFocusedItem(position: Int) {
            focusedPosition = position
            setItemHighlighted(true)
            // Unlike the other payload handlers, this one checks the index against the list size
            // before reading it.
            if (channelList.size > position) {
                when (val item = channelList[position]) {
                    is LiveChannelModel -> {
                        if (item.stream_id != null) {
                            onViewClick.invoke(position, channelList[position])
                        }
                    }
                }
            }
        }

        fun refreshItem(position: Int) {
        }

        fun setItemSelected(selected: Boolean) {
            binding.itemLayout.isSelected = selected
        }

        /**
         * Handles payload 900 for rows: highlights them and fires onViewFocus without moving
         * focus.
         */
        fun notifyFocus(position: Int) {
            setItemHighlighted(true)
            when (val item = channelList[position]) {
                is LiveChannelModel -> {
                    if (item.stream_id != null) {
                        onViewFocus.invoke(position, channelList[position])
                    }
                }
            }
        }

        /**
         * Handles payload 1000 for rows and behaves like activateItem with requestFocus set to
         * true.
         */
        fun clickChannel(position: Int) {
            binding.itemLayout.requestFocus()
            setItemHighlighted(true)
            when (val item = channelList[position]) {
                is LiveChannelModel -> {
                    if (item.stream_id != null) {
                        onViewClick.invoke(position, channelList[position])
                    }
                }
            }
        }

        /**
         * Handles payload 800 for rows by firing onViewClick only, without changing focus or
         * highlight.
         */
        fun dispatchClick(position: Int) {
            when (val item = channelList[position]) {
                is LiveChannelModel -> {
                    if (item.stream_id != null) {
                        onViewClick.invoke(position, channelList[position])
                    }
                }
            }
        }

        /**
         * Shares the isSelected flag with setItemSelected, so highlighting also shows as selected
         * and the other way round.
         */
        fun setItemHighlighted(highlighted: Boolean) {
            binding.itemLayout.isSelected = highlighted
        }
    }

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        private const val TYPE_CHANNEL = 0
        private const val TYPE_MOVIE = 1
    }
}
