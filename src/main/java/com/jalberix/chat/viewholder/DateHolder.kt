/*
 * Shows a date row in a list, formatting a Long timestamp with formatDate and the row's context.
 */
package com.jalberix.chat.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.chat.R
import com.jalberix.chat.base.Bindable
import com.jalberix.chat.formatDate

class DateHolder(view: View): RecyclerView.ViewHolder(view), Bindable<Long> {

    private val dateTextView: TextView = view.findViewById(R.id.dateTextView)

    var isFirstVisibleItem = true

    /**
     * Delegates to bindSticky, so both binding paths set the same text.
     */
    override fun bind(data: Long) {
        bindSticky(data)
    }

    fun bindSticky(data: Long) {
        val context = itemView.context
        val s = formatDate(context, data)
        dateTextView.text = s
    }
}
