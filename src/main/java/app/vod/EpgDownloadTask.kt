/*
 * Downloads an EPG file from a URL into the app files directory, then passes it to the parser's
 * extractZip. run marks the parser as running during the download and clears that flag before
 * extraction, whether or not the download succeeded. fileInside guards both the write and the
 * extraction step, so a name that resolves outside the files directory is neither written nor
 * extracted.
 */
package app.vod

import android.net.Uri
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkparse.PSEpgDownloaderParser
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import logging.AppLog

// Downloads the EPG file into the SDK's files directory, then hands it to the parser
// for extraction. Download errors are logged; extraction still runs if a file exists.
class EpgDownloadTask(
    private val parser: PSEpgDownloaderParser,
    private val url: String,
) {

    /**
     * Any exception in the download block, including a rejected file name, is only logged, and
     * control always reaches extraction.
     */
    suspend fun run() {
        parser.setContinueParsingEpg(true)
        try {
            parser.setEpgServiceRunning(true)
            val epgUrl = URL(url)
            val connection = epgUrl.openConnection()
            connection.connect()

            // this will be useful so that you can show a typical 0-100% progress bar
            val fileLength = connection.contentLength

            // download the file
            val input: InputStream = BufferedInputStream(epgUrl.openStream(), 8192)

            // Output stream
            val appDir = File(PurpleSDK.sdkContext!!.filesDir.absolutePath)
            if (!appDir.exists()) {
                appDir.mkdir()
            }
            // The URL's last path segment becomes the stored name; it is kept on the parser and
            // read again at extraction.
            parser.file_name = Uri.parse(epgUrl.toString()).lastPathSegment
            val mFile = fileInside(appDir, parser.file_name)
                ?: throw IOException("EPG file name is outside the files directory")
            if (mFile.exists() && !mFile.isDirectory) {
                mFile.delete()
            }
            val mCurrentFilePath: String = mFile.absolutePath
            val output = FileOutputStream(mCurrentFilePath, false)
            val data = ByteArray(8192)
            var total: Long = 0
            var count: Int
            while (input.read(data).also { count = it } != -1) {
                total += count.toLong()
                // publishing the progress....
                if (fileLength > 0) { // only if total length is known
                    // Example: 4096 of 16384 bytes read logs 25%. When the server reports no
                    // length, contentLength is -1 and nothing is logged.
                    AppLog.log(parser.TAG, "downloadAndParse: " + total * 100 / fileLength + "%")
                }
                output.write(data, 0, count)
            }
            output.flush()
            output.close()
            input.close()
        } catch (e: Exception) {
            AppLog.log(parser.TAG, "downloadAndParse error: ${e.message}")
        }
        parser.setEpgServiceRunning(false)

        val filesPath = PurpleSDK.sdkContext!!.filesDir.absolutePath
        val appDir = File(filesPath)
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val fileName = parser.file_name
        val mFile = fileInside(appDir, fileName)
        if (mFile != null && mFile.exists() && !mFile.isDirectory) {
            parser.extractZip(mFile, filesPath, parser.file_name)
        }
    }

    private fun fileInside(dir: File, name: String?): File? {
        val file = File("$dir/$name")
        return try {
            val basePath = dir.canonicalFile.path + File.separator
            // The trailing separator matters: it rejects names like ../x that resolve to the
            // parent, and also a sibling such as files2 that only shares the prefix. An
            // IOException while resolving also yields null.
            if (file.canonicalFile.path.startsWith(basePath)) file else null
        } catch (e: IOException) {
            null
        }
    }
}
