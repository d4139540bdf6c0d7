/*
 * getItemViewType turns each WidgetModel into one of five view types, onCreateViewHolder builds
 * the matching holder and onBindViewHolder fills it; every tile except the filler goes through
 * bindCommon for icon, title, hint line and attention badge. The list changes only through
 * updateWidgets or an in-place progress flag, and both redraw everything. Tile holders extend
 * WidgetViewHolder, which holds the bound model and routes taps to the item and attention
 * listeners; the image tile nests an ImagesAdapter whose thumbnail taps go to
 * onImageClickListener. The top-level permissionAttentionIcon picks the permission badge from the
 * states PermissionHelper reports.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.models.MediaStoreImage
import com.jalberix.wiatag.databinding.ItemWidgetOnGridBeaconBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnGridMaxBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnGridMiniBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnGridMiniEmptyBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnGridSendImageBinding
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.permissions.PermissionState
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.visible
import javax.inject.Inject

/**
 * The widgets of the main screen as a grid of tiles: small tiles, extended (two-column) tiles, the
 * extended image tile with recent pictures, the beacon tile, and empty filler cells (UNDEFINED).
 */
class WidgetsGridAdapter(
    private val activity: Activity,
    private val onItemClickListener: OnItemClickListener<WidgetModel>,
    private val onImageClickListener: OnItemClickListener<MediaStoreImage>,
    private val onAttentionClickListener: OnItemClickListener<WidgetModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Starts empty, so the grid is blank until updateWidgets; read by index in getItemViewType and
     * onBindViewHolder.
     */
    private var widgets: List<WidgetModel> = emptyList()

    override fun getItemViewType(position: Int): Int {
        val widget = widgets[position]
        // Order matters: UNDEFINED and BEACON win over isExtended, so an extended beacon still
        // gets the beacon tile, and a SEND_IMAGE that is not extended falls through to
        // VIEW_TYPE_MINI.
        return when {
            widget.widgetType == WidgetType.UNDEFINED -> VIEW_TYPE_EMPTY
            widget.widgetType == WidgetType.BEACON -> VIEW_TYPE_BEACON
            widget.widgetType == WidgetType.SEND_IMAGE && widget.isExtended -> VIEW_TYPE_SEND_IMAGE
            widget.isExtended -> VIEW_TYPE_MAX
            else -> VIEW_TYPE_MINI
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // One binding per view type; else covers VIEW_TYPE_MINI.
        return when (viewType) {
            VIEW_TYPE_EMPTY -> EmptyViewHolder(ItemWidgetOnGridMiniEmptyBinding.inflate(inflater, parent, false))
            VIEW_TYPE_BEACON -> BeaconViewHolder(ItemWidgetOnGridBeaconBinding.inflate(inflater, parent, false))
            VIEW_TYPE_SEND_IMAGE -> SendImageViewHolder(ItemWidgetOnGridSendImageBinding.inflate(inflater, parent, false))
            VIEW_TYPE_MAX -> MaxViewHolder(ItemWidgetOnGridMaxBinding.inflate(inflater, parent, false))
            else -> MiniViewHolder(ItemWidgetOnGridMiniBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val widget = widgets[position]
        // EmptyViewHolder has no bind and is skipped, so filler cells keep their inflated look.
        when (holder) {
            is MiniViewHolder -> holder.bind(widget)
            is MaxViewHolder -> holder.bind(widget)
            is SendImageViewHolder -> holder.bind(widget)
            is BeaconViewHolder -> holder.bind(widget)
        }
    }

    override fun getItemCount(): Int = widgets.size

    /**
     * Replaces the whole list without diffing; every tile rebinds, which also refreshes the image
     * strips.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateWidgets(widgets: List<WidgetModel>) {
        this.widgets = widgets
        notifyDataSetChanged()
    }

    /**
     * Marks the last widget of that type, in place on the shared model.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setIsActionInProgress(type: WidgetType, isInProgress: Boolean) {
        // With no widget of that type nothing changes, but every tile is still redrawn.
        widgets.findLast { it.widgetType == type }?.isInProgress = isInProgress
        notifyDataSetChanged()
    }

    /**
     * The attention icon of a widget, or 0 for none: the chat widget shows it while messages are
     * unread, the others while a permission they need is missing (permissionAttentionIcon).
     */
    private fun attentionIcon(widget: WidgetModel): Int =
        if (widget.widgetType == WidgetType.CHAT) {
            // E.g. 2 unread gives ic_attention, null or 0 gives none; permissions are never
            // checked for chat.
            if ((widget.chatUnreadMessages ?: 0) > 0) R.drawable.ic_attention else 0
        } else {
            permissionAttentionIcon(activity, widget)
        }

    /**
     * The second line of a tile: the SOS number, the last sent status, or the unread count.
     */
    private fun hint(widget: WidgetModel): String? = when (widget.widgetType) {
        WidgetType.SEND_SOS -> widget.emergencyNumber
        // E.g. last sent null and active "Busy" shows "Busy".
        WidgetType.STATUS -> widget.lastSendStatusName ?: widget.activeStatusName
        // 0 or null unread gives null, which bindCommon hides; 5 shows "5".
        WidgetType.CHAT -> widget.chatUnreadMessages?.takeIf { it > 0 }?.toString()
        WidgetType.BEACON -> widget.bleid
        else -> null
    }

    /**
     * Every visibility is set both ways, since holders are recycled; hintView is null for the
     * image tile, which then gets no hint line.
     */
    private fun bindCommon(
        widget: WidgetModel,
        iconView: ImageView,
        textView: TextView,
        hintView: TextView?,
        attentionView: ImageView
    ) {
        iconView.setImageResource(widget.getIconResource())
        textView.text = widget.getTitle(activity)
        hintView?.let { view ->
            val hint = hint(widget)
            view.text = hint
            // Null or empty hides the line, e.g. a chat with 0 unread or a SEND_PHOTO widget,
            // which has no hint.
            if (hint.isNullOrEmpty()) view.gone() else view.visible()
        }
        val icon = attentionIcon(widget)
        // 0 from attentionIcon means no badge.
        if (icon == 0) {
            attentionView.gone()
        } else {
            attentionView.setImageResource(icon)
            attentionView.visible()
        }
    }

    /**
     * Base of the tiles: keeps the bound widget and forwards clicks. Clicks before the first bind
     * are ignored.
     */
    abstract inner class WidgetViewHolder(root: View, attentionView: View) : RecyclerView.ViewHolder(root) {
        var widget: WidgetModel? = null

        init {
            // Badge taps are wired here for every subclass; the main tap target differs by layout,
            // so subclasses pass it to listenClicks.
            attentionView.setOnClickListener { view ->
                widget?.let { onAttentionClickListener.onItemClick(it, view, adapterPosition) }
            }
        }

        /**
         * May be called on several views; each forwards the view actually tapped, which lets a
         * listener tell them apart. adapterPosition is -1 (NO_POSITION) when the row was just
         * removed.
         */
        fun listenClicks(view: View) {
            view.setOnClickListener { v ->
                widget?.let { onItemClickListener.onItemClick(it, v, adapterPosition) }
            }
        }
    }

    /**
     * No listeners and no widget field, so filler cells ignore taps.
     */
    inner class EmptyViewHolder(val binding: ItemWidgetOnGridMiniEmptyBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class MiniViewHolder(val binding: ItemWidgetOnGridMiniBinding) :
        WidgetViewHolder(binding.root, binding.attentionView) {

        init {
            // The whole card is the tap target.
            listenClicks(binding.itemCard)
        }

        fun bind(widget: WidgetModel) {
            this.widget = widget
            bindCommon(widget, binding.iconImageView, binding.textView, binding.hintView, binding.attentionView)
            // Both branches, since recycled holders keep the last visibility.
            if (widget.isInProgress) binding.progressLayout.visible() else binding.progressLayout.gone()
        }
    }

    /**
     * Same binding as MiniViewHolder on the extended layout.
     */
    inner class MaxViewHolder(val binding: ItemWidgetOnGridMaxBinding) :
        WidgetViewHolder(binding.root, binding.attentionView) {

        init {
            listenClicks(binding.itemCard)
        }

        fun bind(widget: WidgetModel) {
            this.widget = widget
            bindCommon(widget, binding.iconImageView, binding.textView, binding.hintView, binding.attentionView)
            if (widget.isInProgress) binding.progressLayout.visible() else binding.progressLayout.gone()
        }
    }

    /**
     * The extended image tile: recent pictures (newest first) to send one of, and a button that
     * opens the picker.
     */
    inner class SendImageViewHolder(val binding: ItemWidgetOnGridSendImageBinding) :
        WidgetViewHolder(binding.root, binding.attentionView) {

        /**
         * Created once per holder and reused across binds; bind only replaces its list.
         */
        private val imagesAdapter = ImagesAdapter()

        init {
            // The gallery button and the card both send this widget to onItemClickListener; only
            // the tapped view differs.
            listenClicks(binding.chooseFromGalleryButton)
            listenClicks(binding.itemCard)
            binding.sendImageRecycler.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.sendImageRecycler.adapter = imagesAdapter
        }

        fun bind(widget: WidgetModel) {
            this.widget = widget
            // null hint view: this layout has no hint line.
            bindCommon(widget, binding.iconImageView, binding.textView, null, binding.attentionView)
            // Null images count as none, which hides the strip.
            val images = widget.images.orEmpty()
            imagesAdapter.update(images)
            if (images.isEmpty()) binding.sendImageRecycler.gone() else binding.sendImageRecycler.visible()
            // This layout uses progressBar where the other tiles use progressLayout.
            if (widget.isInProgress) binding.progressBar.visible() else binding.progressBar.gone()
        }
    }

    /**
     * The beacon tile shows whether the unit is inside the beacon's region; it has no tap action.
     */
    inner class BeaconViewHolder(val binding: ItemWidgetOnGridBeaconBinding) :
        WidgetViewHolder(binding.root, binding.attentionView) {

        /**
         * listenClicks is never called for this holder, so only the badge reacts to taps.
         */
        fun bind(widget: WidgetModel) {
            this.widget = widget
            bindCommon(widget, binding.iconImageView, binding.textView, binding.hintView, binding.attentionView)
            // Only beaconStatus 1 checks the box; 0, 2 or null leave it unchecked.
            binding.beaconStatusView.setImageResource(
                if (widget.beaconStatus == 1) R.drawable.rounded_checkbox_checked_blue
                else R.drawable.rounded_checkbox_unchecked
            )
        }
    }

    /**
     * Thumbnails of the image tile; a tap hands the image to onImageClickListener.
     */
    inner class ImagesAdapter : RecyclerView.Adapter<ImagesAdapter.ImageViewHolder>() {
        /**
         * Empty until the owning tile's first bind.
         */
        private var images: List<MediaStoreImage> = emptyList()

        @SuppressLint("NotifyDataSetChanged")
        fun update(images: List<MediaStoreImage>) {
            this.images = images
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            // 72dp square thumbnails built in code, 4dp apart; CENTER_CROP crops the picture to
            // fill the square.
            val size = dpToPx(72f)
            val imageView = ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(size, size).apply { marginEnd = dpToPx(4f) }
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return ImageViewHolder(imageView)
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            val image = images[position]
            // Set before loading so a tap sends the image this row now shows.
            holder.image = image
            // Glide.with(view) ties the load to that view, and into() replaces any earlier load on
            // a recycled view.
            Glide.with(holder.imageView).load(image.contentUri).into(holder.imageView)
        }

        override fun getItemCount(): Int = images.size

        inner class ImageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
            var image: MediaStoreImage? = null

            init {
                // adapterPosition here is the thumbnail's place in the strip, not the tile's place
                // in the grid.
                imageView.setOnClickListener { v ->
                    image?.let { onImageClickListener.onItemClick(it, v, adapterPosition) }
                }
            }
        }
    }

    companion object {
        /**
         * The values only need to be distinct; getItemViewType returns them and onCreateViewHolder
         * switches on them.
         */
        private const val VIEW_TYPE_EMPTY = 0
        private const val VIEW_TYPE_MINI = 1
        private const val VIEW_TYPE_MAX = 2
        private const val VIEW_TYPE_SEND_IMAGE = 3
        private const val VIEW_TYPE_BEACON = 4

        /**
         * Invariant type parameter, so the constructor's listeners must be typed exactly
         * WidgetModel or MediaStoreImage; this is a separate interface from the map strip's one of
         * the same name.
         */
        interface OnItemClickListener<T> {
            fun onItemClick(item: T, v: View, position: Int)
        }
    }
}

/**
 * The attention icon for a permission the widget needs, or 0 for none: orange while the location
 * permission is missing, red for another missing permission. Only permissions the app already
 * asked for count, since the others are asked for when the widget is tapped (and the attention
 * tap's prompt expects an asked one). Used by the grid and by the map's widget strip.
 */
internal fun permissionAttentionIcon(activity: Activity, widget: WidgetModel): Int {
    // Each list is in priority order with location first, so a widget with both location and
    // camera in an asked state shows orange.
    val permissions = when (widget.widgetType) {
        WidgetType.SEND_POSITION, WidgetType.STATUS -> listOf(ACCESS_FINE_LOCATION)
        WidgetType.SEND_PHOTO, WidgetType.SEND_QR -> listOf(ACCESS_FINE_LOCATION, CAMERA)
        WidgetType.SEND_IMAGE -> listOf(ACCESS_FINE_LOCATION, READ_EXTERNAL_STORAGE)
        // CALL_PHONE only counts when an emergency number is set.
        WidgetType.SEND_SOS ->
            if (widget.emergencyNumber.isNullOrEmpty()) listOf(ACCESS_FINE_LOCATION)
            else listOf(ACCESS_FINE_LOCATION, CALL_PHONE)
        else -> emptyList()
    }
    // Only CAN_ASK_PERMISSION and PERMISSION_DENIED count; any other state leaves the permission
    // out.
    val asked = { permission: String ->
        val state = PermissionHelper.getPermissionState(activity, permission)
        state == PermissionState.CAN_ASK_PERMISSION || state == PermissionState.PERMISSION_DENIED
    }
    // SEND_IMAGE takes the first permission isNeedToAskForPermission flags, then keeps it only if
    // asked also holds; later ones are not tried, e.g. location flagged but not in an asked state
    // gives no badge even with storage denied.
    val missing = if (widget.widgetType == WidgetType.SEND_IMAGE) {
        // The screen prompts for the first permission not granted, so only that one counts.
        permissions.firstOrNull { PermissionHelper.isNeedToAskForPermission(activity, it) }?.takeIf(asked)
    } else {
        // E.g. camera PERMISSION_DENIED with location in another state gives CAMERA.
        permissions.firstOrNull(asked)
    }
    // Location maps to orange and any other permission to red; e.g. SOS with a number, CALL_PHONE
    // denied and location not counted gives ic_attention.
    return when (missing) {
        null -> 0
        ACCESS_FINE_LOCATION -> R.drawable.ic_attention_orange
        else -> R.drawable.ic_attention
    }
}
