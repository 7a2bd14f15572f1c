package extensions

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView

/**
 * Lays a Leanback grid out in the given number of lines: columns for a VerticalGridView (the
 * announcement grid has 3, the category dialog and the playlists 2, the channel, category and EPG
 * lists 1), rows for a HorizontalGridView (the detail rows: one).
 */
fun BaseGridView.setupGrid(lines: Int = 1) {
    when (this) {
        is VerticalGridView -> setNumColumns(lines)
        is HorizontalGridView -> setNumRows(lines)
    }
}

// The other names the screens give the same grid set-up.

fun BaseGridView.setGridColumns(columns: Int) = setupGrid(columns)

fun BaseGridView.applyGridFocus(columns: Int) = setupGrid(columns)

fun BaseGridView.setupLayout(columns: Int) = setupGrid(columns)

// A detail row of seasons or episodes: one row.
fun BaseGridView.setup() = setupGrid()

fun configureGrid(grid: BaseGridView, columns: Int) = grid.setupGrid(columns)

fun configureGridView(grid: BaseGridView, columns: Int) = grid.setupGrid(columns)

/**
 * Gives the grid focus. A Leanback grid passes it on to its selected item, also when the item is
 * laid out only after the call (an adapter set just before).
 */
fun BaseGridView.requestGridFocus() {
    requestFocus()
}

fun BaseGridView.requestItemFocus() = requestGridFocus()
