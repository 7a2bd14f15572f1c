/*
 * Shows four toggle buttons for channels, movies, shows and the TV guide, each mirroring its own
 * boolean daily-refresh preference in PreferenceStore. onCreateView inflates the binding, and
 * onViewCreated then loads each button's selected state from its preference before attaching
 * listeners. A click flips one button's selected state and writes it back to the same key, so the
 * view and the stored flag stay in step. Focus changes only scale the focused button.
 */
package com.alletec.player.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import utils.scale as scaleView
import com.alletec.player.utils.AppConstants
import com.alletec.player.utils_base.BaseFragment
import constants.PreferenceKeys
import app.core.PreferenceStore
import app.ui.binding.AutoUpdateFragmentBinding
import extensions.setTextSizeValue
import extensions.setViewSquare

class GeneralSetting_AutoUpdateFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: AutoUpdateFragmentBinding
    
    /**
     * The fragment itself listens for clicks and focus on all four buttons, so onClick and
     * onFocusChange tell the buttons apart by comparing the view against each binding field.
     */
    private fun setClickListeners(){
        binding.btnAutoUpdateChannel.setOnClickListener(this)
        binding.btnAutoUpdateMovies.setOnClickListener(this)
        binding.btnAutoUpdateShow.setOnClickListener(this)
        binding.btnAutoUpdateTVGuide.setOnClickListener(this)
        binding.btnAutoUpdateChannel.onFocusChangeListener = this
        binding.btnAutoUpdateMovies.onFocusChangeListener = this
        binding.btnAutoUpdateShow.onFocusChangeListener = this
        binding.btnAutoUpdateTVGuide.onFocusChangeListener = this
    }

    /**
     * Called only on TV devices from onViewCreated; it sizes the four radio indicators with
     * setViewSquare(54) and the four labels with setTextSizeValue(12).
     */
    private fun applyViewSizes(){
        binding.radioAutoUpdateChannel.setViewSquare(54)
        binding.radioAutoUpdateTVGuide.setViewSquare(54)
        binding.radioAutoUpdateMovies.setViewSquare(54)
        binding.radioAutoUpdateShow.setViewSquare(54)
        binding.txtAutoUpdateChannel.setTextSizeValue(12)
        binding.txtAutoUpdateTVGuide.setTextSizeValue(12)
        binding.txtAutoUpdateMovies.setTextSizeValue(12)
        binding.txtAutoUpdateShow.setTextSizeValue(12)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            GeneralSetting_AutoUpdateFragment()
    }
    
    /**
     * Posting queues the focus request on the button's message queue rather than running it at
     * once. binding is read directly here, so this must only be called after onCreateView.
     */
    fun requestFocusDeferred() {
        binding.btnAutoUpdateChannel.post {
            binding.btnAutoUpdateChannel.requestFocus()
        }
    }

    /**
     * Each branch negates the current state: a selected button becomes unselected and its key is
     * stored as false, and a second click flips it back to true. Views other than the four buttons
     * are ignored.
     */
    override fun onClick(v: View?) {
        if (v == binding.btnAutoUpdateChannel) {
            val isSelected = !binding.btnAutoUpdateChannel.isSelected
            binding.btnAutoUpdateChannel.isSelected = isSelected
            PreferenceStore.setBoolean(PreferenceKeys.KEY_REFRESH_CHANNELS_DAILY, isSelected)
        } else if (v == binding.btnAutoUpdateMovies) {
            val isSelected = !binding.btnAutoUpdateMovies.isSelected
            binding.btnAutoUpdateMovies.isSelected = isSelected
            PreferenceStore.setBoolean(PreferenceKeys.KEY_REFRESH_MOVIES_DAILY, isSelected)
        } else if (v == binding.btnAutoUpdateShow) {
            val isSelected = !binding.btnAutoUpdateShow.isSelected
            binding.btnAutoUpdateShow.isSelected = isSelected
            PreferenceStore.setBoolean(PreferenceKeys.KEY_REFRESH_SHOWS_DAILY, isSelected)
        } else if (v == binding.btnAutoUpdateTVGuide) {
            val isSelected = !binding.btnAutoUpdateTVGuide.isSelected
            binding.btnAutoUpdateTVGuide.isSelected = isSelected
            PreferenceStore.setBoolean(PreferenceKeys.KEY_REFRESH_TV_GUIDE_DAILY, isSelected)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AutoUpdateFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * All four branches apply the same scale, 1.1 when focused and 1.0 otherwise; any other view
     * is left unchanged.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v == null) return
        // Enlarge the focused option, restore it when focus leaves
        when (v) {
            binding.btnAutoUpdateChannel -> {
                v.scaleView(if (hasFocus) 1.1f else 1.0f)
            }
            binding.btnAutoUpdateMovies -> {
                v.scaleView(if (hasFocus) 1.1f else 1.0f)
            }
            binding.btnAutoUpdateShow -> {
                v.scaleView(if (hasFocus) 1.1f else 1.0f)
            }
            binding.btnAutoUpdateTVGuide -> {
                v.scaleView(if (hasFocus) 1.1f else 1.0f)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // applyViewSizes runs only on TV devices; elsewhere the layout's own sizes are kept.
        if (deviceInfo().isTv) applyViewSizes()
        // When a key has never been written, the button shows AppConstants.isFeatureEnabled() as
        // its state, but nothing is stored until the user clicks it.
        binding.btnAutoUpdateChannel.isSelected = PreferenceStore.getBoolean(PreferenceKeys.KEY_REFRESH_CHANNELS_DAILY, AppConstants.isFeatureEnabled())
        binding.btnAutoUpdateMovies.isSelected = PreferenceStore.getBoolean(PreferenceKeys.KEY_REFRESH_MOVIES_DAILY, AppConstants.isFeatureEnabled())
        binding.btnAutoUpdateShow.isSelected = PreferenceStore.getBoolean(PreferenceKeys.KEY_REFRESH_SHOWS_DAILY, AppConstants.isFeatureEnabled())
        binding.btnAutoUpdateTVGuide.isSelected = PreferenceStore.getBoolean(PreferenceKeys.KEY_REFRESH_TV_GUIDE_DAILY, AppConstants.isFeatureEnabled())
        setClickListeners()
    }
}
