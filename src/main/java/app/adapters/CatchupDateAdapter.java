/*
 * Lists catch-up date strings in a RecyclerView and tracks one highlighted row through
 * selectedPosition. A full bind highlights the row whose position equals selectedPosition, sets
 * the text and installs click and focus listeners. Later highlight changes arrive as
 * partial-update payloads, so only the selected state of the affected rows changes. A click moves
 * the highlight from the old row to the clicked one and reports the clicked string through
 * onCatchupDateClick, while clearSelection and payload 100 let the owner reset the highlight or
 * force the first date.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemCatchupBinding;

import extensions.StringUtils;
import extensions.LayoutParamsExtKt;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import utils.ViewScaler;

public final class CatchupDateAdapter extends ListAdapter<String, CatchupDateAdapter.CatchupViewHolder> {
    public final boolean catchupEnabled;
    public final Function1<String, Unit> onCatchupDateClick;
    public int selectedPosition = 0;

    public CatchupDateAdapter(boolean catchupEnabled, Function1<? super String, Unit> onCatchupDateClick) {
        super(new DiffUtil.ItemCallback<String>() {
            @Override
            public boolean areContentsTheSame(String oldItem, String newItem) {
                return Objects.equals(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(String oldItem, String newItem) {
                // A string serves as both its own identity and its content, so two equal date
                // strings in one list are treated as the same item by the diff.
                return Objects.equals(oldItem, newItem);
            }
        });
        this.catchupEnabled = catchupEnabled;
        this.onCatchupDateClick = (Function1<String, Unit>) onCatchupDateClick;
    }

    public final Function1<String, Unit> getOnCatchupDateClick() {
        return this.onCatchupDateClick;
    }

    @Override
    public CatchupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCatchupBinding inflate = ItemCatchupBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CatchupViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CatchupViewHolder holder, int position) {
        holder.bind(position);
    }

    // Partial updates: 100 selects the first date, 200 clears the highlight, 300 sets it.
    @Override
    public void onBindViewHolder(CatchupViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is examined, and a value other than 100, 200 or 300 leaves the
        // row as it was.
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind; the superclass routes it to the
            // two-argument onBindViewHolder, which calls bind.
            super.onBindViewHolder(holder, position, payloads);
        } else if (Objects.equals(payloads.get(0), 100)) {
            holder.selectFirst();
        } else if (Objects.equals(payloads.get(0), 200)) {
            holder.setSelected(false);
        } else if (Objects.equals(payloads.get(0), 300)) {
            holder.setSelected(true);
        }
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    public final void clearSelection() {
        // The old row is cleared through a 200 payload before the index is reset to 0. Row 0 is
        // not highlighted here and shows as selected only when it is next fully bound.
        notifyItemChanged(this.selectedPosition, 200);
        this.selectedPosition = 0;
    }

    public final class CatchupViewHolder extends RecyclerView.ViewHolder {
        public final ItemCatchupBinding binding;

        public CatchupViewHolder(ItemCatchupBinding itemCatchupBinding) {
            super(itemCatchupBinding.getRoot());
            this.binding = itemCatchupBinding;
        }

        public final ItemCatchupBinding getBinding() {
            return this.binding;
        }

        public final void bind(int position) {
            // With catchupEnabled the text view gets the fixed height and text size from
            // applyTextSizes; otherwise the layout's own sizes stay.
            if (CatchupDateAdapter.this.catchupEnabled) {
                applyTextSizes();
            }
            // A recycled holder may carry another row's selected state, so each full bind sets
            // that state explicitly from selectedPosition.
            setSelected(position == CatchupDateAdapter.this.selectedPosition);
            this.binding.txtCatchUpDate.setText(StringUtils.normalize((String) CatchupDateAdapter.this.getCurrentList().get(position)));
            View itemLayout = this.binding.itemLayout;
            final CatchupDateAdapter catchupDateAdapter = CatchupDateAdapter.this;
            final CatchupViewHolder catchupViewHolder = this;
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    {
                        CatchupDateAdapter.CatchupViewHolder.onItemClick(catchupViewHolder, catchupDateAdapter, it);
                    }
                }
            });
            this.binding.itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean hasFocus) {
                    {
                        CatchupDateAdapter.CatchupViewHolder.onFocusChanged(catchupViewHolder, view, hasFocus);
                    }
                }
            });
        }

        public static final void onItemClick(CatchupViewHolder catchupViewHolder, CatchupDateAdapter catchupDateAdapter, View view) {
            int absoluteAdapterPosition = catchupViewHolder.getAbsoluteAdapterPosition();
            // Clicking the row that is already selected does nothing and fires no callback.
            // Otherwise, with the highlight on row 2 and a click on row 5: row 2 gets payload 200
            // to clear it, selectedPosition becomes 5, row 5 gets payload 300, and the string at
            // position 5 is reported.
            if (catchupDateAdapter.selectedPosition != absoluteAdapterPosition) {
                // The index must still hold the old row when the first notification is sent, which
                // is why the assignment sits between the two calls.
                catchupDateAdapter.notifyItemChanged(catchupDateAdapter.selectedPosition, 200);
                catchupDateAdapter.selectedPosition = absoluteAdapterPosition;
                catchupDateAdapter.notifyItemChanged(catchupDateAdapter.selectedPosition, 300);
                Function1 function1 = catchupDateAdapter.getOnCatchupDateClick();
                String str = catchupDateAdapter.getCurrentList().get(absoluteAdapterPosition);
                function1.invoke(str);
            }
        }

        public final void selectFirst() {
            // Always reports the first list entry and sets selectedPosition to 0, while the
            // highlight is applied to this holder, whichever row it is bound to.
            CatchupDateAdapter.this.selectedPosition = 0;
            setSelected(true);
            Function1 function1 = CatchupDateAdapter.this.getOnCatchupDateClick();
            String str = CatchupDateAdapter.this.getCurrentList().get(0);
            function1.invoke(str);
        }

        // Enlarges the item slightly while it has focus.
        public static final void onFocusChanged(CatchupViewHolder catchupViewHolder, View view, boolean z) {
            ViewScaler.scale(catchupViewHolder.binding.itemLayout, z ? 1.1f : 1.0f);
        }

        public final void setSelected(boolean z) {
            this.binding.itemLayout.setSelected(z);
        }

        public final void applyTextSizes() {
            TextView textView = this.binding.txtCatchUpDate;
            LayoutParamsExtKt.setViewHeight(textView, 90);
            TextView textView2 = this.binding.txtCatchUpDate;
            LayoutParamsExtKt.setTextSizeValue(textView2, 12);
        }
    }
}
