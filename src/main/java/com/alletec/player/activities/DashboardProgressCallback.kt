/*
 * Links a download progress dialog to DashboardActivity by storing its progress bar and text on
 * show and clearing the dialog reference on dismiss.
 */
package com.alletec.player.activities

import android.app.Dialog
import android.widget.ProgressBar
import android.widget.TextView
import callbacks.ProgressCallback

class DashboardProgressCallback(val activity: DashboardActivity) : ProgressCallback {
    override final fun onShow(dialog: Dialog, progressBar: ProgressBar, progressText: TextView) {
        this.activity.downloadProgressBar = progressBar
        this.activity.downloadProgressText = progressText
    }

    override final fun onDismiss(dialog: Dialog) {
        // The stored progress bar and text stay set.
        this.activity.downloadDialog = null
    }
}
