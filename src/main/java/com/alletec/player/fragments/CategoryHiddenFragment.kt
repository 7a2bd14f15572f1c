package com.alletec.player.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CategoryHiddenAdapter
import app.viewmodel.CategoryViewModel
import com.alletec.player.utils_base.BaseFragment
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import databinding.CategoryHiddenBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The categories to hide: live, movie and series categories in one list, loaded in that order.
 * A click flips the category's hidden flag (CategoryHiddenAdapter) and stores it for the whole
 * category (CategoryViewModel.setHidden). The settings screen moves the selection with
 * left/right (moveSelection) and leaves the list at either end.
 */
class CategoryHiddenFragment : BaseFragment() {

    lateinit var binding: CategoryHiddenBinding
    private val viewModel: CategoryViewModel by sharedViewModel()
    private val categories = ArrayList<BaseModel>()
    private val streamTypes = listOf(PSStreamType.LIVE, PSStreamType.VOD, PSStreamType.SERIES)
    private var typeIndex = 0
    private var selectedPosition = 0

    companion object {
        @JvmStatic
        fun newInstance() = CategoryHiddenFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CategoryHiddenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvCategories.layoutManager = LinearLayoutManager(requireContext())
        binding.rvCategories.adapter = CategoryHiddenAdapter(categories) { model ->
            viewModel.setHidden(model)
        }
        // The shared model may still hold a list from an earlier page; only the lists asked for
        // here are taken.
        val stale = viewModel.channels.value
        viewModel.channels.observe(viewLifecycleOwner) { list ->
            if (list == null || list === stale || typeIndex >= streamTypes.size) return@observe
            val start = categories.size
            categories.addAll(list)
            binding.rvCategories.adapter?.notifyItemRangeInserted(start, list.size)
            typeIndex++
            if (typeIndex < streamTypes.size) {
                viewModel.loadCategories(streamTypes[typeIndex])
            } else {
                binding.txtNoCategories.visibility = if (categories.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        viewModel.loadCategories(streamTypes[typeIndex])
    }

    fun requestListFocus() {
        if (::binding.isInitialized && categories.isNotEmpty()) {
            focusItem(selectedPosition.coerceIn(0, categories.size - 1))
        }
    }

    fun isAtFirstItem(): Boolean = currentPosition() <= 0

    fun isAtLastItem(): Boolean = currentPosition() >= categories.size - 1

    fun moveSelection(forward: Boolean) {
        val next = currentPosition() + if (forward) 1 else -1
        if (next in categories.indices) focusItem(next)
    }

    private fun currentPosition(): Int {
        if (!::binding.isInitialized) return selectedPosition
        val child = binding.rvCategories.focusedChild ?: return selectedPosition
        val position = binding.rvCategories.getChildAdapterPosition(child)
        return if (position == RecyclerView.NO_POSITION) selectedPosition else position
    }

    private fun focusItem(position: Int) {
        selectedPosition = position
        binding.rvCategories.scrollToPosition(position)
        binding.rvCategories.post {
            binding.rvCategories.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
        }
    }
}
