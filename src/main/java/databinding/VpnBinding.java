package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.PlaybackControls;
import com.example.purpleiptv.R;

/**
 * View binding for res/layout/vpn.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class VpnBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnAutoConnect;

    @NonNull
    public final Button btnConnect;

    @NonNull
    public final Button btnModeDefault;

    @NonNull
    public final Button btnModeManual;

    @NonNull
    public final PlaybackControls layoutHeader;

    @NonNull
    public final ConstraintLayout layoutVpn;

    @NonNull
    public final ProgressBar progressVpn;

    @NonNull
    public final TextView txtVpnServer;

    @NonNull
    public final TextView txtVpnStatus;

    private VpnBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAutoConnect, @NonNull Button btnConnect, @NonNull Button btnModeDefault, @NonNull Button btnModeManual, @NonNull PlaybackControls layoutHeader, @NonNull ConstraintLayout layoutVpn, @NonNull ProgressBar progressVpn, @NonNull TextView txtVpnServer, @NonNull TextView txtVpnStatus) {
        this.rootView = rootView;
        this.btnAutoConnect = btnAutoConnect;
        this.btnConnect = btnConnect;
        this.btnModeDefault = btnModeDefault;
        this.btnModeManual = btnModeManual;
        this.layoutHeader = layoutHeader;
        this.layoutVpn = layoutVpn;
        this.progressVpn = progressVpn;
        this.txtVpnServer = txtVpnServer;
        this.txtVpnStatus = txtVpnStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VpnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VpnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.vpn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VpnBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.btnAutoConnect;
            Button btnAutoConnect = ViewBindings.findChildViewById(rootView, id);
            if (btnAutoConnect == null) {
                break missingId;
            }

            id = R.id.btnConnect;
            Button btnConnect = ViewBindings.findChildViewById(rootView, id);
            if (btnConnect == null) {
                break missingId;
            }

            id = R.id.btnModeDefault;
            Button btnModeDefault = ViewBindings.findChildViewById(rootView, id);
            if (btnModeDefault == null) {
                break missingId;
            }

            id = R.id.btnModeManual;
            Button btnModeManual = ViewBindings.findChildViewById(rootView, id);
            if (btnModeManual == null) {
                break missingId;
            }

            id = R.id.layoutHeader;
            View layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }
            PlaybackControls binding_layoutHeader = PlaybackControls.bind(layoutHeader);

            id = R.id.layoutVpn;
            ConstraintLayout layoutVpn = ViewBindings.findChildViewById(rootView, id);
            if (layoutVpn == null) {
                break missingId;
            }

            id = R.id.progressVpn;
            ProgressBar progressVpn = ViewBindings.findChildViewById(rootView, id);
            if (progressVpn == null) {
                break missingId;
            }

            id = R.id.txtVpnServer;
            TextView txtVpnServer = ViewBindings.findChildViewById(rootView, id);
            if (txtVpnServer == null) {
                break missingId;
            }

            id = R.id.txtVpnStatus;
            TextView txtVpnStatus = ViewBindings.findChildViewById(rootView, id);
            if (txtVpnStatus == null) {
                break missingId;
            }

            return new VpnBinding((ConstraintLayout) rootView, btnAutoConnect, btnConnect, btnModeDefault, btnModeManual, binding_layoutHeader, layoutVpn, progressVpn, txtVpnServer, txtVpnStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
