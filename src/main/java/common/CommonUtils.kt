package common

import android.content.Context
import android.os.Build
import java.io.File

/** The dashboard's device and storage look-ups (the update check, the ads' device check). */
object CommonUtils {
    /** The device as its maker and model name it, e.g. "Amazon AFTMM". */
    @JvmStatic
    fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}".trim()

    /**
     * The folder [directories] (e.g. "/AppName") under the app's external files directory, or its
     * internal one when no external storage is mounted; created when missing.
     */
    @JvmStatic
    fun getDirectoryPath(context: Context, directories: String): String {
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        val directory = File(base.absolutePath + directories)
        directory.mkdirs()
        return directory.absolutePath
    }
}
