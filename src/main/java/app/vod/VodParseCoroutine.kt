/*
 * Parses a VOD playlist payload into the database while holding a per-playlist VOD lock. When the
 * SDK prefers performance and the login is XSTREAM, a Jackson token parser streams a JSON array
 * into VodStreamImporter. Otherwise the whole payload is read into VodModelDummy items (the
 * ONESTREAM wrapper's content, or a dummyData array) and handed to VodParseTask. Either path runs
 * inside one Room transaction. Success refreshes the VOD stream and reports true on the main
 * thread, while any Exception is reported and yields false.
 */
package app.vod

import androidx.room.withTransaction
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.databind.ObjectMapper
import com.dorvobex.purplesdk.dummy_models.VodModelDummy
import com.dorvobex.purplesdk.dummy_models.VodResponseWrapper
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodKeywordFts
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSLoadPreference
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import java.io.InputStream

suspend fun ContentRepository.runVodParse(
    playlistId: Long,
    loginType: PSLoginType?,
    inputData: Any?,
    dummyData: Any?,
    statusCallback: Function1<Boolean, Unit>,
    prefetch: Boolean,
    pendingPipelineInstances: ArrayList<CategoryModel>
) {
    // The lock is keyed by playlist and VOD type, so two VOD parses for the same playlist run one
    // after another.
    val lock = StreamLocks.getOrCreateLock(playlistId, PSStreamType.VOD)
    lock.lock()
    try {
        // 1. 抓取数据库ID与分类信息
        val favoriteIds = database.favoriteDao().getFavoriteIds(playlistId).toHashSet()
        val categories = database.streamDao().parentalItems(playlistId, PSStreamType.VOD)
        val streams = database.streamDao().queryStreams(playlistId, PSStreamType.VOD)
        val llVodItems = ArrayList<VodModel>()
        val codes = ArrayList<VodKeywordFts>()
        // A shared mutable counter handed to the importer, which it can update while parsing.
        val parseCount = kotlin.jvm.internal.Ref.IntRef()

        // 2. 判断是否是 XSTREAM 的高性能流式解析（Jackson Parser）
        if (PurpleSDK.performanceType() == PSLoadPreference.PREFER_PERFORMANCE &&
            loginType == PSLoginType.XSTREAM
        ) {
            val inputStream = inputData as? InputStream
            // Tokens are read one at a time, so the payload is never held in memory as a whole.
            val objectParser = JsonFactory().createParser(inputStream)
            // 校验根是否是 JSON 数组
            if (objectParser.nextToken() !== JsonToken.START_ARRAY) {
                launchOnMain { statusCallback(false) }
                // Returning inside try still runs finally, so the lock is released on this path
                // too.
                return
            }

            val vodItems = ArrayList<VodModel>()
            
            // 同时进入解析流和写入流的事务
            database.withTransaction {
                VodStreamImporter(
                    prefetch, // isPrefetch
                    client = this,
                    connectionId = playlistId,
                    parser = objectParser,
                    loginType = loginType,
                    pendingStreams = vodItems,
                    categoryModels = pendingPipelineInstances,
                    favouriteIdSet = favoriteIds,
                    parentalCategories = categories,
                    hiddenCategories = streams,
                    totalCount = parseCount
                ).run()
            }
        } else {
            // 3. 普通全量内存解析（OneStream 或 DUMMY 模式）
            val llVodItemsTemp: ArrayList<VodModelDummy> = if (loginType == PSLoginType.ONESTREAM) {
                // Accepts either a String, read through byteInputStream with its UTF-8 default, or
                // an InputStream.
                val reader = (inputData as? String)?.byteInputStream() ?: (inputData as? InputStream)
                ArrayList(ObjectMapper().readValue(reader, VodResponseWrapper::class.java).content)
            } else {
                // Any other dummyData type, null included, gives an empty array, so the parse task
                // runs with no items.
                val dummys: Array<VodModelDummy>? = when (dummyData) {
                    is InputStream -> ObjectMapper().readValue(dummyData, Array<VodModelDummy>::class.java)
                    is String -> ObjectMapper().readValue(dummyData.toByteArray(Charsets.UTF_8), Array<VodModelDummy>::class.java)
                    else -> arrayOf<VodModelDummy>()
                }
                dummys!!.toCollection(ArrayList())
            }
            
            llVodItemsTemp.size
            // Inserts commit together; an exception rolls them back and then reaches the catch
            // block.
            database.withTransaction {
                VodParseTask(
                    prefetch,
                    this,
                    playlistId,
                    llVodItemsTemp,
                    llVodItems,
                    codes,
                    loginType,
                    pendingPipelineInstances,
                    favoriteIds,
                    categories,
                    streams
                ).parse()
            }
        }

        // 结束后确认存入情况并抛出更新事件
        database.connectionDao().getByConnectionId(userData.currentConnection().uid).toString()
        // Runs only after the transaction has returned, so the refresh follows the committed data.
        refreshStream(PSStreamType.VOD)
        launchOnMain { statusCallback(true) }
    } catch (e: Exception) {
        e.localizedMessage
        e.printStackTrace()
        // The same text is passed as both title and message, along with the exception.
        reportError(PSStreamType.VOD, e.localizedMessage,
            "VOD Parsing Exception", "VOD Parsing Exception", e)
        launchOnMain { statusCallback(false) }
    } finally {
        // Runs on success, failure and the early return alike, so the playlist's lock is never
        // left held.
        lock.unlock()
    }
}
