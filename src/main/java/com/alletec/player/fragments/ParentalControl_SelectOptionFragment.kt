/*
 * Offers three parental-control choices and reports the user's pick through the activity-scoped
 * CategoryViewModel. Load-category sets mutableCount to 3, load-channel sets it to 2, and cancel
 * sets mutableLoading to true. Nothing is stored or validated here; the fragment only writes these
 * values. Initial focus lands on the load-category button, and each button is enlarged while it
 * holds focus.
 */
package com.alletec.player.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alletec.player.utils_base.BaseFragment
import databinding.ParentalControlSelectOptionBinding
import extensions.setTopMarginDp
import extensions.toHeightPx
import utils.scale as applyFocusScale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.viewmodel.CategoryViewModel

class ParentalControl_SelectOptionFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ParentalControlSelectOptionBinding
    private val viewModel: CategoryViewModel by sharedViewModel()

    companion object {
        @JvmStatic
        fun newInstance() = ParentalControl_SelectOptionFragment()
    }

    /**
     * Public way to return focus to the first option. It works only after the view has been
     * created.
     */
    fun focusLoadCategoryOption() {
        binding.btnOptionLoadCategory.requestFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ParentalControlSelectOptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnOptionLoadCategory.requestFocus()
        // Large screens push the first option down 50dp and give cancel 60-unit top and bottom
        // margins through toHeightPx.
        if (deviceConfig().isLargeScreen()) {
            binding.btnOptionLoadCategory.setTopMarginDp(50)
            val params = binding.btnOptionCancel.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = 60.toHeightPx()
            params.bottomMargin = 60.toHeightPx()
        }
        bindListeners()
    }

    /**
     * All three buttons share this fragment as their click and focus listener. onClick and
     * onFocusChange tell them apart by comparing the view.
     */
    private fun bindListeners() {
        binding.btnOptionLoadCategory.setOnClickListener(this)
        binding.btnOptionLoadChannel.setOnClickListener(this)
        binding.btnOptionCancel.setOnClickListener(this)
        binding.btnOptionLoadCategory.onFocusChangeListener = this
        binding.btnOptionLoadChannel.onFocusChangeListener = this
        binding.btnOptionCancel.onFocusChangeListener = this
    }

    override fun onClick(v: View?) {
        // A null view or any other view matches no branch, so the click does nothing.
        when (v) {
            binding.btnOptionLoadCategory -> {
                viewModel.mutableCount.setValue(3)
            }

            binding.btnOptionLoadChannel -> {
                viewModel.mutableCount.setValue(2)
            }

            binding.btnOptionCancel -> {
                viewModel.mutableLoading.setValue(true)
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v != null) {
            when (v) {
                binding.btnOptionLoadCategory,
                binding.btnOptionLoadChannel,
                binding.btnOptionCancel,
                    -> {
                    // A focused button scales to 1.1 and drops back to 1 on losing focus.
                    v.applyFocusScale(if (hasFocus) 1.1f else 1f)
                }
            }
        }
    }
}
