/*
 * Adapts Fetch download callbacks to the controller passed in at construction. Each callback first
 * checks its required arguments for null, logs details when the controller's log flag is on, and
 * then hands a state object to the controller through a static emit helper. Started, Progress,
 * Completed, Error and Queued states carry the whole Download, while Added, Paused, Cancelled and
 * Deleted carry only its id. Block updates neither log nor emit.
 */
package com.dorvobex.purplesdk.downloader;

import app.download.PurpleDownloader;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

import core.AppLogger;

import kotlin.jvm.internal.Intrinsics;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.FetchListener;

/**
 * Turns download callbacks into PSDKDownloadState values emitted through PurpleDownloader.
 * Logging is optional, but each emitting callback emits whether or not logs are enabled.
 */
public final class DownloadStateListener implements FetchListener {

    /**
     * Controller whose log flag gates every log line and which receives each emitted state; it is
     * passed to PurpleDownloader's static helpers instead of being called directly.
     */
    public final PurpleDownloader downloadManager;

    public DownloadStateListener(PurpleDownloader downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {
        // checkNotNullParameter throws NullPointerException naming the parameter, so a null
        // argument stops the callback before any logging or emission.
        Intrinsics.checkNotNullParameter(download, "download");
        Intrinsics.checkNotNullParameter(downloadBlock, "downloadBlock");
    }

    @Override
    public void onError(Download download,  Error error,  Throwable throwable) {
        Intrinsics.checkNotNullParameter(download, "download");
        Intrinsics.checkNotNullParameter(error, "error");
        // throwable is not checked and may be null; it goes into the Error state exactly as
        // received.
        if (PurpleDownloader.isLogsEnabled(downloadManager))
            AppLogger.INSTANCE.log("download :: listener :: onError >> " + download + "  \n     error=" + error + " \n     throwable=" + throwable);
        PurpleDownloader.emitDownloadState(downloadManager, new PSDKDownloadState.Error(download, error, throwable));
    }

    @Override
    public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
        Intrinsics.checkNotNullParameter(download, "download");
        Intrinsics.checkNotNullParameter(downloadBlocks, "downloadBlocks");
        if (PurpleDownloader.isLogsEnabled(downloadManager))
            AppLogger.INSTANCE.log("download :: listener :: onStarted >> " + download + "  \n     totalBlocks=" + totalBlocks + "  \n      downloadBlocks=" + downloadBlocks);
        // totalBlocks and the block list reach only the log; the Started state keeps just the
        // download.
        PurpleDownloader.emitDownloadState(downloadManager, new PSDKDownloadState.Started(download));
    }

    @Override
    public void onCompleted(Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (PurpleDownloader.isLogsEnabled(downloadManager))
            AppLogger.INSTANCE.log("download :: listener :: onCompleted >> " + download);
        PurpleDownloader.emitDownloadState(downloadManager, new PSDKDownloadState.Completed(download));
    }

    @Override
    public void onCancelled(Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (PurpleDownloader.isLogsEnabled(downloadManager))
            AppLogger.INSTANCE.log("download :: listener :: onCancelled >> " + download);
        // Only the id is passed here, as in the Added, Deleted and Paused states, so these states
        // hold no other download details.
        PurpleDownloader.emitDownloadState(downloadManager, new PSDKDownloadState.Cancelled(download.getId()));
    }

    @Override
    public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        Intrinsics.checkNotNullParameter(download, "download");
        // The megabyte figures are computed only when logging is on, while the Progress state
        // below is emitted on every callback.
        if (PurpleDownloader.isLogsEnabled(downloadManager)) {
            // Integer division by 1,000,000 gives truncated decimal megabytes: 2,500,000
            // downloaded bytes logs as 2 MB, and a total under 1,000,000 bytes logs as 0 MB.
            long completedInMb = download.getDownloaded() / 1000000;
            long totalInMb = download.getTotal() / 1000000;
            AppLogger.INSTANCE.log("download :: listener :: onProgress >> " + download + " \n        " + completedInMb + " MB / " + totalInMb + " MB     " +
                    ">>   etaMS=" + etaInMilliSeconds + "    bytePerSec=" + downloadedBytesPerSecond);
        }
        PurpleDownloader.emitDownloadState(downloadManager, new PSDKDownloadState.Progress(download));
    }

    @Override
    public void onAdded(Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (PurpleDownloader.isLogsEnabled(downloadManager))
            AppLogger.INSTANCE.log("download :: listener :: onAdded >> " + download);
        PurpleDownloader.emitDownloadState(downloadManager, new PSDKDownloadState.Added(download.getId()));
    }

    @Override
    public void onDeleted(Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (PurpleDownloader.isLogsEnabled(downloadManager))
            AppLogger.INSTANCE.log("download :: listener :: onDeleted >> " + download);
        PurpleDownloader.emitDownloadState(downloadManager, new PSDKDownloadState.Deleted(download.getId()));
    }

    @Override
    public void onPaused(Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (PurpleDownloader.isLogsEnabled(downloadManager))
            AppLogger.INSTANCE.log("download :: listener :: onPaused >> " + download);
        PurpleDownloader.emitDownloadState(downloadManager, new PSDKDownloadState.Paused(download.getId()));
    }

    /**
     * This callback, onWaitingNetwork and onRemoved only log. No state is emitted, so observers of the controller see no
     * change from them.
     */
    @Override
    public void onResumed(Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (PurpleDownloader.isLogsEnabled(downloadManager))
            AppLogger.INSTANCE.log("download :: listener :: onResumed >> " + download);
    }

    @Override
    public void onWaitingNetwork(Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (PurpleDownloader.isLogsEnabled(downloadManager))
            AppLogger.INSTANCE.log("download :: listener :: onWaitingNetwork >> " + download);
    }

    @Override
    public void onRemoved(Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (PurpleDownloader.isLogsEnabled(downloadManager))
            AppLogger.INSTANCE.log("download :: listener :: onRemoved >> " + download + " ");
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (PurpleDownloader.isLogsEnabled(downloadManager))
            AppLogger.INSTANCE.log("download :: listener :: onQueued >> " + download + " \n     waitingOnNetwork=" + waitingOnNetwork);
        // The Queued state keeps the waitingOnNetwork flag, so observers can tell a queued
        // download waiting for a network from one that is not.
        PurpleDownloader.emitDownloadState(downloadManager, new PSDKDownloadState.Queued(download, waitingOnNetwork));
    }
}
