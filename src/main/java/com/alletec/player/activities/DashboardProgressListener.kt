/*
 * Gives the dashboard activity the progress bar and text of a shown dialog, and drops the
 * activity's dialog reference once that dialog is dismissed.
 */
package com.alletec.player.activities

import android.app.Dialog
import android.widget.ProgressBar
import android.widget.TextView

import callbacks.ProgressCallback

/**
 * ProgressDialog callback for DashboardL3Activity
 * Handles dialog lifecycle and progress view initialization
 */
class DashboardProgressListener(
    private val activity: DashboardL3Activity
) : ProgressCallback {
    
    /**
     * The dialog argument itself is not kept here, only its two views.
     */
    override fun onShow(dialog: Dialog, progressBar: ProgressBar, progressText: TextView) {
        activity.progressBar = progressBar
        activity.progressText = progressText
    }
    
    override fun onDismiss(dialog: Dialog) {
        // Only the dialog reference is reset; progressBar and progressText still point at the
        // dismissed dialog's views.
        activity.progressDialog = null
    }
}
