package app.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.ConfigModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdkexts.PSHosts

/**
 * The splash screen: the app config from the backend ([configData], null when it could not be
 * had), the saved playlists (all, or those of one DNS) and what follows a refused login.
 */
class MainViewModel : BaseViewModel() {

    private val _configData = MutableLiveData<ConfigModel?>()
    val configData: LiveData<ConfigModel?> = _configData

    /** The connection a login at start gave, or null when it was refused. */
    val loginResult = MutableLiveData<ConnectionInfoModel?>()

    private val _playlists = MutableLiveData<List<ConnectionInfoModel>>()
    val playlists: LiveData<List<ConnectionInfoModel>> = _playlists

    fun fetchConfig() {
        PurpleSDK.getConfigFromAPI(PSHosts.configUrl)
            .onResponse { _configData.postValue(it) }
            .onError { _configData.postValue(null) }
            .execute()
    }

    fun loadPlaylists() {
        PurpleSDK.db.connection().getAllConnections { _playlists.postValue(it) }
    }

    /** The saved playlists that came from the DNS [dnsId] of the config. */
    fun loadPlaylistsForDns(dnsId: Int) {
        PurpleSDK.db.connection().getAllConnections { list -> _playlists.postValue(list.filter { it.dnsId == dnsId }) }
    }

    /**
     * The stored session (connection in use, config) is dropped and the screen starts again:
     * without a connection the splash goes to the login screen.
     */
    fun onLoginFailed(activity: Activity) {
        PurpleSDK.clearPref()
        activity.recreate()
    }
}
