/*
 * Shows a parental-control password prompt and compares the input with the password stored in
 * PreferenceStore under KEY_PARENTAL_CONTROL_PWD. A match sets the shared CategoryViewModel's
 * mutableCount to 4. The check runs either automatically, once the text reaches four characters,
 * or when Submit is pressed. Cancel sets mutableLoading to true instead, and a mismatch only shows
 * a toast. The view model comes from sharedViewModel, so it is scoped to the host activity and
 * other fragments there see the same values.
 */
package com.alletec.player.fragments

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.example.purpleiptv.R
import com.alletec.player.utils_base.BaseFragment
import constants.PreferenceKeys
import databinding.ParentalControlPasswordBinding
import extensions.setTopMarginDp
import extensions.toHeightPx
import utils.scale as applyFocusScale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.core.PreferenceStore
import app.viewmodel.CategoryViewModel

class ParentalControl_PasswordFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Assigned in onCreateView; any access before that, including through focusPasswordInput,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ParentalControlPasswordBinding
    private val viewModel: CategoryViewModel by sharedViewModel()

    companion object {
        @JvmStatic
        fun newInstance() = ParentalControl_PasswordFragment()
    }

    // Checks the password automatically once four characters have been entered
    private fun checkPassword(s: Editable) {
        // Only a length of exactly four triggers the check. At five or more characters nothing
        // happens, so a longer stored password can be matched only through Submit.
        if (s.length == 4) {
            // The keyboard is hidden before the comparison, so it closes on both a match and a
            // mismatch.
            hideKeyboard(requireActivity(), binding.edtPCPwd)
            if (PreferenceStore.getString(
                    PreferenceKeys.KEY_PARENTAL_CONTROL_PWD
                ) == s.toString()
            ) {
                viewModel.mutableCount.setValue(4)
            } else {
                // The field keeps its four characters after a mismatch. Deleting one and typing
                // another brings the length back to four and runs the check again.
                binding.edtPCPwd.requestFocus()
                Toast.makeText(
                    requireActivity(),
                    resources.getString(R.string.incorrect_password),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Public entry point that moves focus back to the password field. It needs the view to exist,
     * since it goes through binding.
     */
    fun focusPasswordInput() {
        binding.edtPCPwd.requestFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ParentalControlPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.edtPCPwd.requestFocus()
        // On large screens the title is pushed down 50dp and Submit gets 60-unit top and bottom
        // margins converted with toHeightPx.
        if (deviceConfig().isLargeScreen()) {
            binding.txtPCPwd.setTopMarginDp(50)
            val params = binding.btnSubmit.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = 60.toHeightPx()
            params.bottomMargin = 60.toHeightPx()
        }
        bindListeners()
    }

    private fun bindListeners() {
        binding.btnSubmit.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
        binding.btnSubmit.onFocusChangeListener = this
        binding.btnCancel.onFocusChangeListener = this
        // Fires after every edit, so the length test in checkPassword sees each intermediate
        // length, for example 1, 2, 3 and then 4.
        binding.edtPCPwd.setAfterTextChangedListener { checkPassword(it) }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.btnCancel -> {
                viewModel.mutableLoading.setValue(true)
            }
            binding.btnSubmit -> {
                // Surrounding whitespace is trimmed here, while checkPassword compares the raw
                // text.
                val password = binding.edtPCPwd.text?.trim().toString()
                // An empty input only prompts for a password and never reads the stored value.
                if (password.isEmpty()) {
                    Toast.makeText(
                        requireActivity(),
                        resources.getString(R.string.enter_password),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    if (PreferenceStore.getString(
                            PreferenceKeys.KEY_PARENTAL_CONTROL_PWD
                        ) != password
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            resources.getString(R.string.incorrect_password),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        viewModel.mutableCount.setValue(4)
                    }
                }
            }
        }
    }

    /**
     * Only the two buttons react: they grow to 1.1 while focused and return to 1 when focus
     * leaves. The password field is left unscaled.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v != null) {
            when (v) {
                binding.btnSubmit, binding.btnCancel -> {
                    v.applyFocusScale(if (hasFocus) 1.1f else 1f)
                }
            }
        }
    }
}
