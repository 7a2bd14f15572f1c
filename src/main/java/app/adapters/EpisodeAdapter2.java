/*
 * Shows a series' episodes as focusable cards, each filled from one Episodes entry by its view
 * holder. The adapter keeps the list and three values passed at construction: a highlight flag, a
 * callback fired when any card gains focus, and a click callback that receives the episode and an
 * index. RecyclerView calls onCreateViewHolder to inflate a card and onBindViewHolder to fill it.
 * Because holders are reused, bind also installs fresh focus and click listeners that replace
 * those of the card's previous episode.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.EpisodeItemBinding;

import com.bumptech.glide.Glide;

import com.example.purpleiptv.R;

import com.dorvobex.purplesdk.sdkmodels.Episodes;

import utils.ViewScaler;

import extensions.StringUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter for displaying episodes of a series in a RecyclerView.
 */
public final class EpisodeAdapter2 extends RecyclerView.Adapter<EpisodeAdapter2.EpisodeViewHolder> {

    /**
     * When true, names start in the selected state and bind leaves the card's alpha alone; when
     * false, each card is dimmed to 0.5 at bind time.
     */
    public final boolean highlightSelected;

    /**
     * The caller's list is stored by reference, so the item count and click lookups see the
     * caller's later changes, which need a notify call to keep views in step.
     */
    @NotNull
    public final ArrayList<Episodes> episodes;

    @NotNull
    public final Function0<Unit> onEpisodeFocus;

    @NotNull
    public final Function2<Episodes, Integer, Unit> onEpisodeClick;

    @SuppressWarnings("unchecked")
    public EpisodeAdapter2(boolean highlightSelected, @NotNull ArrayList<Episodes> episodeList, @NotNull Function0<Unit> onEpisodeFocus, @NotNull Function2<? super Episodes, ? super Integer, Unit> onEpisodeClick) {
        this.highlightSelected = highlightSelected;
        this.episodes = episodeList;
        this.onEpisodeFocus = onEpisodeFocus;
        // The unchecked cast only narrows the wildcard type and, with generics erased, does no
        // runtime check; the callback is only ever invoked with an Episodes and an Integer.
        this.onEpisodeClick = (Function2<Episodes, Integer, Unit>) onEpisodeClick;
    }

    @Override
    public int getItemCount() {
        return this.episodes.size();
    }

    public final boolean isHighlightSelected() {
        return this.highlightSelected;
    }

    @Override
    public void onBindViewHolder(@NotNull EpisodeViewHolder holder, int position) {
        holder.bind(position, this.episodes.get(position));
    }

    @NotNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        EpisodeItemBinding inflate = EpisodeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new EpisodeViewHolder(inflate);
    }

    /**
     * ViewHolder for an individual episode item.
     */
    public final class EpisodeViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final EpisodeItemBinding binding;

        public EpisodeViewHolder(@NotNull EpisodeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @NotNull
        public final EpisodeItemBinding getBinding() {
            return this.binding;
        }

        /**
         * Binds episode data to the view.
         */
        public final void bind(int position, @NotNull Episodes episode) {
            applyHighlight();
            if (!EpisodeAdapter2.this.isHighlightSelected()) {
                binding.container.setAlpha(0.5f);
            }
            View viewTopMargin = binding.topMargin;
            // 8 is View.GONE, so the top spacer takes no room.
            viewTopMargin.setVisibility(8);
            TextView textView = binding.nameText;
            // orEmpty turns a null title into text before trimming; a blank title such as "  "
            // trims to length 0, and the series name is shown instead.
            CharSequence charSequence = StringsKt.trim((CharSequence) StringUtils.orEmpty(episode.getEpisodeNameTitle())).toString();
            if (charSequence.length() == 0) {
                charSequence = episode.getSeriesName();
            }
            textView.setText(charSequence);
            binding.episodeNum.setText(StringUtils.orEmpty(episode.getEpisode_num()));
            binding.duration.setText(StringUtils.formatDuration(episode.getDuration()));
            binding.plot.setText(StringUtils.orEmpty(episode.getPlot()));
            // skipMemoryCache keeps the poster out of Glide's in-memory cache, and the placeholder
            // shows until the image loads.
            Glide.with(binding.poster).load(episode.getMovie_image()).placeholder(R.drawable.placeholder_episode).skipMemoryCache(true).into(binding.poster);
            // Gaining focus notifies the owner, enlarges the card to 1.1 and restores full
            // opacity; losing focus returns it to 1.0 and alpha 0.5 whatever highlightSelected is.
            binding.container.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    onEpisodeFocus.invoke();
                }
                ViewScaler.setScale(binding.container, hasFocus ? 1.1f : 1.0f);
                binding.nameText.setSelected(hasFocus);
                binding.container.setAlpha(hasFocus ? 1.0f : 0.5f);
            });
            // The episode is looked up at the holder's absolute position at click time, but the
            // integer passed is the position captured at bind, so the two can differ if items
            // shifted without a rebind.
            binding.container.setOnClickListener(it -> onEpisodeClick.invoke(episodes.get(getAbsoluteAdapterPosition()), position));
        }

        private void applyHighlight() {
            if (EpisodeAdapter2.this.isHighlightSelected()) {
                binding.nameText.setSelected(true);
            }
        }
    }
}
