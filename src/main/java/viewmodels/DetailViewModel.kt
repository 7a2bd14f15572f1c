package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.MediaInfoModel
import com.dorvobex.purplesdk.sdkmodels.tmdb_models.TmdbModel
import com.dorvobex.purplesdk.sdknums.PSStreamType

/**
 * A movie's or a series' details: the panel's info (plot, cast, seasons and episodes) and the TMDB
 * record it names. Each result is null when the request failed.
 */
class DetailViewModel : BaseViewModel() {

    private val _vodInfo = MutableLiveData<MediaInfoModel?>()
    val vodInfo: LiveData<MediaInfoModel?> = _vodInfo

    private val _seriesInfo = MutableLiveData<MediaInfoModel?>()
    val seriesInfo: LiveData<MediaInfoModel?> = _seriesInfo

    private val _tmdbInfo = MutableLiveData<TmdbModel?>()
    val tmdbInfo: LiveData<TmdbModel?> = _tmdbInfo

    fun loadVodInfo(streamId: String) {
        PurpleSDK.getVodDetails(streamId)
            .onMediaInfo { _vodInfo.postValue(it) }
            .onError { _vodInfo.postValue(null) }
            .execute()
    }

    fun loadSeriesInfo(seriesId: String) {
        PurpleSDK.getSeriesDetails(seriesId)
            .onMediaInfo { _seriesInfo.postValue(it) }
            .onError { _seriesInfo.postValue(null) }
            .execute()
    }

    /**
     * The TMDB record of [tmdbId]. The app holds no TMDB key of its own: the request goes to the
     * metadata host (PSHosts.tmdbBaseUrl) with an empty one.
     */
    fun loadTmdbInfo(tmdbId: String, streamType: PSStreamType) {
        val request = if (streamType == PSStreamType.SERIES) {
            PurpleSDK.getSeriesTMDBDetails("", tmdbId, "")
        } else {
            PurpleSDK.getVodTMDBDetails("", tmdbId, "")
        }
        request.onTmdb { _tmdbInfo.postValue(it) }
            .onError { _tmdbInfo.postValue(null) }
            .execute()
    }
}
