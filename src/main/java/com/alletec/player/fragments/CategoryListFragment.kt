package com.alletec.player.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.CategoryViewModel
import com.alletec.player.utils_base.BaseFragment
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A settings page listing the live, movie and series categories in one list, loaded in that order through the
 * shared CategoryViewModel. The settings screen moves the selection with left/right (moveSelection) and leaves
 * the list at either end. Each page gives its list, the text shown when no category came, and what a click stores
 * (setupList).
 */
abstract class CategoryListFragment : BaseFragment() {

    protected val viewModel: CategoryViewModel by sharedViewModel()
    protected val categories = ArrayList<BaseModel>()
    private val streamTypes = listOf(PSStreamType.LIVE, PSStreamType.VOD, PSStreamType.SERIES)
    private var typeIndex = 0
    private var selectedPosition = 0

    protected abstract val categoryList: RecyclerView
    protected abstract val noCategoriesText: View

    /** Whether the page's binding exists yet. */
    protected abstract fun isBound(): Boolean

    /** Gives the list its layout and its adapter over [categories]. */
    protected abstract fun setupList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        // The shared model may still hold a list from an earlier page; only the lists asked for
        // here are taken.
        val stale = viewModel.channels.value
        viewModel.channels.observe(viewLifecycleOwner) { list ->
            if (list == null || list === stale || typeIndex >= streamTypes.size) return@observe
            val start = categories.size
            categories.addAll(list)
            categoryList.adapter?.notifyItemRangeInserted(start, list.size)
            typeIndex++
            if (typeIndex < streamTypes.size) {
                viewModel.loadCategories(streamTypes[typeIndex])
            } else {
                noCategoriesText.visibility = if (categories.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        viewModel.loadCategories(streamTypes[typeIndex])
    }

    fun requestListFocus() {
        if (isBound() && categories.isNotEmpty()) {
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
        if (!isBound()) return selectedPosition
        val child = categoryList.focusedChild ?: return selectedPosition
        val position = categoryList.getChildAdapterPosition(child)
        return if (position == RecyclerView.NO_POSITION) selectedPosition else position
    }

    private fun focusItem(position: Int) {
        selectedPosition = position
        categoryList.scrollToPosition(position)
        categoryList.post {
            categoryList.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
        }
    }
}
