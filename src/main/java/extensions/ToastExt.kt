package extensions

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Short messages of the Kotlin screens, shown as a toast of Toast.LENGTH_SHORT (the Java screens
 * use ActivityExtKt.showToast).
 */
fun showMessage(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun showMessage(context: Context, @StringRes messageId: Int) {
    showMessage(context, context.getString(messageId))
}

// An error the user is told of, e.g. a refused or unknown activation code
fun Context.showErrorToast(message: String) {
    showMessage(this, message)
}
