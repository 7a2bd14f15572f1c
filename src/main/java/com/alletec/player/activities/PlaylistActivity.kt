/*
 * Shows the saved playlists (SDK connections) in a grid and lets the user pick, edit, delete or
 * add one. On creation it caches the SDK's current connection, then picks a refresh path: a device
 * marked activated goes through the pin view model, a stored activation code is first checked with
 * the server, and otherwise the list is refreshed after 700 ms. Each emission from the playlist
 * view model reaches showPlaylists, which builds a new adapter and appends an "Add Playlist"
 * entry. Picking a playlist switches the SDK profile and then opens either the dashboard or data
 * fetching, depending on what content is stored. Edit and delete modes live in the adapter; the
 * two toolbar buttons toggle them and back clears them.
 */
package com.alletec.player.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.leanback.widget.VerticalGridView
import app.adapters.PlaylistAdapter
import app.base.BaseActivity
import core.AppLogger
import app.core.PreferenceStore
import app.dialogs.CommonDialog
import constants.PreferenceKeys
import app.ui.binding.PlaylistBinding
import app.viewmodel.ActivationViewModel
import app.viewmodel.PinViewModel
import com.example.purpleiptv.AppResources
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkexception.CustomException
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.CheckUserCodeAssociated
import com.dorvobex.purplesdk.sdkmodels.CheckUserCodeAssociatedError
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.CustomModel
import com.alletec.player.models.FetchDataModel
import extensions.RecyclerViewUtils
import extensions.openDashboard
import extensions.openFetchData
import extensions.openLogin
import extensions.showToast
import kotlin.system.exitProcess
import org.koin.androidx.viewmodel.ext.android.viewModel

class PlaylistActivity : BaseActivity() {
    private lateinit var binding: PlaylistBinding

    /**
     * Null until the first showPlaylists call, so every handler checks it before asking for the
     * edit or delete state.
     */
    private var adapter: PlaylistAdapter? = null
    /**
     * Taken from the isFromSetting extra and passed on to openLogin when the user adds a playlist.
     */
    var fromSetting = false
    private var validateCode = false

    /**
     * Both are created lazily by Koin's viewModel delegate, so they belong to this activity and
     * outlive configuration changes. This field holds a PinViewModel and the next one holds an
     * ActivationViewModel.
     */
    private val activationViewModel: PinViewModel by viewModel()
    private val playlistViewModel: ActivationViewModel by viewModel()
    /**
     * Replaced with the tapped playlist just before the profile switch.
     */
    private var connectionModel: ConnectionInfoModel = ConnectionInfoModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlaylistBinding.inflate(layoutInflater)
        val view: View = binding.getRoot()
        setupContentView(view)

        // If the SDK reports no active connection, the stored preference is left as it is.
        PurpleSDK.getConnection()?.let {
            AppLogger.logDebug(TAG, "connectionModel - $it")
            appPreferences.connection = it
        }
        analytics.recordEvent("PLAYLIST")
        hideTitleViews()
        loadPlaylists()
        // The loader shown here stays up until the first playlist emission or error hides it.
        appPreferences.fetching = true
        showLoader()
        PreferenceStore.put(PreferenceKeys.KEY_IS_LAUNCH_PLAYLIST, true)

        // Extras are read only when present, so a missing key keeps the default of false.
        intent?.let {
            if (it.hasExtra("isFromSetting")) {
                fromSetting = it.getBooleanExtra("isFromSetting", false)
            }
            if (it.hasExtra("isValidateCode")) {
                validateCode = it.getBooleanExtra("isValidateCode", false)
            }
        }
        // The observers are registered before the activation branch below, because every path in
        // that branch ends in a refresh whose result they must receive.
        observeViewModels()
        // The default "" stands for no stored code and selects the final branch.
        val userCode = PreferenceStore.getString(PreferenceKeys.KEY_ACTIVATION_CODE, "")
        val isActiveUser = PreferenceStore.getBoolean(PreferenceKeys.KEY_DEVICE_ACTIVATED, false)
        // Three paths: an activated device sets up the pin, a stored code is verified with the
        // server, and anything else just refreshes.
        if (isActiveUser) {
                // The refresh here comes indirectly: the loading observer reacts to this call and
                // refreshes after 700 ms.
                activationViewModel.setupPin("1234", resources.getString(AppResources.StringIds.activation_message))
        }
        else if (userCode != "") {
            // Checks the stored code against this device's MAC address. The callbacks move to the
            // UI thread because they touch view models and preferences.
            PurpleSDK.checkDeviceCode(userCode, PurpleSDK.getMacAddress())
                .onResponse { model ->
                    runOnUiThread {
                        when (model) {
                            is CheckUserCodeAssociated -> {
                                AppLogger.logDebug(TAG, "CheckUserCodeAssociated")
                                val status: Int? = model.status
                                // Status 0 with a fresh device of 1 runs activation again. Status
                                // 0 with any other value drops the connections tied to this code.
                                if (status != null && status == 0) {
                                    val freshDevice: Int? = model.is_fresh_device
                                    if (freshDevice != null && freshDevice == 1) {
                                        playlistViewModel.checkActivation(
                                            PreferenceStore.getString(PreferenceKeys.KEY_ACTIVATION_CODE),
                                            resources.getString(AppResources.StringIds.activation_message)
                                        )
                                        // Returning here skips the deletion that follows.
                                        return@runOnUiThread
                                    }
                                    // Once deletion finishes, the stored code is cleared and the
                                    // list refreshed, so the removed playlists disappear and a
                                    // later launch takes the no-code branch.
                                    PurpleSDK.db.connection().deleteConnectionViaDeviceCode(userCode,{
                                        PreferenceStore.put(PreferenceKeys.KEY_ACTIVATION_CODE, "")
                                        playlistViewModel.refresh()
                                    })
                                } else {
                                    // A null or non-zero status re-runs activation with the stored
                                    // code instead of deleting anything.
                                    playlistViewModel.checkActivation(
                                        PreferenceStore.getString(PreferenceKeys.KEY_ACTIVATION_CODE),
                                        resources.getString(AppResources.StringIds.activation_message)
                                    )

                                }
                            }
                            is CheckUserCodeAssociatedError -> {
                                // An error model gets the same cleanup as an unassociated code:
                                // delete, clear the code, refresh.
                                AppLogger.logDebug(TAG, "CheckUserCodeAssociatedError")
                                PurpleSDK.db.connection().deleteConnectionViaDeviceCode(userCode,{
                                    PreferenceStore.put(PreferenceKeys.KEY_ACTIVATION_CODE, "")
                                    playlistViewModel.refresh()
                                })
                            }
                            else -> {
                                PurpleSDK.db.connection().deleteConnectionViaDeviceCode(userCode,{
                                    PreferenceStore.put(PreferenceKeys.KEY_ACTIVATION_CODE, "")
                                    playlistViewModel.refresh()
                                })
                            }
                        }
                    }
                }.onError {
                    // A failed request is also treated as an unassociated code.
                    runOnUiThread {
                        PurpleSDK.db.connection().deleteConnectionViaDeviceCode(userCode,{
                            PreferenceStore.put(PreferenceKeys.KEY_ACTIVATION_CODE, "")
                            playlistViewModel.refresh()
                        })
                    }
                }.execute()
        } else {
            // The 700 ms delay runs the refresh after onCreate finishes and the observers are
            // active.
            Handler(Looper.getMainLooper()).postDelayed({
                playlistViewModel.refresh()
            }, 700)
        }
        binding.toolbar.btnBack.setOnClickListener { onBackPressed() }
        // When delete mode is on, this turns both modes off. Otherwise it turns delete on and edit
        // off, so only one mode is ever active.
        binding.linearDelete.setOnClickListener {
            if (adapter != null && adapter!!.isDeleteEnabled()) {
                adapter?.setEditAndDeleteEnabled(false, false)
            } else {
                adapter?.setEditAndDeleteEnabled(false, true)
            }
        }
        // Same toggle as the delete button, but for edit mode.
        binding.linearEdit.setOnClickListener {
            if (adapter != null && adapter!!.isEditEnabled()) {
                adapter?.setEditAndDeleteEnabled(false, false)
            } else {
                adapter?.setEditAndDeleteEnabled(true, false)
            }
        }
    }

    private fun loadPlaylists() {
        appPreferences.fetchPlaylists()
    }

    private fun observeViewModels() {
        // The emitted list is copied into a mutable ArrayList because showPlaylists appends the
        // "Add Playlist" entry to it. A null or empty emission still shows that one entry.
        playlistViewModel.playlists().observe(this) { baseModels ->
            hideLoader()
            if (!baseModels.isNullOrEmpty()) {
                val newList = ArrayList<BaseModel>(baseModels)
                showPlaylists(newList)
            } else {
                showPlaylists(ArrayList())
            }
        }
        // Every loading emission schedules a refresh 700 ms later, whatever value it carries.
        activationViewModel.loading().observe(this) {
            Handler(Looper.getMainLooper()).postDelayed({
                playlistViewModel.refresh()
            }, 700)
        }
        // For a PSError the loader is hidden and the stored activation code cleared. A
        // CustomException also shows its message, falling back to the default text. Every error,
        // of any kind, leads to another refresh.
        playlistViewModel.errors().observe(this) {
            if (it is PSError) {
                    hideLoader()
                    AppLogger.logDebug(TAG,"it $it")

                if (it.t is CustomException) {
                    AppLogger.logDebug(TAG,"CustomException = ${it.t?.message}")
                    showToast(it.t?.message?:resources.getString(AppResources.StringIds.default_error_message))
                    playlistViewModel.refresh()
                } else {
                    playlistViewModel.refresh()
                }
                PreferenceStore.put(PreferenceKeys.KEY_ACTIVATION_CODE, "")
            }
            else {
                playlistViewModel.refresh()
            }
        }
    }

    /**
     * Rebuilds the grid from the given list. It creates a new adapter each time and wires the item
     * click handling for select, edit, delete and add.
     */
    @SuppressLint("RestrictedApi")
    fun showPlaylists(list: ArrayList<BaseModel>) {
        // Visibility is decided before the extra entry is added. For example, 3 playlists show the
        // delete button and become 4 items, while an empty list hides it and shows only the add
        // entry.
        binding.linearDelete.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        // The click handler recognises this entry by its title, so the text here and the check
        // there must match.
        list.add(CustomModel("Add Playlist"))
        adapter = PlaylistAdapter(
            this,
            appPreferences.fetchPlaylists(),
            list,
            { model ->
                (model as? ConnectionInfoModel)?.let {
                    // Masks every character of the part after "//"; the result is not used
                    val parts = it.domainUrl?.split("//")
                    if (parts != null && parts.size > 1) {
                        var maskedUrl = parts[1]
                        for (c in parts[1]) {
                            maskedUrl = maskedUrl.replace(c.toString(), "*")
                        }
                    }
                }
            },
            { model, isDelete, isEdit ->
                when (model) {
                    is ConnectionInfoModel -> {
                        // Delete asks for confirmation first; "No" does nothing.
                        if (isDelete) {
                            CommonDialog.Builder()
                                .withMessage(resources.getString(AppResources.StringIds.delete_playlist_message))
                                .withTitle(getString(AppResources.StringIds.delete_playlist_title))
                                .withButton1(getString(AppResources.StringIds.yes)) {
                                    showLoader()
                                    adapter?.setEditAndDeleteEnabled(false, false)
                                    // The row is deleted by uid, then the list is refreshed after
                                    // 700 ms. The playlist observer hides the loader when the new
                                    // list arrives.
                                    PurpleSDK.db.connection().deleteConnectionOnMainThread(model.uid)
                                    Handler(Looper.getMainLooper()).postDelayed({ playlistViewModel.refresh() }, 700)
                                }
                                .withButton2(getString(AppResources.StringIds.no)) {}
                                .create(this@PlaylistActivity)
                        }
                        else if (isEdit) {
                            // Edit mode is turned off before the login screen opens with this
                            // model to edit.
                            adapter?.setEditAndDeleteEnabled(false, false)
                            // XSTREAM and ONESTREAM pass 9, DNS_LOGIN and LOGIN_WITH_CODE pass 10,
                            // and any other login type does nothing.
                            when (model.loginType) {
                                PSLoginType.XSTREAM -> {
                                    openLogin(true,false,9, model)
                                }
                                PSLoginType.ONESTREAM -> {
                                    openLogin(true,false,9, model)
                                }
                                PSLoginType.DNS_LOGIN ->{
                                    openLogin(true,false,10, model)
                                }
                                PSLoginType.LOGIN_WITH_CODE ->{
                                    openLogin(true,false,10, model)
                                }
                                else ->{}
                            }
                        }
                        else {
                            // Saves the chosen playlist's details, storing an empty string for any
                            // null field.
                            PreferenceStore.put(PreferenceKeys.PlaylistName, model.playlistName ?: "")
                            PreferenceStore.put(PreferenceKeys.KEY_BASE_URL, model.domainUrl ?: "")
                            PreferenceStore.put(PreferenceKeys.UserName, model.username ?: "")
                            PreferenceStore.put(PreferenceKeys.Password, model.password ?: "")
                            showLoader()
                            connectionModel = model
                            // When offline, only a toast is shown and no profile switch is
                            // attempted.
                            if (!networkMonitor.isOnline()) {
                                val message = getString(AppResources.StringIds.no_internet_connection)
                                showToast(message)
                            } else {
                                // Switches the SDK to this playlist's profile by uid. The
                                // callbacks below decide where to go next.
                                PurpleSDK.switchProfile(model.uid)
                                    .onResponse { userId ->
                                        PurpleSDK.getConnection()?.let {
                                            AppLogger.logDebug(TAG, "connectionModel 2 - $it")
                                            // Caches the connection again because the profile
                                            // switch has changed it.
                                            appPreferences.connection = it
                                        }
                                        // Without any stored content the data has to be fetched first
                                        PurpleSDK.db.liveTv().searchAndSortCount { liveCount ->
                                            PurpleSDK.db.vod().searchAndSortCount { vodCount ->
                                                PurpleSDK.db.series().searchAndSortCount { seriesCount ->
                                                    PreferenceStore.put(PreferenceKeys.KEY_SWITCH_PLAYLIST, false)
                                                    // The counts come from three nested callbacks, so
                                                    // this check runs only after all three have arrived.
                                                    // For example, live 0, vod 0 and series 5 opens the
                                                    // dashboard; only 0, 0, 0 opens data fetching.
                                                    if (liveCount <= 0 && vodCount <= 0 && seriesCount <= 0) {
                                                        val fetchDataModel = FetchDataModel()
                                                        fetchDataModel.fromMain = true
                                                        fetchDataModel.fromSetting = false
                                                        fetchDataModel.jumpToDashboard = true
                                                        openFetchData(fetchDataModel, true)
                                                    }
                                                    else {
                                                        openDashboard(true)
                                                    }
                                                }
                                            }
                                        }
                                    }.onSideResponse {
                                        // A side response carrying a set of stream types opens
                                        // data fetching for just those types. An empty set does
                                        // nothing.
                                        if (it is Set<*>) {
                                            val mediaTypes = it as? Set<PSStreamType> ?: emptySet()
                                            if (mediaTypes.isNotEmpty()) {
                                                val fetchDataModel = FetchDataModel()
                                                fetchDataModel.jumpToDashboard = true
                                                fetchDataModel.fromMain = true
                                                // CATCHUP is fetched as LIVE, so {CATCHUP, VOD}
                                                // becomes [LIVE, VOD], and {LIVE, CATCHUP} becomes
                                                // [LIVE, LIVE].
                                                fetchDataModel.mediaTypes = mediaTypes.map {type -> if (type == PSStreamType.CATCHUP) PSStreamType.LIVE else type }.toList()
                                                openFetchData(fetchDataModel, true)
                                            }
                                        }
                                    }.onError {
                                        // The loader is hidden, then code 2 shows the
                                        // access-denied text, code 4 the DNS text, and any other
                                        // code the generic switch-profile text.
                                        hideLoader()
                                        when (it.errorCode) {
                                            2 -> {
                                                Toast.makeText(activityContext, AppResources.StringIds.error_access_denied, Toast.LENGTH_SHORT).show()
                                            }
                                            4 -> {
                                                Toast.makeText(activityContext, AppResources.StringIds.error_dns_not_resolved, Toast.LENGTH_SHORT).show()
                                            }
                                            else -> {
                                                Toast.makeText(activityContext, AppResources.StringIds.error_switch_profile, Toast.LENGTH_SHORT).show()
                                            }
                                        }
                                    }.execute()
                            }
                        }
                    }

                    is CustomModel -> {
                        // Any tap on an added entry first turns both modes off.
                        adapter?.setEditAndDeleteEnabled(false, false)
                        if (model.title == "Add Playlist") {
                            // The SDK's code-mode configuration decides whether 9 or 10 is passed
                            // when opening login for a new playlist.
                            if (PurpleSDK.getCodeModeConfigurations().universal) {
                                openLogin(true,fromSetting,9, null)
                            }
                            else {
                                openLogin(true,fromSetting,10, null)
                            }
                            // Finishes this screen so it is not left under the login screen. The
                            // list is built again when this activity is next created.
                            finish()
                        }
                    }
                }
            }
        )
        // The grid is set up again on every call, together with the new adapter.
        val grid: VerticalGridView = binding.vgvPlaylist
        RecyclerViewUtils.setupLayoutManager(grid, 2)
        binding.vgvPlaylist.adapter = adapter
        // Focus is requested so the grid can be navigated straight away with a remote or D-pad.
        binding.vgvPlaylist.requestFocus()
    }

    override fun onBackPressed() {
        // Back first leaves edit or delete mode. Only when neither is active does it ask whether
        // to exit the app.
        if (adapter != null && adapter!!.isAnyActionEnabled()) {
            adapter?.setEditAndDeleteEnabled(false, false)
        } else {
            CommonDialog.Builder()
                .withMessage(resources.getString(AppResources.StringIds.exit_app_message))
                .withTitle(resources.getString(AppResources.StringIds.exit_app_title))
                .withButton1(resources.getString(AppResources.StringIds.yes)) { exitApp() }
                .withButton2(resources.getString(AppResources.StringIds.no)) {}
                .create(this)
        }
    }

    /**
     * Sets the launch-playlist flag, closes every activity in this task with finishAffinity, then
     * ends the process with status 0.
     */
    private fun exitApp() {
        PreferenceStore.put(PreferenceKeys.KEY_IS_LAUNCH_PLAYLIST, true)
        finishAffinity()
        exitProcess(0)
    }
}
