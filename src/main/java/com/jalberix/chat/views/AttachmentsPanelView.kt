/*
 * Builds a panel of attachment choices. The constructor inflates a fixed layout. setAttachments
 * then adds one item view per attachment type and hides the placeholder slots left over. A single
 * shared click listener reports the tapped type to the listener passed to setAttachments.
 */
package com.jalberix.chat.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.chat.R
import com.jalberix.chat.attachpanel.AttachPanelAdapter
import com.jalberix.chat.attachpanel.AttachmentItemView
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.attachpanel.BaseIconConverter
import com.jalberix.chat.attachpanel.BaseLabelConverter
import com.jalberix.chat.attachpanel.DefaultIconConverter
import com.jalberix.chat.attachpanel.DefaultLabelConverter

internal class AttachmentsPanelView : ConstraintLayout {

    private var attachmentClickListener: AttachPanelAdapter.OnAttachmentClickListener? = null
    private var labelConverter: BaseLabelConverter = DefaultLabelConverter()
    private var iconConverter: BaseIconConverter = DefaultIconConverter()
    /**
     * Ids given in order to the created item views. Each item takes the next one, so these nine
     * entries cap how many items setAttachments can place.
     */
    private val contentIds = intArrayOf(
        R.id.apv_1,
        R.id.apv_2,
        R.id.apv_3,
        R.id.apv_4,
        R.id.apv_5,
        R.id.apv_6,
        R.id.apv_7,
        R.id.apv_8,
        R.id.apv_9
    )

    /**
     * Placeholder views in the inflated layout, matched by position to contentIds. Slot j is
     * hidden when no item took contentIds[j].
     */
    private val holdersIds = intArrayOf(
        R.id.i1,
        R.id.i2,
        R.id.i3,
        R.id.i4,
        R.id.i5,
        R.id.i6,
        R.id.i7,
        R.id.i8,
        R.id.i9
    )

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_attachments_panel, this, true)
    }

    fun setAttachments(items: Array<AttachmentType>, attachmentClickListener: AttachPanelAdapter.OnAttachmentClickListener) {
        // Stored so the shared ItemClickListener reads the latest listener; a second call replaces
        // it.
        this.attachmentClickListener = attachmentClickListener

        val clickListener = ItemClickListener()
        var index = 0
        items.forEach {
            val view = AttachmentItemView(context)
            // Both converters return nullable values, and the !! throws if a type has no icon or
            // label.
            view.setIcon(iconConverter.convert(it)!!)
            view.setText(labelConverter.convert(it)!!)
            view.setOnClickListener(clickListener)
            view.id = contentIds[index++]
            // The tag carries the attachment type, so ItemClickListener can report it without a
            // lookup.
            view.tag = it
            addView(view)
        }

        // Hide the placeholder slots left without an attachment
        for (j in index until contentIds.size) {
            // Example: three items take apv_1 to apv_3, so holders i4 to i9 are set to GONE.
            val holderItemView = findViewById<View>(holdersIds[j])
            holderItemView.visibility = View.GONE
        }
    }

    private inner class ItemClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (attachmentClickListener == null) {
                return
            }

            // setAttachments sets each item view's tag to its AttachmentType, which is what lets
            // this cast hold for views wired there.
            attachmentClickListener?.onClick(v?.tag as AttachmentType)
        }

    }
}
