package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.BaseModel

/**
 * A device activated before with a code logs in with it again (the splash and playlist screens);
 * the playlist screen's list of saved playlists.
 */
class ActivationViewModel : BaseViewModel() {

    /** The login's result code, or its PSError. */
    private val _verifyDeviceResult = MutableLiveData<Any>()
    val verifyDeviceResult: LiveData<Any> = _verifyDeviceResult

    private val _playlists = MutableLiveData<List<BaseModel>>()

    /**
     * Logs the device in with its activation [code] (the backend's device activation, as a login
     * of a device activated before). [message] is the text the screen shows meanwhile; the
     * request does not carry it.
     */
    fun verifyDeviceCode(code: String, message: String) {
        PurpleSDK.activateDeviceLogin(code, true)
            .onResponse { _verifyDeviceResult.postValue(it) }
            .onError { _verifyDeviceResult.postValue(it) }
            .execute()
    }

    fun checkActivation(code: String, message: String) = verifyDeviceCode(code, message)

    /** The playlist screen reads the same result: a PSError when the login was refused. */
    fun errors(): LiveData<Any> = verifyDeviceResult

    fun playlists(): LiveData<List<BaseModel>> = _playlists

    /** Loads the saved playlists again. */
    fun refresh() {
        PurpleSDK.db.connection().getAllConnections { _playlists.postValue(it) }
    }
}
