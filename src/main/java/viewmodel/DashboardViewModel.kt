package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.RefreshDataModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSSortOption
import com.dorvobex.purplesdk.sdknums.PSStreamType
import kotlin.random.Random
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import util.DeviceUtils

/**
 * The dashboard: a random channel, movie and series of the connection in use for its tiles, the
 * sync marks (time and number of entries a stream type), and whether a section has anything to
 * open ([checkData]: the section to open, or the section with no data).
 */
class DashboardViewModel : BaseViewModel(), KoinComponent {

    private val db: PSDatabase get() = get()
    private val connectionId: Long get() = get<DeviceUtils>().connectionInfo.uid

    private val liveChannel = MutableLiveData<LiveChannelModel?>()
    private val movie = MutableLiveData<VodModel?>()
    private val series = MutableLiveData<SeriesModel?>()
    private val refreshData = MutableLiveData<List<RefreshDataModel>>()
    private val openCategory = MutableLiveData<String>()
    private val noDataFound = MutableLiveData<String>()

    fun getLiveChannel(): LiveData<LiveChannelModel?> = liveChannel
    fun getMovie(): LiveData<VodModel?> = movie
    fun getSeries(): LiveData<SeriesModel?> = series
    fun getRefreshData(): LiveData<List<RefreshDataModel>> = refreshData
    fun getOpenCategory(): LiveData<String> = openCategory
    fun getNoDataFound(): LiveData<String> = noDataFound

    fun loadRandomChannel() {
        io {
            val dao = db.liveChannelDao()
            val offset = randomOffset(dao.searchAndSortCount(connectionId, null, ""))
            liveChannel.postValue(dao.searchAndSort(connectionId, null, "", PSSortOption.DEFAULT, 1, offset).firstOrNull())
        }
    }

    fun loadRandomMovie() {
        io {
            val dao = db.vodDao()
            val offset = randomOffset(dao.searchAndSortCount(connectionId, null, ""))
            movie.postValue(dao.searchAndSort(connectionId, null, "", PSSortOption.DEFAULT, 1, offset).firstOrNull())
        }
    }

    fun loadRandomSeries() {
        io {
            val dao = db.seriesDao()
            val offset = randomOffset(dao.searchAndSortCount(connectionId, null, ""))
            series.postValue(dao.searchAndSort(connectionId, null, "", PSSortOption.DEFAULT, 1, offset).firstOrNull())
        }
    }

    fun loadRefreshData() {
        io { refreshData.postValue(db.refreshDao().getRefreshData(connectionId)) }
    }

    /** [type] is a PSStreamType name: LIVE, VOD, SERIES or CATCHUP. */
    fun checkData(type: String) {
        io {
            val count = when (PSStreamType.valueOf(type)) {
                PSStreamType.VOD -> db.vodDao().getTotalCount(connectionId)
                PSStreamType.SERIES -> db.seriesDao().getTotalCount(connectionId)
                PSStreamType.CATCHUP -> db.liveChannelDao().getCatchupCount(connectionId)
                else -> db.liveChannelDao().getTotalCount(connectionId)
            }
            if (count > 0) openCategory.postValue(type) else noDataFound.postValue(type)
        }
    }

    private fun randomOffset(count: Long): Int = if (count > 0) Random.nextLong(count).toInt() else 0
}
