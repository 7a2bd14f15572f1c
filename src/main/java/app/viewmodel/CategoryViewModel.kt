/*
 * Loads category lists for live, VOD and series content from the PurpleSDK database, writes
 * per-category hidden and parental-control flags, and fetches a remote VPN list, publishing each
 * outcome through LiveData. Each public call picks an SDK DAO or request, and its callback passes
 * the result to a private helper that calls postValue, which makes delivery to observers
 * asynchronous. All three stream types share the one _channels stream, every completed flag write
 * goes to updated, and VPN successes and failures both go to result. Several streams are also
 * exposed under screen-specific names that read the same backing objects.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSStreamType

import app.base.BaseViewModel

/**
 * Category screen's state layer backed by the PurpleSDK database.
 *
 * The class exposes category lists, screen flags, hidden and parental-control updates, and remote VPN-list loading.
 * Results are posted to the exposed live data.
 */
class CategoryViewModel : BaseViewModel() {

    /**
     * Holds whichever category list was posted last, from any stream type, and the list may be
     * null.
     */
    val _channels = MutableLiveData<List<BaseModel>>()
    val channels: LiveData<List<BaseModel>> = _channels

    val _count = MutableLiveData<Int>()
    val count: LiveData<Int> = _count

    val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    val _hidden = MutableLiveData<Boolean>()
    val hidden: LiveData<Boolean> = _hidden

    val _message = MutableLiveData<String?>()
    val message: LiveData<String?> = _message

    val _updated = MutableLiveData<Boolean>()
    val updated: LiveData<Boolean> = _updated

    /**
     * Carries either a list of VPN entries or a PSError, so observers must check the runtime type
     * before using it.
     */
    val _result = MutableLiveData<Any>()
    val result: LiveData<Any> = _result

    /** The parental-control pages' step (the settings screen moves on by it) and their cancel signal. */
    val mutableCount = MutableLiveData<Int>()
    val mutableLoading = MutableLiveData<Boolean>()

    /** The purchase screen's plan choice and restore request. */
    val _productEvent = MutableLiveData<String>()
    val _restoreEvent = MutableLiveData<Boolean>()

    /** The settings screen reads these under its own names. */
    val parentalControlState: LiveData<Int> get() = mutableCount
    val finishActivity: LiveData<Boolean> get() = mutableLoading
    val contentUpdated: LiveData<Boolean> get() = updated
    /**
     * Without the JvmName, this property's getter and the getVpnList function below would both
     * compile to getVpnList() and clash on the JVM.
     */
    val vpnList: LiveData<Any>
        @JvmName("vpnListData") get() = result

    fun getVpnList(): LiveData<Any> = result

    fun productEvent(): LiveData<String> = _productEvent

    fun restoreEvent(): LiveData<Boolean> = _restoreEvent

    /**
     * Stream types other than LIVE, VOD and SERIES fall into the empty branch, and nothing is
     * posted.
     */
    fun loadCategories(streamType: PSStreamType) {
        when(streamType) {
            PSStreamType.LIVE -> {
                PurpleSDK.db.liveTv().searchAndSortCategory { list ->
                    postLiveChannels(
                       list
                    )
                }
            }

            PSStreamType.VOD -> {
                PurpleSDK.db.vod().searchAndSortCategory { list ->
                    postVodChannels(list)
                }
            }

            PSStreamType.SERIES -> {
                PurpleSDK.db.series()
                    .searchAndSortCategory { list -> postSeriesChannels(list) }
            }

            else -> {

            }
        }
    }

    /**
     * A response with null data is posted as an empty list, so on success observers receive a list
     * rather than null.
     */
    fun loadVpnList(url: String) {
        PurpleSDK.getVpnList(url)
            .onResponse { data ->
                postVpnList(data.data ?: ArrayList<VPN>())
            }
            .onError { error ->
                postVpnError(error)
            }
            .execute()
    }

    /** The settings screen's VPN entry: the VPN list from [url], as [loadVpnList]. */
    fun connect(url: String) = loadVpnList(url)

    /**
     * The hidden value comes from the model itself and is stored under its category_id, with a
     * null id sent as an empty string. Models that are not live, VOD or series fall into the empty
     * branch and are ignored.
     */
    fun setHidden(baseModel: BaseModel) {
        when(baseModel) {

            is LiveChannelModel -> {
                PurpleSDK.db.liveTv()
                    .updateHidden(
                            baseModel.category_id ?: "",
                            baseModel.hidden
                        ) {
                        onLiveHiddenUpdated()
                    }
            }

            is VodModel -> {
                PurpleSDK.db.vod()
                    .updateHidden(
                            baseModel.category_id ?: "",
                            baseModel.hidden
                        ) {
                        onVodHiddenUpdated()
                    }
            }

            is SeriesModel -> {
                PurpleSDK.db.series()
                    .updateHidden(
                            baseModel.category_id ?: "",
                            baseModel.hidden
                        ) {
                        onSeriesHiddenUpdated()
                    }
            }

            else -> {

            }
        }
    }

    /**
     * Same category rule as setHidden; each update, when written, posts true to updated.
     */
    fun setParentalControl(baseModel: BaseModel) {
        // As in setHidden, a model of any other type posts nothing, so observers of updated hear
        // nothing for it.
        when(baseModel) {

            is LiveChannelModel -> {
                PurpleSDK.db.liveTv()
                    .updateParentalControl(
                            baseModel.category_id ?: "",
                            baseModel.parental_control
                        ) { onLiveParentalUpdated() }
            }

            is VodModel -> {
                PurpleSDK.db.vod()
                    .updateParentalControl(
                            baseModel.category_id ?: "",
                            baseModel.parental_control
                        ) { onVodParentalUpdated() }
            }

            is SeriesModel -> {
                PurpleSDK.db.series()
                    .updateParentalControl(
                            baseModel.category_id ?: "",
                            baseModel.parental_control
                        ) { onSeriesParentalUpdated() }
            }

            else -> {

            }
        }
    }

    /**
     * All three post helpers write to the same LiveData, and postValue keeps only the newest
     * pending value. If two loads finish before the main thread runs, observers see only the later
     * list.
     */
    private fun postLiveChannels(list:List<LiveChannelModel>?) {
        _channels.postValue(list)
    }

    private fun postVodChannels(list:List<VodModel>?) {
        _channels.postValue(list)
    }

    private fun postSeriesChannels(list:List<SeriesModel>?) {
        _channels.postValue(list)
    }

    /**
     * Posts the list of VPN entries to result, the same LiveData that postVpnError uses for
     * failures.
     */
    private fun postVpnList(list:ArrayList<*>) {
        _result.postValue(list)
    }

    /**
     * Failures replace any earlier VPN list in result, because both outcomes share that one
     * LiveData.
     */
    private fun postVpnError(error:PSError) {
        _result.postValue(error)
    }

    /**
     * This helper and the other five below all post the same true value, so an observer of updated
     * cannot tell which stream type or which flag changed.
     */
    private fun onLiveHiddenUpdated() {
        _updated.postValue(true)
    }

    private fun onVodHiddenUpdated() {
        _updated.postValue(true)
    }

    private fun onSeriesHiddenUpdated() {
        _updated.postValue(true)
    }

    private fun onLiveParentalUpdated() {
        _updated.postValue(true)
    }

    private fun onSeriesParentalUpdated() {
        _updated.postValue(true)
    }

    private fun onVodParentalUpdated() {
        _updated.postValue(true)
    }
}
