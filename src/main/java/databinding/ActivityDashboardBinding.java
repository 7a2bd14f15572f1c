package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.BluePlayerView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.PlaybackControls;
import com.example.purpleiptv.R;

/**
 * View binding for res/layout/activity_dashboard.xml, as the Android build generates it: the views that the
 * screen reads, found by id below the root.
 */
public final class ActivityDashboardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BluePlayerView bluePlayerView;

    @NonNull
    public final ImageView btnLogOut1;

    @NonNull
    public final ImageView btnSetting1;

    @NonNull
    public final CardView cardCatchup;

    @NonNull
    public final CardView cardLiveTv;

    @NonNull
    public final CardView cardMovie;

    @NonNull
    public final CardView cardSeries;

    @NonNull
    public final PlayerView exoPlayerDashboard;

    @NonNull
    public final PlaybackControls header;

    @NonNull
    public final ImageView imgBackground;

    @NonNull
    public final ImageView imgCatchup;

    @NonNull
    public final ImageView imgHeaderSwitchProfile1;

    @NonNull
    public final ImageView imgLiveTv;

    @NonNull
    public final ImageView imgLiveTvPoster;

    @NonNull
    public final ImageView imgMovie;

    @NonNull
    public final ImageView imgMoviePoster;

    @NonNull
    public final ImageView imgSeries;

    @NonNull
    public final ImageView imgSeriesPoster;

    @NonNull
    public final ImageView imgWifi1;

    @NonNull
    public final ConstraintLayout layoutDashboard;

    @NonNull
    public final TextView txtCatchup;

    @NonNull
    public final TextView txtCatchupCount;

    @NonNull
    public final TextView txtCatchupUpdate;

    @NonNull
    public final TextView txtExpiry;

    @NonNull
    public final TextView txtLiveTv;

    @NonNull
    public final TextView txtLiveTvCount;

    @NonNull
    public final TextView txtLiveTvUpdate;

    @NonNull
    public final TextView txtMovie;

    @NonNull
    public final TextView txtMovieCount;

    @NonNull
    public final TextView txtMovieUpdate;

    @NonNull
    public final TextView txtSeries;

    @NonNull
    public final TextView txtSeriesCount;

    @NonNull
    public final TextView txtSeriesUpdate;

    private ActivityDashboardBinding(@NonNull ConstraintLayout rootView, @NonNull BluePlayerView bluePlayerView, @NonNull ImageView btnLogOut1, @NonNull ImageView btnSetting1, @NonNull CardView cardCatchup, @NonNull CardView cardLiveTv, @NonNull CardView cardMovie, @NonNull CardView cardSeries, @NonNull PlayerView exoPlayerDashboard, @NonNull PlaybackControls header, @NonNull ImageView imgBackground, @NonNull ImageView imgCatchup, @NonNull ImageView imgHeaderSwitchProfile1, @NonNull ImageView imgLiveTv, @NonNull ImageView imgLiveTvPoster, @NonNull ImageView imgMovie, @NonNull ImageView imgMoviePoster, @NonNull ImageView imgSeries, @NonNull ImageView imgSeriesPoster, @NonNull ImageView imgWifi1, @NonNull ConstraintLayout layoutDashboard, @NonNull TextView txtCatchup, @NonNull TextView txtCatchupCount, @NonNull TextView txtCatchupUpdate, @NonNull TextView txtExpiry, @NonNull TextView txtLiveTv, @NonNull TextView txtLiveTvCount, @NonNull TextView txtLiveTvUpdate, @NonNull TextView txtMovie, @NonNull TextView txtMovieCount, @NonNull TextView txtMovieUpdate, @NonNull TextView txtSeries, @NonNull TextView txtSeriesCount, @NonNull TextView txtSeriesUpdate) {
        this.rootView = rootView;
        this.bluePlayerView = bluePlayerView;
        this.btnLogOut1 = btnLogOut1;
        this.btnSetting1 = btnSetting1;
        this.cardCatchup = cardCatchup;
        this.cardLiveTv = cardLiveTv;
        this.cardMovie = cardMovie;
        this.cardSeries = cardSeries;
        this.exoPlayerDashboard = exoPlayerDashboard;
        this.header = header;
        this.imgBackground = imgBackground;
        this.imgCatchup = imgCatchup;
        this.imgHeaderSwitchProfile1 = imgHeaderSwitchProfile1;
        this.imgLiveTv = imgLiveTv;
        this.imgLiveTvPoster = imgLiveTvPoster;
        this.imgMovie = imgMovie;
        this.imgMoviePoster = imgMoviePoster;
        this.imgSeries = imgSeries;
        this.imgSeriesPoster = imgSeriesPoster;
        this.imgWifi1 = imgWifi1;
        this.layoutDashboard = layoutDashboard;
        this.txtCatchup = txtCatchup;
        this.txtCatchupCount = txtCatchupCount;
        this.txtCatchupUpdate = txtCatchupUpdate;
        this.txtExpiry = txtExpiry;
        this.txtLiveTv = txtLiveTv;
        this.txtLiveTvCount = txtLiveTvCount;
        this.txtLiveTvUpdate = txtLiveTvUpdate;
        this.txtMovie = txtMovie;
        this.txtMovieCount = txtMovieCount;
        this.txtMovieUpdate = txtMovieUpdate;
        this.txtSeries = txtSeries;
        this.txtSeriesCount = txtSeriesCount;
        this.txtSeriesUpdate = txtSeriesUpdate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDashboardBinding bind(@NonNull View rootView) {
        // The first view that is missing ends the look-up; its id names it in the message.
        int id;
        missingId: {
            id = R.id.bluePlayerView;
            BluePlayerView bluePlayerView = ViewBindings.findChildViewById(rootView, id);
            if (bluePlayerView == null) {
                break missingId;
            }

            id = R.id.btnLogOut1;
            ImageView btnLogOut1 = ViewBindings.findChildViewById(rootView, id);
            if (btnLogOut1 == null) {
                break missingId;
            }

            id = R.id.btnSetting1;
            ImageView btnSetting1 = ViewBindings.findChildViewById(rootView, id);
            if (btnSetting1 == null) {
                break missingId;
            }

            id = R.id.cardCatchup;
            CardView cardCatchup = ViewBindings.findChildViewById(rootView, id);
            if (cardCatchup == null) {
                break missingId;
            }

            id = R.id.cardLiveTv;
            CardView cardLiveTv = ViewBindings.findChildViewById(rootView, id);
            if (cardLiveTv == null) {
                break missingId;
            }

            id = R.id.cardMovie;
            CardView cardMovie = ViewBindings.findChildViewById(rootView, id);
            if (cardMovie == null) {
                break missingId;
            }

            id = R.id.cardSeries;
            CardView cardSeries = ViewBindings.findChildViewById(rootView, id);
            if (cardSeries == null) {
                break missingId;
            }

            id = R.id.exoPlayerDashboard;
            PlayerView exoPlayerDashboard = ViewBindings.findChildViewById(rootView, id);
            if (exoPlayerDashboard == null) {
                break missingId;
            }

            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            PlaybackControls binding_header = PlaybackControls.bind(header);

            id = R.id.imgBackground;
            ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
            if (imgBackground == null) {
                break missingId;
            }

            id = R.id.imgCatchup;
            ImageView imgCatchup = ViewBindings.findChildViewById(rootView, id);
            if (imgCatchup == null) {
                break missingId;
            }

            id = R.id.imgHeaderSwitchProfile1;
            ImageView imgHeaderSwitchProfile1 = ViewBindings.findChildViewById(rootView, id);
            if (imgHeaderSwitchProfile1 == null) {
                break missingId;
            }

            id = R.id.imgLiveTv;
            ImageView imgLiveTv = ViewBindings.findChildViewById(rootView, id);
            if (imgLiveTv == null) {
                break missingId;
            }

            id = R.id.imgLiveTvPoster;
            ImageView imgLiveTvPoster = ViewBindings.findChildViewById(rootView, id);
            if (imgLiveTvPoster == null) {
                break missingId;
            }

            id = R.id.imgMovie;
            ImageView imgMovie = ViewBindings.findChildViewById(rootView, id);
            if (imgMovie == null) {
                break missingId;
            }

            id = R.id.imgMoviePoster;
            ImageView imgMoviePoster = ViewBindings.findChildViewById(rootView, id);
            if (imgMoviePoster == null) {
                break missingId;
            }

            id = R.id.imgSeries;
            ImageView imgSeries = ViewBindings.findChildViewById(rootView, id);
            if (imgSeries == null) {
                break missingId;
            }

            id = R.id.imgSeriesPoster;
            ImageView imgSeriesPoster = ViewBindings.findChildViewById(rootView, id);
            if (imgSeriesPoster == null) {
                break missingId;
            }

            id = R.id.imgWifi1;
            ImageView imgWifi1 = ViewBindings.findChildViewById(rootView, id);
            if (imgWifi1 == null) {
                break missingId;
            }

            id = R.id.layoutDashboard;
            ConstraintLayout layoutDashboard = ViewBindings.findChildViewById(rootView, id);
            if (layoutDashboard == null) {
                break missingId;
            }

            id = R.id.txtCatchup;
            TextView txtCatchup = ViewBindings.findChildViewById(rootView, id);
            if (txtCatchup == null) {
                break missingId;
            }

            id = R.id.txtCatchupCount;
            TextView txtCatchupCount = ViewBindings.findChildViewById(rootView, id);
            if (txtCatchupCount == null) {
                break missingId;
            }

            id = R.id.txtCatchupUpdate;
            TextView txtCatchupUpdate = ViewBindings.findChildViewById(rootView, id);
            if (txtCatchupUpdate == null) {
                break missingId;
            }

            id = R.id.txtExpiry;
            TextView txtExpiry = ViewBindings.findChildViewById(rootView, id);
            if (txtExpiry == null) {
                break missingId;
            }

            id = R.id.txtLiveTv;
            TextView txtLiveTv = ViewBindings.findChildViewById(rootView, id);
            if (txtLiveTv == null) {
                break missingId;
            }

            id = R.id.txtLiveTvCount;
            TextView txtLiveTvCount = ViewBindings.findChildViewById(rootView, id);
            if (txtLiveTvCount == null) {
                break missingId;
            }

            id = R.id.txtLiveTvUpdate;
            TextView txtLiveTvUpdate = ViewBindings.findChildViewById(rootView, id);
            if (txtLiveTvUpdate == null) {
                break missingId;
            }

            id = R.id.txtMovie;
            TextView txtMovie = ViewBindings.findChildViewById(rootView, id);
            if (txtMovie == null) {
                break missingId;
            }

            id = R.id.txtMovieCount;
            TextView txtMovieCount = ViewBindings.findChildViewById(rootView, id);
            if (txtMovieCount == null) {
                break missingId;
            }

            id = R.id.txtMovieUpdate;
            TextView txtMovieUpdate = ViewBindings.findChildViewById(rootView, id);
            if (txtMovieUpdate == null) {
                break missingId;
            }

            id = R.id.txtSeries;
            TextView txtSeries = ViewBindings.findChildViewById(rootView, id);
            if (txtSeries == null) {
                break missingId;
            }

            id = R.id.txtSeriesCount;
            TextView txtSeriesCount = ViewBindings.findChildViewById(rootView, id);
            if (txtSeriesCount == null) {
                break missingId;
            }

            id = R.id.txtSeriesUpdate;
            TextView txtSeriesUpdate = ViewBindings.findChildViewById(rootView, id);
            if (txtSeriesUpdate == null) {
                break missingId;
            }

            return new ActivityDashboardBinding((ConstraintLayout) rootView, bluePlayerView, btnLogOut1, btnSetting1, cardCatchup, cardLiveTv, cardMovie, cardSeries, exoPlayerDashboard, binding_header, imgBackground, imgCatchup, imgHeaderSwitchProfile1, imgLiveTv, imgLiveTvPoster, imgMovie, imgMoviePoster, imgSeries, imgSeriesPoster, imgWifi1, layoutDashboard, txtCatchup, txtCatchupCount, txtCatchupUpdate, txtExpiry, txtLiveTv, txtLiveTvCount, txtLiveTvUpdate, txtMovie, txtMovieCount, txtMovieUpdate, txtSeries, txtSeriesCount, txtSeriesUpdate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
