package extensions

import androidx.leanback.widget.BaseGridView

/**
 * The grid set-up (setupGrid) under the names the screens call through this object.
 */
object RecyclerViewUtils {

    fun setupGrid(grid: BaseGridView, columns: Int) = grid.setupGrid(columns)

    fun setGridColumns(grid: BaseGridView, columns: Int) = grid.setupGrid(columns)

    fun setupLayoutManager(grid: BaseGridView, columns: Int) = grid.setupGrid(columns)

    fun setupAlignment(grid: BaseGridView, columns: Int) = grid.setupGrid(columns)

    fun configure(grid: BaseGridView, columns: Int) = grid.setupGrid(columns)

    // The season, episode and cast rows of the series details: one row each.
    fun setupFocus(grid: BaseGridView) = grid.setupGrid()
}
