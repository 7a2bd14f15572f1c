/*
 * Shows content categories as rows, one per BaseModel, for live channels, VOD, series and custom
 * groups. RecyclerView calls onCreateViewHolder to inflate a row binding, then onBindViewHolder,
 * which hands the position to CategoryHolder.bind. bind reads the model from the shared categories
 * list and fills the name, count and lock icon by model type. It also marks the row matching
 * currentCategory as selected and wires the click and focus listeners. A click looks the model up
 * again by the holder's current position and passes it to onCategoryClick, and when locked is set
 * each bound row also gets the fixed sizes from applyLockStyle.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.purpleiptv.AppResources;
import com.dorvobex.purplesdk.sdkmodels.BaseModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel;
import com.alletec.player.models.CustomModel;

import app.ui.binding.CategoryItemBinding;

import extensions.LayoutParamsExtKt;
import extensions.StringUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    /**
     * When true, every row bound by this adapter gets the fixed sizes set in applyLockStyle; when
     * false, rows keep the sizes from their layout.
     */
    public final boolean locked;

    /**
     * Backing list read by getItemCount, bind and the click handler; adapter positions are indexes
     * into it, so its contents must match the change notifications RecyclerView receives.
     */
    @NotNull
    public final ArrayList<BaseModel> categories;

    /**
     * Key of the category shown as selected: compared with category_id for live, VOD and series
     * models, and with the title for CustomModel rows.
     */
    @NotNull
    public final String currentCategory;

    /**
     * Called with the clicked row's model; its Unit result is ignored.
     */
    @NotNull
    public final Function1<BaseModel, Unit> onCategoryClick;

    public CategoryAdapter(boolean locked, @NotNull ArrayList<BaseModel> categoryList, @NotNull String currentCategory, @NotNull Function1<? super BaseModel, Unit> onCategoryClick) {
        this.locked = locked;
        this.categories = categoryList;
        this.currentCategory = currentCategory;
        // The cast only narrows the accepted parameter type, since a function that accepts any
        // supertype of BaseModel also accepts BaseModel.
        this.onCategoryClick = (Function1<BaseModel, Unit>) onCategoryClick;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(@NotNull CategoryHolder holder, int position) {
        // The holder does all the filling from the position; no payload variant is overridden, so
        // every change rebinds the whole row.
        holder.bind(position);
    }

    @Override
    @NotNull
    public CategoryHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params are resolved against it, while
        // attachToParent is false because RecyclerView attaches the row itself.
        CategoryItemBinding datingBind = CategoryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CategoryHolder(datingBind);
    }

    public final class CategoryHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final CategoryItemBinding binding;

        public CategoryHolder(@NotNull CategoryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The model is resolved by getAbsoluteAdapterPosition when the click happens rather than
         * by the position given to bind, so the callback gets the item currently shown in this
         * row.
         */
        public static final void onItemClick(CategoryAdapter categoryAdapter, CategoryHolder categoryHolder, View view) {
            categoryAdapter.onCategoryClick.invoke(categoryAdapter.categories.get(categoryHolder.getAbsoluteAdapterPosition()));
        }

        /**
         * The focused row is drawn as selected and loses that state when focus leaves it.
         */
        public static final void onItemFocusChange(CategoryAdapter categoryAdapter, View view, boolean hasFocus) {
            view.setSelected(hasFocus);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setSelected(Intrinsics.areEqual(textView.getText(), categoryAdapter.categories));
            }
        }

        /**
         * Sizes are only applied when locked is true and are never restored; because locked is
         * fixed for the adapter, every holder it binds gets the same values: height 100, icon
         * square 40 and text size 13 for both labels, as passed to the extension helpers.
         */
        private final void applyLockStyle() {
            if (CategoryAdapter.this.locked) {
                ConstraintLayout layoutCategory = this.binding.layoutCategory;
                LayoutParamsExtKt.setViewHeight(layoutCategory, 100);
                AppCompatImageView imgLockCategory = this.binding.imgLockCategory;
                LayoutParamsExtKt.setViewSquare(imgLockCategory, 40);
                TextView txtCategoryName = this.binding.txtCategoryName;
                LayoutParamsExtKt.setTextSizeValue(txtCategoryName, 13);
                TextView txtCategoryCount = this.binding.txtCategoryCount;
                LayoutParamsExtKt.setTextSizeValue(txtCategoryCount, 13);
            }
        }

        @NotNull
        public final CategoryItemBinding getBinding() {
            return this.binding;
        }

        @NotNull
        public final String localizeName(@NotNull Context context, @NotNull String categoryName) {
            switch (categoryName) {
                case "All":
                    String string = context.getString(AppResources.StringIds.all);
                    return string;
                case "Favorites":
                    String string2 = context.getString(AppResources.StringIds.favorites);
                    return string2;
                case "Recently Added":
                    String string3 = context.getString(AppResources.StringIds.recentlyAdded);
                    return string3;
                case "Recently Watched":
                    String string4 = context.getString(AppResources.StringIds.recentlyWatched);
                    return string4;
            }
            return categoryName;
        }

        /**
         * Listeners are set again on each bind so that they capture this adapter and holder, and
         * the click handler reads the row's position only when it fires.
         */
        public final void bind(int position) {
            applyLockStyle();
            View layoutCategory = this.binding.layoutCategory;
            CategoryAdapter categoryAdapter = CategoryAdapter.this;
            CategoryHolder holder = this;
            layoutCategory.setOnClickListener(view -> onItemClick(categoryAdapter, holder, view));
            View layoutCategory1 = this.binding.layoutCategory;
            layoutCategory1.setOnFocusChangeListener((view2, hasFocus) -> onItemFocusChange(categoryAdapter, view2, hasFocus));
            // Only the four model types below are handled; a row bound to any other BaseModel
            // keeps the texts, selection and icon it showed when it was last bound.
            BaseModel model = CategoryAdapter.this.categories.get(position);
            if (model instanceof LiveChannelModel) {
                View layoutCategoryItem = this.binding.layoutCategory;
                LiveChannelModel liveChannelModel = (LiveChannelModel) model;
                // The row is marked selected when its category_id equals currentCategory, so the
                // current category is highlighted whenever the list is drawn.
                layoutCategoryItem.setSelected(Intrinsics.areEqual(liveChannelModel.getCategory_id(), CategoryAdapter.this.currentCategory));
                this.binding.txtCategoryName.setText(StringUtils.toDisplayName(liveChannelModel.getCategory_name()));
                View imgLockCategory = this.binding.imgLockCategory;
                // Visibility values 0 and 8 are View.VISIBLE and View.GONE, so the lock icon shows
                // only for categories under parental control.
                imgLockCategory.setVisibility(liveChannelModel.getParental_control() ? 0 : 8);
                // The count number is turned into a string before toDisplayText formats it for the
                // label.
                this.binding.txtCategoryCount.setText(StringUtils.toDisplayText(String.valueOf(liveChannelModel.getChannel_count_per_group())));
            } else if (model instanceof VodModel) {
                View layoutCategoryItem = this.binding.layoutCategory;
                VodModel vodModel = (VodModel) model;
                layoutCategoryItem.setSelected(Intrinsics.areEqual(vodModel.getCategory_id(), CategoryAdapter.this.currentCategory));
                this.binding.txtCategoryName.setText(StringUtils.toDisplayName(vodModel.getCategory_name()));
                View imgLockCategory = this.binding.imgLockCategory;
                imgLockCategory.setVisibility(vodModel.getParental_control() ? 0 : 8);
                this.binding.txtCategoryCount.setText(StringUtils.toDisplayText(String.valueOf(vodModel.getChannel_count_per_group())));
            } else if (model instanceof SeriesModel) {
                View layoutCategoryItem = this.binding.layoutCategory;
                SeriesModel seriesModel = (SeriesModel) model;
                layoutCategoryItem.setSelected(Intrinsics.areEqual(seriesModel.getCategory_id(), CategoryAdapter.this.currentCategory));
                this.binding.txtCategoryName.setText(StringUtils.toDisplayName(seriesModel.getCategory_name()));
                View imgLockCategory = this.binding.imgLockCategory;
                imgLockCategory.setVisibility(seriesModel.getParental_control() ? 0 : 8);
                this.binding.txtCategoryCount.setText(StringUtils.toDisplayText(String.valueOf(seriesModel.getChannel_count_per_group())));
            } else if (model instanceof CustomModel) {
                View layoutCategoryItem2 = this.binding.layoutCategory;
                CustomModel customModel = (CustomModel) model;
                // Custom groups are matched on their title instead of a category id.
                layoutCategoryItem2.setSelected(Intrinsics.areEqual(customModel.getTitle(), CategoryAdapter.this.currentCategory));
                TextView textView = this.binding.txtCategoryName;
                Context context = this.itemView.getContext();
                // The title goes through toDisplayName first, so localizeName matches against that
                // result and not against the raw title.
                textView.setText(localizeName(context, StringUtils.toDisplayName(customModel.getTitle())));
                View imgLockCategory2 = this.binding.imgLockCategory;
                // Custom groups never show the lock icon.
                imgLockCategory2.setVisibility(8);
                // getCount is passed to toDisplayText directly, without the String.valueOf
                // conversion the other branches use.
                this.binding.txtCategoryCount.setText(StringUtils.toDisplayText(customModel.getCount()));
            }
        }
    }
}
