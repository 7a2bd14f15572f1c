package com.dorvobex.purplesdk.sdkparse

import android.util.Xml
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.zip.GZIPInputStream
import org.xmlpull.v1.XmlPullParser
import util.DeviceUtils
import app.vod.CompletionStatusContinuation
import app.vod.EpgGzipImporter
import app.vod.OkHttpClientProvider
import okhttp3.OkHttpClient
import com.dorvobex.purplesdk.sdkcore.launchOnMain

/**
 * Imports an XMLTV guide into the connection in use: unpacks a gzip download and stores every
 * `<programme>` (channel, start, stop, title, description) as an EPGModelDescription, in batches.
 */
class PSEpgDownloaderParser(private val database: PSDatabase, private val session: DeviceUtils) {

    /** True while a guide is being imported. */
    @Volatile
    @set:JvmName("epgServiceRunning")
    var epgServiceRunning = false

    /** The number of programmes the last import stored. */
    var countEpg = 0

    fun deCompressGZipFile(gzPath: String, xmlPath: String) {
        GZIPInputStream(File(gzPath).inputStream().buffered()).use { input ->
            File(xmlPath).outputStream().buffered().use { input.copyTo(it) }
        }
    }

    /** Reads [xmlFile] and stores its programmes; returns how the import ended. */
    suspend fun parseEpgNew(xmlFile: File): CurrentStatus {
        val connectionId = session.connectionInfo.uid
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val batch = ArrayList<EPGModelDescription>()
        countEpg = 0
        try {
            xmlFile.inputStream().buffered().use { input ->
                val parser = Xml.newPullParser()
                parser.setInput(input, "UTF-8")
                var programme: EPGModelDescription? = null
                var field: String? = null
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    when (parser.eventType) {
                        XmlPullParser.START_TAG -> when (parser.name) {
                            "programme" -> programme = EPGModelDescription().apply {
                                this.connectionId = connectionId
                                epg_channel_id = parser.getAttributeValue(null, "channel")
                                start_time = xmltvTime(parser.getAttributeValue(null, "start"))
                                end_time = xmltvTime(parser.getAttributeValue(null, "stop"))
                                programme_date = day.format(start_time)
                            }
                            "title", "desc" -> field = parser.name
                        }
                        XmlPullParser.TEXT -> when (field) {
                            "title" -> programme?.programme_title = parser.text
                            "desc" -> programme?.programme_desc = parser.text
                        }
                        XmlPullParser.END_TAG -> {
                            field = null
                            if (parser.name == "programme" && programme != null) {
                                batch.add(programme)
                                programme = null
                                if (batch.size >= BATCH) flush(batch)
                            }
                        }
                    }
                }
            }
            flush(batch)
            return CurrentStatus.COMPLETED
        } catch (e: org.xmlpull.v1.XmlPullParserException) {
            return CurrentStatus.XML_PULL_PARSER_EXCEPTION
        } catch (e: java.io.IOException) {
            return CurrentStatus.IO_EXCEPTION
        } finally {
            epgServiceRunning = false
        }
    }

    private suspend fun flush(batch: ArrayList<EPGModelDescription>) {
        database.epgDao().insertProgrammes(batch)
        countEpg += batch.size
        batch.clear()
    }

    companion object {
        private const val BATCH = 5000

        /** The one OkHttp client of the SDK's downloads (OkHttpClientProvider), made at first use (SharedHttpClientKt). */
        @Suppress("UNCHECKED_CAST", "ObjectPropertyName")
        @JvmField
        val `sharedHttpClient$delegate`: Lazy<OkHttpClient> = lazy(OkHttpClientProvider.INSTANCE as () -> OkHttpClient)

        /** The days a guide covers, today included. */
        private const val GUIDE_DAYS = 3

        /** An XMLTV time, "yyyyMMddHHmmss +hhmm" (the offset may be missing: UTC), as epoch milliseconds. */
        private fun xmltvTime(value: String?): Long {
            val text = value?.trim() ?: return 0L
            val format = SimpleDateFormat(if (text.length > 14) "yyyyMMddHHmmss Z" else "yyyyMMddHHmmss", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            return runCatching { format.parse(text)!!.time }.getOrDefault(0L)
        }
    }

    // EPG download (app/vod EpgDownloadTask): the downloaded file, its import and the listener

    /** Told how the download and import ended (CompletionStatusContinuation). */
    @JvmField
    var onCompleteListener: OnCompleteListener? = null

    /** The name of the downloaded guide in the files directory. */
    var file_name: String? = null

    val TAG: String = "PSEpgDownloaderParser"

    @Volatile
    private var continueParsing = false

    fun setContinueParsingEpg(value: Boolean) {
        continueParsing = value
    }

    fun setEpgServiceRunning(value: Boolean) {
        epgServiceRunning = value
    }

    /** Imports the downloaded guide: a gzip through EpgGzipImporter, a plain XMLTV file as it is. */
    suspend fun extractZip(file: File, dirPath: String, fileName: String?) {
        val name = fileName ?: file.name
        if (name.endsWith(".gz")) {
            EpgGzipImporter(this, file, dirPath, name).run()
        } else {
            epgServiceRunning = true
            sendBroadcast(parseEpgNew(file))
        }
    }

    /** Tells the listener, on the main thread, how the download ended (the caller does not wait). */
    @Suppress("RedundantSuspendModifier")
    suspend fun sendBroadcast(status: CurrentStatus?) {
        launchOnMain(CompletionStatusContinuation(this, status, null))
    }

    /** The days (yyyy-MM-dd) of the guide's span, today on, that the stored guide lacks (buildDateList). */
    val dates = ArrayList<String>()

    suspend fun buildDateList() {
        dates.clear()
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val connectionId = session.connectionInfo.uid
        for (offset in 0 until GUIDE_DAYS) {
            val date = day.format(System.currentTimeMillis() + offset * 86_400_000L)
            if (!database.epgDao().hasProgrammesOn(connectionId, date)) dates.add(date)
        }
    }

    /** Drops the stored guide of the connection in use, before a forced download. */
    suspend fun clearGuide() {
        database.epgDao().deleteByConnectionId(session.connectionInfo.uid)
    }

    /** The connection the guide is imported into. */
    fun currentConnection(): ConnectionInfoModel = session.connectionInfo
}
