/*
 * Feeds a RecyclerView with one tile per AttachmentType. The adapter builds an AttachmentItemView
 * for each holder, and bind fills it with the icon and label that its two converters return for
 * the type. A tap reports the type last bound to that holder through OnAttachmentClickListener.
 */
package com.jalberix.chat.attachpanel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AttachPanelAdapter(private val attachments: MutableList<AttachmentType> = ArrayList(),
                         private val attachmentClickListener: OnAttachmentClickListener)
    : RecyclerView.Adapter<AttachPanelAdapter.AttachViewHolder>() {

    /**
     * Each holder receives these converters when it is created and keeps that pair for its
     * lifetime.
     */
    private var labelConverter: BaseLabelConverter = DefaultLabelConverter()
    private var iconConverter: BaseIconConverter = DefaultIconConverter()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachViewHolder =
            AttachmentItemView(parent.context)
                    .let { AttachViewHolder(it, labelConverter, iconConverter, attachmentClickListener) }

    override fun getItemCount(): Int = attachments.size

    override fun onBindViewHolder(holder: AttachViewHolder, position: Int) {
        val attachment = attachments[position]
        holder.bind(attachment)
    }

    class AttachViewHolder(private val v: AttachmentItemView,
                           private val labelConverter: BaseLabelConverter,
                           private val iconConverter: BaseIconConverter,
                           private val attachmentClickListener: OnAttachmentClickListener)
        : RecyclerView.ViewHolder(v) {

        private lateinit var attachmentType: AttachmentType

        /**
         * The listener is set once per holder and reads attachmentType at tap time, so it follows
         * later rebinding; it depends on bind having run before the first tap.
         */
        init {
            v.setOnClickListener { attachmentClickListener.onClick(attachmentType) }
        }

        fun bind(type: AttachmentType) {
            attachmentType = type
            v.setIcon(iconConverter.convert(type)!!)
            v.setText(labelConverter.convert(type)!!)
        }
    }

    interface OnAttachmentClickListener {
        fun onClick(attachmentType: AttachmentType)
    }
}
