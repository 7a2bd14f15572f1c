package extensions

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The progress dialog of a download (the dashboard's APK update): a bar from 0 to 100 and its
 * percentage text. The dialog is shown at once; [onViewsReady] gets it with the bar and the text,
 * which the caller updates as the download goes on and dismisses at the end.
 */
fun Activity.showDownloadDialog(onViewsReady: (Dialog, ProgressBar, TextView) -> Unit, cancelable: Boolean): Dialog {
    val progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
    val progressText = TextView(this).apply {
        gravity = Gravity.CENTER
        text = "0 %"
    }
    val content = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        val padding = 24.toWidthPx()
        setPadding(padding, padding, padding, padding)
        addView(progressBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(progressText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }
    val dialog = Dialog(this)
    dialog.setContentView(content)
    dialog.setCancelable(cancelable)
    onViewsReady(dialog, progressBar, progressText)
    dialog.show()
    return dialog
}
