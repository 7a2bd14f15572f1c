/*
 * Static helpers for an activity or context: most build an explicit Intent for one screen, attach
 * extras and start it, while the rest post adapter refreshes, convert units, read screen
 * brightness and show toasts. Several launchers also write the chosen BaseModel, and sometimes
 * media info, into the PlayerSettings singleton before starting the next screen. openLiveTv and
 * openLiveChannel always call resetPlayers first, and openPlayer does so for VOD, SERIES and
 * CATCHUP. Each overload ending in an int mask and an Object fills omitted arguments from bits of
 * that mask and then delegates to the full method. Models that travel as extras are turned into
 * JSON strings by toJson.
 */
package extensions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.purpleiptv.AppResources;
import com.google.gson.Gson;
import com.dorvobex.purplesdk.sdkmodels.BaseModel;
import com.dorvobex.purplesdk.sdkmodels.MediaInfoModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel;
import com.dorvobex.purplesdk.sdknums.PSStreamType;
import com.alletec.player.activities.CatchupDetailActivity;
import com.alletec.player.activities.ChannelDetailActivity;
import com.alletec.player.activities.DashboardActivity;
import com.alletec.player.activities.DashboardL3Activity;
import com.alletec.player.activities.FetchDataActivity;
import com.alletec.player.activities.GlobalSearchActivity;
import com.alletec.player.activities.LiveTVActivity;
import com.alletec.player.activities.LoginActivity;
import com.alletec.player.activities.MovieSeriesCategoryActivity;
import com.alletec.player.activities.MovieSeriesInfoActivity;
import com.alletec.player.activities.NewDashboardActivity;
import com.alletec.player.activities.PlayerActivity;
import com.alletec.player.activities.PlaylistActivity;
import com.alletec.player.activities.PurchaseActivity;
import com.alletec.player.activities.PurchaseOptionsActivity;
import com.alletec.player.activities.SeriesDetailActivity;
import com.alletec.player.activities.SeriesDetailInfoActivity;
import com.alletec.player.activities.SettingActivity;
import com.alletec.player.activities.SplashActivity;
import com.alletec.player.activities.VPNActivity;
import com.alletec.player.activities.WebViewActivity;
import com.alletec.player.models.FetchDataModel;
import com.alletec.player.utils.AppConstants;
import com.alletec.player.utils.PlayerSettings;

import app.core.LayoutLevel;
import app.core.PreferenceStore;

import androidx.annotation.StringRes;

import constants.PreferenceKeys;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.support.toast.ToastCompat;

public final class ActivityExtKt {
    @NotNull
    public static final String TAG = "ActivityExt";

    /**
     * Waits 200 ms on the main looper before refreshing one row, so it can be called from any
     * thread. i is the adapter position, and i2 is boxed to an Integer and handed over as the
     * change payload. A null adapter makes the delayed call do nothing.
     */
    public static final void notifyItemChangedDelayed(@Nullable RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, final int i, final int i2) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ActivityExtKt.notifyItemChangedNow(adapter, i, i2);
        }, 200L);
    }
    /**
     * Passing i2 as a payload makes the row rebind through the payload form of onBindViewHolder,
     * which adapters can override to update part of a row instead of all of it.
     */
    public static final void notifyItemChangedNow(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int i, int i2) {
        if (adapter != null) {
            adapter.notifyItemChanged(i, i2);
        }
    }

    /**
     * Stores the stream type as an enum extra. Only when a model is given are isFromDashboard and
     * the BASE_MODEL JSON string added, so without one neither extra is present.
     */
    public static final void openCatchup(@NotNull Activity activity, @NotNull PSStreamType sSStreamType, @Nullable BaseModel baseModel, int i) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(sSStreamType, "streamType");
        Intent intent = new Intent(activity, (Class<?>) CatchupDetailActivity.class);
        intent.putExtra("STREAM_TYPE", sSStreamType);
        if (baseModel != null) {
            intent.putExtra("isFromDashboard", true);
            intent.putExtra("BASE_MODEL", toJson(baseModel));
        }
        activity.startActivity(intent);
    }

    /**
     * Mask bit 2 replaces baseModel with null and bit 4 sets i to 0, so a mask of 6 behaves as if
     * only the activity and stream type were passed. The trailing Object is not read.
     */
    public static void openCatchup(Activity activity, PSStreamType sSStreamType, BaseModel baseModel, int i, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            baseModel = null;
        }
        if ((i2 & 4) != 0) {
            i = 0;
        }
        openCatchup(activity, sSStreamType, baseModel, i);
    }


    /**
     * Chooses the dashboard by comparing the player type in PlayerSettings with L1, L2 and L3,
     * ignoring case, so "l2" opens NewDashboardActivity.
     */
    public static final void openDashboard(@NotNull Activity activity, boolean z) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        PlayerSettings.Companion companion = PlayerSettings.Companion;
        Intent intent;
        if (StringsKt.equals(companion.getInstance().getPlayerType(), "L1", true)) {
            intent = new Intent(activity, (Class<?>) DashboardActivity.class);
        } else if (StringsKt.equals(companion.getInstance().getPlayerType(), "L2", true)) {
            intent = new Intent(activity, (Class<?>) NewDashboardActivity.class);
        } else if (StringsKt.equals(companion.getInstance().getPlayerType(), "L3", true)) {
            intent = new Intent(activity, (Class<?>) DashboardL3Activity.class);
        } else {
            // Any unmatched value stores "L1" through setDashboardLayout and then falls back to
            // DashboardActivity.
            companion.getInstance().setDashboardLayout("L1");
            intent = new Intent(activity, (Class<?>) DashboardActivity.class);
        }
        // With z true the clear-top flag (0x04000000) is added. If a dashboard already sits in the
        // back stack, the activities above it are finished rather than a second copy being stacked
        // on top.
        if (z) {
            intent.addFlags(67108864);
        }
        activity.startActivity(intent);
    }

    /**
     * Same extras rule as openCatchup: STREAM_TYPE always, and isFromDashboard with BASE_MODEL
     * only for a non-null model.
     */
    public static final void openMovieSeriesCategory(@NotNull Activity activity, @NotNull PSStreamType sSStreamType, @Nullable BaseModel baseModel) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(sSStreamType, "streamType");
        Intent intent = new Intent(activity, (Class<?>) MovieSeriesCategoryActivity.class);
        intent.putExtra("STREAM_TYPE", sSStreamType);
        if (baseModel != null) {
            intent.putExtra("isFromDashboard", true);
            intent.putExtra("BASE_MODEL", toJson(baseModel));
        }
        activity.startActivity(intent);
    }

    /**
     * Mask bit 2 replaces baseModel with null. Other bits and the trailing Object are ignored.
     */
    public static void openMovieSeriesCategory(Activity activity, PSStreamType sSStreamType, BaseModel baseModel, int i, Object obj) {
        if ((i & 2) != 0) {
            baseModel = null;
        }
        openMovieSeriesCategory(activity, sSStreamType, baseModel);
    }

    /**
     * Unlike the model launchers, the FetchDataModel is attached as an object extra rather than a
     * JSON string. z adds the clear-top flag, as in openDashboard.
     */
    public static final void openFetchData(@NotNull Activity activity, @NotNull final FetchDataModel fetchDataModel, final boolean z) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(fetchDataModel, "fetchDataModel");
        Intent intent = new Intent(activity, (Class<?>) FetchDataActivity.class);
        if (z) {
            intent.addFlags(67108864);
        }
        intent.putExtra("FETCH_DATA_MODEL", fetchDataModel);
        activity.startActivity(intent);
    }


    public static final void openGlobalSearch(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        activity.startActivity(new Intent(activity, (Class<?>) GlobalSearchActivity.class));
    }

    /**
     * Clears both players' shared state, then passes the model only through PlayerSettings. The
     * Intent carries no extras, so the stream type and model reach LiveTVActivity only by that
     * route.
     */
    public static final void openLiveTv(@NotNull Activity activity, @NotNull PSStreamType sSStreamType, @Nullable BaseModel baseModel) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(sSStreamType, "streamType");
        resetPlayers();
        PlayerSettings.Companion.getInstance().setBaseModel(baseModel);
        activity.startActivity(new Intent(activity, (Class<?>) LiveTVActivity.class));
    }

    /**
     * Mask bit 2 replaces baseModel with null before delegating.
     */
    public static void openLiveTv(Activity activity, PSStreamType sSStreamType, BaseModel baseModel, int i, Object obj) {
        if ((i & 2) != 0) {
            baseModel = null;
        }
        openLiveTv(activity, sSStreamType, baseModel);
    }

    /**
     * Works like openLogin with loginType fixed at 9 and no playlist_model extra. z is sent as
     * isFromPlaylist, and z2 adds the clear-top flag.
     */
    public static final void openDefaultLogin(@NotNull Activity activity, final boolean z, final boolean z2) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intent intent = new Intent(activity, (Class<?>) LoginActivity.class);
        if (z2) {
            intent.addFlags(67108864);
        }
        intent.putExtra("isFromPlaylist", z);
        intent.putExtra("loginType", 9);
        activity.startActivity(intent);
    }

    /**
     * Resets player state only for the on-demand types VOD, SERIES and CATCHUP, so other types
     * keep the current player state. It then stores baseModel and mediaInfo in PlayerSettings and
     * starts PlayerActivity for a result with request code 251. openSeriesInfoForResult uses the
     * same code, so onActivityResult cannot tell the two apart by the code alone.
     */
    public static final void openPlayer(@NotNull Activity activity, @Nullable BaseModel baseModel, @Nullable MediaInfoModel mediaInfoModel, @Nullable String str, @NotNull PSStreamType sSStreamType, int i, boolean z) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(sSStreamType, "streamType");
        if (sSStreamType == PSStreamType.VOD || sSStreamType == PSStreamType.SERIES || sSStreamType == PSStreamType.CATCHUP) {
            resetPlayers();
        }
        PlayerSettings.Companion companion = PlayerSettings.Companion;
        companion.getInstance().setBaseModel(baseModel);
        companion.getInstance().setMediaInfo(mediaInfoModel);
        Intent intent = new Intent(activity, (Class<?>) PlayerActivity.class);
        String string;
        // Each on-demand type reads its own stored player preference and falls back to the
        // catalog's default player when none is saved; any other type always gets the default. For
        // example, a VOD launch with no saved movie preference sends the default player's name as
        // which_player.
        if (sSStreamType == PSStreamType.CATCHUP) {
            string = PreferenceStore.INSTANCE.getString(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_CATCHUP, AppConstants.catalogAccessor.getDefaultPlayer());
        } else if (sSStreamType == PSStreamType.VOD) {
            string = PreferenceStore.INSTANCE.getString(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_MOVIE, AppConstants.catalogAccessor.getDefaultPlayer());
        } else if (sSStreamType == PSStreamType.SERIES) {
            string = PreferenceStore.INSTANCE.getString(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_SERIES, AppConstants.catalogAccessor.getDefaultPlayer());
        } else {
            string = AppConstants.catalogAccessor.getDefaultPlayer();
        }
        intent.putExtra("which_player", string);
        // The URL, the start position i and the last-episode flag z travel as plain extras
        // alongside the player choice.
        intent.putExtra("playing_url", str);
        intent.putExtra("position", i);
        intent.putExtra("ISLASTEPISODE", z);
        activity.startActivityForResult(intent, 251);
    }

    /**
     * Mask bit 32 sets z to false. All other arguments pass through unchanged.
     */
    public static void openPlayer(Activity activity, BaseModel baseModel, MediaInfoModel mediaInfoModel, String str, PSStreamType sSStreamType, int i, boolean z, int i2, Object obj) {
        if ((i2 & 32) != 0) {
            z = false;
        }
        openPlayer(activity, baseModel, mediaInfoModel, str, sSStreamType, i, z);
    }

    /**
     * Always adds clear-top, clear-task (0x8000) and new-task (0x10000000). Together these empty
     * the task PlaylistActivity opens into, so it starts as that task's root. z becomes
     * isFromSetting and z2 becomes isValidateCode.
     */
    public static final void openPlaylists(@NotNull Activity activity, final boolean z, final boolean z2, final boolean z3) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intent intent = new Intent(activity, (Class<?>) PlaylistActivity.class);
        intent.putExtra("isFromSetting", z);
        intent.putExtra("isValidateCode", z2);
        intent.addFlags(67108864);
        intent.addFlags(32768);
        intent.addFlags(268435456);
        activity.startActivity(intent);
    }

    /**
     * Mask bit 2 sets z2 to false and bit 4 sets z3 to false. z must always be supplied.
     */
    public static void openPlaylists(Activity activity, boolean z, boolean z2, boolean z3, int i, Object obj) {
        if ((i & 2) != 0) {
            z2 = false;
        }
        if ((i & 4) != 0) {
            z3 = false;
        }
        openPlaylists(activity, z, z2, z3);
    }

    public static final void openPurchase(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        activity.startActivity(new Intent(activity, (Class<?>) PurchaseActivity.class));
    }

    public static final void openPurchaseOptions(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        activity.startActivity(new Intent(activity, (Class<?>) PurchaseOptionsActivity.class));
    }


    /**
     * Null maps to null rather than to JSON text. Each caller then decides what to do: openCatchup
     * skips the extra, while openSeriesDetail stores String.valueOf of the result.
     */
    @Nullable
    public static final String toJson(@Nullable BaseModel baseModel) {
        if (baseModel != null) {
            return new Gson().toJson(baseModel);
        }
        return null;
    }


    /**
     * Returns the window's own brightness override when it lies in 0 to 1. Values outside that
     * range, such as the -1 a window uses to follow the system, fall back to the system setting.
     */
    public final static float getScreenBrightness(@NotNull Activity activity) {
        try {
            Intrinsics.checkNotNullParameter(activity, "<this>");
            float f = activity.getWindow().getAttributes().screenBrightness;
            if (!(0.0f <= f && f <= 1.0f)) {
                // The system value is stored on a 0 to 255 scale, and dividing a float by 255 maps
                // it to 0 to 1. For example, a stored 128 gives 128 / 255 ≈ 0.502.
                f = (Settings.System.getFloat(activity.getContentResolver(), "screen_brightness") / 255) * 1;
            }
            return f;
        } catch (Throwable throwable) {
            // A missing setting makes getFloat throw the checked
            // Settings.SettingNotFoundException. It is rethrown here without being declared, so
            // callers receive it unchecked.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The argument is taken in dp and multiplied by the system display density, then truncated
     * toward zero. At density 1.5, 10 becomes 15 and 3 becomes 4.5, truncated to 4. Because it
     * reads Resources.getSystem, density changes made in the app's own configuration are not seen.
     */
    public static final int dpToPx(int px) { return (int) (px * Resources.getSystem().getDisplayMetrics().density); }

    /**
     * Uses the same reset and PlayerSettings write as openLiveTv. It then compares
     * getPrimaryLanguage with the LayoutLevel values, ignoring case: LL2 opens LiveTVActivity, and
     * LL1 or any other value opens ChannelDetailActivity.
     */
    public static final void openLiveChannel(@NotNull Activity activity, @NotNull PSStreamType sSStreamType, @Nullable BaseModel baseModel) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(sSStreamType, "streamType");
        resetPlayers();
        PlayerSettings.Companion companion = PlayerSettings.Companion;
        companion.getInstance().setBaseModel(baseModel);
        Intent intent = StringsKt.equals(companion.getInstance().getPrimaryLanguage(), LayoutLevel.LL1.getValue(), true) ? new Intent(activity, (Class<?>) ChannelDetailActivity.class) : StringsKt.equals(companion.getInstance().getPrimaryLanguage(), LayoutLevel.LL2.getValue(), true) ? new Intent(activity, (Class<?>) LiveTVActivity.class) : new Intent(activity, (Class<?>) ChannelDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Mask bit 2 replaces baseModel with null before delegating.
     */
    public static void openLiveChannel(Activity activity, PSStreamType sSStreamType, BaseModel baseModel, int i, Object obj) {
        if ((i & 2) != 0) {
            baseModel = null;
        }
        openLiveChannel(activity, sSStreamType, baseModel);
    }

    /**
     * playlist_model is always set, from Gson serialization of connectionInfoModel. i passes
     * through as loginType, z as isFromPlaylist, and z2 adds the clear-top flag.
     */
    public static final void openLogin(@NotNull Activity activity, final boolean z, final boolean z2, final int i, @Nullable ConnectionInfoModel connectionInfoModel) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intent intent = new Intent(activity, (Class<?>) LoginActivity.class);
        if (z2) {
            intent.addFlags(67108864);
        }
        intent.putExtra("isFromPlaylist", z);
        intent.putExtra("loginType", i);
        intent.putExtra("playlist_model", new Gson().toJson(connectionInfoModel));
        activity.startActivity(intent);
    }

    /**
     * Hands the model over twice: through PlayerSettings, together with the media info, and as
     * BASE_MODEL JSON. String.valueOf turns a null toJson result into the text "null", so the
     * extra is never absent.
     */
    public static final void openSeriesDetail(@NotNull Activity activity, @Nullable BaseModel baseModel, @Nullable MediaInfoModel mediaInfoModel) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        PlayerSettings.Companion companion = PlayerSettings.Companion;
        companion.getInstance().setBaseModel(baseModel);
        companion.getInstance().setMediaInfo(mediaInfoModel);
        Intent intent = new Intent(activity, (Class<?>) SeriesDetailActivity.class);
        intent.putExtra("BASE_MODEL", String.valueOf(toJson(baseModel)));
        activity.startActivity(intent);
    }

    /**
     * Opens SeriesDetailInfoActivity for a SeriesModel and MovieSeriesInfoActivity for any other
     * BaseModel. STREAM_TYPE is sent here as the enum's name string, whereas openCatchup and
     * openMovieSeriesCategory send the enum itself, so each receiver must read it with the
     * matching getter.
     */
    public static final void openSeriesInfoForResult(@NotNull Activity activity, @NotNull BaseModel baseModel, @NotNull PSStreamType sSStreamType) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(baseModel, "baseModel");
        Intrinsics.checkNotNullParameter(sSStreamType, "streamType");
        PlayerSettings.Companion.getInstance().setBaseModel(baseModel);
        Class cls = baseModel instanceof SeriesModel ? SeriesDetailInfoActivity.class : MovieSeriesInfoActivity.class;
        Intent intent = new Intent(activity, (Class<?>) cls);
        intent.putExtra("BASE_MODEL", String.valueOf(toJson(baseModel)));
        intent.putExtra("STREAM_TYPE", sSStreamType.name());
        activity.startActivityForResult(intent, 251);
    }

    /**
     * isFrom is added only when i is above -1. The default of -1 therefore leaves the extra out
     * entirely instead of sending -1. isFromDashboard is always set.
     */
    public static final void openSettings(@NotNull Activity activity, final boolean z, final int i) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intent intent = new Intent(activity, (Class<?>) SettingActivity.class);
        if (i > -1) {
            intent.putExtra("isFrom", i);
        }
        intent.putExtra("isFromDashboard", z);
        activity.startActivity(intent);
    }

    /**
     * Mask bit 1 sets z to false and bit 2 sets i to -1. A mask of 3 opens the settings screen
     * with only isFromDashboard=false.
     */
    public static void openSettings(Activity activity, boolean z, int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            z = false;
        }
        if ((i2 & 2) != 0) {
            i = -1;
        }
        openSettings(activity, z, i);
    }

    public static final void openSplash(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intent intent = new Intent(activity, (Class<?>) SplashActivity.class);
        // Clear-top means that returning to an existing splash instance finishes every activity
        // stacked above it.
        intent.addFlags(67108864);
        activity.startActivity(intent);
    }

    /**
     * The block receives the Intent before launch, so callers add their own extras or flags.
     * Whatever the block sets is exactly what VPNActivity receives.
     */
    public static final void openVpn(@NotNull Activity activity, @NotNull Function1<? super Intent, Unit> function1) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(function1, "block");
        Intent intent = new Intent(activity, (Class<?>) VPNActivity.class);
        function1.invoke(intent);
        activity.startActivity(intent);
    }

    public static final void openWebView(@NotNull Activity activity, @NotNull String str) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(str, "webUrl");
        Intent intent = new Intent(activity, (Class<?>) WebViewActivity.class);
        intent.putExtra("web_url", str);
        activity.startActivity(intent);
    }

    public static final void openWifiSettings(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // Uses an implicit Intent with the platform's Wi-Fi settings action string, so the system
        // decides which screen opens.
        activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }

    public static final void playWithExternalPlayer(@NotNull Activity activity, @NotNull String str, @NotNull String str2) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(str, "packageName");
        Intrinsics.checkNotNullParameter(str2, "url");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage(str);
        intent.setDataAndType(Uri.parse(str2), "video/*");
        intent.addFlags(1);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(AppResources.StringIds.external_player_error) + "  " + e.getMessage(), 0).show();
        }
    }

    /**
     * Clears the state held by the companions of both player screens. The launchers call it before
     * writing the new model into PlayerSettings.
     */
    public static final void resetPlayers() {
        PlayerActivity.Companion.reset();
        LiveTVActivity.Companion.reset();
    }

    /**
     * Resolves the string resource and delegates to showToast, so toasts built from resources go
     * through the same API-level branch.
     */
    public static final void showToastRes(@NotNull Context context, @StringRes final int i, final int i2) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        String string = context.getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        showToast(context, string, i2);
    }

    /**
     * Mask bit 2 sets the duration to 0, the short toast length.
     */
    public static void showToastRes(Context context, int i, int i2, int i3, Object obj) {
        if ((i3 & 2) != 0) {
            i2 = 0;
        }
        showToastRes(context, i, i2);
    }

    /**
     * Mask bit 2 sets the duration to 0, the short toast length, before delegating.
     */
    public static void showToast(Context context, String str, int i, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            i = 0;
        }
        showToast(context, str, i);
    }

    /**
     * n is passed unchanged as the toast duration. The platform Toast expects its short (0) or
     * long (1) length constant.
     */
    public final static void showToast(@NotNull Context context, @NotNull String s, final int n) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(s, "s");
        // API level 25 alone goes through ToastCompat.makeText. Every other level uses the platform Toast.
        if (Build.VERSION.SDK_INT == 25) {
            ToastCompat.makeText(context, s, n).show();
        } else {
            Toast.makeText(context, s, n).show();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates unchanged. The
        // declared RuntimeException return only lets callers write throw sneakyThrow(...) so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }

}
