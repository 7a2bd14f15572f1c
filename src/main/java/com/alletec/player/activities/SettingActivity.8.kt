/*
 * Settings screen activity offering helpers to delete a file tree, tear down a web view once,
 * build time zone spinner entries labelled with their current GMT offset, switch which settings
 * section is visible, and fill the VPN section from a loaded list. The section and VPN helpers
 * write through binding, so it must be initialised before they run. showVpnList persists the VPN
 * list, sets the vpn field and attaches the row click handlers. destroyWebView uses the
 * isVpnConnected flag so that repeated calls do nothing.
 */
package com.alletec.player.activities

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.PopupWindow
import com.example.purpleiptv.AppResources
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.SpinnerModel
import app.base.BaseActivity
import core.AppLogger
import app.core.Defaults
import app.core.PreferenceStore
import app.ui.binding.MainScreenBinding
import extensions.showToast
import constants.PreferenceKeys
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

class SettingActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener {

    lateinit var binding: MainScreenBinding
    var isDownloadPending = false
    lateinit var streamType: PSStreamType
    var popupWindow: PopupWindow? = null
    lateinit var vpn: VPN

    /**
     * Read once, when the activity instance is constructed.
     */
    var defaultLanguage =
        Defaults.getDefaultLanguage()

    // Set once the web view has been destroyed, so it is only torn down once.
    var isVpnConnected = false

    /**
     * Deletes depth first: children go before their directory, because a non-empty directory
     * cannot be deleted. It stops and returns false at the first child that fails. A null or
     * non-existent path returns true.
     */
    fun deleteRecursively(file: File?): Boolean {
        return if (file != null && file.isDirectory) {
            val files = file.list()
            if (files.isNotEmpty()) {
                for (name in files) {
                    if (!deleteRecursively(File(file, name))) return false
                }
            }
            file.delete()
        } else if (file != null && file.isFile) file.delete() else true
    }

    fun destroyWebView(webView: WebView) {
        if (isVpnConnected) {
            return
        }
        isVpnConnected = true
        val parent = webView.parent
        // Detached from its parent before destroy so the layout no longer holds the destroyed
        // view.
        if (parent is ViewGroup) parent.removeView(webView)
        webView.destroy()
    }

    fun buildTimeZoneList(availableIDs: Array<String>): ArrayList<SpinnerModel> {
        val timeZoneList = ArrayList<SpinnerModel>()

        for (id in availableIDs) {
            val timeZone: TimeZone = TimeZone.getTimeZone(id)
            val name: String = timeZone.displayName
            // The offset is taken at the current instant, so daylight saving time is included in
            // the label.
            val offsetInMillis: Int = timeZone.getOffset(
                Calendar.getInstance(timeZone)
                    .getTimeInMillis()
            )

            // Integer division gives whole hours and the remaining minutes; abs keeps the sign out
            // of the digits. For example, 19800000 ms gives 5 hours and 330 % 60 = 30 minutes, so
            // "05:30".
            var offset = String.format(
                "%02d:%02d",
                (Math.abs(offsetInMillis / 3600000)),
                (Math.abs(
                    ((offsetInMillis / 60000)
                            % 60)
                ))
            )
            // The sign comes from the raw offset, so -1800000 ms still reads "GMT-00:30" even
            // though the hour part is 0.
            offset = "GMT" + (if (offsetInMillis >= 0) "+" else "-") + offset

            val spinnerModel = SpinnerModel()
            spinnerModel.gmtName = timeZone.id
            // The leading space is part of the stored text, giving " GMT+05:30".
            spinnerModel.gmttime = " $offset"

            timeZoneList.add(spinnerModel)
        }
        return timeZoneList
    }

    // Hides every settings section, then shows the given one.
    fun showOnlySection(sectionToShow: View?) {
        binding.layoutAccountInfo.visibility = View.GONE
        binding.layoutStreamFormat.visibility = View.GONE
        binding.layoutParentalControl.visibility = View.GONE
        binding.layoutCategoryHidden.visibility = View.GONE
        binding.layoutDeviceType.visibility = View.GONE
        binding.layoutPlayerSelection.visibility = View.GONE
        binding.layoutExternalPlayer.visibility = View.GONE
        binding.layoutTimeFormat.visibility = View.GONE
        binding.layoutClearCache.visibility = View.GONE
        binding.layoutChangeLanguage.visibility = View.GONE
        binding.layoutPrivacyPolicy.visibility = View.GONE
        binding.layoutCheckUpdate.visibility = View.GONE
        binding.layoutFragmentContainer.visibility = View.GONE
        binding.layoutGeneralSetting.visibility = View.GONE
        binding.layoutRefreshData.visibility = View.GONE
        binding.layoutRemoveAds.visibility = View.GONE
        binding.layoutUserConsent.visibility = View.GONE
        binding.layoutVpn.visibility = View.GONE
        binding.layoutAutoPause.visibility = View.GONE
        binding.layoutInfaticaConsent.visibility = View.GONE
        binding.constraintDownloads.visibility = View.GONE
        sectionToShow?.visibility = View.VISIBLE
    }

    /**
     * Accepts an untyped result. A non-list argument only shows a toast. An empty list hides the
     * VPN section and shows the no-VPN text. Otherwise the VPN rows are filled and wired.
     */
    fun showVpnList(`object`: Any?) {
        val list = `object` as? ArrayList<*>
        if (list != null) {
            if (list.isEmpty()) {
                binding.layoutVpn.visibility = View.INVISIBLE
                binding.textNoVpn.visibility = View.VISIBLE
                showToast(
                    this@SettingActivity,
                    resources.getString(AppResources.StringIds.ProfileSettingsDialog)
                )
            } else {
                binding.layoutVpn.visibility = View.VISIBLE
                val arrayList = ArrayList<VPN>()
                for (obj in list) {
                    // Elements that are not VPN are dropped silently.
                    if (obj !is VPN) continue
                    arrayList.add(obj)
                }
                val it = ArrayList(arrayList)
                PreferenceStore.setVpnList(it)
                // Read back from the store only to log both counts.
                val arrayList2: ArrayList<VPN> = PreferenceStore.getVpnList()
                AppLogger.logErrorWithTag(TAG, "vpnList - ${it.size}")
                AppLogger.logErrorWithTag(TAG, "pref vpnList - ${arrayList2.size}")
                // A previously selected VPN with a non-empty country takes priority and is saved
                // again. Otherwise the first entry of the list is used.
                if (getAppPreferences().getSelectedVpn().country.isNotEmpty()) {
                    vpn = getAppPreferences().getSelectedVpn()
                    PreferenceStore.setSelectedVpn(vpn)
                    binding.messageText.text = "${vpn.country} (${vpn.city})"
                } else if (it.isNotEmpty()) {
                    vpn = it[0]
                    binding.messageText.text = "${vpn.country} (${vpn.city})"
                }
                // Mode 1 highlights rowFifteen and mode 2 highlights rowSixteen. Any other stored
                // value leaves both rows unselected.
                if (PreferenceStore.getInt(PreferenceKeys.KEY_VPN_MODE) == 1) {
                    binding.rowFifteen.isSelected = true
                    binding.rowSixteen.isSelected = false
                } else if (PreferenceStore.getInt(PreferenceKeys.KEY_VPN_MODE) == 2) {
                    binding.rowFifteen.isSelected = false
                    binding.rowSixteen.isSelected = true
                } else {
                    binding.rowFifteen.isSelected = false
                    binding.rowSixteen.isSelected = false
                }
                binding.rowFourteen.isSelected =
                    PreferenceStore.getBoolean(PreferenceKeys.KEY_VPN_AUTO_CONNECT)
                // Here it is the filtered VPN list. In the handlers below, it is the clicked View.
                binding.messageText.setOnClickListener { view ->
                    this@SettingActivity.onVpnListClick(it, this@SettingActivity, view)
                }
                binding.rowFifteen.setOnClickListener { selectCustomVpnMode(this@SettingActivity, it) }
                binding.rowSixteen.setOnClickListener { showVpnLoginDialog(this@SettingActivity, it) }
                binding.rowFourteen.setOnClickListener { toggleAutoConnect(this@SettingActivity, it) }
                binding.badgeText.setOnClickListener { connectVpn(this@SettingActivity, it) }
            }
        } else showToast(
            this@SettingActivity,
            resources.getString(AppResources.StringIds.ProfileSettingsDialog)
        )
    }

}
