/*
 * Hosts a settings screen: a ViewPager2 of four settings fragments kept in step with a TabLayout,
 * a three-column language grid that restores and focuses the stored language, click handlers that
 * write continue-watch, stream-format and time-format choices to PreferenceStore, and VPN,
 * download and cache helpers. Setup methods read the same preference keys the handlers write, so
 * rows reopen already marked. VPN state lives in isConnected, initialized and connectJob;
 * onConnectionLevelChanged updates these from OpenVPN status levels, and requestVpnPermission
 * either launches the system consent intent or loads the selected server's config directly.
 */
package com.alletec.player.activities

import app.adapters.LanguageAdapter
import app.adapters.TabFragmentAdapter
import app.base.BaseActivity
import core.AppLogger
import app.core.Defaults
import app.core.PreferenceStore
import app.ui.binding.MainScreenBinding
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.VpnService
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.purpleiptv.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.VPN
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.fragments.GeneralSetting_AutoUpdateFragment
import com.alletec.player.fragments.GeneralSetting_CatchUpSettingFragment
import com.alletec.player.fragments.GeneralSetting_OtherSettingFragment
import com.alletec.player.fragments.GeneralSetting_PlaybackSettingFragment
import com.alletec.player.models.LanguageModel
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.VpnStatus
import extensions.RecyclerViewUtils
import constants.PreferenceKeys
import java.io.File
import kotlinx.coroutines.Job
import vpn.Resources2

class SettingActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Every setup method dereferences binding, so it must be assigned before any of them runs, or
     * an UninitializedPropertyAccessException is thrown.
     */
    lateinit var binding: MainScreenBinding

    private var broadcastReceiver: BroadcastReceiver? = null

    var vpnService: OpenVPNService? = null
    lateinit var vpn: VPN
    /**
     * Set true only on LEVEL_CONNECTED and cleared for intermediate levels in
     * onConnectionLevelChanged.
     */
    var isConnected = false
    var initialized = false
    private var connectJob: Job? = null

    private lateinit var streamType: PSStreamType


    /**
     * Used by requestVpnPermission to launch the VpnService consent intent.
     */
    lateinit var filePickerLauncher: ActivityResultLauncher<Intent>
    lateinit var vpnServiceConnection: ServiceConnection

    private var pagerAdapter: TabFragmentAdapter? = null


    /**
     * Fragments are added in display order, so pager position 0 is auto update, 1 catch-up, 2
     * playback and 3 other settings; getPageTitle relies on this order.
     */
    private fun setupTabs() {

        val adapter = TabFragmentAdapter(this)
        pagerAdapter = adapter

        // 1. Fragments Add karein
        adapter.addFragment(
            GeneralSetting_AutoUpdateFragment.newInstance(),
            resources.getString(R.string.auto_update_settings)
        )

        adapter.addFragment(
            GeneralSetting_CatchUpSettingFragment.newInstance(),
            resources.getString(R.string.catch_up_settings)
        )

        adapter.addFragment(
            GeneralSetting_PlaybackSettingFragment.newInstance(),
            resources.getString(R.string.playback_settings)
        )

        adapter.addFragment(
            GeneralSetting_OtherSettingFragment.newInstance(),
            resources.getString(R.string.other_settings)
        )

        binding.tabsMain.setSelectedTabIndicator(R.color.highlight_bg_color)


        // 3. Custom Tab Listeners
        binding.tabsMain.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Jab tab select ho, title se fragment uthao
                tab?.let {
                    // The fragment is looked up by the tab's visible text, so the title set in
                    // setTabTitle must stay equal to the string registered with addFragment.
                    val fragment = adapter.getFragmentByTitle(it.text.toString())

                    setCurrentFragment(fragment)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
        // The pager needs its adapter before TabLayoutMediator.attach is called, because attach
        // throws IllegalStateException when the ViewPager2 has no adapter.
        binding.pagerOne.adapter = adapter
        TabLayoutMediator(
            binding.tabsMain,
            binding.pagerOne,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                setTabTitle(adapter, tab, position)
            }).attach()
    }

    private fun setTabTitle(
        pagerAdapter: TabFragmentAdapter,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // Copies the title registered at this position, e.g. position 2 gets the playback_settings
        // string.
        tab.text = pagerAdapter.getPageTitle(position)
    }


    /**
     * The same list instance goes to the adapter and to scrollToPosition, so an index found here
     * is also an adapter position.
     */
    private val languages = ArrayList<LanguageModel>()
    private fun setupLanguageList() {
        // "en" is the fallback code when no language has been stored yet.
        val adapter = LanguageAdapter(
            false,
            this,
            PreferenceStore.getString(PreferenceKeys.KEY_CURRENT_LANGUAGE_CODE, "en"),
            languages
        ) { model -> onLanguageSelected(model) }
        binding.vgvChooseLanguage.apply {
            RecyclerViewUtils.setGridColumns(binding.vgvChooseLanguage, 3)
        }
        binding.vgvChooseLanguage.adapter = adapter

        binding.vgvChooseLanguage.setOnChildViewHolderSelectedListener(object :
            OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                // Keeps focusedIndex equal to the row the grid has currently selected.
                onLanguageScrolled(position)
            }
        })

        // Selection restore runs 200 ms later on the grid's message queue, after the adapter
        // assignment above.
        binding.vgvChooseLanguage.postDelayed({

            scrollToPosition(adapter)
        }, 200)
    }

    private var focusedIndex = 0

    private fun onLanguageScrolled(position: Int) {
        focusedIndex = position
    }

    fun scrollToPosition(adapter: LanguageAdapter) {
        val selectedCode =
            PreferenceStore.getString(PreferenceKeys.KEY_CURRENT_LANGUAGE_CODE, "en")

        // Prefix match ignoring case: a stored "en" matches the first entry whose language starts
        // with "en" or "EN"; the result is -1 when nothing matches.
        val index =
            languages.indexOfFirst { it.language.startsWith(selectedCode, ignoreCase = true) }

        // Skipped when the code is unknown or the adapter already marks that row, so repeated
        // calls do not rescroll.
        if (index != -1 && adapter.selectedPosition != index) {
            // 4. Direct selection
            adapter.updateSelection(index)

            binding.vgvChooseLanguage.scrollToPosition(index)
            // Posted so the selection and view holder lookup run after the scroll has had a layout
            // pass.
            binding.vgvChooseLanguage.post {
                binding.vgvChooseLanguage.setSelectedPosition(index)
                focusedIndex = index
                // 6. Sirf zaroori hone par hi focus karein
                if (!binding.vgvChooseLanguage.hasFocus()) {
                    val holder =
                        binding.vgvChooseLanguage.findViewHolderForAdapterPosition(index) as? LanguageAdapter.ViewHolder


                    // The holder is null if that row is not laid out yet; then no focus is
                    // requested.
                    holder?.itemView?.requestFocus()

                }


                binding.vgvChooseLanguage.descendantFocusability =
                    ViewGroup.FOCUS_AFTER_DESCENDANTS
            }

        }


    }

    /**
     * Returns true for index 6 exactly and false for every other value.
     */
    fun isSixthPosition(index: Int): Boolean {
        return index == 6
    }


    private fun onContinueWatchTwoHoursSelected(view: View) {
        selectContinueWatchLayout(binding.layout2Hour)
        // 7200000 ms is 2 hours; the 4 and 6 hour handlers store 14400000 and 21600000, and never
        // stores -1.
        PreferenceStore.putLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, 7200000L)
    }

    private fun onContinueWatchFourHoursSelected(view: View) {
        selectContinueWatchLayout(binding.layout4Hour)
        PreferenceStore.putLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, 14400000L)
    }

    private fun onContinueWatchSixHoursSelected(view: View) {
        selectContinueWatchLayout(binding.layout6Hour)
        PreferenceStore.putLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, 21600000L)
    }

    private fun onContinueWatchNeverSelected(view: View) {
        selectContinueWatchLayout(binding.layoutNever)
        PreferenceStore.putLong(PreferenceKeys.KEY_CONTINUE_WATCH_TIMEOUT, -1L)
    }

    /**
     * The three stream-format handlers store the literal strings "ts", "m3u8" and "default" under
     * one key.
     */
    private fun onStreamFormatTsSelected(view: View) {
        selectStreamFormatLayout(binding.layoutTs)
        PreferenceStore.putString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "ts")
    }

    private fun onStreamFormatM3u8Selected(view: View) {
        selectStreamFormatLayout(binding.layoutM3u8)
        PreferenceStore.putString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "m3u8")
    }

    private fun onStreamFormatDefaultSelected(view: View) {
        selectStreamFormatLayout(binding.layoutDefault)
        PreferenceStore.putString(PreferenceKeys.KEY_SETTING_USER_SELECTED_STREAM_FORMAT, "default")
    }

    private fun setupTimeFormatButtons() {
        AppLogger.logErrorWithTag(TAG, "time-format: " + getAppPreferences().timeFormat.hours)
        refreshTimeFormat()
        // Case-sensitive comparison with the default; when nothing is stored the default comes
        // back, so rowTwo is selected. Exactly one of rowOne and rowTwo ends up selected.
        if (PreferenceStore.getString(
                PreferenceKeys.KEY_SETTINGS_TIME_FORMAT,
                Defaults.timeFormatDefault()
            ).equals(Defaults.timeFormatDefault(), ignoreCase = false)
        ) {
            binding.rowTwo.isSelected = true
            binding.rowOne.isSelected = false
        } else {
            binding.rowTwo.isSelected = false
            binding.rowOne.isSelected = true
        }
        binding.rowOne.setOnClickListener(this::onTimeFormatSelected)
        binding.rowTwo.setOnClickListener(this::onAltTimeFormatSelected)
        binding.errorText.setOnClickListener(this::showTimeZoneSpinner)
        binding.labelOne.setOnClickListener(this::saveDeviceTimeZone)
    }


    private fun registerSettingsReceiver() {
        // Every intent matching the preferences' broadcast action is forwarded to handleIntent;
        // the receiver is kept in a field.
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                handleIntent(intent)
            }
        }
        // API 33 and later use the registerReceiver overload that takes a flags argument; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(
                broadcastReceiver,
                IntentFilter(getAppPreferences().getBroadcastAction()),
                2
            )
        } else {
            registerReceiver(
                broadcastReceiver,
                IntentFilter(getAppPreferences().getBroadcastAction())
            )
        }
    }


    /**
     * Depth-first: children are deleted before their directory, and their results are ignored.
     * Only the top file's delete result is returned, so a directory with an undeletable child
     * returns false. A null listFiles result skips straight to deleting the file itself.
     */
    fun deleteRecursively(file: File): Boolean {
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null) {
                for (child in files) {
                    deleteRecursively(child)
                }
            }
        }
        return file.delete()
    }


    fun loadDownloads(streamType: PSStreamType) {
        // A new LinearLayoutManager is installed on each call; the downloads callback passes along
        // the streamType given here.
        binding.episodeList.layoutManager = LinearLayoutManager(this)
        PurpleSDK.getAllDownloads { downloads ->
            onDownloadsUpdated(streamType, downloads)
        }


    }


    fun onConnectionLevelChanged(connectionLevel: ConnectionStatus) {
        when (connectionLevel) {
            ConnectionStatus.LEVEL_CONNECTED -> {
                // On connect, initialized is reset and any pending connectJob is cancelled before
                // the connected status is shown.
                initialized = false

                connectJob?.cancel()
                isConnected = true

                updateVpnStatus(getResources().getString(R.string.vpn_connected))

            }

            // Not connected, auth failure and no network all go through disconnectVpn.
            ConnectionStatus.LEVEL_NOTCONNECTED, ConnectionStatus.LEVEL_AUTH_FAILED, ConnectionStatus.LEVEL_NONETWORK -> {
                disconnectVpn()
            }

            else -> {
                // Every other level clears the status text and marks the VPN as not connected.
                updateVpnStatus("")
                isConnected = false
            }
        }
    }


    private fun isVpnConnectedToSelected(): Boolean {
        // True only when the stored selected VPN has a non-empty country, its country and city
        // equal vpn's, and VpnStatus reports an active tunnel; vpn must already be initialised.
        return getAppPreferences().getSelectedVpn().getCountry().length > 0 && getAppPreferences().getSelectedVpn()
            .getCountry() == vpn.country && getAppPreferences().getSelectedVpn().getCity() == vpn.city &&
                VpnStatus.isVPNActive()
    }


    private fun clearCacheDirectory() {
        try {
            val cacheDir = cacheDir
            // The cache directory itself is passed, so its contents and then the directory are
            // removed.
            val deleted: Boolean = deleteRecursively(cacheDir)

            // The same cache_cleared toast is shown whether deleteRecursively returned true or
            // false.
            if (deleted) {
                Toast.makeText(
                    this@SettingActivity,
                    getResources().getString(R.string.cache_cleared),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    this@SettingActivity,
                    getResources().getString(R.string.cache_cleared),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            // Any exception is printed and swallowed, and no toast is shown.
            e.printStackTrace()
        }
    }


    private fun requestVpnPermission() {
        // VpnService.prepare returns null when consent is already granted, otherwise an intent for
        // the system consent dialog.
        val intent = VpnService.prepare(this)
        AppLogger.logErrorWithTag(
            "VPN_DIAGNOSTIC",
            "ui_permission_check screen=settings requires_prompt=${intent != null}"
        )
        if (intent != null) {
            // The status moves to waiting-for-user-input before the consent dialog is launched.
            VpnStatus.updateStateString(
                "USER_VPN_PERMISSION",
                "",
                Resources2.StringRes.vpn_permission_requested,
                ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT
            )
            try {

                filePickerLauncher.launch(intent)


            } catch (e: ActivityNotFoundException) {
                // With no activity to handle the consent intent, the error is logged and the VPN
                // is disconnected.
                VpnStatus.logError(Resources2.StringRes.vpn_permission_unavailable)
                disconnectVpn()

            }


        } else {
            // Consent is already in place, so the selected server's config is loaded from vpn.url
            // right away.
            this.loadVpnConfigFile(vpn.url);
        }


    }


}
