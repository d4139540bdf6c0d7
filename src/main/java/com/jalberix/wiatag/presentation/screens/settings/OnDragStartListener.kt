/*
 * Single-method callback that hands a touched row's view holder, which may be null, to whoever
 * drives the drag.
 */
package com.jalberix.wiatag.presentation.screens.settings

import androidx.recyclerview.widget.RecyclerView

/**
 * Called when a row's drag handle is touched in reorder mode, so the holder can be handed to the
 * ItemTouchHelper.
 */
interface OnDragStartListener {
    fun onDragStarted(viewHolder: RecyclerView.ViewHolder?)
}
