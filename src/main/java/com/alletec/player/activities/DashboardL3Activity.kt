package com.alletec.player.activities

import android.app.Dialog
import android.widget.ProgressBar
import android.widget.TextView
import androidx.media3.common.util.UnstableApi

/**
 * The dashboard for home layout L3 (openDashboard): DashboardActivity's dashboard; the views of its
 * progress dialog are kept here by DashboardProgressListener.
 */
@UnstableApi
class DashboardL3Activity : DashboardActivity() {
    var progressDialog: Dialog? = null
    var progressBar: ProgressBar? = null
    var progressText: TextView? = null
}
