/*
 * Shows a list of DnsModel entries in a RecyclerView, one title per row, and hands the tapped
 * entry to the onClickListener callback. The adapter keeps the list it is given rather than a
 * copy, and getItemCount and onBindViewHolder read that list each time they run. Any later change
 * to the list therefore needs a matching notify call from its owner.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alletec.player.models.DnsModel;

import app.ui.binding.ListItemBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DnsAdapter extends RecyclerView.Adapter<DnsAdapter.DnsViewHolder> {
    public final List<DnsModel> dnsModels;
    public final Function1<DnsModel, Unit> onClickListener;
    public final String tag;

    public DnsAdapter(List<DnsModel> dnsModelList, Function1<? super DnsModel, Unit> onClickListener) {
        this.dnsModels = dnsModelList;
        this.onClickListener = (Function1<DnsModel, Unit>) onClickListener;
        this.tag = DnsAdapter.class.getSimpleName();
    }

    @Override
    public DnsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListItemBinding inflate = ListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new DnsViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DnsViewHolder holder, int position) {
        DnsModel dnsModel = this.dnsModels.get(position);
        holder.bind(dnsModel);
    }

    @Override
    public int getItemCount() {
        return this.dnsModels.size();
    }

    public final class DnsViewHolder extends RecyclerView.ViewHolder {
        public final ListItemBinding binding;

        public DnsViewHolder(ListItemBinding listItemBinding) {
            super(listItemBinding.getRoot());
            this.binding = listItemBinding;
        }

        public final void bind(DnsModel dnsModel) {
            // Only the title from getMDnsTitle is shown; the rest of the model is reached only
            // through the click callback.
            this.binding.titleText.setText(dnsModel.getMDnsTitle());
            View rootLayout = this.binding.rootLayout;
            final DnsAdapter dnsAdapter = DnsAdapter.this;
            final DnsViewHolder dnsViewHolder = this;
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    {
                        DnsAdapter.DnsViewHolder.onItemClick(dnsAdapter, dnsViewHolder, it);
                    }
                }
            });
        }

        public static final void onItemClick(DnsAdapter dnsAdapter, DnsViewHolder dnsViewHolder, View it) {
            // The entry is taken from the list at the holder's current absolute position when
            // clicked, so the callback matches what the row shows at that moment.
            dnsAdapter.onClickListener.invoke(dnsAdapter.dnsModels.get(dnsViewHolder.getAbsoluteAdapterPosition()));
        }
    }
}
