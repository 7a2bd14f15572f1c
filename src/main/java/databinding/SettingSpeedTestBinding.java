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

import com.example.purpleiptv.R;

/**
 * View binding for res/layout/setting_speed_test.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class SettingSpeedTestBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnStartTest;

    @NonNull
    public final ProgressBar progressSpeedTest;

    @NonNull
    public final TextView txtSpeedResult;

    private SettingSpeedTestBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnStartTest, @NonNull ProgressBar progressSpeedTest, @NonNull TextView txtSpeedResult) {
        this.rootView = rootView;
        this.btnStartTest = btnStartTest;
        this.progressSpeedTest = progressSpeedTest;
        this.txtSpeedResult = txtSpeedResult;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingSpeedTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingSpeedTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.setting_speed_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingSpeedTestBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.btnStartTest;
            Button btnStartTest = ViewBindings.findChildViewById(rootView, id);
            if (btnStartTest == null) {
                break missingId;
            }

            id = R.id.progressSpeedTest;
            ProgressBar progressSpeedTest = ViewBindings.findChildViewById(rootView, id);
            if (progressSpeedTest == null) {
                break missingId;
            }

            id = R.id.txtSpeedResult;
            TextView txtSpeedResult = ViewBindings.findChildViewById(rootView, id);
            if (txtSpeedResult == null) {
                break missingId;
            }

            return new SettingSpeedTestBinding((ConstraintLayout) rootView, btnStartTest, progressSpeedTest, txtSpeedResult);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
