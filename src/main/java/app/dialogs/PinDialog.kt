package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.core.PreferenceStore
import com.example.purpleiptv.AppResources
import com.example.purpleiptv.R
import constants.PreferenceKeys

/**
 * The parental-control PIN check: the typed PIN must equal the one stored under
 * KEY_PARENTAL_CONTROL_PWD. A match closes the dialog and runs the confirm listener; a wrong or
 * empty PIN keeps it open, clears the field and shows "Incorrect password". Cancel (button or back)
 * runs the cancel listener. Like the other dialogs here, it shows itself when built.
 */
class PinDialog(private val builder: Builder) :
    Dialog(requireNotNull(builder.activity), AppResources.DialogStyles.THEME) {

    val activity: Activity = requireNotNull(builder.activity)
    lateinit var edtPin: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pin)
        setCancelable(true)
        requireViewById<TextView>(R.id.txtPinTitle).setText(R.string.enter_parental_password)
        edtPin = requireViewById<EditText>(R.id.edtPin)
        val confirm = requireViewById<Button>(R.id.btnPinConfirm)
        confirm.setText(R.string.confirm)
        confirm.setOnClickListener { submit(edtPin.text?.toString().orEmpty()) }
        val cancel = requireViewById<Button>(R.id.btnPinCancel)
        cancel.setText(R.string.cancel)
        cancel.setOnClickListener { cancel() }
        setOnCancelListener { builder.cancelListener?.invoke() }
    }

    /** True when [pin] is the stored parental PIN; then the dialog closes and the confirm listener runs. */
    fun submit(pin: String): Boolean {
        val stored = PreferenceStore.getString(PreferenceKeys.KEY_PARENTAL_CONTROL_PWD)
        if (stored.isEmpty() || pin != stored) {
            edtPin.setText("")
            edtPin.error = activity.getString(R.string.incorrect_password)
            return false
        }
        dismissSafely()
        builder.confirmListener?.invoke()
        return true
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

    class Builder {
        var activity: Activity? = null
        var cancelListener: (() -> Unit)? = null
        var confirmListener: (() -> Unit)? = null

        fun withCancelListener(listener: () -> Unit): Builder {
            cancelListener = listener
            return this
        }

        fun withConfirmListener(listener: () -> Unit): Builder {
            confirmListener = listener
            return this
        }

        /** Returns the dialog, already showing. */
        fun create(activity: Activity): PinDialog {
            this.activity = activity
            return PinDialog(this).also { it.showSafely() }
        }
    }
}
