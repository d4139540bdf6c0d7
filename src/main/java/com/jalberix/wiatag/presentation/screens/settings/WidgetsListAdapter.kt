/*
 * Shows a list of widget models in a RecyclerView on the settings screen, with two modes switched
 * by isReorderMode. In normal mode, tapping a row calls the supplied OnItemClickListener, and
 * hidden widgets get a visibility label. In reorder mode, each row shows a drag handle and a
 * visibility switch. Pressing the handle starts a drag through the attached ItemTouchHelper, and
 * onItemMove then reorders the shared widgets list.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.databinding.ItemWidgetOnSettingsBinding
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.setOnClickWithDebounceListener
import com.jalberix.wiatag.visible
import javax.inject.Inject

class WidgetsListAdapter(
    private val onItemClickListener: OnItemClickListener<WidgetModel>,
) : RecyclerView.Adapter<WidgetsListAdapter.ViewHolder>(), OnDragStartListener {
    /**
     * Set only in onAttachedToRecyclerView, and bind reads it, so binding a row before the adapter
     * is attached throws for an uninitialized lateinit.
     */
    private lateinit var context: Context

    // Each read keeps the widgets' positions in sync with their list order
    var widgets: MutableList<WidgetModel> = arrayListOf()
        get() {
            field.forEachIndexed { index, widgetModel ->
                widgetModel.position = index
            }
            return field
        }

    /**
     * While this is null, onDragStarted does nothing.
     */
    var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Rebinding every row swaps each holder's listeners and visible views to match the new mode.
     */
    var isReorderMode: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemWidgetOnSettingsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(widgets[position])
    }

    /**
     * Called from the drag handle's ACTION_DOWN with the touched holder.
     */
    override fun onDragStarted(viewHolder: RecyclerView.ViewHolder?) {
        itemTouchHelper?.startDrag(viewHolder!!)
    }

    override fun getItemCount(): Int = widgets.size

    /**
     * Moves one element in the list. For example, [A, B, C] with from 0 and to 2 becomes [B, C,
     * A], and the next read of widgets sets their positions to 0, 1, 2.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int) {
        val widgetModel = widgets.removeAt(fromPosition)
        widgets.add(toPosition, widgetModel)
    }

    /**
     * Refills the existing list instance instead of replacing the reference.
     */
    fun updateWidgets(widgets: List<WidgetModel>) {
        this.widgets.clear()
        this.widgets.addAll(widgets)
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: ItemWidgetOnSettingsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var widget: WidgetModel? = null

        @SuppressLint("ClickableViewAccessibility")
        fun bind(widget: WidgetModel) {
            this.widget = widget

            val outValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.colorControlHighlight, outValue, true)

            binding.textView.text = widget.getTitle(context)
            binding.iconImageView.setImageResource(widget.getIconResource())

            // The listener is cleared before isChecked is set, so a recycled holder's old listener
            // does not fire for the new widget's state.
            binding.visibilitySwitch.setOnCheckedChangeListener(null)
            binding.visibilitySwitch.isChecked = widget.isVisible

            if (isReorderMode) {
                binding.root.setOnClickListener(null)
                // Returning false leaves the touch event unconsumed.
                binding.arrowImageView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        onDragStarted(this)
                    }
                    false
                }
                // The switch updates the last list entry with the same widgetType, not always the
                // bound instance.
                binding.visibilitySwitch.setOnCheckedChangeListener { _, isChecked ->
                    val nestedWidget =
                        widgets.findLast { item -> item.widgetType == widget.widgetType }
                    nestedWidget?.isVisible = isChecked
                }
                binding.arrowImageView.setImageResource(R.drawable.ic_drag_handle)
                binding.visibilityDivider.visible()
                binding.visibilitySwitch.visible()
                binding.visibilityTextView.gone()
            } else {
                binding.arrowImageView.setOnTouchListener(null)
                // The position argument passed to the listener is always 0.
                binding.root.setOnClickWithDebounceListener {
                    onItemClickListener.onItemClick(widget, it, 0)
                }
                binding.visibilitySwitch.setOnCheckedChangeListener(null)
                binding.arrowImageView.setImageResource(R.drawable.ic_right_arrow)
                binding.visibilityDivider.gone()
                binding.visibilitySwitch.gone()
                // In normal mode the visibility label appears only for widgets that are not
                // visible.
                if (widget.isVisible) {
                    binding.visibilityTextView.gone()
                } else {
                    binding.visibilityTextView.visible()
                }
            }
        }
    }

    companion object {
        /**
         * Callback for row taps in normal mode, generic over the item type it receives.
         */
        interface OnItemClickListener<in T> {
            fun onItemClick(item: T, v: View, position: Int)
        }
    }
}
