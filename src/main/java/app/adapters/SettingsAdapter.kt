/*
 * Shows settings entries as cards and tracks one selected card by adapter position. Each list
 * value indexes the label and icon tables in AppConstants. A click or moveFocus changes the
 * selection and reports the chosen value through onClickListener. Selection changes go out as
 * integer payloads that only toggle selection or focus without rebinding the card, while
 * clearFocus and restoreFocus trigger full rebinds.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardItemBinding
import utils.scale
import com.alletec.player.utils.AppConstants
import extensions.setTextSizeValue
import extensions.setTopMarginDp
import extensions.toHeightPx

class SettingsAdapter(
    private val context: Context,
    private val tvLayout: Boolean,
    private val settingList: ArrayList<Int>,
    private val onFocusListener: (Int) -> Unit,
    private val onClickListener: (Int) -> Unit
) : RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder>() {

    /**
     * The selected card's position, with -1 meaning none. lastFocusedPosition keeps the previous
     * selection so restoreFocus can return to it.
     */
    private var focusedPosition = -1
    private var lastFocusedPosition = -1

    inner class SettingsViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs on every bind and sets fixed values, so repeating it on a recycled card gives the
         * same result.
         */
        fun applyTvLayout() {
            if (tvLayout) {

                // CARD MARGIN
                val cardParams = binding.cardContainer.layoutParams as ViewGroup.MarginLayoutParams
                cardParams.bottomMargin = 20.toHeightPx()

                // TITLE LAYOUT + SPACING
                val titleParams = binding.titleText.layoutParams as ViewGroup.MarginLayoutParams
                titleParams.bottomMargin = 25.toHeightPx()
                titleParams.topMargin = 20.toHeightPx()

                // ICON SPACING
                binding.posterImage.setTopMarginDp(25)

                // TEXT SIZE
                binding.titleText.setTextSizeValue(
                    sizeSp = 13
                )
            }
        }

        /**
         * Selected state is derived from focusedPosition, so a recycled card shows as selected
         * only if it is the current one. listItem must be a valid index into both AppConstants
         * tables.
         */
        fun bind(listItem: Int, position: Int) {
            applyTvLayout()
            setSelectedState(position == focusedPosition)
            binding.titleText.text = context.resources.getString(AppConstants.settingsLabelIds[listItem])
            binding.posterImage.setImageResource(AppConstants.tabTitleIds[listItem])
            binding.cardContainer.setOnClickListener { v ->
                val position = absoluteAdapterPosition
                if (focusedPosition != position) {
                    lastFocusedPosition = focusedPosition
                    notifyItemChanged(focusedPosition, 200)
                    focusedPosition = position
                    notifyItemChanged(focusedPosition, 100)
                    onClickListener(settingList[position])
                }
            }
            // Gaining focus scales the card to 120% and losing it restores full size.
            binding.cardContainer.setOnFocusChangeListener { view, hasFocus ->
                view.scale(if (hasFocus) 1.2f else 1.0f)
            }
        }

        fun setSelectedState(switchOn: Boolean) {
            binding.cardContainer.isSelected = switchOn
        }

        /**
         * Payload 300 leads here and payload 400 to selectAndFocus. Both mark the card selected
         * and request focus for it.
         */
        fun focusItem() {
            setSelectedState(true)
            binding.cardContainer.requestFocus()
        }

        fun selectAndFocus() {
            binding.cardContainer.isSelected = true
            binding.cardContainer.requestFocus()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        val binding = CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SettingsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, which super routes to the two-argument
        // onBindViewHolder. Otherwise only the first payload is read, and any value other than
        // 100, 200, 300 or 400 leaves the card unchanged.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (payloads[0] == 100) {
                holder.setSelectedState(true)
            } else if (payloads[0] == 200) {
                holder.setSelectedState(false)
            } else if (payloads[0] == 300) {
                holder.focusItem()
            } else if (payloads[0] == 400) {
                holder.selectAndFocus()
            }
        }
    }

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        holder.bind(settingList[position], position)
    }

    override fun getItemCount(): Int = settingList.size

    /**
     * Deselects without moving the old selection into lastFocusedPosition. The previously selected
     * card is fully rebound only if it was a valid row.
     */
    fun clearFocus() {
        val prev = focusedPosition
        focusedPosition = -1
        if (prev in 0..<settingList.size) {
            notifyItemChanged(prev)
        }
    }

    /**
     * Returns the selection to lastFocusedPosition and clears it, rebinding the old and restored
     * rows when they are valid. After a click from 1 to 4 and then clearFocus, focusedPosition is
     * -1 and lastFocusedPosition is 1, so this call selects row 1 again.
     */
    fun restoreFocus() {
        val prev = focusedPosition
        focusedPosition = lastFocusedPosition
        lastFocusedPosition = -1
        if (prev in 0..<itemCount) {
            notifyItemChanged(prev)
        }
        if (focusedPosition in 0..<itemCount) {
            notifyItemChanged(focusedPosition)
        }
    }

    /**
     * Works like a click but sends payload 400, which also requests focus on the new card.
     * position must be a valid index into settingList.
     */
    fun moveFocus(position: Int) {
        if (focusedPosition != position) {
            lastFocusedPosition = focusedPosition
            notifyItemChanged(focusedPosition, 200)
            focusedPosition = position
            notifyItemChanged(focusedPosition, 400)
            onClickListener(settingList[position])
        }
    }
}
