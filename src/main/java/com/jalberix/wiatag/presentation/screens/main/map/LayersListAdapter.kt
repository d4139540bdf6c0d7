/*
 * Shows a list of StatusModel entries as cards, each with a checkbox, a card tint and a text
 * colour taken from the entry's checked flag. The adapter stores the RecyclerView's context when
 * attached, and each ViewHolder's bind uses it to resolve colours, so attachment must come before
 * binding. A card click passes the bound model and its adapter position to the listener given to
 * the constructor. Callers replace the data through updateStatuses, which redraws every row.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ItemStatusBinding
import com.jalberix.wiatag.presentation.screens.main.StatusModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject

class LayersListAdapter(
    private val onItemClickListener: OnItemClickListener<in StatusModel>
) : RecyclerView.Adapter<LayersListAdapter.ViewHolder>() {
    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Assigned only in onAttachedToRecyclerView; bind reads it, so binding a holder before
     * attachment would throw for an uninitialized lateinit.
     */
    private lateinit var context: Context

    var statuses: List<StatusModel> = emptyList()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            binding = ItemStatusBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onItemClickListener = onItemClickListener
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(statuses[position])

    override fun getItemCount() = statuses.size

    inner class ViewHolder(
        val binding: ItemStatusBinding,
        onItemClickListener: OnItemClickListener<in StatusModel>?
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Null until the first bind, and the click handler does nothing while it is null; after a
         * rebind it points at the newest model.
         */
        var status: StatusModel? = null

        init {
            binding.itemCard.setOnClickListener { view ->
                status?.let {
                    // adapterPosition is RecyclerView.NO_POSITION (-1) if the holder has been
                    // detached from the adapter's data, so listeners may receive -1.
                    onItemClickListener?.onItemClick(it, view, adapterPosition)
                }
            }
        }

        fun bind(status: StatusModel) {
            this.status = status

            val typedValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.colorControlHighlight, typedValue, true)
            binding.textView.text = status.name

            binding.checkBox.isChecked = status.isChecked
            // Checked rows get the primary tint with white text; unchecked rows get the tertiary
            // tint with primary label text.
            binding.itemCard.backgroundTintList =
                ContextCompat.getColorStateList(
                    context,
                    if (status.isChecked)
                        R.color.colorPrimary
                     else
                        R.color.background_tertiary
                )

            binding.textView.setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    if (status.isChecked) {
                        R.color.color_white
                    } else {
                        R.color.label_primary
                    }
                )
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateStatuses(statuses: List<StatusModel>) {
        this.statuses = statuses
        // Rebinds every row with no per-item diffing, since the whole list may have been replaced.
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setIsActionInProgress(type: WidgetModel.Companion.WidgetType, isInProgress: Boolean) {
        // Neither argument is read; the call only makes every row rebind.
        notifyDataSetChanged()
    }

    companion object {
        /**
         * The constructor takes OnItemClickListener<in StatusModel>, so a listener typed for a
         * supertype of StatusModel is accepted.
         */
        interface OnItemClickListener<T> {
            fun onItemClick(item: T, v: View, position: Int)
        }
    }
}
