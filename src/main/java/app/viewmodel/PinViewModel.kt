package app.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.dorvobex.purplesdk.sdkcore.PurpleSDK

/**
 * Device activation with a code (splash, playlist and purchase option screens) and the login
 * screen's state: the login form shown, a login that succeeded, the time left, a finish request.
 */
class PinViewModel : BaseViewModel() {

    /** The activation's result code, or its PSError. */
    private val _activationResult = MutableLiveData<Any>()
    val activationResult: LiveData<Any> = _activationResult

    /** False once an activation has answered, whatever the answer. */
    private val _loading = MutableLiveData<Boolean>()

    /** Set by the login forms (the login screen's fragments). */
    val loginSucceeded = MutableLiveData<Boolean>()
    val finishRequested = MutableLiveData<Boolean>()
    val remainingTime = MutableLiveData<Long>()

    /** The login form to show: 0 the Xtream-codes one, any other the OneStream one. */
    val loginFragment = MutableLiveData<Int?>()

    /**
     * Activates this device with [code] at the backend, which saves the code's playlists as its
     * connections. [message] is the text the screen shows meanwhile; the request does not carry it.
     */
    fun activateDevice(code: String, message: String) {
        PurpleSDK.activateDeviceLogin(code)
            .onResponse {
                _activationResult.postValue(it)
                _loading.postValue(false)
            }
            .onError {
                _activationResult.postValue(it)
                _loading.postValue(false)
            }
            .execute()
    }

    fun setupPin(code: String, message: String) = activateDevice(code, message)

    fun postMessage(code: String, message: String) = activateDevice(code, message)

    fun loading(): LiveData<Boolean> = _loading

    /** From the playlist screen back returns there; a login screen opened at start leaves the app. */
    fun handleBackPressed(activity: Activity) {
        if (activity.intent.getBooleanExtra("isFromPlaylist", false)) {
            finishRequested.value = true
        } else {
            activity.finishAffinity()
        }
    }
}
