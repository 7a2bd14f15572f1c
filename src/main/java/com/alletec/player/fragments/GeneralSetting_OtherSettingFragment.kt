/*
 * Shows three on/off rows for the settings stored under KEY_SETTINGS_IS_ENABLE_PRESS_OK_TO_PLAY,
 * KEY_SETTINGS_AUTO_START_ON_BOOTUP and KEY_SETTINGS_HOME_BACKGROUND_PLAY. Each row's selected
 * state is loaded from PreferenceStore in onViewCreated. A click flips the row and saves the new
 * value. Focus scales the row to 1.1. On TV boxes the first two rows are hidden and the sizing in
 * applyStyles is applied. A host can call focusFirst to move focus into the fragment once its view
 * exists.
 */
package com.alletec.player.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import utils.ViewScaler
import core.AppLogger
import app.core.PreferenceStore
import app.ui.binding.GeneralSettingOtherBinding
import com.alletec.player.utils_base.BaseFragment
import constants.PreferenceKeys
import extensions.setTextSizeValue
import extensions.setViewSquare

class GeneralSetting_OtherSettingFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so reading it earlier throws; focusFirst checks isInitialized for
     * that reason.
     */
    lateinit var binding: GeneralSettingOtherBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GeneralSettingOtherBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs only on TV boxes and applies the same sizes (54 and 12) to every radio and label pair.
     */
    private fun applyStyles() {
        binding.radioEnableDisable.setViewSquare(54)
        binding.txtEnableDisable.setTextSizeValue(12)
        binding.radioAutoStart.setViewSquare(54)
        binding.txtAutoStart.setTextSizeValue(12)
        binding.radioHomeBackgroundPlay.setViewSquare(54)
        binding.txtHomeBackgroundPlay.setTextSizeValue(12)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (prefs().isTvBox) {
            applyStyles()
        }
        // The hidden rows still get their state and listeners below; only their visibility
        // changes.
        if (prefs().isTvBox) {
            binding.layoutEnableDisable.visibility = View.GONE
            binding.layoutAutoStart.visibility = View.GONE
        }

        // The fallback comes from prefs().isPressOkToPlayDefault rather than a fixed constant, so
        // it applies only while the key has never been saved.
        binding.layoutEnableDisable.isSelected =
            PreferenceStore.getBoolean(PreferenceKeys.KEY_SETTINGS_IS_ENABLE_PRESS_OK_TO_PLAY, prefs().isPressOkToPlayDefault)
        binding.layoutEnableDisable.setOnClickListener {
            // The new value is derived from the row's current selection, not re-read from the
            // store: a selected row saves false and becomes unselected.
            val new = !binding.layoutEnableDisable.isSelected
            PreferenceStore.save(PreferenceKeys.KEY_SETTINGS_IS_ENABLE_PRESS_OK_TO_PLAY, new)
            binding.layoutEnableDisable.isSelected = new
        }
        binding.layoutEnableDisable.setOnFocusChangeListener { v, hasFocus ->
            ViewScaler.scale(v, if (hasFocus) 1.1f else 1f)
        }

        // Auto start falls back to false when the key is absent.
        binding.layoutAutoStart.isSelected = PreferenceStore.getBoolean(PreferenceKeys.KEY_SETTINGS_AUTO_START_ON_BOOTUP, false)
        binding.layoutAutoStart.setOnClickListener {
            val new = !binding.layoutAutoStart.isSelected
            PreferenceStore.save(PreferenceKeys.KEY_SETTINGS_AUTO_START_ON_BOOTUP, new)
            binding.layoutAutoStart.isSelected = new
        }
        binding.layoutAutoStart.setOnFocusChangeListener { v, hasFocus ->
            ViewScaler.scale(v, if (hasFocus) 1.1f else 1f)
        }

        // Home background play falls back to true when the key is absent, unlike the other two
        // rows.
        binding.layoutHomeBackgroundPlay.isSelected = PreferenceStore.getBoolean(PreferenceKeys.KEY_SETTINGS_HOME_BACKGROUND_PLAY, true)
        binding.layoutHomeBackgroundPlay.setOnClickListener {
            val new = !binding.layoutHomeBackgroundPlay.isSelected
            PreferenceStore.save(PreferenceKeys.KEY_SETTINGS_HOME_BACKGROUND_PLAY, new)
            // Records that the user set this option explicitly, stored as true whichever way the
            // toggle went.
            PreferenceStore.save(PreferenceKeys.KEY_USER_SELECTED_HOME_BACKGROUND_PLAY, true)
            binding.layoutHomeBackgroundPlay.isSelected = new
        }
        binding.layoutHomeBackgroundPlay.setOnFocusChangeListener { v, hasFocus ->
            ViewScaler.scale(v, if (hasFocus) 1.1f else 1f)
        }


    }
    /**
     * Posting defers the focus request until the row has been through its pending layout pass; it
     * does nothing if the view was never inflated.
     */
    fun focusFirst() {
        AppLogger.logErrorWithTag(TAG, "setFocus")
        if (::binding.isInitialized) {
            binding.layoutEnableDisable.post {
                binding.layoutEnableDisable.requestFocus()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): GeneralSetting_OtherSettingFragment =
            GeneralSetting_OtherSettingFragment()
    }

}
