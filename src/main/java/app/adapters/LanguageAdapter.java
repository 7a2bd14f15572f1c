/*
 * Binds each language from the caller's list into a row with a background, a selection indicator
 * and a name, and forwards clicks to onClick. When useSelectedStyle is true, a click also moves
 * the selected state through updateSelection. updateSelection sends payload 200 to the old row and
 * 100 to the new one, and the payload overload turns these into a setSelected call without a full
 * rebind. selectedPosition begins at -1. It is written by bind whenever the current-language row
 * is bound, and by updateSelection.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemLanguageBinding;

import com.example.purpleiptv.AppResources;
import com.alletec.player.models.LanguageModel;

import utils.ViewScaler;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.res.ResourcesCompat;

/**
 * Works directly on the caller's ArrayList. A row counts as current when Intrinsics.areEqual matches its
 * language code against currentLanguage; that row gets the selector icon and the selected state.
 */
public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {

    public final Activity activity;
    public final ArrayList<LanguageModel> languageList;
    public final Function1<LanguageModel, Unit> onClick;
    /**
     * -1 means no row is known as selected yet. It stays -1 until the current-language row has
     * been bound at least once, or until a click moves the selection.
     */
    public int selectedPosition;
    /**
     * Picks bg_language_selectable over bg_language, and turns on selection moving after a click.
     */
    public final boolean useSelectedStyle;

    /**
     * Fixed for the adapter's lifetime. Intrinsics.areEqual matches it against each code, and a
     * null here matches only a null code.
     */
    public final String currentLanguage;

    public final class LanguageHolder extends RecyclerView.ViewHolder {
        public final ItemLanguageBinding binding;

        /**
         * Scales the row to 1.1 while it is focused and back to 1.0 when focus leaves.
         */
        public static final void onFocusChanged(LanguageHolder languageHolder, View view, boolean hasFocus) {
            ViewScaler.scale(languageHolder.binding.languageItem, hasFocus ? 1.1f : 1.0f);
        }

        public LanguageHolder(ItemLanguageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final ItemLanguageBinding getBinding() {
            return this.binding;
        }

        /**
         * Records the current-language row's position before styling the row, so updateSelection
         * knows which row to deselect later.
         */
        public final void bind(int i, LanguageModel languageModel) {
            if (Intrinsics.areEqual(languageModel.getLanguageCode(), LanguageAdapter.this.currentLanguage)) {
                LanguageAdapter.this.setSelectedPosition(i);
            }

            // initialize backgrounds
            this.binding.languageItem.setBackground(ResourcesCompat.getDrawable(LanguageAdapter.this.activity.getResources(), LanguageAdapter.this.useSelectedStyle ? AppResources.drawable.bg_language_selectable : AppResources.drawable.bg_language, null));

            // initialize selection indicator
            View imgLanguageSelector = this.binding.imgLanguageSelector;
            // 0 is VISIBLE and 8 is GONE. The indicator always follows currentLanguage, so a later
            // full rebind puts it back on that row even after a click has moved the selected state
            // elsewhere.
            imgLanguageSelector.setVisibility(Intrinsics.areEqual(languageModel.getLanguageCode(), LanguageAdapter.this.currentLanguage) ? 0 : 8);

            // initialize selected state
            this.binding.languageItem.setSelected(Intrinsics.areEqual(languageModel.getLanguageCode(), LanguageAdapter.this.currentLanguage));
            this.binding.txtLanguageName.setText(languageModel.getLanguageName());

            // bind click and focus listeners
            this.binding.languageItem.setOnClickListener(view -> {
                onItemClick(LanguageHolder.this, LanguageAdapter.this, view);
            });
            this.binding.languageItem.setOnFocusChangeListener((view, hasFocus) -> {
                onFocusChanged(LanguageHolder.this, view, hasFocus);
            });
        }

        public final void setSelected(boolean selected) {
            this.binding.languageItem.setSelected(selected);
        }

        /**
         * The callback runs before the selection moves, and receives the model at the row's
         * position when the click happens.
         */
        public static final void onItemClick(LanguageHolder languageHolder, LanguageAdapter adapter, View view) {
            int position = languageHolder.getAbsoluteAdapterPosition();
            Function1<LanguageModel, Unit> function1 = adapter.onClick;
            LanguageModel languageModel = adapter.languageList.get(position);
            function1.invoke(languageModel);
            if (adapter.useSelectedStyle) {
                adapter.updateSelection(position);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public LanguageAdapter(boolean useSelectedStyle, Activity activity, String currentLanguage, ArrayList<LanguageModel> languageList, Function1<? super LanguageModel, Unit> onClick) {
        this.useSelectedStyle = useSelectedStyle;
        this.activity = activity;
        this.currentLanguage = currentLanguage;
        this.languageList = languageList;
        this.onClick = (Function1<LanguageModel, Unit>) onClick;
        // Starts with no known selection, using the same -1 sentinel that updateSelection compares
        // against.
        this.selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return this.languageList.size();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int i) {
        LanguageModel languageModel = this.languageList.get(i);
        holder.bind(i, languageModel);
    }

    // payload 100 selects the item, payload 200 deselects it
    @Override
    public void onBindViewHolder(LanguageHolder holder, int i, List<Object> payloads) {
        // An empty payload list gets a full bind. Payloads 100 and 200 only toggle the selected
        // state and leave the background, indicator and listeners as they were. Any other payload
        // is ignored.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, i, payloads);
        } else if (Intrinsics.areEqual(payloads.get(0), 100)) {
            holder.setSelected(true);
        } else if (Intrinsics.areEqual(payloads.get(0), 200)) {
            holder.setSelected(false);
        }
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int i) {
        ItemLanguageBinding inflate = ItemLanguageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new LanguageHolder(inflate);
    }

    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    /**
     * Example: selectedPosition is 2 and row 5 is clicked. Row 2 is notified with 200 and
     * deselects, selectedPosition becomes 5, and row 5 is notified with 100 and selects. Clicking
     * the already selected row does nothing.
     */
    public final void updateSelection(int i) {
        if (this.selectedPosition != i) {
            notifyItemChanged(this.selectedPosition, 200);
            this.selectedPosition = i;
            notifyItemChanged(i, 100);
        }
    }
}
