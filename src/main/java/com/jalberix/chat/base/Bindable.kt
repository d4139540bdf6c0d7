/*
 * Something that fills itself from a value of type T through bind.
 */
package com.jalberix.chat.base

interface Bindable<T> {
    fun bind(data: T)
}
