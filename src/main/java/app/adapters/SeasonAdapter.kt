/*
 * Shows a list of season names in a RecyclerView and marks one of them as selected. Focus, click
 * and programmatic selection events are reported through the `onSeasonFocus` callback. The adapter
 * keeps `selectedIndex` as shared state. `setSelection` moves it and sends integer payloads so
 * that only the selected look of the old and new rows is refreshed. `onBindViewHolder` with
 * payloads maps each code to an action on the view holder, and a full bind redraws the whole row.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import utils.ViewScaler
import com.example.purpleiptv.R
import com.dorvobex.purplesdk.sdkmodels.Seasons
import app.ui.binding.SeasonItemBinding
import extensions.StringUtils

/**
 * `selectedIndex` set to -1 means no row is selected. `setSelection` then skips clearing a
 * previous row.
 */
class SeasonAdapter(
    val activity: Activity,
    val focusHighlight: Boolean,
    val clickable: Boolean,
    private val seasonList: java.util.ArrayList<Seasons>,
    var selectedIndex: Int = 0,
    val onSeasonFocus: (index: Int, seasonItem: Seasons) -> Unit,
) : RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder>() {
    override fun getItemCount(): Int = seasonList.size

    override fun onBindViewHolder(holder: SeasonViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onBindViewHolder(
        holder: SeasonViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list goes through the base class to the full bind. Otherwise only the
        // first payload is read, and codes other than 100, 200, 300 or 400 do nothing.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (payloads[0]) {
                100 -> {
                    holder.setItemSelected(false)
                }

                200 -> {
                    holder.setItemSelected(true)
                }

                300 -> {
                    holder.onMobileSelection(position)
                }

                400 -> {
                    holder.onItemSelected(position)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SeasonAdapter.SeasonViewHolder {
        return SeasonViewHolder(
            SeasonItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    /**
     * Choosing the current index again does nothing. Moving from 2 to 5 sends payload 100 to row
     * 2, which clears its selected state, and payload 200 to row 5, which sets it.
     */
    fun setSelection(index: Int) {
        if (this.selectedIndex != index) {
            if (this.selectedIndex != -1) notifyItemChanged(
                this.selectedIndex, 100
            )
            this.selectedIndex = index
            notifyItemChanged(this.selectedIndex, 200)
        }
    }

    inner class SeasonViewHolder(val binding: SeasonItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private fun reset() {

        }

        /**
         * Marks the row as selected and reports it, but leaves `selectedIndex` unchanged.
         */
        fun onItemSelected(index: Int) {
            setItemSelected(true)
            onSeasonFocus.invoke(index, seasonList[index])
        }

        fun bind(index: Int) {
            reset()
            if (focusHighlight) {
                // The background drawable depends only on `focusHighlight`, so every row in one
                // adapter gets the same one.
                binding.seasonName.background = ResourcesCompat.getDrawable(
                    activity.resources, R.drawable.bg_season_highlight, null
                )
            } else {
                binding.seasonName.background = ResourcesCompat.getDrawable(
                    activity.resources, R.drawable.bg_season, null
                )
            }
            // A season with a null name falls back to the "season-0" string. The word "Season" is
            // then replaced with the app's localized resource.
            binding.seasonName.text = (seasonList[index].name
                ?: StringUtils.getString("season-0"))
                ?.replace("Season", itemView.context.getString(R.string.season))


            // Listeners are set again on each bind because view holders are reused for other
            // positions.
            binding.focusView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                ViewScaler.scale(
                    binding.focusView, if (hasFocus) {
                        1.1f
                    } else {
                        1.0f
                    }
                )
                if (hasFocus) {
                    // The holder's current position is read when focus arrives, not the index it
                    // was bound with, since rows may have moved since binding. A row that is
                    // already selected does not report focus again.
                    val adapterPosition = absoluteAdapterPosition
                    if (selectedIndex != adapterPosition) {
                        onSeasonFocus.invoke(adapterPosition, seasonList[adapterPosition])
                    }
                }
            }

            if (clickable) {
                binding.focusView.setOnClickListener {
                    // A click reports the row even when it is already selected, unlike the focus
                    // path.
                    val adapterPosition = absoluteAdapterPosition
                    onSeasonFocus.invoke(adapterPosition, seasonList[adapterPosition])
                }
            }
            // The selected state is applied again on every full bind so a reused view does not
            // keep the previous row's state.
            setItemSelected(selectedIndex == index)
        }

        fun setItemSelected(boolean: Boolean) {
            binding.focusView.isSelected = boolean
        }

        /**
         * Only reports the row. The selected look and `selectedIndex` stay as they are.
         */
        fun onMobileSelection(index: Int) {
            onSeasonFocus.invoke(index, seasonList[index])
        }
    }
}
