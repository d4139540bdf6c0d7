/*
 * Shows a list of StatusModel rows in a RecyclerView, each a card with a checkbox and a name whose
 * colours switch between a checked and an unchecked scheme. The list is replaced as a whole
 * through updateStatuses, which redraws every row, and a tap on a card goes back through the
 * OnItemClickListener with that row's model, view and position. The context used for colours is
 * taken when the adapter is attached, so rows can only be bound after that.
 */
package com.jalberix.wiatag.presentation.screens.main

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
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject

class StatusListAdapter(private val onItemClickListener: OnItemClickListener<StatusModel>) :
    RecyclerView.Adapter<StatusListAdapter.ViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView and read by bind, so binding a row before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    var statuses: List<StatusModel> = listOf()
    
    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Swaps in the new list and redraws all rows, so no per-item change animations run.
     */
    fun updateStatuses(statuses: List<StatusModel>) {
        this.statuses = statuses
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onItemClickListener
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(statuses[position])
    }

    override fun getItemCount(): Int = statuses.size

    @SuppressLint("NotifyDataSetChanged")
    fun setIsActionInProgress(type: WidgetModel.Companion.WidgetType, isInProgress: Boolean) {
        notifyDataSetChanged()
    }

    companion object {
        interface OnItemClickListener<in T> {
            fun onItemClick(item: T, v: View, position: Int)
        }
    }

    inner class ViewHolder(
        val binding: ItemStatusBinding,
        onItemClickListener: OnItemClickListener<StatusModel>?
    ) : RecyclerView.ViewHolder(binding.root) {

        var status: StatusModel? = null

        /**
         * The listener is set once per holder; status stays null until the first bind, so a tap
         * before then does nothing, and adapterPosition is the holder's position at the moment of
         * the tap.
         */
        init {
            binding.itemCard.setOnClickListener { itemView ->
                status?.let {
                    onItemClickListener?.onItemClick(it, itemView, adapterPosition)
                }
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(status: StatusModel) {
            this.status = status
            val typedValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.colorControlHighlight, typedValue, true)

            binding.textView.text = status.name

            binding.checkBox.isChecked = status.isChecked
            // Checked rows get a violet card with white text, and unchecked rows the tertiary
            // background with the primary label colour; both are set on every bind because holders
            // are reused across rows.
            binding.itemCard.backgroundTintList = ContextCompat.getColorStateList(
                context,
                if (status.isChecked) R.color.background_violet else R.color.background_tertiary
            )
            binding.textView.setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    if (status.isChecked) R.color.color_white else R.color.label_primary
                )
            )
        }
    }
}
