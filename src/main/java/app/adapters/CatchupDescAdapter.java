/*
 * Backs a RecyclerView list of catch-up programme entries, each showing a cleaned title and a
 * start–stop time range. Rows are diffed by id for identity and by full equality for content. Each
 * holder binds its row, hides the top spacer on the first row, and applies fixed sizes only when
 * showHeader is set. Clicks report the item and its current adapter position to the supplied
 * callback. The selectedPosition field is written only through setSelectedPosition and
 * clearSelection, and neither one rebinds rows itself.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemCatchupDescBinding;

import com.dorvobex.purplesdk.sdkmodels.CatchupShowModel;

import extensions.DateFormatter;
import extensions.LayoutParamsExtKt;
import extensions.StringUtils;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class CatchupDescAdapter extends ListAdapter<CatchupShowModel, CatchupDescAdapter.CatchupDateHolder> {

    public final Function2<CatchupShowModel, Integer, Unit> onCatchupDescClick;
    public int selectedPosition;
    public final boolean showHeader;

    public final class CatchupDateHolder extends RecyclerView.ViewHolder {
        public final ItemCatchupDescBinding binding;

        /**
         * Mirrors focus onto the container's selected state, so the row looks selected exactly
         * while it holds focus.
         */
        public static final void onFocusChanged(CatchupDateHolder catchupDateHolder, View view, boolean hasFocus) {
            catchupDateHolder.binding.itemContainer.setSelected(hasFocus);
        }

        public CatchupDateHolder(ItemCatchupDescBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Sizes and paddings go through the extension helpers rather than raw pixels. Nothing
         * resets them later, so this relies on showHeader being final and shared by every holder.
         */
        private final void applyStyles() {
            View viewTopMargin = this.binding.viewTopMargin;
            LayoutParamsExtKt.setViewHeight(viewTopMargin, 12);

            TextView txtCatchUpDescTitle = this.binding.txtCatchUpDescTitle;
            LayoutParamsExtKt.setViewHeight(txtCatchUpDescTitle, 100);
            TextView textView = this.binding.txtCatchUpDescTitle;
            textView.setPadding(LayoutParamsExtKt.toWidthPx(20), 0, LayoutParamsExtKt.toWidthPx(250), LayoutParamsExtKt.toHeightPx(2));
            LayoutParamsExtKt.setTextSizeValue(textView, 12);

            TextView txtCatchUpDescTime = this.binding.txtCatchUpDescTime;
            LayoutParamsExtKt.setMarginEndDp(txtCatchUpDescTime, 15);
            TextView txtCatchUpDescTime2 = this.binding.txtCatchUpDescTime;
            LayoutParamsExtKt.setTextSizeValue(txtCatchUpDescTime2, 10);
        }

        public final ItemCatchupDescBinding getBinding() {
            return this.binding;
        }

        public final void bind(int i, CatchupShowModel dataModel) {
            if (CatchupDescAdapter.this.showHeader) {
                applyStyles();
            }
            View viewTopMargin = this.binding.viewTopMargin;
            // 0 and 8 are View.VISIBLE and View.GONE. Position 0 drops the spacer, and every later
            // row keeps it.
            viewTopMargin.setVisibility(i != 0 ? 0 : 8);
            this.binding.txtCatchUpDescTitle.setText(StringUtils.cleanTitle(dataModel.getProgramTitle()));
            // The time text is "start - stop", each formatted from seconds times 1000, so a value
            // of 3600 is passed as 3600000 milliseconds.
            TextView textView = this.binding.txtCatchUpDescTime;
            // timestamps are in seconds; the formatter's flag is left at its default value (mask 1)
            String format = String.format("%s - %s", Arrays.copyOf(new Object[]{DateFormatter.formatTime(1000 * dataModel.getStart_timestamp(), false), DateFormatter.formatTime(1000 * dataModel.getStop_timestamp(), false)}, 2));
            textView.setText(format);

            // A new listener replaces the previous one on every bind, so a recycled holder never
            // reports a stale row.
            this.binding.itemContainer.setOnClickListener(view -> {
                onItemClick(CatchupDateHolder.this, CatchupDescAdapter.this, view);
            });
            this.binding.itemContainer.setOnFocusChangeListener((view, hasFocus) -> {
                onFocusChanged(CatchupDateHolder.this, view, hasFocus);
            });
        }

        public static final void onItemClick(CatchupDateHolder catchupDateHolder, CatchupDescAdapter adapter, View view) {
            // The position is read when the click happens rather than captured from bind, so it
            // follows the row if the list has shifted since binding.
            int position = catchupDateHolder.getAbsoluteAdapterPosition();
            Function2<CatchupShowModel, Integer, Unit> onCatchupDescClick = adapter.getOnCatchupDescClick();
            CatchupShowModel catchupShowModel = adapter.getItem(position);
            onCatchupDescClick.invoke(catchupShowModel, position);
        }
    }

    @SuppressWarnings("unchecked")
    public CatchupDescAdapter(boolean showHeader, Function2<? super CatchupShowModel, ? super Integer, Unit> onCatchupDescClick) {
        // areContentsTheSame passes the whole items to Intrinsics.areEqual, while areItemsTheSame passes only their getId() values.
        super(new DiffUtil.ItemCallback<CatchupShowModel>() {
            @Override
            public boolean areContentsTheSame(CatchupShowModel oldItem, CatchupShowModel newItem) {
                return Intrinsics.areEqual(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(CatchupShowModel oldItem, CatchupShowModel newItem) {
                // Equal ids make DiffUtil treat the rows as the same entry, so it then compares
                // contents instead of removing and inserting.
                return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
            }

        });
        this.showHeader = showHeader;
        // The unchecked cast narrows the wildcard parameter types so the callback can be stored
        // and invoked with exact types.
        this.onCatchupDescClick = (Function2<CatchupShowModel, Integer, Unit>) onCatchupDescClick;
    }

    public final Function2<CatchupShowModel, Integer, Unit> getOnCatchupDescClick() {
        return this.onCatchupDescClick;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void onBindViewHolder(CatchupDateHolder holder, int i) {
        CatchupShowModel item = getCurrentList().get(i);
        holder.bind(i, item);
    }

    @Override
    public void onBindViewHolder(CatchupDateHolder holder, int i, List<Object> payloads) {
        // With no payloads, super routes back to the two-argument overload for a full bind. With
        // any payload, such as 200 from clearSelection, the row is left as it is.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, i, payloads);
        }
    }

    @Override
    public CatchupDateHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        ItemCatchupDescBinding inflate = ItemCatchupDescBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CatchupDateHolder(inflate);
    }

    public final void clearSelection() {
        // The old position is notified before it is overwritten. Doing it the other way round
        // would notify row 0 instead.
        notifyItemChanged(this.selectedPosition, 200);
        this.selectedPosition = 0;
    }

    /**
     * Only stores the index. No row is notified or rebound here.
     */
    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }
}
