/*
 * Offers a choice between two catch-up server buttons, Xtream and Streamcreed, both backed by the
 * single boolean KEY_SETTINGS_IS_XSTREAM_CATCHUP_SERVER. When it is true, Xtream is selected; when
 * false, Streamcreed is. onViewCreated restores that selection, defaulting to true, and each click
 * selects one button, clears the other and persists the choice. isButtonFocused and requestFocus
 * check whether binding is initialized, so callers may use them before the view exists.
 */
package com.alletec.player.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import utils.scale as scaleView
import com.alletec.player.utils_base.BaseFragment
import constants.PreferenceKeys
import core.AppLogger
import app.core.PreferenceStore
import app.ui.binding.CatchUpSettingFragmentBinding
import extensions.setTextSizeValue
import extensions.setViewSquare

class GeneralSetting_CatchUpSettingFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener {

    private lateinit var binding: CatchUpSettingFragmentBinding
    private fun setClickListeners(){
        binding.btnCatchUpXtream.setOnClickListener(this)
        binding.btnCatchUpStreamcreed.setOnClickListener(this)
        binding.btnCatchUpXtream.onFocusChangeListener = this
        binding.btnCatchUpStreamcreed.onFocusChangeListener = this
    }

    private fun applyViewSizes(){
        binding.radioCatchUpXtream.setViewSquare(54)
        binding.radioCatchUpStreamcreed.setViewSquare(54)
        binding.txtCatchUpXtream.setTextSizeValue(12)
        binding.txtCatchUpStreamcreed.setTextSizeValue(12)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            GeneralSetting_CatchUpSettingFragment()
    }

    /**
     * Reports whether the Streamcreed button holds focus and returns false if onCreateView has not
     * yet assigned binding. Each call logs the initialization state at error level.
     */
    fun isButtonFocused(): Boolean {
        AppLogger.logErrorWithTag(TAG, "hasFocus - " + this::binding.isInitialized)
        return if (this::binding.isInitialized) {
            binding.btnCatchUpStreamcreed.hasFocus()
        } else {
            false
        }
    }

    /**
     * Queues a focus request on the Xtream button, and does nothing if binding is not yet
     * inflated.
     */
    fun requestFocus() {
        AppLogger.logErrorWithTag(TAG, "setFocus - " + this::binding.isInitialized)
        if (this::binding.isInitialized) {
            binding.btnCatchUpXtream.post {
                binding.btnCatchUpXtream.requestFocus()
            }
        }
    }

    /**
     * After any click on either button, exactly one of the two is selected. Clicking the already
     * selected button rewrites the same value.
     */
    override fun onClick(v: View?) {
        if (v == binding.btnCatchUpXtream) {
            binding.btnCatchUpXtream.isSelected = true
            binding.btnCatchUpStreamcreed.isSelected = false
            PreferenceStore.setBoolean(PreferenceKeys.KEY_SETTINGS_IS_XSTREAM_CATCHUP_SERVER, true)
        } else if (v == binding.btnCatchUpStreamcreed) {
            binding.btnCatchUpXtream.isSelected = false
            binding.btnCatchUpStreamcreed.isSelected = true
            PreferenceStore.setBoolean(PreferenceKeys.KEY_SETTINGS_IS_XSTREAM_CATCHUP_SERVER, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CatchUpSettingFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v == null) return
        // Enlarge the focused option, restore it when focus leaves
        when (v) {
            binding.btnCatchUpXtream -> {
                v.scaleView(if (hasFocus) 1.1f else 1.0f)
            }
            binding.btnCatchUpStreamcreed -> {
                v.scaleView(if (hasFocus) 1.1f else 1.0f)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only logs the old and new focused views on every focus move in the tree; it has no
        // effect on selection.
        binding.root.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus: View?, newFocus: View? ->
                AppLogger.logErrorWithTag(TAG, "oldFocus - $oldFocus, newFocus - $newFocus")
        }
        setClickListeners()
        if (deviceInfo().isTv) applyViewSizes()
        // The default is true, so with nothing stored the Xtream option appears selected.
        if (PreferenceStore.getBoolean(PreferenceKeys.KEY_SETTINGS_IS_XSTREAM_CATCHUP_SERVER, true)) {
            binding.btnCatchUpXtream.isSelected = true
            binding.btnCatchUpStreamcreed.isSelected = false
        } else {
            binding.btnCatchUpXtream.isSelected = false
            binding.btnCatchUpStreamcreed.isSelected = true
        }
    }
}
