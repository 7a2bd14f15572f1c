/*
 * Binds programme guide entries into RecyclerView rows that show a title, a time range and a
 * description. The description is expanded only for the selected, focused or currently live entry.
 * A full bind resets a row, while a partial rebind with payload 100 or 200 only expands or
 * collapses it, so a selection change redraws two rows rather than the whole list. The current
 * selection is kept in selectedPosition, which is set during bind for the live entry, by selection
 * payloads and, on mobile devices, by item clicks.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription;
import com.alletec.player.activities.ChannelDetailActivity;
import com.alletec.player.utils.PlayerSettings;

import app.ui.binding.EpgDescItemBinding;

import extensions.DateFormatter;
import extensions.StringUtils;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class EpgDescAdapter extends RecyclerView.Adapter<EpgDescAdapter.EpgDesHolder> {

    @NotNull
    public final Activity activity;

    @NotNull
    public final List<EPGModelDescription> epgList;

    @NotNull
    public final Function0<Unit> onEpgFocus;

    @NotNull
    public final Function0<Unit> onEpgClick;
    public final int maxVisibleItems;
    /**
     * Index of the expanded row, -1 until a live entry is bound or a row is selected. It is read
     * by onEpgItemClick to find the row to collapse.
     */
    public int selectedPosition;

    public EpgDescAdapter(@NotNull Activity activity, @NotNull List<EPGModelDescription> epgList, @NotNull Function0<Unit> onEpgFocus, @NotNull Function0<Unit> onEpgClick, int maxVisibleItems) {
        this.activity = activity;
        this.epgList = epgList;
        this.onEpgFocus = onEpgFocus;
        this.onEpgClick = onEpgClick;
        this.maxVisibleItems = maxVisibleItems;
        this.selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return this.epgList.size();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NotNull EpgDesHolder holder, int position) {
        holder.bind(position, this.epgList.get(position));
    }

    @Override
    public void onBindViewHolder(@NotNull EpgDesHolder holder, int position, @NotNull List<Object> payloads) {
        // An empty payload list means a full rebind, which the base class sends to the
        // two-argument onBindViewHolder. Only the first payload is checked, and any other value
        // leaves the row unchanged.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (Intrinsics.areEqual(payloads.get(0), 100)) {
            holder.updateSelection(position, true);
        } else if (Intrinsics.areEqual(payloads.get(0), 200)) {
            holder.updateSelection(position, false);
        }
    }

    @Override
    @NotNull
    public EpgDesHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        EpgDescItemBinding datingBind = EpgDescItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new EpgDesHolder(datingBind);
    }

    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    public final class EpgDesHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final EpgDescItemBinding binding;

        public EpgDesHolder(@NotNull EpgDescItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Collapses the previously selected row with payload 200 unless it is the clicked row,
         * then expands the clicked row with payload 100. For example, with selection 3 and a click
         * on row 5, this calls notifyItemChanged(3, 200) and then (5, 100), and updateSelection on
         * row 5 sets selectedPosition to 5.
         */
        public static final void onEpgItemClick(EpgDescAdapter epgDescAdapter, int i, View view) {
            if (epgDescAdapter.getSelectedPosition() != i) {
                epgDescAdapter.notifyItemChanged(epgDescAdapter.getSelectedPosition(), 200);
            }
            epgDescAdapter.notifyItemChanged(i, 100);
        }

        /**
         * Focus leaves selectedPosition untouched; it only shows or hides this row's description
         * and sets the title's selected state.
         */
        public static final void onEpgItemFocusChange(EpgDescAdapter epgDescAdapter, EpgDesHolder epgDesHolder, View view, boolean hasFocus) {
            if (hasFocus) {
                epgDescAdapter.onEpgFocus.invoke();
            }
            View txtDescriptionEpg = epgDesHolder.binding.txtDescriptionEpg;
            txtDescriptionEpg.setVisibility(hasFocus ? 0 : 8);
            epgDesHolder.binding.txtTitleEpg.setSelected(hasFocus);
        }

        @NotNull
        public final EpgDescItemBinding getBinding() {
            return this.binding;
        }

        public final void bind(final int position, @NotNull EPGModelDescription epgDesModel) {
            View viewDivider = this.binding.viewDivider;
            // The divider is hidden on the first row only, so dividers fall between entries. The
            // values 0 and 8 are View.VISIBLE and View.GONE.
            viewDivider.setVisibility(position != 0 ? 0 : 8);
            View txtDescriptionEpg = this.binding.txtDescriptionEpg;
            // Each full bind starts collapsed because holders are reused and may keep another
            // row's expanded state. The live check below expands the row again when it applies.
            txtDescriptionEpg.setVisibility(8);
            this.binding.txtTitleEpg.setText(StringUtils.toDisplayText(epgDesModel.getProgramme_title()));
            this.binding.txtDescriptionEpg.setText(StringUtils.toDisplayText(epgDesModel.getProgramme_desc()));
            TextView txtTime = this.binding.txtTimeEpg;
            String format = String.format("%s - %s", Arrays.copyOf(new Object[]{DateFormatter.formatTime(epgDesModel.getStart_time()), DateFormatter.formatTime(epgDesModel.getEnd_time())}, 2));
            txtTime.setText(format);
            ChannelDetailActivity.Companion companion = ChannelDetailActivity.Companion;
            // An entry is live when its uid equals that of the description held by
            // ChannelDetailActivity's companion. A null description makes no row live.
            boolean isLive = companion.getDescription() != null && companion.getDescription().getUid() == epgDesModel.getUid();
            View imgLiveIndicator = this.binding.imgLiveIndicator;
            imgLiveIndicator.setVisibility(isLive ? 0 : 8);
            // The click listener is set only on mobile devices, while the focus listener below is
            // set on every device.
            if (new PlayerSettings().getMobileDevice()) {
                View epgItem = this.binding.layoutEpgItem;
                final EpgDescAdapter epgDescAdapter = EpgDescAdapter.this;
                epgItem.setOnClickListener(view -> onEpgItemClick(epgDescAdapter, position, view));
            }
            View epgItem = this.binding.layoutEpgItem;
            final EpgDescAdapter epgDescAdapter2 = EpgDescAdapter.this;
            final EpgDesHolder holder = this;
            epgItem.setOnFocusChangeListener((view, hasFocus) -> onEpgItemFocusChange(epgDescAdapter2, holder, view, hasFocus));
            // Binding the live row records it as selected, so a later click on another row
            // collapses it through payload 200.
            if (isLive) {
                EpgDescAdapter.this.setSelectedPosition(position);
                View txtDescriptionEpg2 = this.binding.txtDescriptionEpg;
                txtDescriptionEpg2.setVisibility(0);
                this.binding.txtTitleEpg.setSelected(true);
            }
        }

        /**
         * Only selecting writes selectedPosition. In onEpgItemClick a deselect is followed by a
         * select on another row, which then updates the position.
         */
        public final void updateSelection(int position, boolean isSelected) {
            if (isSelected) {
                EpgDescAdapter.this.setSelectedPosition(position);
            }
            View txtDescriptionEpg = this.binding.txtDescriptionEpg;
            txtDescriptionEpg.setVisibility(isSelected ? 0 : 8);
            this.binding.txtTitleEpg.setSelected(isSelected);
        }
    }
}
