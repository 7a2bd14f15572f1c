package com.alletec.player.activities

import androidx.recyclerview.widget.RecyclerView
import listeners.ChildViewHolderSelectedListener

class ChannelDetailChildSelectedListener : ChildViewHolderSelectedListener() {

    override fun onChildViewHolderSelected(
        parent: RecyclerView,
        child: RecyclerView.ViewHolder?,
        position: Int,
        subposition: Int
    ) {
        // Only delegates; selection behaviour comes entirely from ChildViewHolderSelectedListener.
        super.onChildViewHolderSelected(parent, child, position, subposition)
    }
}
