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

/**
 * Settings screen: shows one settings section at a time and fills the VPN section from a fetched
 * list.
 */
class SettingActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener {
    lateinit var binding: MainScreenBinding
    var isDownloadPending = false
    lateinit var streamType: PSStreamType
    var popupWindow: PopupWindow? = null
    lateinit var vpn: VPN

    var defaultLanguage =
        Defaults.getDefaultLanguage()

    // Set once the web view has been destroyed, so it is only torn down once.
    var isVpnConnected = false

    /**
     * Returns true for null or missing paths. Stops at the first child that can't be deleted, so
     * later siblings and the directory itself stay.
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

}
