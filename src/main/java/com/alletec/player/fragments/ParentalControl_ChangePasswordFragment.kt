package com.alletec.player.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.core.PreferenceStore
import app.viewmodel.CategoryViewModel
import com.alletec.player.utils_base.BaseFragment
import com.example.purpleiptv.R
import constants.PreferenceKeys
import databinding.ParentalControlChangePasswordBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Replaces the stored parental-control password: the current one must match, the new one is
 * typed twice; then the settings screen goes back to the options (4). Cancel is the shared
 * cancel signal.
 */
class ParentalControl_ChangePasswordFragment : BaseFragment(), View.OnClickListener {

    lateinit var binding: ParentalControlChangePasswordBinding
    private val viewModel: CategoryViewModel by sharedViewModel()

    companion object {
        @JvmStatic
        fun newInstance() = ParentalControl_ChangePasswordFragment()
    }

    fun requestPasswordFocus() {
        if (::binding.isInitialized) binding.edtOldPwd.requestFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ParentalControlChangePasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.edtOldPwd.requestFocus()
        binding.btnSubmit.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.btnCancel -> viewModel.mutableLoading.setValue(true)
            binding.btnSubmit -> {
                val current = binding.edtOldPwd.text?.trim().toString()
                val password = binding.edtNewPwd.text?.trim().toString()
                val confirm = binding.edtConfirmPwd.text?.trim().toString()
                when {
                    current.isEmpty() || password.isEmpty() -> showToast(R.string.enter_password)
                    current != PreferenceStore.getString(PreferenceKeys.KEY_PARENTAL_CONTROL_PWD) -> {
                        binding.edtOldPwd.requestFocus()
                        showToast(R.string.incorrect_password)
                    }
                    password != confirm -> {
                        binding.edtConfirmPwd.requestFocus()
                        showToast(R.string.incorrect_password)
                    }
                    else -> {
                        hideKeyboard(requireActivity(), binding.edtConfirmPwd)
                        PreferenceStore.put(PreferenceKeys.KEY_PARENTAL_CONTROL_PWD, password)
                        viewModel.mutableCount.setValue(4)
                    }
                }
            }
        }
    }

    private fun showToast(message: Int) {
        Toast.makeText(requireActivity(), resources.getString(message), Toast.LENGTH_SHORT).show()
    }
}
