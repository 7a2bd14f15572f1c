package app.viewmodel

import androidx.lifecycle.LiveData
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import viewmodel.LiveChannelViewModel

/**
 * The channel detail screen, the second form of the live TV screen: the same jobs under the names
 * that screen gives them.
 */
class ChannelDetailViewModel : LiveChannelViewModel() {

    val isLoading: LiveData<Boolean> get() = epgLoading
    val liveChannelChanges: LiveData<LiveChannelModel?> get() = currentChannelState
    val historyChanges: LiveData<HistoryModel?> get() = historyState
    val categoryList: LiveData<List<BaseModel>> get() = channelsState
    val totalLiveCount: LiveData<Long> get() = channelCount

    /** The programme guide channel: setting it loads that channel's programmes. */
    var epgChannelId: String = ""
        set(value) {
            field = value
            loadEpgDescription(value)
        }

    fun loadHistory(streamId: String, categoryId: String) = saveHistory(streamId, categoryId)

    fun resetSelection() = refreshCurrent()

    fun loadCategoryChannels(categoryId: String) = loadCategory(categoryId)

    fun loadLiveChannels(page: Int, categoryId: String) = loadPage(page, categoryId, "")

    fun loadLiveChannels(page: Int, categoryId: String, search: String) = loadPage(page, categoryId, search)
}
