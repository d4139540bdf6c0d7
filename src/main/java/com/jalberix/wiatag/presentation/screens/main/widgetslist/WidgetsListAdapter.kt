/*
 * Shows a RecyclerView list with a fixed header row at position 0, followed by one row per widget
 * model, so widget indices are offset by one. Callers push data with updateWidgets and switch a
 * type's progress spinner with setIsActionInProgress, and both redraw the whole list. A tap on a
 * row's card goes through the ViewHolder's stored widget to the OnItemClickListener. Binding reads
 * the context captured on attach, so the adapter must be attached before rows are bound.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetslist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.databinding.ItemWidgetHeaderBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnListBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.visible
import javax.inject.Inject

class WidgetsListAdapter(private val onItemClickListener: OnItemClickListener<in WidgetModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Wraps a plain callback as a listener that passes only the item on and ignores the view and
     * position.
     */
    constructor(onWidgetClickCallback: (WidgetModel) -> Unit) : this(object : OnItemClickListener<WidgetModel> {
        override fun onItemClick(item: WidgetModel, v: View, position: Int) = onWidgetClickCallback(item)
    })

    /**
     * ViewHolder.bind uses this for widget titles, so binding before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    private var widgets: List<WidgetModel> = emptyList()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 comes only from position 0 in getItemViewType; every other position inflates a
        // widget row.
        return if (viewType == 0) {
            HeaderViewHolder(
                ItemWidgetHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            return ViewHolder(
                ItemWidgetOnListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), onItemClickListener
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 0 is the header; widgets start at position 1
        if (position == 0) return
        if (holder is ViewHolder) {
            holder.bind(widgets[position - 1])
        }
    }

    /**
     * The extra slot is the header, so an empty widget list still gives a count of 1.
     */
    override fun getItemCount(): Int = widgets.size + 1

    /**
     * Stable ids: the header, then the widget type (one widget of each type is shown).
     */
    override fun getItemId(position: Int): Long =
        if (position == 0) -2L else widgets[position - 1].widgetType.type.toLong()

    /**
     * Keeps the caller's list reference and redraws everything without computing a diff.
     */
    fun updateWidgets(widgets: List<WidgetModel>) {
        this.widgets = widgets
        notifyDataSetChanged()
    }

    fun setIsActionInProgress(type: WidgetModel.Companion.WidgetType, isInProgress: Boolean) {
        // Changes the model in place, and if two widgets share a type, only the last one is
        // flagged. An unknown type changes nothing but still triggers a redraw.
        widgets.findLast { it.widgetType == type }?.isInProgress = isInProgress
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) return 0
        return 1
    }

    inner class HeaderViewHolder(val binding: ItemWidgetHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class ViewHolder(
        val binding: ItemWidgetOnListBinding,
        onItemClickListener: OnItemClickListener<in WidgetModel>?
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until the first bind, and a tap that comes before then is ignored.
         */
        var widget: WidgetModel? = null

        init {
            binding.itemCard.setOnClickListener { view ->
                widget?.let {
                    onItemClickListener?.onItemClick(it, view, 0)
                }
            }
        }

        fun bind(widget: WidgetModel) {
            this.widget = widget
            binding.textView.text = widget.getTitle(context)
            binding.iconImageView.setImageResource(widget.getIconResource())
            if (widget.isInProgress) {
                binding.progressBar.visible()
            } else {
                binding.progressBar.gone()
            }
        }
    }

    companion object {

        interface OnItemClickListener<T> {

            fun onItemClick(item: T, v: View, position: Int)
        }
    }
}
