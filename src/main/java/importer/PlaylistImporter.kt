package importer

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import java.io.InputStream

/**
 * Imports the live channels of an M3U playlist. Each `#EXTINF` line (attributes tvg-id, tvg-logo,
 * group-title, then the name after the comma) with the address on the next line becomes a channel;
 * its id is the last segment of the address without the extension. Entries of a panel's movie or
 * series paths are not channels. The groups become the live categories, in the playlist's order.
 */
object PlaylistImporter {

    @PublishedApi
    internal val attribute = Regex("([\\w-]+)=\"([^\"]*)\"")

    /**
     * Stores the channels under [connectionId]; favourites, parental control and archive are kept
     * for channels (or groups) of the given names. Returns the number of channels.
     */
    suspend fun insertAllSyncLive(
        database: PSDatabase,
        stream: InputStream,
        connectionId: Long,
        favouriteNames: List<String>,
        parentalCategoryNames: List<String>,
        archiveNames: List<String>,
        liveArchiveNames: List<String>,
    ): Int {
        val groups = LinkedHashMap<String, Int>()
        val channels = ArrayList<LiveChannelModel>()
        forEachEntry(stream) { attrs, channelName, line ->
            if (line.contains("/movie/") || line.contains("/series/")) return@forEachEntry
            val group = attrs["group-title"].takeUnless { it.isNullOrEmpty() } ?: "Uncategorized"
            val index = groups.getOrPut(group) { groups.size }
            channels.add(LiveChannelModel().apply {
                this.connectionId = connectionId
                name = channelName
                stream_id = line.substringAfterLast('/').substringBefore('?').substringBeforeLast('.')
                stream_type = "live"
                stream_icon = attrs["tvg-logo"]
                epg_channel_id = attrs["tvg-id"]
                direct_source = line
                category_id = index.toString()
                category_name = group
                default_category_index = index
                num = channels.size + 1L
                favourite = favouriteNames.contains(channelName)
                parental_control = parentalCategoryNames.contains(group)
                channel_archive = archiveNames.contains(channelName) || liveArchiveNames.contains(channelName)
            })
        }
        val categoryDao = database.categoryDao()
        categoryDao.deleteByStreamType(connectionId, PSStreamType.LIVE)
        categoryDao.insertCategories(groups.map { (group, index) ->
            CategoryModel().apply {
                this.connectionId = connectionId
                categoryIndex = index
                categoryId = index.toString()
                categoryName = group
                streamType = PSStreamType.LIVE
                parental_control = parentalCategoryNames.contains(group)
            }
        })
        channels.chunked(5000).forEach { database.liveChannelDao().insertChannels(it, connectionId) }
        return channels.size
    }

    /**
     * Each entry of an M3U playlist: the attributes of its `#EXTINF` line, its title (after the
     * comma, else tvg-name, else the address) and its address (the next line that is no comment).
     */
    internal inline fun forEachEntry(stream: InputStream, entry: (Map<String, String>, String, String) -> Unit) {
        var info: String? = null
        stream.bufferedReader(Charsets.UTF_8).useLines { lines ->
            for (raw in lines) {
                val line = raw.trim()
                when {
                    line.startsWith("#EXTINF") -> info = line
                    line.isEmpty() || line.startsWith("#") -> Unit
                    else -> {
                        val extinf = info ?: continue
                        info = null
                        val attrs = attribute.findAll(extinf.substringBefore(',')).associate { it.groupValues[1] to it.groupValues[2] }
                        entry(attrs, extinf.substringAfter(',', "").trim().ifEmpty { attrs["tvg-name"] ?: line }, line)
                    }
                }
            }
        }
    }
}
