package com.dorvobex.purplesdk.downloader;

import core.DownloadController;

import im.c_2;

import java.util.List;

import logging.SdkLogger;

import mq.l0_2;

import yl.f_2;
import yl.i_2;
import yl.r_2;

/**
 * Turns download callbacks into PSDKDownloadState values emitted through DownloadController.
 * Logging is optional, but each emitting callback emits whether or not logs are enabled.
 */
public final class DownloadStateListener implements r_2 {

    public final DownloadController downloadManager;

    public DownloadStateListener(DownloadController downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public void j(f_2 download, c_2 downloadBlock, int totalBlocks) {
        l0_2.p(download, "download");
        l0_2.p(downloadBlock, "downloadBlock");
    }

    @Override
    public void c0(f_2 download,  i_2 error,  Throwable throwable) {
        l0_2.p(download, "download");
        l0_2.p(error, "error");
        // The check keeps the log string, including the download's toString, from being built when
        // logging is off.
        if (DownloadController.isLogsEnabled(downloadManager))
            SdkLogger.INSTANCE.log("download :: listener :: onError >> " + download + "  \n     error=" + error + " \n     throwable=" + throwable);
        DownloadController.emitDownloadState(downloadManager, new PSDKDownloadState.Error(download, error, throwable));
    }

    @Override
    public void d0(f_2 download, List<? extends c_2> downloadBlocks, int totalBlocks) {
        l0_2.p(download, "download");
        l0_2.p(downloadBlocks, "downloadBlocks");
        if (DownloadController.isLogsEnabled(downloadManager))
            SdkLogger.INSTANCE.log("download :: listener :: onStarted >> " + download + "  \n     totalBlocks=" + totalBlocks + "  \n      downloadBlocks=" + downloadBlocks);
        DownloadController.emitDownloadState(downloadManager, new PSDKDownloadState.Started(download));
    }

    @Override
    public void w(f_2 download) {
        l0_2.p(download, "download");
        if (DownloadController.isLogsEnabled(downloadManager))
            SdkLogger.INSTANCE.log("download :: listener :: onCompleted >> " + download);
        DownloadController.emitDownloadState(downloadManager, new PSDKDownloadState.Completed(download));
    }

    @Override
    public void c(f_2 download) {
        l0_2.p(download, "download");
        if (DownloadController.isLogsEnabled(downloadManager))
            SdkLogger.INSTANCE.log("download :: listener :: onCancelled >> " + download);
        // Cancelled, Added, Deleted and Paused carry only the download's id. Error, Started,
        // Completed, Progress and Queued carry the whole download object.
        DownloadController.emitDownloadState(downloadManager, new PSDKDownloadState.Cancelled(download.getId()));
    }

    @Override
    public void a(f_2 download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        l0_2.p(download, "download");
        if (DownloadController.isLogsEnabled(downloadManager)) {
            // Integer division by 1,000,000 gives decimal megabytes, rounded down: 2,500,000
            // becomes 2, and anything below 1,000,000 logs as 0.
            long completedInMb = download.o3() / 1000000;
            long totalInMb = download.I0() / 1000000;
            SdkLogger.INSTANCE.log("download :: listener :: onProgress >> " + download + " \n        " + completedInMb + " MB / " + totalInMb + " MB     " +
                    ">>   etaMS=" + etaInMilliSeconds + "    bytePerSec=" + downloadedBytesPerSecond);
        }
        DownloadController.emitDownloadState(downloadManager, new PSDKDownloadState.Progress(download));
    }

    @Override
    public void l(f_2 download) {
        l0_2.p(download, "download");
        if (DownloadController.isLogsEnabled(downloadManager))
            SdkLogger.INSTANCE.log("download :: listener :: onAdded >> " + download);
        DownloadController.emitDownloadState(downloadManager, new PSDKDownloadState.Added(download.getId()));
    }

    @Override
    public void k(f_2 download) {
        l0_2.p(download, "download");
        if (DownloadController.isLogsEnabled(downloadManager))
            SdkLogger.INSTANCE.log("download :: listener :: onDeleted >> " + download);
        DownloadController.emitDownloadState(downloadManager, new PSDKDownloadState.Deleted(download.getId()));
    }

    @Override
    public void i(f_2 download) {
        l0_2.p(download, "download");
        if (DownloadController.isLogsEnabled(downloadManager))
            SdkLogger.INSTANCE.log("download :: listener :: onPaused >> " + download);
        DownloadController.emitDownloadState(downloadManager, new PSDKDownloadState.Paused(download.getId()));
    }

    /**
     * This callback, r and u only log. No state is emitted, so observers of the controller see no
     * change from them.
     */
    @Override
    public void o(f_2 download) {
        l0_2.p(download, "download");
        if (DownloadController.isLogsEnabled(downloadManager))
            SdkLogger.INSTANCE.log("download :: listener :: onResumed >> " + download);
    }

    @Override
    public void r(f_2 download) {
        l0_2.p(download, "download");
        if (DownloadController.isLogsEnabled(downloadManager))
            SdkLogger.INSTANCE.log("download :: listener :: onWaitingNetwork >> " + download);
    }

    @Override
    public void u(f_2 download) {
        l0_2.p(download, "download");
        if (DownloadController.isLogsEnabled(downloadManager))
            SdkLogger.INSTANCE.log("download :: listener :: onRemoved >> " + download + " ");
    }

    @Override
    public void v(f_2 download, boolean waitingOnNetwork) {
        l0_2.p(download, "download");
        if (DownloadController.isLogsEnabled(downloadManager))
            SdkLogger.INSTANCE.log("download :: listener :: onQueued >> " + download + " \n     waitingOnNetwork=" + waitingOnNetwork);
        DownloadController.emitDownloadState(downloadManager, new PSDKDownloadState.Queued(download, waitingOnNetwork));
    }
}
