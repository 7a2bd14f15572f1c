package com.alletec.player.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.CategoryHiddenAdapter
import databinding.CategoryHiddenBinding

/**
 * The categories to hide: live, movie and series categories in one list, loaded in that order.
 * A click flips the category's hidden flag (CategoryHiddenAdapter) and stores it for the whole
 * category (CategoryViewModel.setHidden). The settings screen moves the selection with
 * left/right (moveSelection) and leaves the list at either end.
 */
class CategoryHiddenFragment : CategoryListFragment() {

    lateinit var binding: CategoryHiddenBinding

    companion object {
        @JvmStatic
        fun newInstance() = CategoryHiddenFragment()
    }

    override val categoryList get() = binding.rvCategories
    override val noCategoriesText get() = binding.txtNoCategories

    override fun isBound() = ::binding.isInitialized

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CategoryHiddenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupList() {
        binding.rvCategories.layoutManager = LinearLayoutManager(requireContext())
        binding.rvCategories.adapter = CategoryHiddenAdapter(categories) { model ->
            viewModel.setHidden(model)
        }
    }
}
