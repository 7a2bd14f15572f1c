/*
 * Leanback child-selection listener whose only override defers to the base class, so selection
 * changes get nothing beyond the default behaviour.
 */
package com.alletec.player.activities

import androidx.recyclerview.widget.RecyclerView

import androidx.leanback.widget.OnChildViewHolderSelectedListener

class LiveTVItemMoveCallback : OnChildViewHolderSelectedListener() {
   override fun onChildViewHolderSelected(
      parent: RecyclerView,
      viewHolder: RecyclerView.ViewHolder?,
      fromPos: Int,
      toPos: Int,
   ) = super.onChildViewHolderSelected(parent, viewHolder, fromPos, toPos)
}
