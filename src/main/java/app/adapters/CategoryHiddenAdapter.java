/*
 * Lists categories so that the user can toggle whether each one is hidden. bind fills the name,
 * count and hide icon for live, VOD and series models and attaches the listeners. A click flips
 * the model's hidden flag, reports the row's model through onClick, then requests a partial rebind
 * with payload 100. The payload form of onBindViewHolder routes that payload to updateHiddenState,
 * which refreshes only the hide icon from the already changed flag, while an empty payload list
 * falls through to a full bind.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.purplesdk.sdkmodels.BaseModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel;

import app.ui.binding.CategoryHiddenItemBinding;

import extensions.StringUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CategoryHiddenAdapter extends RecyclerView.Adapter<CategoryHiddenAdapter.CategoryViewHolder> {

    @NotNull
    public final List<BaseModel> categories;

    @NotNull
    public final Function1<BaseModel, Unit> onClick;

    public CategoryHiddenAdapter(@NotNull List<? extends BaseModel> categoryList, @NotNull Function1<? super BaseModel, Unit> onClick) {
        // The unchecked cast lets the list be typed as BaseModel; this class only reads from it.
        this.categories = (List<BaseModel>) categoryList;
        this.onClick = (Function1<BaseModel, Unit>) onClick;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @NotNull
    public final Function1<BaseModel, Unit> getOnClick() {
        return this.onClick;
    }

    @Override
    public void onBindViewHolder(@NotNull CategoryViewHolder holder, int position) {
        holder.bind(position, this.categories.get(position));
    }

    @Override
    public void onBindViewHolder(@NotNull CategoryViewHolder holder, int position, @NotNull List<Object> payloads) {
        // RecyclerView passes an empty list for a full rebind, and the base implementation then
        // calls the two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (Intrinsics.areEqual(payloads.get(0), 100)) {
            holder.updateHiddenState(position);
        }
    }

    @Override
    @NotNull
    public CategoryViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        CategoryHiddenItemBinding binding = CategoryHiddenItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CategoryViewHolder(binding);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final CategoryHiddenItemBinding binding;

        public CategoryViewHolder(@NotNull CategoryHiddenItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public static final void onItemFocusChange(CategoryViewHolder categoryViewHolder, View view, boolean hasFocus) {
            // Focus only changes the name label's selected state; the row container itself is not
            // marked.
            categoryViewHolder.binding.txtCategoryName.setSelected(hasFocus);
        }

        /**
         * Flips the hidden flag of the model captured when the row was bound, then hands the model
         * at the holder's current position to onClick. For example, a live category with hidden
         * false becomes hidden true, and its icon then appears. Models of other types reach
         * onClick without being toggled.
         */
        public static final void onItemClick(BaseModel baseModel, CategoryHiddenAdapter categoryHiddenAdapter, CategoryViewHolder categoryViewHolder, View view) {
            if (baseModel instanceof LiveChannelModel) {
                LiveChannelModel liveChannelModel = (LiveChannelModel) baseModel;
                liveChannelModel.setHidden(!liveChannelModel.getHidden());
            } else if (baseModel instanceof VodModel) {
                VodModel vodModel = (VodModel) baseModel;
                vodModel.setHidden(!vodModel.getHidden());
            } else if (baseModel instanceof SeriesModel) {
                SeriesModel seriesModel = (SeriesModel) baseModel;
                seriesModel.setHidden(!seriesModel.getHidden());
            }
            categoryHiddenAdapter.getOnClick().invoke(categoryHiddenAdapter.categories.get(categoryViewHolder.getAbsoluteAdapterPosition()));
            // Sending payload 100 makes RecyclerView call updateHiddenState, so only the icon is
            // refreshed instead of the whole row being rebound.
            categoryHiddenAdapter.notifyItemChanged(categoryViewHolder.getAbsoluteAdapterPosition(), 100);
        }

        @NotNull
        public final CategoryHiddenItemBinding getBinding() {
            return this.binding;
        }

        /**
         * Visibility 0 is View.VISIBLE and 8 is View.GONE, so the hide icon shows while the
         * category is hidden; the count is shown as the plain number, without toDisplayText.
         */
        public final void bind(int position, @NotNull BaseModel baseModel) {
            if (baseModel instanceof LiveChannelModel) {
                LiveChannelModel liveChannelModel = (LiveChannelModel) baseModel;
                this.binding.txtCategoryName.setText(StringUtils.toDisplayName(liveChannelModel.getCategory_name()));
                this.binding.txtCategoryCount.setText(String.valueOf(liveChannelModel.getChannel_count_per_group()));
                View imgHide = this.binding.imgHide;
                imgHide.setVisibility(liveChannelModel.getHidden() ? 0 : 8);
            } else if (baseModel instanceof VodModel) {
                VodModel vodModel = (VodModel) baseModel;
                this.binding.txtCategoryName.setText(StringUtils.toDisplayName(vodModel.getCategory_name()));
                this.binding.txtCategoryCount.setText(String.valueOf(vodModel.getChannel_count_per_group()));
                View imgHide2 = this.binding.imgHide;
                imgHide2.setVisibility(vodModel.getHidden() ? 0 : 8);
            } else if (baseModel instanceof SeriesModel) {
                SeriesModel seriesModel = (SeriesModel) baseModel;
                this.binding.txtCategoryName.setText(StringUtils.toDisplayName(seriesModel.getCategory_name()));
                this.binding.txtCategoryCount.setText(String.valueOf(seriesModel.getChannel_count_per_group()));
                View imgHide3 = this.binding.imgHide;
                imgHide3.setVisibility(seriesModel.getHidden() ? 0 : 8);
            }
            // Listeners are reattached on every full bind so that the click handler captures the
            // model this row now shows.
            final CategoryViewHolder categoryViewHolder = this;
            this.binding.layoutCategoryItem.setOnFocusChangeListener((view, hasFocus) -> onItemFocusChange(categoryViewHolder, view, hasFocus));
            View categoryItem = this.binding.layoutCategoryItem;
            final CategoryHiddenAdapter categoryHiddenAdapter = CategoryHiddenAdapter.this;
            categoryItem.setOnClickListener(view2 -> onItemClick(baseModel, categoryHiddenAdapter, categoryViewHolder, view2));
        }

        /**
         * Reads the model again by position and sets only the icon from its hidden flag; the texts
         * and listeners from the last full bind stay as they are.
         */
        public final void updateHiddenState(int position) {
            BaseModel baseModel = CategoryHiddenAdapter.this.categories.get(position);
            if (baseModel instanceof LiveChannelModel) {
                View imgHide = this.binding.imgHide;
                imgHide.setVisibility(((LiveChannelModel) baseModel).getHidden() ? 0 : 8);
            } else if (baseModel instanceof VodModel) {
                View imgHide2 = this.binding.imgHide;
                imgHide2.setVisibility(((VodModel) baseModel).getHidden() ? 0 : 8);
            } else if (baseModel instanceof SeriesModel) {
                View imgHide3 = this.binding.imgHide;
                imgHide3.setVisibility(((SeriesModel) baseModel).getHidden() ? 0 : 8);
            }
        }
    }
}
