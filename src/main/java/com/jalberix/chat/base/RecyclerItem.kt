/*
 * Wraps a list item with an integer view type; two wrappers are equal only when both the type and
 * the item match.
 */
package com.jalberix.chat.base

abstract class RecyclerItem<out T> protected constructor(val item: T,
                                                     val type: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecyclerItem<*>) return false

        if (type != other.type) return false
        if (item != other.item) return false

        return true
    }

    override fun hashCode(): Int {
        // Throws NullPointerException when item is null.
        var result = item!!.hashCode()
        result = 31 * result + type
        return result
    }
}
