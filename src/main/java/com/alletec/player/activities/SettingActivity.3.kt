package com.alletec.player.activities

import app.adapters.DownloadAdapter
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.media3.common.util.UnstableApi
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.fragments.ParentalControl_CategoryFragment
import com.alletec.player.fragments.ParentalControl_ChangePasswordFragment
import com.alletec.player.fragments.ParentalControl_PasswordFragment
import com.alletec.player.fragments.ParentalControl_SelectOptionFragment
import com.alletec.player.fragments.ParentalControl_SetPasswordFragment
import com.alletec.player.models.LanguageModel
import com.alletec.player.models.MovieSeriesDownloadData
import config.DecoderType
import constants.PreferenceKeys
import app.ui.binding.MainScreenBinding
import de.blinkt.openvpn.core.OpenVPNService
import downloads.DownloadError
import downloads.DownloadItem
import extensions.showToast
import app.core.PreferenceStore

/**
 * Settings screen for player, stream, buffer and decoder choices, parental control screens, VPN
 * choice and the downloads list. It reacts to view-model LiveData, writes popup picks to
 * PreferenceStore and swaps fragments into R.id.fragment_container.
 */
@UnstableApi
class SettingActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Set only in onVpnSelected, so reading it before a VPN is picked throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vpn: VPN
    lateinit var type: PSStreamType
    private lateinit var pendingUrl: String
    private var vpnService: OpenVPNService? = null
    private lateinit var binding: MainScreenBinding
    private var popupWindow: PopupWindow? = null
    /**
     * Kept between calls to onParentalControlState, so a state with no matching branch shows the
     * last fragment again.
     */
    private var currentFragment: Fragment? = null
    private var isTvDevice = false
    private var isVpnConnected = false
    /**
     * Only ever set to true here, by onContentUpdated.
     */
    private var isContentUpdated = false
    private var isScreenChanged = false
    private var selectedIndex2 = 0
    private var focusedIndex = 0
    /**
     * Every use goes through a safe call, so download list updates do nothing while this is null.
     */
    private var downloadAdapter: DownloadAdapter? = null
    private var isDownloadPending = false
    private var isDownloadRunning = false
    private val languages = ArrayList<LanguageModel>()

    /**
     * Removes the row at idx, then switches the empty-list view on once no downloads remain.
     */
    fun onVpnSelectFailed(idx: Int, download: DownloadItem) {
        downloadAdapter?.removeItem(idx)
        // isNullOrEmpty also treats a null adapter as empty: with no adapter, getDownloads()
        // yields null, this is true and updateDownloadsVisibility(true) runs.
        val isEmpty = downloadAdapter?.getDownloads().isNullOrEmpty()
        if (isEmpty) {
            updateDownloadsVisibility(true)
        }
        val message = getString(R.string.download_removed)
        showToast(message)
    }

    private fun setupObservers() {
        // Passing this as lifecycle owner means each callback runs only while the activity is
        // started, and LiveData drops the observers when it is destroyed.
        viewModel.finishActivity.observe(this) { onFinishActivity(it) }
        viewModel.parentalControlState.observe(this) { onParentalControlState(it) }
        viewModel.contentUpdated.observe(this) { onContentUpdated(it) }
        viewModel.vpnList.observe(this) { onVpnListLoaded(it) }
    }

    fun onDownloadFailed(error: DownloadError) {
        val message = getString(R.string.download_failed)
        showToast(message)
    }

    // Applies the option picked in the popup to the setting whose view was clicked.
    fun onPopupItemSelected(items: ArrayList<String>, view: View?, position: Int) {
        // An out-of-range position throws here, before the popup is dismissed.
        val selected = items[position]
        // Choosing the Cancel entry leaves the text and every preference as they were, but the
        // popup is still dismissed below.
        if (view is TextView && selected != resources.getString(R.string.cancel)) {
            view.text = selected
            // Views are matched by identity against the binding's views; any other TextView only
            // gets its text changed.
            when (view) {
                binding.txtPlayerLiveTv -> {
                    PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_LIVE_TV, selected)
                    // Besides the player name, a boolean records that the user chose this player.
                    PreferenceStore.put(PreferenceKeys.KEY_USER_SELECTED_PLAYER_LIVETV, true)
                }
                binding.txtPlayerMovie -> {
                    PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_MOVIE, selected)
                    PreferenceStore.put(PreferenceKeys.KEY_USER_SELECTED_PLAYER_MOVIES, true)
                }
                binding.txtPlayerSeries -> {
                    PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_SERIES, selected)
                    PreferenceStore.put(PreferenceKeys.KEY_USER_SELECTED_PLAYER_SERIES, true)
                }
                binding.txtPlayerEpg -> {
                    PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_EPG, selected)
                    PreferenceStore.put(PreferenceKeys.KEY_USER_SELECTED_PLAYER_LIVETV, true)
                }
                binding.txtPlayerCloudshift -> {
                    PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_CLOUDSHIFT, selected)
                }
                binding.txtPlayerCatchup -> {
                    PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_PLAYER_FOR_CATCHUP, selected)
                    PreferenceStore.put(PreferenceKeys.KEY_USER_SELECTED_PLAYER_CATCHUP, true)
                }
                binding.txtStreamFormat -> {
                    // Only the TS label, compared ignoring case, stores "ts"; every other label
                    // stores "m3u8".
                    if (selected.equals(resources.getString(R.string.stream_format_ts), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "ts")
                    } else {
                        PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_STREAM_FORMAT_FOR_LIVE_TV, "m3u8")
                    }
                    PreferenceStore.put(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, true)
                }
                binding.txtBufferSize -> {
                    // Buffer duration is stored in milliseconds.
                    if (selected.equals(resources.getString(R.string.buffer_10_seconds), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 10000)
                    } else if (selected.equals(resources.getString(R.string.buffer_20_seconds), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 20000)
                    } else if (selected.equals(resources.getString(R.string.buffer_30_seconds), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 30000)
                    } else if (selected.equals(resources.getString(R.string.buffer_40_seconds), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 40000)
                    } else if (selected.equals(resources.getString(R.string.buffer_50_seconds), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_EXO_MAX_BUFFER_DURATION, 50000)
                    }
                }
                binding.txtDecoder -> {
                    // The value stored is the enum's nm, not the label shown. A label that is
                    // neither decoder name stores nothing.
                    if (selected.equals(resources.getString(R.string.hardware_decoder), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_APP_PLAYER_DECODER, DecoderType.HARDWARE_DECODER.nm)
                    } else if (selected.equals(resources.getString(R.string.software_decoder), ignoreCase = true)) {
                        PreferenceStore.put(PreferenceKeys.KEY_APP_PLAYER_DECODER, DecoderType.SOFTWARE_DECODER.nm)
                    }
                }
            }
        }
        // Runs on every path, including Cancel and labels that match no branch.
        popupWindow?.dismiss()
    }

    fun onFinishActivity(shouldFinish: Boolean?) {
        // Both null and false leave the activity open.
        if (shouldFinish == true) {
            finish()
        }
    }

    fun noOpAction() {
    }

    // Shows the parental control screen that matches the given state.
    fun onParentalControlState(state: Int?) {
        // Maps each state code to a title and a new fragment. For example, 1 shows the
        // enter-password screen and 0 the set-password screen.
        when (state) {
            3 -> {
                setTitleText(resources.getString(R.string.category_lock))
                currentFragment = ParentalControl_CategoryFragment.newInstance()
            }
            2 -> {
                setTitleText(resources.getString(R.string.change_password))
                currentFragment = ParentalControl_ChangePasswordFragment.newInstance()
            }
            1 -> {
                setTitleText(resources.getString(R.string.enter_password))
                currentFragment = ParentalControl_PasswordFragment.newInstance()
            }
            4 -> {
                setTitleText(resources.getString(R.string.select_option))
                currentFragment = ParentalControl_SelectOptionFragment.newInstance()
            }
            0 -> {
                setTitleText(resources.getString(R.string.set_password))
                currentFragment = ParentalControl_SetPasswordFragment.newInstance()
            }
        }
        // If state is null or outside 0 to 4 and no fragment was made earlier, nothing is
        // replaced. If one was made earlier, that fragment is replaced into the container again.
        if (currentFragment != null) {
            replaceFragment(currentFragment!!, R.id.fragment_container)
        }
    }

    fun cancelMovieDownload(mData: MovieSeriesDownloadData) {
        // Only the download id is passed on to the SDK.
        PurpleSDK.cancelDownload(mData.downloadId)
    }

    fun onVpnSelected(selected: VPN) {
        // The popup is closed first, then the picked VPN is stored for later use. The label reads
        // country then city in brackets, for example "Germany (Berlin)".
        popupWindow?.dismiss()
        vpn = selected
        binding.txtVpnName.text = selected.country + " (" + selected.city + ")"
    }

    fun onContentUpdated(updated: Boolean?) {
        // The argument is not checked, so even false or null marks content as updated.
        isContentUpdated = true
    }

    fun noOpCallback() {
    }

    fun onVpnListLoaded(result: Any?) {
        // The loader is hidden before branching, so it clears on both paths.
        hideLoader()
        // With no stored VPN list yet, the raw result goes to setupVpnList. Otherwise the result
        // replaces the stored list here.
        if (PreferenceStore.getVpnList().isEmpty()) {
            setupVpnList(result)
        } else {
            // A result that is not an ArrayList fails this cast and is skipped, with no toast and
            // no change to the layout or stored list.
            val list = result as? ArrayList<*>
            if (list != null) {
                // An empty list still shows the VPN layout and saves an empty list over the stored
                // one, after the toast.
                if (list.isEmpty()) {
                    showToast(resources.getString(R.string.no_vpn_found))
                }
                binding.layoutVpn.visibility = View.VISIBLE
                // filterIsInstance drops elements that are not VPN, so a list of three with one
                // foreign element saves two VPNs.
                PreferenceStore.saveVpnList(ArrayList(list.filterIsInstance<VPN>()))
            }
        }
    }
}
