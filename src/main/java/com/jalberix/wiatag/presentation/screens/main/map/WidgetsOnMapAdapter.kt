/*
 * Feeds the map's widget strip: each WidgetModel in the current list becomes one round button.
 * Beacon widgets get their own layout with a region status, and all other widgets get a layout
 * with a progress bar and an unread dot. updateWidgets replaces the list whole, and
 * setIsActionInProgress changes an entry's progress flag in place; both redraw every row. Each
 * holder keeps the widget it last bound and passes it, with the tapped view and the position, to
 * the item or attention listener given to the constructor.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ItemWidgetOnMapBeaconBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnMapBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.permissionAttentionIcon
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.visible
import javax.inject.Inject

/**
 * The horizontal strip of round widget buttons on the map. The SOS widget is not in it: the map
 * shows that one as a card of its own.
 */
class WidgetsOnMapAdapter(
    private val activity: Activity,
    private val onItemClickListener: OnItemClickListener<in WidgetModel>,
    private val onAttentionClickListener: OnItemClickListener<in WidgetModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Starts empty, so the strip has zero rows until updateWidgets is called. Every lookup below
     * indexes this list, so positions must stay under getItemCount.
     */
    private var widgets: List<WidgetModel> = emptyList()

    /**
     * viewType is the value getItemViewType returned for the row, and anything but
     * VIEW_TYPE_BEACON gets the plain layout. Inflating with attachToRoot false leaves the
     * attaching to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_BEACON) {
            BeaconViewHolder(ItemWidgetOnMapBeaconBinding.inflate(inflater, parent, false))
        } else {
            ViewHolder(ItemWidgetOnMapBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type; these two classes are the
     * only holders onCreateViewHolder makes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> holder.bind(widgets[position])
            is BeaconViewHolder -> holder.bind(widgets[position])
        }
    }

    override fun getItemCount(): Int = widgets.size

    /**
     * Only the BEACON type picks the beacon layout: a CHAT widget gives 0 and a BEACON widget
     * gives 1.
     */
    override fun getItemViewType(position: Int): Int =
        if (widgets[position].widgetType == WidgetType.BEACON) VIEW_TYPE_BEACON else VIEW_TYPE_WIDGET

    /**
     * One widget of each type is shown, so the type is a stable id.
     */
    override fun getItemId(position: Int): Long = widgets[position].widgetType.ordinal.toLong()

    /**
     * Lint's warning about a full refresh is silenced. Every row is rebound, so a new list of any
     * length is shown without diffing.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateWidgets(widgets: List<WidgetModel>) {
        this.widgets = widgets
        notifyDataSetChanged()
    }

    /**
     * Sets the flag on the model object in the list, so the next bind reads it. If two entries
     * share the type, only the last one is updated; if none has it, nothing changes but the rows
     * still redraw.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setIsActionInProgress(type: WidgetType, isInProgress: Boolean) {
        widgets.findLast { it.widgetType == type }?.isInProgress = isInProgress
        notifyDataSetChanged()
    }

    /**
     * A resource id of 0 means no icon and hides the view. Both branches set visibility because a
     * recycled view may still show an earlier widget's state.
     */
    private fun bindAttention(attentionView: ImageView, widget: WidgetModel) {
        val icon = permissionAttentionIcon(activity, widget)
        if (icon == 0) {
            attentionView.gone()
        } else {
            attentionView.setImageResource(icon)
            attentionView.visible()
        }
    }

    inner class ViewHolder(val binding: ItemWidgetOnMapBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until the first bind, so a click before then is ignored.
         */
        var widget: WidgetModel? = null

        /**
         * The listeners are set once per holder and read widget at tap time, so a recycled holder
         * reports the widget it was last bound to. adapterPosition can be RecyclerView.NO_POSITION
         * while the row is being removed.
         */
        init {
            binding.iconImageView.setOnClickListener { view ->
                widget?.let { onItemClickListener.onItemClick(it, view, adapterPosition) }
            }
            binding.attentionView.setOnClickListener { view ->
                widget?.let { onAttentionClickListener.onItemClick(it, view, adapterPosition) }
            }
        }

        fun bind(widget: WidgetModel) {
            this.widget = widget
            binding.iconImageView.setImageResource(widget.getIconResource())
            binding.iconImageView.contentDescription = widget.getTitle(activity)
            // The flag comes from setIsActionInProgress. Hiding the bar explicitly clears a
            // spinner left over from the holder's previous widget.
            if (widget.isInProgress) binding.progressBar.visible() else binding.progressBar.gone()
            // The chat button carries a dot while unread messages wait.
            if (widget.widgetType == WidgetType.CHAT && (widget.chatUnreadMessages ?: 0) > 0) {
                // Reached only by a CHAT widget with a count above zero, such as 3. A null count
                // is taken as 0, so it falls to the else branch, as does any other widget type.
                binding.dotView.visible()
            } else {
                binding.dotView.gone()
            }
            bindAttention(binding.attentionView, widget)
        }
    }

    inner class BeaconViewHolder(val binding: ItemWidgetOnMapBeaconBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Filled by bind and read by the listeners below at tap time; a tap before the first bind
         * does nothing.
         */
        var widget: WidgetModel? = null

        init {
            binding.iconImageView.setOnClickListener { view ->
                widget?.let { onItemClickListener.onItemClick(it, view, adapterPosition) }
            }
            binding.attentionView.setOnClickListener { view ->
                widget?.let { onAttentionClickListener.onItemClick(it, view, adapterPosition) }
            }
        }

        /**
         * The beacon layout has no progress bar or dot, so setIsActionInProgress shows nothing on
         * this row. A beaconStatus of 1 gives the checked blue box, while 0 or null gives the
         * unchecked one.
         */
        fun bind(widget: WidgetModel) {
            this.widget = widget
            binding.iconImageView.setImageResource(widget.getIconResource())
            binding.iconImageView.contentDescription = widget.getTitle(activity)
            // A beacon status exists only while a beacon id is set; 1 means inside its region.
            binding.beaconStatusView.setImageResource(
                if (widget.beaconStatus == 1) R.drawable.rounded_checkbox_checked_blue
                else R.drawable.rounded_checkbox_unchecked
            )
            bindAttention(binding.attentionView, widget)
        }
    }

    companion object {
        /**
         * Returned by getItemViewType and compared in onCreateViewHolder, so the two values must
         * stay distinct.
         */
        private const val VIEW_TYPE_WIDGET = 0
        private const val VIEW_TYPE_BEACON = 1

        /**
         * The constructor takes it as OnItemClickListener<in WidgetModel>, so a listener for any
         * supertype of WidgetModel is accepted. position is the holder's adapterPosition at the
         * time of the tap.
         */
        interface OnItemClickListener<T> {
            fun onItemClick(item: T, v: View, position: Int)
        }
    }
}
