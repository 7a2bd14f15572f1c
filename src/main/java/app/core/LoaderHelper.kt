package app.core

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The loading overlay of a screen (BaseActivity.createLoader): a spinner with a line of text, in a
 * dialog over the activity. The dialog is built on first show; the text stays until it is replaced.
 */
class LoaderHelper(private val activity: Activity) {

    private var loaderText: String = ""
    private var textView: TextView? = null
    private var dialog: Dialog? = null

    fun show(loaderText: String, cancelable: Boolean) {
        setText(loaderText)
        setVisible(cancelable)
    }

    /**
     * Shows the overlay with the current text. A finishing or destroyed activity has no window to
     * show it in, so nothing is shown then.
     */
    fun setVisible(cancelable: Boolean) {
        if (activity.isFinishing || activity.isDestroyed) return
        val loader = dialog ?: createDialog().also { dialog = it }
        loader.setCancelable(cancelable)
        if (!loader.isShowing) {
            loader.show()
        }
    }

    fun setText(loaderText: String) {
        this.loaderText = loaderText
        textView?.text = loaderText
    }

    fun hide() {
        dialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    private fun createDialog(): Dialog {
        val text = TextView(activity).apply {
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            text = loaderText
        }
        textView = text
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(activity))
            addView(text)
        }
        return Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(content)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
