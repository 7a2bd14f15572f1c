/*
 * Lets the user pick one of three stored strings for KEY_USER_REMEMBERED_CHOICE: "resume",
 * "startover" or "ask at video startup". applySavedChoice reads that string and selects the one
 * matching row. The fragment itself is the click and focus listener for all three rows. onClick
 * saves the clicked choice and then re-renders. When prefs().isPinProtected is set, onClick
 * instead opens purchase options and re-renders the unchanged stored value, so the selection does
 * not move.
 */
package com.alletec.player.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import utils.ViewScaler
import app.core.PreferenceStore
import app.ui.binding.GeneralSettingPlaybackBinding
import com.example.purpleiptv.AppResources
import com.alletec.player.utils_base.BaseFragment
import constants.PreferenceKeys
import extensions.openPurchaseOptions
import extensions.setTextSizeValue
import extensions.setViewSquare

class GeneralSetting_PlaybackSettingFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Assigned in onCreateView; focusFirst guards against access before that.
     */
    lateinit var binding: GeneralSettingPlaybackBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GeneralSettingPlaybackBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs only on TV boxes; the resume-playback label gets 15 while the option labels get 12.
     */
    private fun applyStyles() {
        binding.radioYes.setViewSquare(54)
        binding.radioNo.setViewSquare(54)
        binding.radioAskAtVideoStartup.setViewSquare(54)
        binding.txtYes.setTextSizeValue(12)
        binding.txtNo.setTextSizeValue(12)
        binding.txtAskAtVideoStartup.setTextSizeValue(12)
        binding.txtResumePlayback.setTextSizeValue(15)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (prefs().isTvBox) {
            applyStyles()
        }
        // Must follow view inflation because it writes to binding; sets the initial selection
        // before any click.
        applySavedChoice()

        binding.layoutResume.setOnClickListener(this)
        binding.layoutStartOver.setOnClickListener(this)
        binding.layoutAskAtVideoStartup.setOnClickListener(this)

        binding.layoutResume.setOnFocusChangeListener(this)
        binding.layoutStartOver.setOnFocusChangeListener(this)
        binding.layoutAskAtVideoStartup.setOnFocusChangeListener(this)


    }

    /**
     * With no saved value the default is "ask at video startup". A string matching none of the
     * three branches leaves every row's selection untouched. For example, a saved "startover"
     * selects only layoutStartOver.
     */
    fun applySavedChoice() {
        val savedValue =
            PreferenceStore.getString(
                PreferenceKeys.KEY_USER_REMEMBERED_CHOICE,
                "ask at video startup"
            )
        when (savedValue) {
            "resume" -> {
                binding.layoutResume.isSelected = true
                binding.layoutStartOver.isSelected = false
                binding.layoutAskAtVideoStartup.isSelected = false
            }

            "startover" -> {
                binding.layoutResume.isSelected = false
                binding.layoutStartOver.isSelected = true
                binding.layoutAskAtVideoStartup.isSelected = false
            }

            "ask at video startup" -> {
                binding.layoutResume.isSelected = false
                binding.layoutStartOver.isSelected = false
                binding.layoutAskAtVideoStartup.isSelected = true
            }
        }

    }

    /**
     * Dispatches on view id; a null view or an id outside the three AppResources.Ids constants
     * does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            AppResources.Ids.RESUME -> {
                // Nothing is saved on this path; the re-render below keeps the previously stored
                // row selected.
                if (prefs().isPinProtected) {
                    activity?.openPurchaseOptions()
                    applySavedChoice()
                } else {
                    // The saved literal must match the applySavedChoice branch text exactly, or no
                    // row would be shown as selected.
                    PreferenceStore.save(
                        PreferenceKeys.KEY_USER_REMEMBERED_CHOICE,
                        "resume"
                    )
                    applySavedChoice()
                }
            }

            AppResources.Ids.START_OVER -> {
                if (prefs().isPinProtected) {
                    activity?.openPurchaseOptions()
                    applySavedChoice()
                } else {
                    PreferenceStore.save(
                        PreferenceKeys.KEY_USER_REMEMBERED_CHOICE,
                        "startover"
                    )
                    applySavedChoice()
                }
            }

            AppResources.Ids.ASK_AT_STARTUP -> {
                if (prefs().isPinProtected) {
                    activity?.openPurchaseOptions()
                    applySavedChoice()
                } else {
                    PreferenceStore.save(
                        PreferenceKeys.KEY_USER_REMEMBERED_CHOICE,
                        "ask at video startup"
                    )
                    applySavedChoice()
                }
            }

        }
    }

    /**
     * Scales only the three choice rows, to 1.1 on focus and back to 1 on loss; other views and
     * null are ignored.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v == null) return
        when (v) {
            binding.layoutResume, binding.layoutStartOver, binding.layoutAskAtVideoStartup -> {
                ViewScaler.scale(v, if (hasFocus) 1.1f else 1f)
            }
        }
    }

    /**
     * Posts the request so it runs after pending layout; it is a no-op before the binding is
     * inflated.
     */
    fun focusFirst() {
        if (::binding.isInitialized) {
            binding.layoutResume.post {
                binding.layoutResume.requestFocus()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): GeneralSetting_PlaybackSettingFragment =
            GeneralSetting_PlaybackSettingFragment()
    }

}
