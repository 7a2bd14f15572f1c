/*
 * Feeds search results into a RecyclerView, showing live channels as a row layout and movies and
 * series as a poster card. getItemViewType picks the layout from the item's model class,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder casts both holder and
 * item before calling that holder's bind. The shared items list is read by all three and replaced
 * wholesale through setItems. The focusHighlight flag, fixed at construction, switches both
 * holders between a selection-only focus style and, for posters, an enlarge-and-reveal style; taps
 * on any row go to the one onItemClick callback with the row's current position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.LiveChannelItemBinding;
import app.ui.binding.MovieItemBinding;

import utils.ViewScaler;

import com.bumptech.glide.Glide;

import com.example.purpleiptv.R;

import com.dorvobex.purplesdk.sdkmodels.BaseModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel;

import extensions.LayoutParamsExtKt;
import extensions.StringUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NotNull
    public final Context context;

    /**
     * When true, names are marked selected at bind and poster captions stay hidden; when false, a
     * focused poster grows and reveals its shadow and captions.
     */
    public final boolean focusHighlight;

    /**
     * Receives the tapped model and the row's adapter position as read at tap time.
     */
    @NotNull
    public final Function2<BaseModel, Integer, Unit> onItemClick;

    /**
     * Backing list for every adapter callback; setItems empties and refills this same instance
     * rather than assigning a new list.
     */
    @NotNull
    public ArrayList<BaseModel> items;

    @SuppressWarnings("unchecked")
    public SearchAdapter(@NotNull Context context, boolean focusHighlight, @NotNull Function2<? super BaseModel, ? super Integer, Unit> onItemClick) {
        this.context = context;
        this.focusHighlight = focusHighlight;
        // The unchecked cast drops the wildcard bounds so invoke can be called directly with a
        // BaseModel and an Integer, both of which the wildcard bounds accept.
        this.onItemClick = (Function2<BaseModel, Integer, Unit>) onItemClick;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // 0 = live channel row, 1 = movie or series poster
    @Override
    public int getItemViewType(int position) {
        BaseModel baseModel = this.items.get(position);
        // An item that is both a LiveChannelModel and a movie or series type still counts as a
        // channel row, and a model of any other class also falls through to 0.
        if (!(baseModel instanceof LiveChannelModel) && ((baseModel instanceof VodModel) || (baseModel instanceof SeriesModel))) {
            return 1;
        }
        return 0;
    }

    public final void setItems(@NotNull List<? extends BaseModel> newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        // Every row is rebound, since no per-item difference is computed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        BaseModel baseModel = this.items.get(position);
        // Holder and model must agree; a channel-row holder given a model that is not a
        // LiveChannelModel matches no branch and its views are not rebound.
        if ((holder instanceof LiveChannelViewHolder) && (baseModel instanceof LiveChannelModel)) {
            ((LiveChannelViewHolder) holder).bind((LiveChannelModel) baseModel);
        } else if ((holder instanceof MovieViewHolder) && (baseModel instanceof VodModel)) {
            ((MovieViewHolder) holder).bind((VodModel) baseModel);
        } else if ((holder instanceof MovieViewHolder) && (baseModel instanceof SeriesModel)) {
            ((MovieViewHolder) holder).bind((SeriesModel) baseModel);
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Any view type other than 0 gets the poster layout.
        if (viewType == 0) {
            LiveChannelItemBinding inflate = LiveChannelItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
            return new LiveChannelViewHolder(inflate);
        }
        MovieItemBinding inflate2 = MovieItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
        return new MovieViewHolder(inflate2);
    }

    public final class LiveChannelViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final LiveChannelItemBinding binding;

        public LiveChannelViewHolder(@NotNull LiveChannelItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(@NotNull final LiveChannelModel item) {
            this.binding.nameText.setText(StringUtils.orEmpty(item.getName()));
            // The channel placeholder shows while the icon loads.
            Glide.with(SearchAdapter.this.context).load(item.getStream_icon()).placeholder(R.drawable.placeholder_channel).into(this.binding.icon);
            if (SearchAdapter.this.focusHighlight) {
                this.binding.nameText.setSelected(true);
            }
            // Listeners are set on every bind, so a recycled holder replaces the previous item's
            // handlers; focus drives the name's selected state.
            this.binding.container.setOnFocusChangeListener((view, hasFocus) -> binding.nameText.setSelected(hasFocus));
            // The position is read when tapped, so it follows later moves; it can be
            // RecyclerView.NO_POSITION if the row has since been removed.
            this.binding.container.setOnClickListener(it -> onItemClick.invoke(item, getBindingAdapterPosition()));
        }

        @NotNull
        public final LiveChannelItemBinding getBinding() {
            return this.binding;
        }
    }

    public final class MovieViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final MovieItemBinding binding;

        public MovieViewHolder(@NotNull MovieItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Called only in focusHighlight mode; sets both captions to size 12 through the project's
         * text-size helper.
         */
        private final void applyTextStyle() {
            TextView txtName = this.binding.txtName;
            LayoutParamsExtKt.setTextSizeValue(txtName, 12);
            TextView txtInfo = this.binding.txtInfo;
            LayoutParamsExtKt.setTextSizeValue(txtInfo, 12);
        }

        public final void bind(@NotNull BaseModel item) {
            String str;
            if (SearchAdapter.this.focusHighlight) {
                applyTextStyle();
            }
            View imgIconShadow = this.binding.imgIconShadow;
            // Shadow and both captions start gone (8 is View.GONE, 0 is View.VISIBLE), so a
            // recycled card shows none of its previous caption until focus reveals it; in
            // focusHighlight mode nothing reveals them again.
            imgIconShadow.setVisibility(8);
            View txtName = this.binding.txtName;
            txtName.setVisibility(8);
            View txtInfo = this.binding.txtInfo;
            txtInfo.setVisibility(8);
            if (item instanceof VodModel) {
                View imgFavourites = this.binding.imgFavoriteInRow;
                // Favourite and lock badges are shown or hidden on every bind, so recycled cards
                // never keep an earlier item's badges.
                imgFavourites.setVisibility(((VodModel) item).getFavourite() ? 0 : 8);
                View imgLockInRow = this.binding.imgLockInRow;
                imgLockInRow.setVisibility(((VodModel) item).getParental_control() ? 0 : 8);
                this.binding.txtName.setText(StringUtils.orEmpty(((VodModel) item).getName()));
                if (!StringUtils.isEmpty(((VodModel) item).getYear())) {
                    str = StringUtils.orEmpty(((VodModel) item).getYear()) + "  •  ";
                } else {
                    str = "";
                }
                // Year "2020" and rating "4.5" give "2020  •   ⭐ 4.5"; an empty year and empty
                // rating give " ⭐  0.0".
                this.binding.txtInfo.setText((str + (!StringUtils.isEmpty(((VodModel) item).getRating_5based()) ? " ⭐ " + ((VodModel) item).getRating_5based() : " ⭐  0.0")));
                Glide.with(this.binding.imgPoster).load(((VodModel) item).getStream_icon()).placeholder(R.drawable.placeholder_movie).into(this.binding.imgPoster);
            } else if (item instanceof SeriesModel) {
                View imgFavourites2 = this.binding.imgFavoriteInRow;
                imgFavourites2.setVisibility(((SeriesModel) item).getFavourite() ? 0 : 8);
                View imgLockInRow2 = this.binding.imgLockInRow;
                imgLockInRow2.setVisibility(((SeriesModel) item).getParental_control() ? 0 : 8);
                this.binding.txtName.setText(StringUtils.orEmpty(((SeriesModel) item).getName()));
                // Built with a different grouping but yields the same text as the movie branch,
                // for example year "2019" with no rating gives "2019  •   ⭐  0.0".
                this.binding.txtInfo.setText((((!StringUtils.isEmpty(((SeriesModel) item).getYear()) ? StringUtils.orEmpty(((SeriesModel) item).getYear()) + "  •  " : "") + " ⭐ ") + (!StringUtils.isEmpty(((SeriesModel) item).getRating_5based()) ? ((SeriesModel) item).getRating_5based() : " 0.0")));
                // Series posters load from the cover URL with their own placeholder, while movies
                // use the stream icon.
                Glide.with(this.binding.imgPoster).load(((SeriesModel) item).getCover()).placeholder(R.drawable.placeholder_series).into(this.binding.imgPoster);
            }
            if (SearchAdapter.this.focusHighlight) {
                this.binding.txtName.setSelected(true);
            }
            this.binding.cardLayout.setOnFocusChangeListener((view, hasFocus) -> {
                // In focusHighlight mode only the name's selection follows focus; otherwise focus
                // also marks the card, shows shadow and captions and scales the card to 1.1, and
                // losing focus hides them and restores scale 1.0.
                if (!focusHighlight) {
                    binding.cardLayout.setSelected(hasFocus);
                    View imgIconShadow2 = binding.imgIconShadow;
                    imgIconShadow2.setVisibility(hasFocus ? 0 : 8);
                    View txtName2 = binding.txtName;
                    txtName2.setVisibility(hasFocus ? 0 : 8);
                    View txtInfo2 = binding.txtInfo;
                    txtInfo2.setVisibility(hasFocus ? 0 : 8);
                    if (hasFocus) {
                        ViewScaler.setScale(binding.cardLayout, 1.1F);
                    }
                    else {
                        ViewScaler.setScale(binding.cardLayout, 1.0F);
                    }
                }
                binding.txtName.setSelected(hasFocus);
            });
            // Same tap handling as the channel row, with the position read at tap time.
            this.binding.cardLayout.setOnClickListener(it -> onItemClick.invoke(item, getBindingAdapterPosition()));
        }

        @NotNull
        public final MovieItemBinding getBinding() {
            return this.binding;
        }
    }
}
