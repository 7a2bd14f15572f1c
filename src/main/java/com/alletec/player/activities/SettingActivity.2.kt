package com.alletec.player.activities

import app.adapters.DownloadAdapter
import app.adapters.LanguageAdapter
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.example.purpleiptv.R
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.LanguageModel
import com.alletec.player.models.MovieSeriesDownloadData
import com.alletec.player.models.SpinnerModel
import constants.PreferenceKeys
import app.ui.binding.MainScreenBinding
import app.dialogs.ActionDialog
import app.dialogs.InputDialog
import downloads.DownloadItem
import downloads.DownloadStatus
import extensions.openPlayer
import extensions.showToast
import org.koin.androidx.viewmodel.ext.android.viewModel
import core.AppLogger
import app.core.Defaults
import app.core.PreferenceStore
import com.alletec.player.viewmodels.SettingViewModel
import java.util.ArrayList
import vpn.R as VpnR

class SettingActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {

    var isLoaded = false

    var initialized = false

    var isUpdated = false

    var selectedIndex = 0

    lateinit var binding: MainScreenBinding


    var currentFragment: Fragment? = null

    var isTvDevice = false


    var selectedIndex2 = 0


    var vpn: VPN = VPN()

    var streamType: PSStreamType = PSStreamType.VOD

    private val viewModel: SettingViewModel by viewModel()
    var downloadAdapter: DownloadAdapter? = null

    /**
     * An item counts as tracked only when its stream type can be resolved. A null result means it
     * belongs to neither tab.
     */
    private fun isDownloadTracked(item: DownloadItem): Boolean = resolveStreamType(item) != null

    var popupWindow: PopupWindow? = null
    var defaultLanguage: String = Defaults.getTimeZone()


    companion object {
        fun scrollToPosition(adapter: LanguageAdapter, dialogLayout: SettingActivity) {
            // A position of -1 means nothing is selected. Positions beyond the language list are
            // also skipped.
            if (adapter.getSelectedPosition() != -1 && dialogLayout.languages.size > adapter.getSelectedPosition()) {
                dialogLayout.binding.seasonList.smoothScrollToPosition(adapter.getSelectedPosition())
            }
        }

        fun showVpnLoginDialog(activity: SettingActivity, it: View?) {
            // Submitting stores manual mode (2) and the credentials, and moves the selection from
            // row fifteen to row sixteen.
            InputDialog.Builder()
                .withSubmitListener { username, password ->
                    PreferenceStore.put(PreferenceKeys.KEY_VPN_MODE, 2)
                    activity.binding.rowFifteen.isSelected = false
                    activity.binding.rowSixteen.isSelected = true
                    PreferenceStore.put(PreferenceKeys.KEY_VPN_MANUAL_USERNAME, username)
                    PreferenceStore.put(PreferenceKeys.KEY_VPN_MANUAL_PASSWORD, password)
                }
                .create(activity)
        }

        // The row state and the stored preference are set to the same flipped value, so they stay
        // in step.
        fun toggleVpnAutoConnect(activity: SettingActivity, it: View?) {
            val selected = activity.binding.rowFourteen.isSelected
            activity.binding.rowFourteen.isSelected = !selected
            PreferenceStore.put(PreferenceKeys.KEY_VPN_AUTO_CONNECT, !selected)
        }
    }


    val languages = ArrayList<LanguageModel>()


    private fun setupListeners() {
        binding.frameSix.setOnClickListener(this)
        binding.frameFive.setOnClickListener(this)
        binding.frameSeven.setOnClickListener(this)
        binding.frameEight.setOnClickListener(this)
        binding.frameFour.setOnClickListener(this)
        binding.playbackControls.actionButton.setOnClickListener(this)
        binding.panelThirteen.onFocusChangeListener = this
        binding.panelSeven.onFocusChangeListener = this
        binding.frameSix.onFocusChangeListener = this
        binding.frameFive.onFocusChangeListener = this
        binding.frameSeven.onFocusChangeListener = this
        binding.frameEight.onFocusChangeListener = this
        binding.frameFour.onFocusChangeListener = this
        binding.tabsMain.onFocusChangeListener = this
        binding.titleText.onFocusChangeListener = this
        binding.labelOne.onFocusChangeListener = this
        binding.durationText.onFocusChangeListener = this
        binding.subtitlesSwitch.onFocusChangeListener = this

        // VOD starts selected, matching the default of streamType.
        binding.bottomRowTwo.isSelected = true
        binding.bottomRowOne.isSelected = false

        binding.bottomRowTwo.setOnClickListener { onVodTabClicked() }
        binding.bottomRowOne.setOnClickListener { onSeriesTabClicked() }
        // Focus alone switches the stream type, so moving across the tabs with a remote updates
        // the list without a click.
        binding.bottomRowTwo.setOnFocusChangeListener { view, b -> onVodFocusChanged(view, b) }
        binding.bottomRowOne.setOnFocusChangeListener { view, b -> onSeriesFocusChanged(view, b) }

    }

    private fun onSeriesFocusChanged(view: View, b: Boolean) {
        if (b) {
            applyStreamType(PSStreamType.SERIES)
        }
    }

    private fun onVodFocusChanged(view: View, b: Boolean) {
        if (b) {
            applyStreamType(PSStreamType.VOD)
        }
    }

    private fun onSeriesTabClicked() {
        applyStreamType(PSStreamType.SERIES)
    }

    private fun onVodTabClicked() {
        applyStreamType(PSStreamType.VOD)
    }

    /**
     * Only items whose resolved stream type matches the tab on screen are updated. The adapter
     * requeues the other entries before this one is marked as downloading.
     */
    private fun markDownloading(item: DownloadItem) {
        val downloadStreamType = resolveStreamType(item)
        if (downloadStreamType == streamType) {
            downloadAdapter?.requeueOthers(item.id)
            updateDownloadEntry(item, DownloadStatus.DOWNLOADING)
        }
    }


    /**
     * Side padding is added only in TV mode.
     */
    private fun adjustLayoutPadding() {
        if (getAppPreferences().isTvMode()) {
            binding.castList.setPadding(30, 0, 30, 0)
        }
    }

    private fun connectVpn(it: View?) {
        // A VPN mode row (fifteen or sixteen) must be selected first. With neither selected, a
        // toast is shown and nothing else runs.
        if (binding.rowFifteen.isSelected or binding.rowSixteen.isSelected) updateVpnStatus("")
        else {
            val errorMsg: String = resources.getString(R.string.select_vpn_mode)
            showToast(errorMsg)
            return
        }
        // The branch is picked by comparing the displayed status text with the localized
        // "disconnected" string. When they match, the VPN is saved to both stores before the
        // permission request. Any other text goes through the change confirmation instead.
        if (binding.badgeText.text == resources.getString(R.string.disconnected)) {
            initialized = true
            binding.chipEleven.text = resources.getString(VpnR.string.connecting)
            PreferenceStore.saveVpn(vpn)
            getAppPreferences().saveSelectedVpn(vpn)
            requestVpnPermission()
        } else {
            confirmVpnChange()
        }
    }

    private fun logFocusChange(oldFocus: View?, newFocus: View?) {
        AppLogger.logErrorWithTag(TAG, "oldFocus - $oldFocus, newFocus- $newFocus")
    }

    private fun handleDownloadOption(
        popup: PopupWindow, activity: SettingActivity, item: MovieSeriesDownloadData, position: Int, str: String
    ) {
        // The popup is dismissed first. The action is chosen by matching the option label against
        // localized strings, so the labels offered must come from the same resources.
        popup.dismiss()
        if (str == activity.getString(R.string.tv_remote)) {
            // Playback starts at position 0. Movies are opened as VOD and episodes as SERIES; any
            // other model type does nothing.
            if (item.model is VodModel) activity.openPlayer(
                item.model as VodModel, null, item.file, PSStreamType.VOD, 0
            )
            else if (item.model is Episodes) activity.openPlayer(
                item.model as Episodes, null, item.file, PSStreamType.SERIES, 0, true
            )
        } else if (str == activity.getString(R.string.delete_unit)) {
            ActionDialog.ActionDialogBuilder()
                .withMessage(activity.resources.getString(R.string.delete_unit))
                .withTitle(activity.getString(R.string.delete)).withButton1(activity.getString(R.string.yes)) {
                    deleteDownloadItem(item, activity, position)
                }.withButton2(activity.resources.getString(R.string.no)) {
                    ignoreDelete()
                }.create(activity)

        } else if (str == activity.getString(R.string.cancel_request)) {
            ActionDialog.ActionDialogBuilder()
                .withMessage(activity.resources.getString(R.string.cancel_request))
                .withTitle(activity.getString(R.string.cancel)).withButton1(activity.getString(R.string.yes)) {
                    cancelMovieDownload(item)
                }.withButton2(activity.resources.getString(R.string.no)) {
                    ignoreDone()
                }.create(activity)
        } else if (str == activity.getString(R.string.retry)) {
            // Retry only dismisses the popup.
            popup.dismiss()
        }
    }

    fun deleteDownloadItem(item: MovieSeriesDownloadData, activity: SettingActivity, position: Int) {
        // A movie without a numeric stream id passes null; episodes fall back to 0
        val videoId: Int? = if (item.model is VodModel) {
            (item.model as VodModel).stream_id?.toIntOrNull()
        } else {
            (if (item.model is Episodes) (item.model as Episodes).id.toString().toIntOrNull() else null) ?: 0
        }
        PurpleSDK.deleteDownload(
            videoId, item.downloadId,
            { onDownloadDeleted(activity, position, it) },
            { onDownloadDeleteFailed(activity, it) })
    }

    fun onTimeZoneSelected(spinnerModel: SpinnerModel) {
        // The time zone popup must be showing when this is called; a null popupWindow throws here.
        popupWindow!!.dismiss()
        // Shows the zone name and its time joined by a hyphen.
        binding.errorText.text = spinnerModel.gmtName + "-" + spinnerModel.gmttime
        // This field holds the selected time zone name. It starts from Defaults.getTimeZone() and
        // is the value persisted below.
        defaultLanguage = spinnerModel.gmtName
        Toast.makeText(
            this@SettingActivity, "Timezone updated successfully", Toast.LENGTH_SHORT
        ).show()
        PreferenceStore.put(PreferenceKeys.KEY_SETTINGS_TIME_ZONE, defaultLanguage)
        // The changed flag is set after the new zone is stored.
        getAppPreferences().setTimeZoneChanged(true)
    }

}
