/*
 * Decompresses a gzip EPG file into an XML file under dirPath, then has the same parser parse that
 * XML and broadcast the result.
 */
package app.vod

import com.dorvobex.purplesdk.sdkparse.PSEpgDownloaderParser

import java.io.File

class EpgGzipImporter(private val parser: PSEpgDownloaderParser,
                      private val gzFile: File,
                      private val dirPath: String,
                      private val fileName: String) {
    suspend fun run() {
        // Every ".gz" in the name is removed, so "guide.xml.gz" becomes dirPath/guide.xml.
        val xmlPath = "$dirPath/${fileName.replace(".gz", "")}"
        val xmlFile = File(xmlPath).apply { if (!exists()) createNewFile() }
        parser.deCompressGZipFile(gzFile.absolutePath, xmlFile.absolutePath)
        parser.epgServiceRunning = true
        parser.sendBroadcast(parser.parseEpgNew(xmlFile))
    }
}
