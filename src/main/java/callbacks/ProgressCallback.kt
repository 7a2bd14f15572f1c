package callbacks

import android.app.Dialog
import android.widget.ProgressBar
import android.widget.TextView

/** A progress dialog's events for its host (DashboardProgressCallback): shown with its views, dismissed. */
interface ProgressCallback {
    fun onShow(dialog: Dialog, progressBar: ProgressBar, progressText: TextView)

    fun onDismiss(dialog: Dialog)
}
