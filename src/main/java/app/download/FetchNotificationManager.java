package app.download;

import android.app.PendingIntent;
import android.content.Context;

import com.dorvobex.purplesdk.sdkmodels.PSDKDownloadNotificationConfiguration;
import com.dorvobex.purplesdk.sdkmodels.PSDKDownloadNotificationInfo;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.app.NotificationCompat;

import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.DefaultFetchNotificationManager;
import com.tonyodev.fetch2.DownloadNotification;
import kotlin.jvm.functions.Function0;

/**
 * Notification manager whose per-state visibility comes from the SDK configuration and whose
 * controller is read from the provider on demand.
 */
public final class FetchNotificationManager extends DefaultFetchNotificationManager {
    public final Function0 fetchInstanceProvider;
    public final PSDKDownloadNotificationConfiguration notificationConfiguration;

    public FetchNotificationManager(Context context, FetchInstanceProvider fetchInstanceProvider, PSDKDownloadNotificationConfiguration notificationConfiguration) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fetchInstanceProvider, "fetchInstanceProvider");
        Intrinsics.checkNotNullParameter(notificationConfiguration, "notificationConfiguration");
        this.fetchInstanceProvider = fetchInstanceProvider;
        this.notificationConfiguration = notificationConfiguration;
    }

    /**
     * The base check runs first and can veto. Then isPaused(), isCompleted(), isFailed() and isActive() are tested in that order,
     * and the first that holds picks the configuration switch that decides. A notification
     * matching none of them is always shown.
     */
    @Override // DefaultFetchNotificationManager
    public final boolean shouldUpdateNotification(DownloadNotification downloadNotification) {
        Intrinsics.checkNotNullParameter(downloadNotification, "downloadNotification");
        if (!super.shouldUpdateNotification(downloadNotification)) {
            return false;
        }
        if (downloadNotification.isPaused()) {
            if (!this.notificationConfiguration.getShowPausedNotification()) {
                return false;
            }
        } else if (downloadNotification.isCompleted()) {
            if (!this.notificationConfiguration.getShowDownloadedNotification()) {
                return false;
            }
        } else if (downloadNotification.isFailed()) {
            if (!this.notificationConfiguration.getShowFailedNotification()) {
                return false;
            }
        } else if (downloadNotification.isActive() && !this.notificationConfiguration.getShowDownloadingNotification()) {
            return false;
        }
        return true;
    }

    /**
     * The controller is looked up on every call, so it follows whatever the holder currently has.
     * Namespace does not pick it. Throws instead of returning null while no downloader exists.
     */
    @Override // DefaultFetchNotificationManager
    public final Fetch getFetchInstanceForNamespace(String namespace) {
        Intrinsics.checkNotNullParameter(namespace, "namespace");
        Fetch controller = (Fetch) this.fetchInstanceProvider.invoke();
        if (controller == null) {
            throw new IllegalStateException("Fetch downloader is not initialized");
        }
        return controller;
    }

    @Override // DefaultFetchNotificationManager
    public final void updateNotification(NotificationCompat.Builder notificationBuilder, DownloadNotification downloadNotification, Context context) {
        PendingIntent pendingIntent;
        Intrinsics.checkNotNullParameter(notificationBuilder, "notificationBuilder");
        Intrinsics.checkNotNullParameter(downloadNotification, "downloadNotification");
        Intrinsics.checkNotNullParameter(context, "context");
        // When isDownloading() holds, the system download icon is used; otherwise the download-done icon.
        int sicon = downloadNotification.isDownloading() ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done;
        notificationBuilder.setPriority(0).setSmallIcon(sicon).setContentTitle(downloadNotification.getTitle()).setContentText(getSubtitleText(context, downloadNotification)).setOngoing(downloadNotification.isOnGoingNotification()).setGroup(String.valueOf(downloadNotification.getGroupId())).setGroupSummary(false);
        // isFailed() and isCompleted() states get 0, 0, false. Others pass 100 as the first value, or 0
        // when getProgressIndeterminate() holds. Negative progress is clamped, e.g. -1 becomes 0.
        if (downloadNotification.isFailed() || downloadNotification.isCompleted()) {
            notificationBuilder.setProgress(0, 0, false);
        } else {
            boolean indeterminate = downloadNotification.getProgressIndeterminate();
            notificationBuilder.setProgress(downloadNotification.getProgressIndeterminate() ? 0 : 100, downloadNotification.getProgress() < 0 ? 0 : downloadNotification.getProgress(), indeterminate);
        }
        // isActive() and isPaused() states take the value from getNotificationTimeOutMillis(); every other state gets the fixed
        // 31104000000.
        notificationBuilder.setTimeoutAfter((downloadNotification.isActive() || downloadNotification.isPaused()) ? getNotificationTimeOutMillis() : 31104000000L);
        // The action is added only when a provider is configured and returns a non-null intent.
        // The provider receives the notification id, the group id, the namespace and the title.
        Function1<PSDKDownloadNotificationInfo, PendingIntent> seeActionPendingIntentProvider = this.notificationConfiguration.getSeeActionPendingIntentProvider();
        if (seeActionPendingIntentProvider != null) {
            pendingIntent = seeActionPendingIntentProvider.invoke(new PSDKDownloadNotificationInfo(downloadNotification.getNotificationId(), downloadNotification.getGroupId(), downloadNotification.getNamespace(), downloadNotification.getTitle()));
        } else {
            pendingIntent = null;
        }
        if (pendingIntent != null) {
            String seeActionText = this.notificationConfiguration.getSeeActionText();
            // With no configured text, the bundled string resource is used.
            if (seeActionText == null) {
                String string = context.getString(com.tonyodev.fetch2.R.string.fetch_see_action);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                seeActionText = string;
            }
            notificationBuilder.addAction(0, seeActionText, pendingIntent);
        }
    }
}
