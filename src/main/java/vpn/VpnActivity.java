package vpn;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity to request the system prepare VPN access.
 */
public class VpnActivity extends AppCompatActivity {

    /**
     * The starting intent must use these extra keys. A missing extra reads back as null, and that
     * null is passed on to the connect call unchanged.
     */
    public static final String CONFIG_KEY = "config";
    public static final String USERNAME_KEY = "username";
    public static final String PASSWORD_KEY = "password";

    // Stash the start extras so they can be used when the VPN is started on the callback from the
    // system.
    public String mConfig;
    public String mUsername;
    public String mPassword;

    /**
     * The request code is ignored because this activity only starts one request. Any result other
     * than RESULT_OK, including a dismissed consent dialog, skips the connect, and the activity
     * finishes either way.
     */
    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);

        if (result == RESULT_OK) {
            startVpn();
        }

        finish();
    }

    public final void startVpn() {
        try {
            VpnConnector.connect(this, mConfig, mUsername, mPassword);
        } catch (RemoteException ex) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These are read before prepare so that both the immediate path and the callback path see
        // the same values.
        mConfig = getIntent().getStringExtra(CONFIG_KEY);
        mUsername = getIntent().getStringExtra(USERNAME_KEY);
        mPassword = getIntent().getStringExtra(PASSWORD_KEY);

        // Returns null when this app already holds VPN consent; otherwise it returns an intent for
        // the system consent screen.
        Intent intent = VpnService.prepare(this);
        if (intent != null) {
            // Start the query
            startActivityForResult(intent, 0);
        } else {
            // Already prepared
            startVpn();
            // This finish is needed here because no result callback arrives on this path to call
            // finish later.
            finish();
        }
    }
}
