package app.download;

import android.app.PendingIntent;
import android.content.Context;

import com.dorvobex.purplesdk.sdkmodels.PSDKDownloadNotificationConfiguration;
import com.dorvobex.purplesdk.sdkmodels.PSDKDownloadNotificationInfo;

import kotlin.jvm.functions.Function1;

import mq.l0_2;

import t1.f0_2;

import yl.j_2;

/**
 * Notification manager whose per-state visibility comes from the SDK configuration and whose
 * controller is read from the provider on demand.
 */
public final class FetchNotificationManager extends yl.e_2 {
    public final lq.a_2 fetchInstanceProvider;
    public final PSDKDownloadNotificationConfiguration notificationConfiguration;

    public FetchNotificationManager(Context context, FetchInstanceProvider fetchInstanceProvider, PSDKDownloadNotificationConfiguration notificationConfiguration) {
        super(context);
        l0_2.p(context, "context");
        l0_2.p(fetchInstanceProvider, "fetchInstanceProvider");
        l0_2.p(notificationConfiguration, "notificationConfiguration");
        this.fetchInstanceProvider = fetchInstanceProvider;
        this.notificationConfiguration = notificationConfiguration;
    }

    /**
     * The base check runs first and can veto. Then n(), i(), l() and f() are tested in that order,
     * and the first that holds picks the configuration switch that decides. A notification
     * matching none of them is always shown.
     */
    @Override // yl.e_2
    public final boolean d(yl.g_2 downloadNotification) {
        l0_2.p(downloadNotification, "downloadNotification");
        if (!super.d(downloadNotification)) {
            return false;
        }
        if (downloadNotification.n()) {
            if (!this.notificationConfiguration.getShowPausedNotification()) {
                return false;
            }
        } else if (downloadNotification.i()) {
            if (!this.notificationConfiguration.getShowDownloadedNotification()) {
                return false;
            }
        } else if (downloadNotification.l()) {
            if (!this.notificationConfiguration.getShowFailedNotification()) {
                return false;
            }
        } else if (downloadNotification.f() && !this.notificationConfiguration.getShowDownloadingNotification()) {
            return false;
        }
        return true;
    }

    /**
     * The controller is looked up on every call, so it follows whatever the holder currently has.
     * Namespace does not pick it. Throws instead of returning null while no downloader exists.
     */
    @Override // yl.e_2
    public final j_2 e(String namespace) {
        l0_2.p(namespace, "namespace");
        j_2 controller = (j_2) this.fetchInstanceProvider.invoke();
        if (controller == null) {
            throw new IllegalStateException("Fetch downloader is not initialized");
        }
        return controller;
    }

    @Override // yl.e_2
    public final void s(f0_2.n_2 notificationBuilder, yl.g_2 downloadNotification, Context context) {
        PendingIntent pendingIntent;
        l0_2.p(notificationBuilder, "notificationBuilder");
        l0_2.p(downloadNotification, "downloadNotification");
        l0_2.p(context, "context");
        // When k() holds, the system download icon is used; otherwise the download-done icon.
        int sicon = downloadNotification.k() ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done;
        notificationBuilder.k0(0).t0(sicon).O(downloadNotification.e()).N(l(context, downloadNotification)).i0(downloadNotification.m()).Y(String.valueOf(downloadNotification.b())).a0(false);
        // l() and i() states get 0, 0, false. Others pass 100 as the first value, or 0 when d()
        // holds. Negative progress is clamped, e.g. -1 becomes 0.
        if (downloadNotification.l() || downloadNotification.i()) {
            notificationBuilder.l0(0, 0, false);
        } else {
            boolean indeterminate = downloadNotification.d();
            notificationBuilder.l0(downloadNotification.d() ? 0 : 100, downloadNotification.getProgress() < 0 ? 0 : downloadNotification.getProgress(), indeterminate);
        }
        // f() and n() states take the value from k(); every other state gets the fixed
        // 31104000000.
        notificationBuilder.D0((downloadNotification.f() || downloadNotification.n()) ? k() : 31104000000L);
        // The action is added only when a provider is configured and returns a non-null intent.
        // The provider receives c(), b(), the namespace and e().
        Function1<PSDKDownloadNotificationInfo, PendingIntent> seeActionPendingIntentProvider = this.notificationConfiguration.getSeeActionPendingIntentProvider();
        if (seeActionPendingIntentProvider != null) {
            pendingIntent = seeActionPendingIntentProvider.invoke(new PSDKDownloadNotificationInfo(downloadNotification.c(), downloadNotification.b(), downloadNotification.getNamespace(), downloadNotification.e()));
        } else {
            pendingIntent = null;
        }
        if (pendingIntent != null) {
            String seeActionText = this.notificationConfiguration.getSeeActionText();
            // With no configured text, the bundled string resource is used.
            if (seeActionText == null) {
                String string = context.getString(vk.a_2.b_2.o);
                l0_2.o(string, "getString(...)");
                seeActionText = string;
            }
            notificationBuilder.a(0, seeActionText, pendingIntent);
        }
    }
}
