/*
 * Extension functions on SettingActivity that build dropdown popups for download actions, time
 * zones, player options and VPN servers, and that drive the VPN connect timeout and disconnect.
 * The time zone, options and VPN popups share the activity's popupWindow field, and each dismisses
 * the previous one first, so only one stays open; the download popup keeps its window local. Each
 * popup passes the user's choice back through an adapter callback to an activity handler. The VPN
 * functions share initialized, connectJob and isConnected: startConnectionTimeout arms a single
 * 45-second job, and disconnectVpn clears the flag and cancels that job.
 */
package com.alletec.player.activities

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MenuAdapter
import app.adapters.MenuAdapter2
import app.adapters.TimeZoneAdapter
import app.adapters.VpnAdapter
import core.AppLogger
import app.core.Defaults
import app.core.PreferenceStore
import com.example.purpleiptv.R
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.alletec.player.models.MovieSeriesDownloadData
import com.alletec.player.models.SpinnerModel
import com.alletec.player.utils.AppConstants
import de.blinkt.openvpn.core.VpnStatus
import extensions.showToast
import constants.PreferenceKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vpn.R as VpnR
import com.tonyodev.fetch2.Status as DownloadStatus

/**
 * Downloads the config on the IO dispatcher, then loads it on the main thread; the load runs only
 * after downloadVpnConfig returns, so it sees the finished download.
 */
fun SettingActivity.loadVpnConfigFile(url: String) {
    lifecycleScope.launch(Dispatchers.IO) {
        downloadVpnConfig(url)
        withContext(Dispatchers.Main) {
            loadVpnConfigSuspend()
        }
    }
}

/**
 * A true argument hides the downloads group and shows the empty view; false does the reverse, so
 * exactly one of the two is visible.
 */
fun SettingActivity.updateDownloadsVisibility(manager: Boolean) {
    binding.vgDownloads.visibility = if(!manager) View.VISIBLE else View.GONE
    binding.noDataView.visibility = if(manager) View.VISIBLE else View.GONE
}

@SuppressLint("InflateParams")
fun SettingActivity.showDownloadOptionsPopup(item: MovieSeriesDownloadData, anchor: View, position: Int) {
    val inflater = applicationContext.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE
    ) as LayoutInflater
    // The view is inflated with no parent because a PopupWindow, not a layout, hosts it.
    val popupView = inflater.inflate(R.layout.popup_download_options, null)
    val recyclerView: RecyclerView = popupView.findViewById(R.id.rv_download_options)!!
    val layoutManager = LinearLayoutManager(this)
    recyclerView.layoutManager = layoutManager
    val popupWindow = PopupWindow(
        popupView,
        400,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    )
    popupWindow.isOutsideTouchable = true
    // Completed downloads get two actions and any other status gets one; the close entry is always
    // appended last.
    val timeZoneList = ArrayList<String>()
    if (item.status == DownloadStatus.COMPLETED) {
        timeZoneList.add(getString(R.string.download_completed_first_option))
        timeZoneList.add(getString(R.string.download_completed_second_option))
    } else {
        timeZoneList.add(getString(R.string.download_pending_option))
    }
    timeZoneList.add(getString(R.string.popup_close))
    // The handler receives the popup as well, so it can dismiss it after acting on the chosen
    // option.
    val timeZoneAdapter = MenuAdapter(timeZoneList) { option->
        handleDownloadOption(popupWindow, this, item, position, option)
    }
    recyclerView.adapter = timeZoneAdapter
    // Measuring with UNSPECIFIED specs gives the content's natural width before the popup is
    // shown, which the centring offset needs.
    popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    val popupWidth = popupView.measuredWidth
    // Centres the popup under the anchor, e.g. anchor 600 px and popup 400 px gives (600 - 400) /
    // 2 = 100; a popup wider than the anchor gives a negative offset and shifts left.
    val xOffset = (anchor.width - popupWidth) / 2
    popupWindow.showAsDropDown(anchor, xOffset, 0)
}

@SuppressLint("InflateParams", "NotifyDataSetChanged")
fun SettingActivity.showTimeZonePopup(timezoneList: ArrayList<SpinnerModel>, anchor: View) {
    popupWindow?.dismiss()
    val inflater = applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val popupView = inflater.inflate(R.layout.popup_options_list, null)
    val recyclerView: RecyclerView = popupView.findViewById(R.id.rv_options)!!
    val layoutManager = LinearLayoutManager(this)
    recyclerView.layoutManager = layoutManager

    // The width is 40% of the screen height, e.g. 1080 px gives 432 px.
    popupWindow = PopupWindow(
        popupView,
        (AppConstants.screenHeight() * 0.4).toInt(),
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    )

    val timeZoneAdapter = TimeZoneAdapter(timezoneList) { selectedItem ->
        onTimeZoneSelected(selectedItem)
    }

    recyclerView.adapter = timeZoneAdapter
    // Scrolls to the row whose gmtName matches the stored time zone; if several rows match, the
    // last one wins because each match scrolls again.
    for (i in timezoneList.indices) {
        if (timezoneList[i].gmtName == PreferenceStore.getString(PreferenceKeys.KEY_SETTINGS_TIME_ZONE, Defaults.defaultTimeZone())) {
            recyclerView.scrollToPosition(i)
        }
    }
    popupWindow?.showAsDropDown(anchor, 0, 0)
}

@SuppressLint("SetTextI18n", "InflateParams")
fun SettingActivity.showOptionsPopup(anchor: View?) {
    popupWindow?.dismiss()
    val inflater = applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val popupView = inflater.inflate(R.layout.popup_options_list, null)
    val recyclerView: RecyclerView = popupView.findViewById(R.id.rv_options)!!
    val layoutManager = LinearLayoutManager(this)
    recyclerView.layoutManager = layoutManager
    // With a non-null anchor the popup is exactly as wide as that view.
    val width = if(anchor != null) anchor.measuredWidth else {
        if (anchor == binding.infoSeventeen) (AppConstants.screenHeight() * 0.2).toInt() else (AppConstants.screenHeight() * 0.35).toInt()
    }
    popupWindow = PopupWindow(
        popupView,
        width,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    )
    val timeZoneList = ArrayList<String>()
    // The entries depend on which binding view opened the popup; any other anchor gets the three
    // player choices.
    when(anchor){
        binding.infoSeventeen->{
            timeZoneList.add(resources.getString(R.string.info_seventeen_first_option))
            timeZoneList.add(resources.getString(R.string.info_seventeen_second_option))
        }
        binding.infoFive->{
            timeZoneList.add(resources.getString(R.string.info_five_first_option))
            timeZoneList.add(resources.getString(R.string.info_five_second_option))
            timeZoneList.add(resources.getString(R.string.info_five_third_option))
            timeZoneList.add(resources.getString(R.string.info_five_fourth_option))
            timeZoneList.add(resources.getString(R.string.info_five_fifth_option))
        }
        binding.infoOne->{
            timeZoneList.add(resources.getString(R.string.info_one_first_option))
            timeZoneList.add(resources.getString(R.string.info_one_second_option))
        }
        else->{
            timeZoneList.add("VLC")
            timeZoneList.add("EXO")
            timeZoneList.add("PURPLE")
        }
    }
    timeZoneList.add(getString(R.string.popup_close))
    // This adapter returns only an index, so the list and the anchor are passed along to turn that
    // index into an action.
    val timeZoneAdapter = MenuAdapter2(timeZoneList) {position->
        onPopupItemSelected(timeZoneList, anchor, position)
    }
    recyclerView.adapter = timeZoneAdapter
    // The popup is shown only when there is an anchor; with a null anchor it is built but never
    // displayed.
    popupWindow?.let {
        if (anchor != null) it.showAsDropDown(anchor, 0, 0)
    }
}

@SuppressLint("SetTextI18n", "NotifyDataSetChanged", "InflateParams")
fun SettingActivity.showVpnListPopup(vpnList: ArrayList<VPN>) {
    popupWindow?.dismiss()
    val inflater = applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val popupView = inflater.inflate(R.layout.popup_options_list, null)
    val recyclerView: RecyclerView = popupView.findViewById(R.id.rv_options)!!
    val layoutManager = LinearLayoutManager(this)
    recyclerView.layoutManager = layoutManager
    // The popup is as wide as messageText and opens under it, so the list lines up with the status
    // text.
    popupWindow = PopupWindow(
        popupView,
        binding.messageText.width,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    )
    val vpnAdapter = VpnAdapter(vpnList) { selectedVpn ->
        onVpnSelected(selectedVpn)
    }
    recyclerView.adapter = vpnAdapter
    popupWindow?.showAsDropDown(binding.messageText, 0, 0)
}

fun SettingActivity.disconnectVpn() {
    // Clearing initialized and cancelling connectJob keeps a pending timeout from firing after a
    // manual disconnect.
    initialized = false
    connectJob?.cancel()
    isConnected = false
    val message = resources.getString(R.string.vpn_disconnected)
    updateVpnStatus(message)
    binding.chipEleven.text = resources.getString(VpnR.string.vpn_connect_label)
    // The saved VPN is replaced with an empty one only when auto-connect is off, so auto-connect
    // keeps its server.
    if (!PreferenceStore.getBoolean(PreferenceKeys.KEY_VPN_AUTO_CONNECT)) {
        PreferenceStore.saveVpn(VPN())
    }
    // The app preferences are reset to an empty VPN whatever the auto-connect setting.
    getAppPreferences().updateVpn(VPN())
}

fun SettingActivity.startConnectionTimeout() {
    // Cancelling first ensures that only one timeout is pending when a connect is retried.
    connectJob?.cancel()
    initialized = true
    connectJob = lifecycleScope.launch {
        // Gives up on the VPN connection if it is still not up after 45 seconds
        delay(45_000)

        // Acts only if a VPN is still requested and VpnStatus.o() still reports false after the wait;
        // otherwise the timeout ends silently.
        if (initialized && !VpnStatus.o()) {
            AppLogger.logErrorWithTag("VPN_DIAGNOSTIC", "ui_connection_timeout screen=settings")
            val service = vpnService

            // The stop request runs only when a service and its management interface are
            // available; otherwise the toast and disconnectVpn still run.
            service?.getManagement()?.stopVPN(false)
            showToast(resources.getString(R.string.vpn_connection_timeout))
            disconnectVpn()
        }
    }
}
