package callbacks

import android.app.Dialog
import android.widget.ProgressBar
import android.widget.TextView

/** The download-progress dialog's hooks: its bar and text once it shows, and its dismissal. */
interface ProgressCallback {
    fun onShow(dialog: Dialog, progressBar: ProgressBar, progressText: TextView)

    fun onDismiss(dialog: Dialog)
}
