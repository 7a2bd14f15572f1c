/*
 * Shows a fixed list of actors in a RecyclerView, one card per actor with its name and a circular
 * profile picture. onCreateViewHolder inflates a card and onBindViewHolder hands the actor at that
 * position to the holder's bind.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemCastBinding
import utils.scale
import com.bumptech.glide.Glide
import com.example.purpleiptv.AppResources
import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchActorTmdbModel.Actor as CastItemModel

class CastAdapter(
    private val castList: List<CastItemModel>,
    private val compact: Boolean = false
) : RecyclerView.Adapter<CastAdapter.CastViewHolder>() {

    inner class CastViewHolder(val binding: ItemCastBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            if(compact)
            {
            }
        }
        fun bind(cast: CastItemModel) {
            binding.nameText.text = cast.name

            // The image address is the actor's profile path appended to the TMDB original-size
            // image base. It is cropped to a circle, and the cast placeholder is shown if loading
            // fails.
            Glide.with(binding.profileImage)
                .load("https://image.tmdb.org/t/p/original" + cast.profilePath)
                .error(AppResources.drawable.placeholder_cast)
                .circleCrop()
                .into(binding.profileImage)

            // The listener is set again on every bind, so a recycled card keeps only the latest
            // one. Gaining focus scales the card to 110% and losing it returns it to full size.
            binding.castCard.setOnFocusChangeListener { view, hasFocus ->
                view.scale(if (hasFocus) 1.1f else 1.0f)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CastViewHolder {
        val binding = ItemCastBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CastViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CastViewHolder, position: Int) {
        holder.bind(castList[position])
    }

    override fun getItemCount(): Int = castList.size
}
