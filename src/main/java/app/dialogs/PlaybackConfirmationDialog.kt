package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import com.example.purpleiptv.AppResources
import com.example.purpleiptv.R

/**
 * Asks whether playback, paused by the caller, should go on: "Yes" closes the dialog and runs
 * [onConfirm], "No" (or back) closes it and runs [onCancel]. Each answer runs once.
 */
class PlaybackConfirmationDialog(
    val activity: Activity,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
) : Dialog(activity, AppResources.DialogStyles.THEME) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_playback_confirmation)
        setCancelable(true)
        requireViewById<Button>(R.id.btnConfirmYes).apply {
            setText(R.string.yes)
            setOnClickListener {
                dismissSafely()
                onConfirm()
            }
            requestFocus()
        }
        requireViewById<Button>(R.id.btnConfirmNo).apply {
            setText(R.string.no)
            setOnClickListener { cancel() }
        }
        setOnCancelListener { onCancel() }
    }

    fun showSafely() {
        if (!activity.isFinishing && !activity.isDestroyed && !isShowing) {
            show()
        }
    }

    fun dismissSafely() {
        if (!activity.isFinishing && !activity.isDestroyed && isShowing) {
            dismiss()
        }
    }
}
