package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdknums.PSSortOption
import com.dorvobex.purplesdk.sdknums.PSStreamType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import util.DeviceUtils

/**
 * The movie and series category screen: the panel's categories of the stream type, then the
 * size and the pages (50 a page) of the category picked, searched and sorted.
 */
class MovieSeriesViewModel : BaseViewModel(), KoinComponent {

    private val _categories = MutableLiveData<List<BaseModel>>()
    val categories: LiveData<List<BaseModel>> = _categories

    private val _channelGroupCount = MutableLiveData<Long>()
    val channelGroupCount: LiveData<Long> = _channelGroupCount

    private val _channelGroupItems = MutableLiveData<List<BaseModel>>()
    val channelGroupItems: LiveData<List<BaseModel>> = _channelGroupItems

    /** Loads the categories of [streamType] (VOD or SERIES), each with its number of entries. */
    fun setStreamType(streamType: PSStreamType) {
        io {
            val db = get<PSDatabase>()
            val connectionId = get<DeviceUtils>().connectionInfo.uid
            val list: List<BaseModel> = if (streamType == PSStreamType.SERIES) {
                db.seriesDao().getCategories(connectionId, false)
            } else {
                db.vodDao().getCategories(connectionId, false)
            }
            _categories.postValue(list)
        }
    }

    fun loadChannelGroupCount(category: String, streamType: PSStreamType, search: String) {
        io { _channelGroupCount.postValue(ContentPages(streamType).count(category, search)) }
    }

    fun loadChannelGroup(category: String, streamType: PSStreamType, page: Int, search: String, sort: PSSortOption) {
        io { _channelGroupItems.postValue(ContentPages(streamType).page(category, search, page, sort)) }
    }
}
