/*
 * Creates empty temporary files in the app's code cache directory, named from a prefix, the
 * current nanoTime, the calling thread's id and a suffix.
 */
package com.dorvobex.purplesdk.sdkutils

import android.content.Context
import androidx.annotation.Keep
import java.io.File

object PSUtils {
    @JvmStatic
    fun createApiResponseFile(context: Context): File =
        createSafeTempFile(context, "api_response_", ".tmp")
    @Keep
    fun createSafeTempFile(context: Context, prefix: String, suffix: String): File {
        val cacheDir = context.codeCacheDir
        cacheDir.mkdirs()  // create directory if missing
        val safeName = "$prefix${System.nanoTime()}_${Thread.currentThread().id}$suffix"
        val file = File(cacheDir, safeName)
        // A leftover file with the same name is removed first, so createNewFile produces an empty
        // file.
        if (file.exists()) file.delete()
        file.createNewFile()
        return file
    }

}
