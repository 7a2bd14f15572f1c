/*
 * Lists SpinnerModel time-zone entries in a RecyclerView and passes the tapped one to
 * onClickListener. The adapter reads the list it was handed on each count and bind, without a
 * copy, so the owner must notify the adapter after changing that list. Each row's text joins the
 * entry's name and time. The click listener installed during bind resolves the entry again from
 * the holder's current position.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alletec.player.models.SpinnerModel;

import app.ui.binding.ListItemBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneAdapter.TimeZoneViewHolder> {
    public final List<SpinnerModel> timeZones;
    public final Function1<SpinnerModel, Unit> onClickListener;
    public final String tag;

    public TimeZoneAdapter(List<SpinnerModel> timeZoneList, Function1<? super SpinnerModel, Unit> onClickListener) {
        this.timeZones = timeZoneList;
        this.onClickListener = (Function1<SpinnerModel, Unit>) onClickListener;
        this.tag = TimeZoneAdapter.class.getSimpleName();
    }

    @Override
    public TimeZoneViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ListItemBinding inflate = ListItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new TimeZoneViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(TimeZoneViewHolder holder, int position) {
        SpinnerModel spinnerModel = this.timeZones.get(position);
        holder.bind(spinnerModel);
    }

    @Override
    public int getItemCount() {
        return this.timeZones.size();
    }

    public final class TimeZoneViewHolder extends RecyclerView.ViewHolder {
        public final ListItemBinding binding;

        public TimeZoneViewHolder(ListItemBinding listItemBinding) {
            super(listItemBinding.getRoot());
            this.binding = listItemBinding;
        }

        public final void bind(SpinnerModel spinnerModel) {
            // A name "A" and a time "B" give the row text "A-B", with no spaces around the dash.
            this.binding.titleText.setText(spinnerModel.getGmtName() + "-" + spinnerModel.getGmttime());
            View rootLayout = this.binding.rootLayout;
            final TimeZoneAdapter timeZoneAdapter = TimeZoneAdapter.this;
            final TimeZoneViewHolder timeZoneViewHolder = this;
            // A new listener replaces the previous one on every bind, since recycled holders
            // switch between entries.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    {
                        TimeZoneAdapter.TimeZoneViewHolder.onItemClick(timeZoneAdapter, timeZoneViewHolder, it);
                    }
                }
            });
        }

        public static final void onItemClick(TimeZoneAdapter timeZoneAdapter, TimeZoneViewHolder timeZoneViewHolder, View it) {
            // Looking the entry up at click time, rather than capturing it in bind, keeps the
            // callback in step with the row's current position.
            timeZoneAdapter.onClickListener.invoke(timeZoneAdapter.timeZones.get(timeZoneViewHolder.getAbsoluteAdapterPosition()));
        }
    }
}
