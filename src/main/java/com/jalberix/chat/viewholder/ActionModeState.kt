/*
 * A single read-only flag shared with message holders.
 */
package com.jalberix.chat.viewholder

/**
 * Tells a message holder whether the list is in selection (action) mode.
 */
interface ActionModeState {
    val isActionMode: Boolean
}
