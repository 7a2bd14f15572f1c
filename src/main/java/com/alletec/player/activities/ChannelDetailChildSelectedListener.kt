/*
 * Leanback child-selection listener for a grid or row view, receiving the parent RecyclerView, the
 * selected holder (nullable), its position and its subposition.
 */
package com.alletec.player.activities

import androidx.recyclerview.widget.RecyclerView
import androidx.leanback.widget.OnChildViewHolderSelectedListener

class ChannelDetailChildSelectedListener : OnChildViewHolderSelectedListener() {

    override fun onChildViewHolderSelected(
        parent: RecyclerView,
        child: RecyclerView.ViewHolder?,
        position: Int,
        subposition: Int
    ) {
        // Only delegates; selection behaviour comes entirely from OnChildViewHolderSelectedListener.
        super.onChildViewHolderSelected(parent, child, position, subposition)
    }
}
