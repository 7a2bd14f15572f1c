package callbacks

import android.app.Dialog
import android.widget.ProgressBar
import android.widget.TextView

/** A progress dialog's events for its host (DashboardProgressListener): its views ready, dismissed. */
interface ProgressDialogCallback {
    fun onProgressViewsReady(dialog: Dialog, progressBar: ProgressBar, progressText: TextView)

    fun onDialogDismissed(dialog: Dialog)
}
