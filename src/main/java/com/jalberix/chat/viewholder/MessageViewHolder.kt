package com.jalberix.chat.viewholder

import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.chat.Link
import com.jalberix.chat.OnMessageActionsListener
import com.jalberix.chat.R
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.attachpanel.DefaultIconConverter
import com.jalberix.chat.base.Bindable
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.findHyperlinks
import com.jalberix.chat.images.GlideImagesLoader
import com.jalberix.chat.images.ImagesLoader
import com.jalberix.chat.linkpreview.transport.AsyncParseExecutor
import com.jalberix.chat.linkpreview.transport.OnLinkParsedListener
import com.jalberix.chat.makeClickableText
import com.jalberix.chat.setVisibility
import com.jalberix.chat.notNull
import com.jalberix.chat.views.LinkPreview
import com.jalberix.chat.views.MessageView
import java.util.Date

open class MessageViewHolder(private val v: MessageView): RecyclerView.ViewHolder(v)
        , Bindable<ChatMessage<*>>
        , OnLinkParsedListener {

    /**
     * ChatActionModeCallback state.
     */
    var actionModeState: ActionModeState? = null

    lateinit var message: ChatMessage<*>

    /**
     * Listener to click actions on [MessageView].
     */
    var messageActionsListener: OnMessageActionsListener? = null

    private val linkPreview: LinkPreview = v.findViewById(R.id.linkPreview)

    private val imagesLoader: ImagesLoader = GlideImagesLoader() //TODO Create ImagesLoadersFactory and use its. Field injection via FactoryClass.Helper?

    private val parseExecutor: AsyncParseExecutor

    private var isMessageInitialized = false

    private var firstLink: Link? = null

    init {
        v.setOnClickListener(MessageClicksListener())
        linkPreview.setOnClickListener(LinkClicksListener())

        val listener = LongClickListener()
        v.pictureImageView.setOnLongClickListener(listener)
        v.keyValueTextView.setOnLongClickListener(listener)
        v.setOnLongClickListener(listener)
        linkPreview.setOnLongClickListener(listener)

        parseExecutor = AsyncParseExecutor.getInstance(v.context.applicationContext)
        // Parse callbacks may arrive for links requested by other holders, so onParsed and
        // onParseError filter them by firstLink.
        parseExecutor.addListener(this)
    }

    /**
     * Binds new chat message to this view.
     * @param data new chat message.
     */
    override fun bind(data: ChatMessage<*>) {
        // Before the first bind, message is still uninitialized, so the flag guards this
        // comparison from reading it too early.
        if (isMessageInitialized) {
            if (data == message && data.type != message.type) {
                return
            }
        }

        // Clearing firstLink and hiding the preview first makes late parse callbacks for the
        // previous message's link fail the match in onParsed and onParseError.
        firstLink = null
        linkPreview.reset()
        setVisibility(false, linkPreview)

        // message must be assigned before setupContentText and the later steps, which all read it.
        message = data
        isMessageInitialized = true

        setupContentText()

        // The time of day follows the device's 12/24-hour setting.
        val text = DateFormat.getTimeFormat(itemView.context)
                .format(
                        Date(message.time)
                )
        v.setDateText(text)

        bindAttachment(message.attachment)

        bind()
    }

    private fun setupContentText() {
        setVisibility(message.text.isNotEmpty(), v.messageTextView)

        val links = findHyperlinks(message.text)
        if (links.isNotEmpty()) {
            v.setMessageText(makeClickableText(v.context, message.text, getLinkColor(), links))
            firstLink = links[0]
            // Only the first link is parsed for a preview. The result comes back later through
            // onParsed or onParseError.
            parseExecutor.parse(firstLink!!.text)
        } else {
            v.setMessageText(message.text)
        }
    }

    protected fun bind() {
    }

    /**
     * Binds position of item in the group of messages.
     * @param isFirstInGroup item is first in the group of recipients messages.
     * @param isLastInGroup item is last in the group of recipients messages.
     */
    open fun setPositionState(isFirstInGroup: Boolean, isLastInGroup: Boolean) {
    }

    @ColorRes
    open fun getLinkColor(): Int = R.color.link

    /**
     * ChatActionModeCallback item click handler.
     */
    private inner class MessageClicksListener : View.OnClickListener {

        /**
         * Dispatch click handling to proper listener if possible.
         * Does not trigger action if action mode is currently active.
         * If message status is error calls special method override.
         * @param v view that has been clicked.
         * @see OnMessageActionsListener
         */
        override fun onClick(v: View) {
            if (callOnActionModeClickIfNeeded()) return

            messageActionsListener.notNull {
                // Failed messages go to the error-state handler instead of the regular click.
                if (message.state == MessageState.FAILED) {
                    it.onMessageErrorStateClick(message, adapterPosition)
                } else {
                    it.onMessageClick(message, adapterPosition)
                }
            }
        }

    }

    /**
     * Link preview click handler.
     */
    private inner class LinkClicksListener : View.OnClickListener {

        /**
         * Dispatch click handling to proper listener if possible.
         * Does not trigger action if action mode is currently active.
         * @param v view that has been clicked.
         * @see OnMessageActionsListener
         */
        override fun onClick(v: View) {
            if (callOnActionModeClickIfNeeded()) return

            messageActionsListener.notNull {
                // The preview becomes visible only in onParsed after matching firstLink, and bind
                // clears both together, so firstLink is set whenever the preview can be clicked.
                it.onLickPreviewClick(firstLink!!, adapterPosition)
            }
        }

    }

    /**
     * Attachment item click handler.
     */
    protected inner class AttachmentClicksListener : View.OnClickListener {

        /**
         * Dispatch click handling to proper listener if possible.
         * Does not trigger action if action mode is currently active.
         * @param v view that has been clicked.
         * @see OnMessageActionsListener
         */
        override fun onClick(v: View) {
            if (callOnActionModeClickIfNeeded()) return

            messageActionsListener.notNull { it.onMessageAttachmentClick(message, message.attachment) }
        }

    }

    /**
     * Message item long click handler.
     */
    private inner class LongClickListener : View.OnLongClickListener {

        override fun onLongClick(v: View): Boolean {
            // The long click is consumed only if action mode handled it or a listener received it.
            // Otherwise it returns false and the default handling runs.
            var result = callOnActionModeClickIfNeeded()
            if (!result) {
                messageActionsListener.notNull {
                    it.onMessageLongClick(message, adapterPosition)
                    result = true
                }
            }
            return result
        }

    }

    /**
     * Binds proper attachment state.
     * Also calls appropriate handler of attachment actions if [actionModeState] is set.
     * @param a [Attachment] to bind.
     * @see AttachmentClicksListener
     */
    private fun bindAttachment(a: Attachment?) {
        // Without an attachment, both attachment views are hidden and keep no new click listener.
        if (a == null) {
            setVisibility(false, v.keyValueTextView, v.pictureImageView)
            return
        }

        AttachmentClicksListener().let {
            v.pictureImageView.setOnClickListener(it)
            v.keyValueTextView.setOnClickListener(it)
        }

        // An image with an empty value falls through to the icon layout below.
        if (a.type == AttachmentType.IMAGE && a.value.isNotEmpty()) {
            //Bind picture state.
            imagesLoader.load(a.value, v.pictureImageView)
            //todo refactor
            setVisibility(false, v.keyValueTextView)
            setVisibility(true, v.pictureImageView)
        } else {
            if (a.type == AttachmentType.SOS && a.value.isNotEmpty()) {}
            //Bind icon state.
            setVisibility(false, v.pictureImageView)
            setVisibility(true, v.keyValueTextView)
            v.keyValueTextView.setValueVisibility(View.GONE)
            // The icon and key are updated only when the type converts to an icon.
            DefaultIconConverter()
                    .convert(a.type)?.let {
                        v.keyValueTextView.setIcon(it)
                        v.keyValueTextView.setKey(a.value)
                    }
        }

    }

    /**
     * Toggles check button on item.
     * @param isSelected target value of property.
     */
    fun toggleActionMode(isSelected: Boolean) {
        v.check(isSelected)
    }

    /**
     * Calls automatic click on item.
     * Calls callback method of [OnMessageActionsListener] with message if current [actionModeState]
     * is in action mode.
     * @return Action mode is in action mode and callback has been initiated.
     * @see OnMessageActionsListener
     */
    private fun callOnActionModeClickIfNeeded(): Boolean {
        val am = actionModeState
        val listener = messageActionsListener
        // Returns true only when a state and a listener are set and action mode is on. apply
        // passes the boolean through, and the action-mode click fires as a side effect.
        return am != null
                && listener != null
                && am.isActionMode.apply {
            if (this) listener.onActionModeMessageClick(message, adapterPosition)
        }
    }

    /**
     * Called when parsing given link text is finished. Data can be obtained through
     * [AsyncParseExecutor.memoryCache] with given key.
     * @param link examined link text.
     * @see AsyncParseExecutor.Companion.memoryCache
     */
    override fun onParsed(link: String) {
        // With no cached entry or no webPage, nothing happens and the preview stays hidden.
        AsyncParseExecutor.memoryCache.get(link)?.webPage?.run {
            // A local copy lets the mutable property be smart-cast after the null check.
            val firstLink = firstLink
            if (firstLink == null || firstLink.text != link) {
                return
            }
            setVisibility(true, linkPreview)
            linkPreview.hostTextView.setTextOrHide(host)
            linkPreview.titleTextView.setTextOrHide(title)
            linkPreview.descriptionTextView.setTextOrHide(this.description)
            linkPreview.faviconImageView.loadImageOrHide(faviconUrl)
            linkPreview.contentImageView.loadImageOrHide(contentImageUrl)
        }
    }

    /**
     * Log error to Logcat.
     * @param link target link text failed on parsing step.
     */
    override fun onParseError(link: String) {
        val firstLink = firstLink
        if (firstLink == null || firstLink.text != link) {
            return
        }
        Log.e("PARSE_ERROR", link)
        setVisibility(false, linkPreview)
    }

    /**
     * Null or blank text hides the view instead of showing an empty line.
     */
    private fun TextView.setTextOrHide(value: String?) {
        (!value.isNullOrBlank()).let {
            setVisibility(it, this)
            if (it) text = value
        }
    }

    private fun ImageView.loadImageOrHide(value: String?) {
        (!value.isNullOrBlank()).let {
            setVisibility(it, this)
            // The non-null assertion holds because a value that is not null-or-blank is non-null.
            if (it) imagesLoader.load(value!!, this)
        }
    }

}
