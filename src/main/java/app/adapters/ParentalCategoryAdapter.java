/*
 * Lists live, VOD and series categories, showing each one's cleaned name, item count and a lock
 * icon that reflects its parental_control flag. A click flips that flag directly on the model
 * object, passes the list item at the row's position to onClick, and notifies the row with payload
 * 100. The payload overload then refreshes only the lock icon. The caller's list is used directly,
 * so the flipped flags are on the same model objects the caller holds. Models of any other subtype
 * get no text or lock state, but their rows still receive listeners.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CardOverlayBinding;

import com.dorvobex.purplesdk.sdkmodels.BaseModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel;

import extensions.StringUtils;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class ParentalCategoryAdapter extends RecyclerView.Adapter<ParentalCategoryAdapter.ParentalCategoryViewHolder> {

    /**
     * The caller's list is kept as it was passed in, and clicks change the models inside it.
     */
    public final List<BaseModel> categoryList;
    public final Function1<BaseModel, Unit> onClick;

    public final class ParentalCategoryViewHolder extends RecyclerView.ViewHolder {
        public final CardOverlayBinding binding;

        /**
         * Copies the focus state into the subtitle's selected state.
         */
        public static final void onFocusChanged(ParentalCategoryViewHolder parentalCategoryViewHolder, View view, boolean hasFocus) {
            parentalCategoryViewHolder.binding.subtitle.setSelected(hasFocus);
        }

        /**
         * The flag flips before the callback runs, so the callback already sees the new value. For
         * example, false becomes true, and the later payload 100 makes updateLock show the icon
         * (0, VISIBLE). The toggle uses the model captured at bind time, while the callback and
         * the refresh use the row's current position.
         */
        public static final void onItemClick(BaseModel baseModel, ParentalCategoryAdapter parentalCategoryAdapter, ParentalCategoryViewHolder parentalCategoryViewHolder, View view) {
            if (baseModel instanceof LiveChannelModel) {
                LiveChannelModel liveChannelModel = (LiveChannelModel) baseModel;
                liveChannelModel.setParental_control(!liveChannelModel.getParental_control());
            } else if (baseModel instanceof VodModel) {
                VodModel vodModel = (VodModel) baseModel;
                vodModel.setParental_control(!vodModel.getParental_control());
            } else if (baseModel instanceof SeriesModel) {
                SeriesModel seriesModel = (SeriesModel) baseModel;
                seriesModel.setParental_control(!seriesModel.getParental_control());
            }
            parentalCategoryAdapter.getOnClick().invoke(parentalCategoryAdapter.categoryList.get(parentalCategoryViewHolder.getAbsoluteAdapterPosition()));
            parentalCategoryAdapter.notifyItemChanged(parentalCategoryViewHolder.getAbsoluteAdapterPosition(), 100);
        }

        public ParentalCategoryViewHolder(CardOverlayBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final CardOverlayBinding getBinding() {
            return this.binding;
        }

        /**
         * The title shows the item count per group as text and the subtitle shows the cleaned
         * category name. The lock image uses 0 (VISIBLE) when parental_control is true and 8
         * (GONE) when it is false.
         */
        public final void bind(int i, BaseModel baseModel) {
            if (baseModel instanceof LiveChannelModel) {
                TextView textView = this.binding.subtitle;
                textView.setText(StringUtils.cleanName(((LiveChannelModel) baseModel).getCategory_name()));
                this.binding.title.setText(String.valueOf(((LiveChannelModel) baseModel).getChannel_count_per_group()));
                View imgPCLock = this.binding.image;
                imgPCLock.setVisibility(((LiveChannelModel) baseModel).getParental_control() ? 0 : 8);
            } else if (baseModel instanceof VodModel) {
                TextView textView2 = this.binding.subtitle;
                textView2.setText(StringUtils.cleanName(((VodModel) baseModel).getCategory_name()));
                this.binding.title.setText(String.valueOf(((VodModel) baseModel).getChannel_count_per_group()));
                View imgPCLock2 = this.binding.image;
                imgPCLock2.setVisibility(((VodModel) baseModel).getParental_control() ? 0 : 8);
            } else if (baseModel instanceof SeriesModel) {
                TextView textView3 = this.binding.subtitle;
                textView3.setText(StringUtils.cleanName(((SeriesModel) baseModel).getCategory_name()));
                this.binding.title.setText(String.valueOf(((SeriesModel) baseModel).getChannel_count_per_group()));
                View imgPCLock3 = this.binding.image;
                imgPCLock3.setVisibility(((SeriesModel) baseModel).getParental_control() ? 0 : 8);
            }
            // bind focus and click listeners
            this.binding.container.setOnFocusChangeListener((view, hasFocus) -> {
                onFocusChanged(ParentalCategoryViewHolder.this, view, hasFocus);
            });
            this.binding.container.setOnClickListener(view -> {
                onItemClick(baseModel, ParentalCategoryAdapter.this, ParentalCategoryViewHolder.this, view);
            });
        }

        /**
         * Reads the model from the list by position rather than from the one captured at bind
         * time. Only the lock icon's visibility changes.
         */
        public final void updateLock(int i) {
            BaseModel baseModel = ParentalCategoryAdapter.this.categoryList.get(i);
            if (baseModel instanceof LiveChannelModel) {
                View imgPCLock = this.binding.image;
                imgPCLock.setVisibility(((LiveChannelModel) baseModel).getParental_control() ? 0 : 8);
            } else if (baseModel instanceof VodModel) {
                View imgPCLock2 = this.binding.image;
                imgPCLock2.setVisibility(((VodModel) baseModel).getParental_control() ? 0 : 8);
            } else if (baseModel instanceof SeriesModel) {
                View imgPCLock3 = this.binding.image;
                imgPCLock3.setVisibility(((SeriesModel) baseModel).getParental_control() ? 0 : 8);
            }
        }
    }

    /**
     * The unchecked casts let a list or callback typed with a BaseModel subtype be passed in.
     * Items are only read out as BaseModel.
     */
    @SuppressWarnings("unchecked")
    public ParentalCategoryAdapter(List<? extends BaseModel> categoryList, Function1<? super BaseModel, Unit> onClick) {
        this.categoryList = (List<BaseModel>) categoryList;
        this.onClick = (Function1<BaseModel, Unit>) onClick;
    }

    @Override
    public int getItemCount() {
        return this.categoryList.size();
    }

    public final Function1<BaseModel, Unit> getOnClick() {
        return this.onClick;
    }

    @Override
    public void onBindViewHolder(ParentalCategoryViewHolder holder, int i) {
        holder.bind(i, categoryList.get(i));
    }

    // payload 100 only refreshes the lock icon
    @Override
    public void onBindViewHolder(ParentalCategoryViewHolder holder, int i, List<Object> payloads) {
        // An empty payload list gets a full bind, and payload 100 only updates the lock. Any other
        // payload leaves the row unchanged.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, i, payloads);
        } else if (Intrinsics.areEqual(payloads.get(0), 100)) {
            holder.updateLock(i);
        }
    }

    @Override
    public ParentalCategoryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        CardOverlayBinding binder = CardOverlayBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ParentalCategoryViewHolder(binder);
    }

}
