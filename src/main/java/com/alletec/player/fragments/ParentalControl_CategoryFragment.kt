package com.alletec.player.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.ParentalCategoryAdapter
import databinding.ParentalControlCategoryBinding

/**
 * The categories to lock: live, movie and series categories in one grid, loaded in that order.
 * A click flips the category's lock (ParentalCategoryAdapter) and stores it for the whole
 * category (CategoryViewModel.setParentalControl). The settings screen moves the selection
 * with left/right (moveSelection) and leaves the grid at either end.
 */
class ParentalControl_CategoryFragment : CategoryListFragment() {

    lateinit var binding: ParentalControlCategoryBinding

    companion object {
        @JvmStatic
        fun newInstance() = ParentalControl_CategoryFragment()
    }

    override val categoryList get() = binding.rvCategories
    override val noCategoriesText get() = binding.txtNoCategories

    override fun isBound() = ::binding.isInitialized

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ParentalControlCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupList() {
        binding.rvCategories.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rvCategories.adapter = ParentalCategoryAdapter(categories) { model ->
            viewModel.setParentalControl(model)
        }
    }
}
