package com.alletec.player.activities

import androidx.recyclerview.widget.RecyclerView

import u4.g0_2

class LiveTVItemMoveCallback : g0_2() {
   /**
    * Forwards unchanged to the parent implementation.
    */
   override fun a(
      parent: RecyclerView,
      viewHolder: RecyclerView.ViewHolder?,
      fromPos: Int,
      toPos: Int,
   ) = super.a(parent, viewHolder, fromPos, toPos)
}
