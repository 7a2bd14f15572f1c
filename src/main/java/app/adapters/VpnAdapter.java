/*
 * Presents a list of VPN entries in a RecyclerView and reports the tapped one through onVpnSelect.
 * The ArrayList given to the constructor is kept by reference and read on every count and bind, so
 * changes to it need a notify call on the adapter before the rows reflect them. Each row shows a
 * country and city, and the selected VPN is resolved again at click time from the holder's
 * position.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.purplesdk.sdkmodels.VPN;

import app.ui.binding.ListItemBinding;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VpnAdapter extends RecyclerView.Adapter<VpnAdapter.VpnViewHolder> {
    public final Function1<VPN, Unit> onVpnSelect;
    public final ArrayList<VPN> vpns;

    public VpnAdapter(ArrayList<VPN> vpnList, Function1<? super VPN, Unit> onVpnSelect) {
        this.vpns = vpnList;
        this.onVpnSelect = (Function1<VPN, Unit>) onVpnSelect;
    }

    @Override
    public VpnViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ListItemBinding inflate = ListItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new VpnViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(VpnViewHolder holder, int position) {
        VPN vpn = this.vpns.get(position);
        holder.bind(vpn);
    }

    @Override
    public int getItemCount() {
        return this.vpns.size();
    }

    public final class VpnViewHolder extends RecyclerView.ViewHolder {
        public final ListItemBinding binding;

        public VpnViewHolder(ListItemBinding listItemBinding) {
            super(listItemBinding.getRoot());
            this.binding = listItemBinding;
        }

        public final void bind(VPN vpn) {
            // A country "X" with a city "Y" gives the row text "X (Y)".
            this.binding.titleText.setText(vpn.getCountry() + " (" + vpn.getCity() + ")");
            View rootLayout = this.binding.rootLayout;
            final VpnAdapter vpnAdapter = VpnAdapter.this;
            final VpnViewHolder vpnViewHolder = this;
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    {
                        VpnAdapter.VpnViewHolder.onItemClick(vpnAdapter, vpnViewHolder, it);
                    }
                }
            });
        }

        public static final void onItemClick(VpnAdapter vpnAdapter, VpnViewHolder vpnViewHolder, View it) {
            Function1 function1 = vpnAdapter.onVpnSelect;
            // Uses the holder's absolute position at the moment of the click, so the VPN passed on
            // is the one the row currently shows.
            VPN vpn = vpnAdapter.vpns.get(vpnViewHolder.getAbsoluteAdapterPosition());
            function1.invoke(vpn);
        }
    }
}
