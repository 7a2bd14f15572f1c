/*
 * Implements part of a settings screen with three areas: a settings list, a downloads list split
 * into movie and series tabs, and an account information panel. Loaded downloads go through
 * onDownloadsLoaded, which picks a tab in selectDownloadTab, which rebuilds the list through
 * setDownloadAdapter and then calls loadDownloads. The activity keeps shared state in its fields:
 * the current stream type, the saved settings selection, and the VPN service reference. That
 * reference is filled and cleared by vpnServiceConnection. The two consent handlers each copy the
 * new checked state into the consent checkbox and save it under their own preference key.
 */
package com.alletec.player.activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.adapters.DownloadAdapter
import app.adapters.SettingsAdapter
import app.base.BaseActivity
import core.AppLogger
import app.core.Defaults
import app.core.PreferenceStore
import app.ui.binding.MainScreenBinding
import com.example.purpleiptv.AppResources
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdkmodels.entity_models.XstreamUserInfoModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.MovieSeriesDownloadData
import com.alletec.player.models.SpinnerModel
import de.blinkt.openvpn.core.OpenVPNService
import downloads.DownloadItem
import extensions.DateFormatter
import extensions.TextChecks
import constants.PreferenceKeys

class SettingActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener
{

    private lateinit var binding: MainScreenBinding
    private lateinit var settingAdapter: SettingsAdapter

    private var spinnerItems: ArrayList<SpinnerModel> = ArrayList()
    private var currentFragment: Fragment? = null
    // The saved settings entry that restoreSettingSelection looks up in selectedIndices; -1 means
    // there is no saved entry.
    private var selectedIndex2: Int = 0
    private var hasPendingChanges: Boolean = false
    private var shouldRefresh: Boolean = false
    private var isVpnConnected: Boolean = false


    private var vpnService: OpenVPNService? = null
    private var broadcastReceiver: BroadcastReceiver? = null



    private var downloadAdapter: DownloadAdapter? = null


    private var selectedIndices: ArrayList<Int> = ArrayList()

    private var downloadNotificationId: Int = 0
    private var pendingUrl: String = Defaults.getDefaultValue()

    private var vpn: VPN = VPN()
    private var vpnStatus: String = ""

    // Keeps vpnService in step with the binding: it is set when the service connects and cleared
    // when it disconnects, so callers must allow for null.
    private val vpnServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            vpnService = (service as OpenVPNService.LocalBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            vpnService = null
        }
    }

    // The download tab being shown; selectDownloadTab compares against it to tell whether the tab
    // changed.
    private var streamType: PSStreamType = PSStreamType.VOD


    private fun focusDownloadItem(holder: RecyclerView.ViewHolder?) {
        val itemView = holder?.itemView ?: return
        val primaryAction: View? = itemView.findViewById(AppResources.id.downloadPrimaryAction)
        val secondaryAction: View? = itemView.findViewById(AppResources.id.downloadSecondaryAction)
        // Prefer a visible action button, otherwise fall back to the item container
        val target: View = if (secondaryAction != null && secondaryAction.isVisible) {
            secondaryAction
        } else if (primaryAction != null && primaryAction.isVisible) {
            primaryAction
        } else {
            itemView.findViewById(AppResources.id.downloadItemContainer)
        }
        target.requestFocus()
    }

    private fun onUserConsentChanged(buttonView: CompoundButton, isChecked: Boolean) {
        binding.consentCheckBox.isChecked = isChecked
        PreferenceStore.putBoolean(PreferenceKeys.KEY_USER_CONSENT, isChecked)
    }

    private fun onSdkConsentChanged(buttonView: CompoundButton, isChecked: Boolean) {
        binding.consentCheckBox.isChecked = isChecked
        PreferenceStore.putBoolean(PreferenceKeys.KEY_INFATICA_CONSENT, isChecked)
    }

    // Only RESULT_OK from the permission prompt starts the connection with the current vpn URL;
    // any other result stops it.
    private fun onVpnPermissionResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            startVpnConnection(vpn.url)
        } else {
            stopVpnConnection()
        }
    }

    // Example: switching from VOD to SERIES clears the list to empty, shows the loader, then calls
    // loadDownloads(SERIES). Picking VOD again with an adapter already set returns early, unless
    // forceReload is true.
    private fun selectDownloadTab(type: PSStreamType, forceReload: Boolean = false) {
        val isTypeChanged = streamType != type
        streamType = type
        binding.btnMovies.isSelected = type == PSStreamType.VOD
        binding.btnSeries.isSelected = type == PSStreamType.SERIES
        if (isTypeChanged) {
            setDownloadAdapter(emptyList(), type)
            setDownloadLoading(true)
        }
        // Nothing to reload when the same tab is shown again and its list is already set
        if (!isTypeChanged && !forceReload && binding.recyclerDownloads.adapter != null) {
            return
        }
        loadDownloads(type)
    }

    private fun restoreSettingSelection() {
        if (selectedIndex2 != -1) {
            // The saved value is mapped to its position in selectedIndices. Example: with [3, 7,
            // 9] and a saved value of 7, position 1 is selected. A value that is not found gives
            // -1, and the selection falls back to 0.
            val index = selectedIndices.indexOf(selectedIndex2)
            if (index >= 0 && index < selectedIndices.size) {
                settingAdapter.setSelectedPosition(index)
                if (appPreferences.isTvDevice()) {
                    binding.recyclerSettings.scrollToPosition(index)
                    // On TV the focus call is posted so it runs after the scroll has laid out the
                    // row; before that the view holder may not exist yet.
                    binding.recyclerSettings.post { focusSettingAt(index) }
                } else {
                    binding.recyclerSettings.scrollToPositionThen(index) { holder ->
                        holder?.itemView?.requestFocus()
                    }
                }
            } else {
                settingAdapter.setSelectedPosition(0)
            }
        } else {
            settingAdapter.setSelectedPosition(0)
        }
    }

    // findViewHolderForAdapterPosition returns null if the row is not laid out, and in that case
    // nothing gets focus.
    private fun focusSettingAt(position: Int) {
        binding.recyclerSettings.scrollToPosition(position)
        binding.recyclerSettings.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
    }

    private fun onDownloadsLoaded(list: List<DownloadItem>?) {
        // The tab is taken from the item whose id matches downloadNotificationId. If there is no
        // match, or the list is null or empty, VOD is used.
        val type = list?.firstOrNull { it.id == downloadNotificationId }
            ?.let { getStreamType(it) } ?: PSStreamType.VOD
        // The call is posted to the UI thread because it touches views. forceReload makes the list
        // reload even when the tab stays the same.
        runOnUiThread { selectDownloadTab(type, true) }
    }

    @SuppressLint("SetTextI18n")
    private fun showAccountInfo(xstreamUserInfoModel: XstreamUserInfoModel?) {
        AppLogger.logErrorWithTag(
            TAG,
            "setAccountInfoLayout check infoModel=$xstreamUserInfoModel"
        )


        // A null model leaves every info field unchanged.
        if (xstreamUserInfoModel != null) {
            val createdAt =
                if (xstreamUserInfoModel.created_at != null && !xstreamUserInfoModel.created_at.equals("")
                ) {
                    // The stored value is treated as seconds and multiplied by 1000 to get
                    // milliseconds; for example, "1700000000" becomes 1700000000000. Text that is
                    // not a number makes toLong throw.
                    DateFormatter.formatDate(
                        xstreamUserInfoModel.created_at!!.toLong() * 1000
                    )
                } else {
                    "N/A"
                }
            val expiryDate =
                if (xstreamUserInfoModel.expiry_date != null && !xstreamUserInfoModel.expiry_date.equals("")
                ) {
                    DateFormatter.formatDate(
                        xstreamUserInfoModel.expiry_date!!.toLong() * 1000
                    )
                } else {
                    "N/A"
                }


            val username = xstreamUserInfoModel.username ?: "N/A"
            val status = xstreamUserInfoModel.account_status ?: "N/A"
            val isTrial = xstreamUserInfoModel.set_is_trial ?: "N/A"
            val activeCons = xstreamUserInfoModel.active_connection.let { active_connection ->
                if (active_connection != null) {
                    // The literal text "null" in any letter case, and the empty string, are shown
                    // as N/A, the same as a real null.
                    if (!(active_connection.equals("null", true) || active_connection.equals(
                            "",
                            true
                        ))
                    ) {
                        active_connection
                    } else {
                        "N/A"
                    }
                } else {
                    "N/A"
                }
            }
            val maxConnections = xstreamUserInfoModel.max_connection ?: "N/A"

            var playlistName: String? = "N/A"
            // The current playlist name is used first. If it is missing, the saved PlaylistName
            // preference is used when TextChecks does not call it empty. Otherwise N/A is shown.
            if (appPreferences.getCurrentPlaylist().playlistName.isNullOrEmpty()) {
                if (!TextChecks.isEmptyValue(PreferenceStore.getString(PreferenceKeys.PlaylistName))) {
                    playlistName = PreferenceStore.getString(PreferenceKeys.PlaylistName)
                }
            } else {
                playlistName = appPreferences.getCurrentPlaylist().playlistName
            }

            binding.infoTwelve.text = playlistName
            binding.infoEighteen.text = username
            binding.infoTwo.text = status
            binding.infoSeven.text = isTrial
            binding.infoThree.text = activeCons
            binding.infoFour.text = createdAt
            binding.infoSix.text = expiryDate
            binding.infoNine.text = maxConnections
        }
    }

    private fun setDownloadAdapter(list: List<MovieSeriesDownloadData>, type: PSStreamType = streamType) {
        // Each call builds a new adapter over a copy of the list, so later changes to the caller's
        // list do not reach the adapter.
        downloadAdapter = DownloadAdapter(ArrayList(list), type) { baseModel, view, position ->
            onDownloadItemClick(baseModel, view, position)
        }
        binding.recyclerDownloads.adapter = downloadAdapter
        // Turning off the item animator stops change animations when the list is rebuilt.
        binding.recyclerDownloads.itemAnimator = null
    }

}

/**
 * Each of these helpers checks for an exact match with one fixed integer; nothing else is mapped
 * or converted.
 */
fun Int.isKeyCode11(): Boolean {
    return this == 11
}

fun Int.isKeyCode14(): Boolean {
    return this == 14
}

fun Int.isKeyCode13(): Boolean {
    return this == 13
}
