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
import databinding.ParentalControlSetPasswordBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * First parental-control page, shown while no password is stored: the password typed twice is
 * stored, then the settings screen moves on to the options (4); cancel is the pages' shared
 * cancel signal.
 */
class ParentalControl_SetPasswordFragment : BaseFragment(), View.OnClickListener {

    lateinit var binding: ParentalControlSetPasswordBinding
    private val viewModel: CategoryViewModel by sharedViewModel()

    companion object {
        @JvmStatic
        fun newInstance() = ParentalControl_SetPasswordFragment()
    }

    fun requestPasswordFocus() {
        if (::binding.isInitialized) binding.edtPwd.requestFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ParentalControlSetPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.edtPwd.requestFocus()
        binding.btnSubmit.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.btnCancel -> viewModel.mutableLoading.setValue(true)
            binding.btnSubmit -> {
                val password = binding.edtPwd.text?.trim().toString()
                val confirm = binding.edtConfirmPwd.text?.trim().toString()
                when {
                    password.isEmpty() -> showToast(R.string.enter_password)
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
